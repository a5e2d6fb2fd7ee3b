/*
 * Walks Tips' five-page pager: Next moves forward, and on the last page its label turns to the
 * continue text and a further tap leaves. Back steps one page back. Leaving opens Login with no
 * stored user and Dashboard for a logged-in one, and Tips finishes in both cases.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tips: five pages walked with Next (or Back), Skip; both go on to Login or the Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {

    @Test
    public void nextWalksTheFivePagesThenOpensLogin() throws Exception {
        Host.prepare();
        Tips tips = Robolectric.buildActivity(Tips.class).setup().get();
        ViewPager pager = tips.findViewById(R.id.pager);
        TextView tip = tips.findViewById(R.id.tipTV);
        TextView next = tips.findViewById(R.id.nextBtn);
        // The dot tabs count the five pages.
        assertEquals(5, ((TabLayout) tips.findViewById(R.id.tabDots)).getTabCount());
        assertEquals("Unbox the all new designs of 'Lumora'", tip.getText().toString());
        // Four Next taps move from page 0 to page 4, the last.
        for (int i = 0; i < 4; i++) {
            assertEquals("Next", next.getText().toString());
            next.performClick();
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Explore more on 'store.example'", tip.getText().toString());
        assertEquals(tips.getString(R.string.txt_continue), next.getText().toString());

        // Back on a later page steps back one page instead of leaving.
        tips.onBackPressed();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Next", next.getText().toString());
        // The first tap returns to page 4; the second is the continue tap that opens Login.
        next.performClick();
        next.performClick();
        assertEquals(Login.class.getName(), Host.nextScreen(tips).getComponent().getClassName());
        assertTrue(tips.isFinishing());
    }

    @Test
    public void skipOpensTheDashboardForALoggedInUser() throws Exception {
        Host.prepare();
        Host.login("demo", "demo123");
        Tips tips = Robolectric.buildActivity(Tips.class).setup().get();
        // Skip leaves from the first page, and a stored user goes to Dashboard.
        tips.onSkipClick(null);
        assertEquals(Dashboard.class.getName(), Host.nextScreen(tips).getComponent().getClassName());
        assertTrue(tips.isFinishing());
    }
}
