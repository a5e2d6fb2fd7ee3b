/*
 * Drives the Login activity through its own views and onClickLogin, then checks the outcome
 * against the shop server's recorded state and the user stored in the app. The private login
 * helper builds a fresh Login for every attempt, so each entry of the loop gets its own screen.
 * Each test starts with Host.prepare, which resets the shop server, so any user row read from
 * ShopServer.state() reflects only that test's requests.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import AppUtil.CommonUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

/** Login: the user name, password and push token go to login.php; mistakes stay on the screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static Login login(String name, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.usernameET)).setText(name);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Passes the real button view rather than null, as Host.login does.
        login.onClickLogin(login.findViewById(R.id.loginBtn));
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensTheDashboard() throws Exception {
        Host.prepare();
        Login login = login("demo", "demo123");
        assertEquals(Dashboard.class.getName(), Host.nextScreen(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("Demo Dealer", CommonUtils.getLoggedInUser(login).getName());
        assertEquals("1250", CommonUtils.getLoggedInUser(login).getDisplayWallet());
        // The push token the app reads locally must be the same string stored as fcm on the
        // server's first user row.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                ShopServer.state().getJSONArray("users").getJSONObject(0).getString("fcm"));
    }

    @Test
    public void emptyFieldOrWrongPasswordKeepsTheScreenForAnotherTry() throws Exception {
        Host.prepare();
        // Each of these three entries has a blank field, so it is turned away on the screen
        // itself: the toast is already there with no waiting, and the button stays enabled.
        for (String[] entry : new String[][]{{"", ""}, {"demo", ""}, {"", "demo123"}}) {
            Login login = login(entry[0], entry[1]);
            assertEquals("Enter Valid Username and Password", ShadowToast.getTextOfLatestToast());
            assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
        }

        Login login = login("demo", "wrong");
        // A complete but wrong entry goes to the server; the fields are disabled while that
        // request runs, so this check must come straight after the click, before until lets the
        // reply arrive.
        assertFalse(login.findViewById(R.id.usernameET).isEnabled());
        // This toast's wording differs from the blank-field one, which separates a server refusal
        // from a local one.
        Host.until(() -> "Enter valid username and password!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.usernameET).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(CommonUtils.isUserLoggedIn(login));
    }
}
