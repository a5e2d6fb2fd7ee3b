/*
 * Screen with two password fields and a submit button. A click disables the widgets and checks
 * both fields for text. If both are filled, it hides the keyboard and passes the two strings to
 * LoadInBackground.changePassword, with this screen as the callback for onPostFinished and
 * setProgressBarVisibility. Success closes the screen. The three other listed codes enable the
 * widgets again so the user can retry, and each code shows its own toast.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.Header;
import AppUtil.InternetService;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * Changes the logged-in user's password. changePassword reports back with 0 (connection error),
 * 1 (no network), 2 (changed) or 3 (refused, e.g. a wrong current password).
 */
public class ChangePassword extends AppCompatActivity implements PostRequestInterface {

    EditText oldPswET, newPswET;
    Button submitBtn;
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupHeader();
        setupWidgets();
    }

    private void setupHeader() {
        Header header = new Header(this);
        header.displayTitle("Change Password");
        header.hideRightItems();
    }

    private void setupWidgets() {
        oldPswET = (EditText) findViewById(R.id.oldPswET);
        newPswET = (EditText) findViewById(R.id.newPswET);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        progress = (ProgressBar) findViewById(R.id.progress);
    }

    public void onSubmitClick(View v) {
        // Disabling before the check keeps a second tap from sending a second request while one is
        // pending; the else branch turns the widgets back on when a field is empty.
        disableUI();
        // Every empty field is flagged and nothing is sent.
        if (CommonUtils.verifyTextInAllETs(new EditText[]{oldPswET, newPswET})) {
            CommonUtils.hideKeyBoard(this);
            // Both passwords are sent exactly as typed, without trimming.
            new LoadInBackground(this).changePassword(this, oldPswET.getText().toString(), newPswET.getText().toString());
        } else {
            enableUI();
        }
    }

    public void disableUI() {
        setWidgetsEnabled(false);
    }

    public void enableUI() {
        setWidgetsEnabled(true);
    }

    public void setWidgetsEnabled(boolean isEnabled) {
        oldPswET.setEnabled(isEnabled);
        newPswET.setEnabled(isEnabled);
        submitBtn.setEnabled(isEnabled);
    }

    @Override
    public void onPostFinished(int result) {
        // A result outside the four cases keeps this empty text and leaves the widgets as they
        // are.
        String msgString = "";
        switch (result) {
            case InternetService.CONN_ERROR_CODE:
                msgString = "Error in connection!";
                enableUI();
                break;
            case InternetService.NO_NTW_CODE:
                msgString = "No network!";
                enableUI();
                break;
            case InternetService.SUCCESS:
                msgString = "Password changed successfully";
                // finish only asks for the screen to close, so the toast below is still shown.
                finish();
                break;
            case InternetService.FAILURE:
                msgString = "Failed to change password!";
                enableUI();
                break;
        }
        CommonUtils.showToast(this, msgString);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
