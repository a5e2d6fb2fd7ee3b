/*
 * Checks the points wallet screen for a user with points and for one without, and the model
 * formatting that screen relies on. The first two tests log in through MyAccountTest's helpers,
 * open the first drawer entry and follow it to Wallet. They then wait on a condition before
 * reading views. The third test opens no screen and drives UserModel and WalletHistoryModel
 * directly.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.home;
import static com.bellatix.vaangam.MyAccountTest.drawer;
import static com.bellatix.vaangam.MyAccountTest.row;
import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import Model.UserModel;
import Model.WalletHistoryModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void drawerOpensPointsWithValidityAndHistoryOfCreditsAndDebits() throws Exception {
        Categories dash = home("demo", "demo123");
        drawer(dash, 0, 0);
        Wallet wallet = Host.follow(dash, Wallet.class);
        RecyclerView history = wallet.findViewById(R.id.walletHistoryList);
        // The list reaching four rows shows that the history answer has been displayed; reading
        // the views before that could find an empty list.
        Host.until(() -> history.getAdapter().getItemCount() == 4);

        assertEquals("1250", text(wallet, R.id.walletMoney));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.walletExpiry).getVisibility());
        assertTrue(text(wallet, R.id.walletExpiry).endsWith(" days left"));
        // The rows are newest first, and they add up to the balance checked above: 1307 + 35 - 120
        // + 28 = 1250.
        String[][] rows = {{"28", "Credited for order #1002"}, {"120", "Redeemed on order #1002"},
                {"35", "Credited for order #1001"}, {"1307", "Opening balance"}};
        for (int i = 0; i < rows.length; i++) {
            View r = row(history, i);
            assertEquals(rows[i][0], text(r, R.id.amountTV));
            assertEquals(rows[i][1], text(r, R.id.descTV));
            // Only the redeem at index 1 is a debit, so only it gets the red border. Its amount
            // reads 120 with no minus sign, as the third test checks for getDisplayAmount.
            assertEquals(i == 1 ? R.drawable.rounded_corner_red_border : R.drawable.rounded_corner_green_border,
                    shadowOf(r.findViewById(R.id.amountLyt).getBackground()).getCreatedFromResId());
        }

        wallet.onInfoClick(null);
        WalletMoneyTerms terms = Host.follow(wallet, WalletMoneyTerms.class);
        assertEquals(terms.getString(R.string.point_terms), text(terms, R.id.termsTV));
        assertTrue(text(terms, R.id.termsTV).contains("points pay at most the amount due"));
    }

    @Test
    public void userWithoutPointsSeesNoValidityAndNoHistory() throws Exception {
        Categories dash = home("basic", "basic123");
        drawer(dash, 0, 0);
        Wallet wallet = Host.follow(dash, Wallet.class);
        // An empty history is the expected result here, so waiting for an item count of zero could
        // pass before the answer arrives. The test waits for the progress view to be gone instead.
        Host.until(() -> wallet.findViewById(R.id.progress).getVisibility() == View.GONE);

        assertEquals("0", text(wallet, R.id.walletMoney));
        assertEquals(View.GONE, wallet.findViewById(R.id.walletExpiry).getVisibility());
        assertEquals(0, ((RecyclerView) wallet.findViewById(R.id.walletHistoryList)).getAdapter().getItemCount());
    }

    /**
     * Gives today moved by the given number of days, as yyyy-MM-dd. Calendar carries the shift
     * across month and year ends, and Locale.US keeps the digits ASCII whatever the default locale
     * is.
     */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void pointsShowWholeAndValidityCountsDaysAndHistoryDropsTheSign() {
        UserModel user = new UserModel();
        // Points show as whole numbers: 12.5 rounds to 13, and both 0.0 and a missing value show
        // as 0.
        String[][] wallets = {{"0.0", "0"}, {"12.5", "13"}, {"1250", "1250"}, {null, "0"}};
        for (String[] w : wallets) {
            user.setWalletMoney(w[0]);
            assertEquals(w[1], user.getDisplayWallet());
        }
        // One day takes the singular, today has its own text, yesterday reads Expired, and an
        // empty date gives an empty text.
        String[][] validity = {{inDays(2), "2 days left"}, {inDays(1), "1 day left"}, {inDays(0), "Expires today"},
                {inDays(-1), "Expired"}, {"", ""}};
        for (String[] v : validity) {
            user.setWalletExpDate(v[0]);
            assertEquals(v[1], user.getWalletRemTime());
        }
        WalletHistoryModel debit = new WalletHistoryModel();
        debit.setAmount("-12.5");
        assertEquals("12.5", debit.getDisplayAmount());
    }
}
