/*
 * Handles sign-in. A click checks that both fields are filled, reads the Firebase instance token,
 * and hands username, password and token to a background login call. The inputs are disabled for
 * the whole attempt and re-enabled on each local check failure or on the failure codes handled in
 * onPostFinished. A SUCCESS result opens the Dashboard and finishes this screen; errors are shown
 * as toasts.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;
import AppUtil.InternetService;
import AppUtil.LoadInBackground;
import AppUtil.PostRequestInterface;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

public class Login extends AppCompatActivity implements PostRequestInterface{

    EditText usernameET;
    EditText passwordET;

    ProgressBar progress;
    TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hide status bar
        CommonUtils.setActivityFullScreen(this);

        setContentView(R.layout.activity_login);

        setupAllWidgets();
    }

    private void setupAllWidgets() {

        usernameET = (EditText) findViewById(R.id.usernameET);
        passwordET = (EditText) findViewById(R.id.password);
        loginButton = (TextView) findViewById(R.id.loginBtn);
        progress = (ProgressBar) findViewById(R.id.progress);

    }

    /**
     * The View parameter lets a layout click attribute call this method.
     */
    public void onClickLogin(View v){

        //disable ui and enable again if there is error
        disableUI();

        String username = usernameET.getText().toString();
        String password = passwordET.getText().toString();
        // Only emptiness is checked, so a single space in each field passes and is sent.
        if(username.length() > 0 && password.length() > 0) {

            // Get updated InstanceID token.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();

            // A null or empty token stops the attempt locally with a connection error, and the
            // inputs are re-enabled.
            if(refreshedToken != null && refreshedToken.length() != 0) {
                //call login
                LoadInBackground load = new LoadInBackground(this);
                // The inputs stay disabled here and come back only through onPostFinished.
                load.loginUser(username, password, this,refreshedToken);

            }else{
                CommonUtils.showToast(this,"Error in Connection!");
                enableUI();
            }
        }else{
            Toast.makeText(this,"Enter Valid Username and Password",Toast.LENGTH_SHORT).show();
            enableUI();
        }
    }

    //disable UI (when loading, especially)
    public void disableUI(){
        setWidgetsEnabled(false);
    }

    //enable UI
    public void enableUI(){
        setWidgetsEnabled(true);
    }

    //change UI enability
    public void setWidgetsEnabled(boolean isEnabled){
        loginButton.setEnabled(isEnabled);
        usernameET.setEnabled(isEnabled);
        passwordET.setEnabled(isEnabled);
    }

    @Override
    public void onPostFinished(int result) {

        String errorString = "";

        // CONN_ERROR_CODE, NO_NTW_CODE and FAILURE re-enable the inputs. Any other code leaves them
        // disabled.
        switch (result){

            case InternetService.CONN_ERROR_CODE:
                errorString = "Error in connection!";
                //enable the UI after failure
                enableUI();
                break;

            case InternetService.NO_NTW_CODE:
                errorString = "No network!";
                //enable the UI after failure
                enableUI();
                break;

            case InternetService.SUCCESS:
                // finish removes this screen, so going back from the Dashboard does not return to
                // login.
                CommonUtils.startNewActivity(this,Dashboard.class);
                finish();
                break;

            case InternetService.FAILURE:
                errorString = "Enter valid username and password!";
                //enable the UI after failure
                enableUI();
                break;

            default:
                break;
        }

        CommonUtils.showToast(this,errorString);
    }

    @Override
    public void setProgressBarVisibility(Boolean visibility) {
        // Part of PostRequestInterface: true shows the spinner and false hides it.
        progress.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
