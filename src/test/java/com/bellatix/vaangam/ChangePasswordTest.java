/*
 * Robolectric tests of ChangePassword, reached from the MyAccount options list after a login. A
 * wrong current password is refused and the screen stays open. The right one changes the password
 * on the shop, after which only the new password logs in. An empty field is flagged on the client
 * without any request.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.account;
import static com.bellatix.vaangam.MyAccountTest.home;
import static com.bellatix.vaangam.MyAccountTest.row;
import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import Service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private static ChangePassword open(String name, String psw) throws Exception {
        MyAccount account = account(home(name, psw));
        // Row 7 of the account options opens ChangePassword.
        row(account.findViewById(R.id.myOptions), 7).performClick();
        ChangePassword screen = Host.follow(account, ChangePassword.class);
        assertEquals("Change Password", text(screen, R.id.titleTV));
        return screen;
    }

    private static void submit(ChangePassword screen, String old, String fresh) {
        ((EditText) screen.findViewById(R.id.oldPswET)).setText(old);
        ((EditText) screen.findViewById(R.id.newPswET)).setText(fresh);
        // Clearing earlier toasts means the waits see only this submit's message.
        ShadowToast.reset();
        screen.onSubmitClick(null);
    }

    @Test
    public void wrongCurrentPasswordIsRefusedThenTheRightOneChangesIt() throws Exception {
        ChangePassword screen = open("demo", "demo123");
        // "demo321" is not the current password, so the shop refuses it.
        submit(screen, "demo321", "fresh77");
        Host.until(() -> "Failed to change password!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // After a refusal the submit button is enabled again and the typed new password is kept.
        assertTrue(screen.findViewById(R.id.submitBtn).isEnabled());
        assertEquals("fresh77", text(screen, R.id.newPswET));

        submit(screen, "demo123", "fresh77");
        Host.until(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // User 1 on the shop now holds the new password.
        assertEquals("fresh77", ShopServer.state().getJSONArray("users").getJSONObject(0).getString("password"));

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameET)).setText("demo");
        ((EditText) login.findViewById(R.id.password)).setText("demo123");
        // Clearing the stored user means isUserLoggedIn reflects only this login attempt.
        new UserService(login).deleteTable();
        ShadowToast.reset();
        login.onClickLogin(null);
        // The old password no longer logs in, and the new one does.
        Host.until(() -> "Enter valid username and password!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new UserService(login).isUserLoggedIn());
        Host.login("demo", "fresh77");
    }

    @Test
    public void anEmptyFieldIsFlaggedAndNothingIsSent() throws Exception {
        ChangePassword screen = open("basic", "basic123");
        // An empty new password is caught before sending. Only that field gets the error, no
        // progress is shown, and the screen stays open.
        submit(screen, "basic123", "");
        assertEquals("This field is required", ((EditText) screen.findViewById(R.id.newPswET)).getError());
        assertNull(((EditText) screen.findViewById(R.id.oldPswET)).getError());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        assertTrue(screen.findViewById(R.id.submitBtn).isEnabled());
        assertFalse(screen.isFinishing());
    }
}
