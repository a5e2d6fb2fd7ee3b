/*
 * Checks the Dashboard home against the stub catalogue by first waiting until every part has
 * loaded. It then taps each part and checks the target class and extras in the Intent that
 * Host.nextScreen returns. started runs Splash to load the catalogue and optionally logs in, and
 * tap and row are shared with other tests. A second test covers the exit dialog shown on back.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import AppUtil.ImageFlipperWithIndicator;

import Service.CategoryService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home: banners, sub-offers, latest images, events, brands and the two category circles. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** Loads the catalogue as Splash does at start, then logs the user in (none if null). */
    static void started(String user) {
        // Only Splash's loading matters here; the screen it goes on to start is taken and not
        // used.
        Host.nextScreen(Robolectric.buildActivity(Splash.class).setup().get());
        // Passwords follow the user name plus "123", as with demo/demo123 and basic/basic123.
        if (user != null)
            Host.login(user, user + "123");
    }

    /** Taps the view and gives the screen it opens, with the named extra. */
    static Intent tap(Activity activity, View view, Class<?> expected) {
        view.performClick();
        Intent next = Host.nextScreen(activity);
        // Asserting the target class here means callers only read the extras from the returned
        // Intent.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws unless the caller has waited for the list first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(ImageView image) {
        return image.getDrawable() != null;
    }

    /** Both main categories' rows with their four latest images. */
    private static boolean latestShown(RecyclerView latest) {
        for (int i = 0; i < 2; i++) {
            // A null holder means the row is not laid out yet; it is treated as not loaded, so the
            // wait can keep polling instead of failing.
            RecyclerView.ViewHolder row = latest.findViewHolderForAdapterPosition(i);
            for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4})
                if (row == null || !shown(row.itemView.findViewById(id)))
                    return false;
        }
        return latest.getAdapter().getItemCount() == 2;
    }

    @Test
    public void homeFillsItsPartsAndEachOpensItsScreen() throws Exception {
        Host.prepare();
        started("demo");
        // visible() attaches the window, so the lists lay out rows and view holders exist for row
        // and latestShown.
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().visible().get();
        ImageFlipperWithIndicator flipper = home.findViewById(R.id.flipper);
        RecyclerView latest = home.findViewById(R.id.latestCollectionRV);
        RecyclerView brands = home.findViewById(R.id.listBrands);
        TextView marquee = home.findViewById(R.id.marqTV);
        // The parts load independently, so one combined wait covers all of them before any
        // assertion.
        Host.until(() -> flipper.getChildCount() == 3 && shown(flipper.getChildAt(2).findViewById(R.id.flipperImage))
                && shown(home.findViewById(R.id.subOffer2)) && latestShown(latest)
                && brands.getAdapter().getItemCount() == 3 && marquee.length() > 0 && shown(home.findViewById(R.id.categ2Img)));
        assertTrue(shown(home.findViewById(R.id.subOffer1)));
        assertTrue(shown(home.findViewById(R.id.categ1Img)));
        assertEquals("Accessories", ((TextView) home.findViewById(R.id.categ1TV)).getText().toString());
        assertEquals("Footwear", ((TextView) home.findViewById(R.id.categ2TV)).getText().toString());

        // the titles run in turn; a tap opens the event shown (the third is the demo customer's own)
        int shown = Arrays.asList("Dealer Meet", "New Season Launch", "Gold Dealer Reward Day").indexOf(marquee.getText().toString());
        assertEquals(shown + 1, tap(home, marquee, EventView.class).getIntExtra("eventId", 0));
        int banner = 3 - flipper.getDisplayedChild(); // banners show last stored first: 3, 2, 1; sub-offers 5, 4
        home.onImageSingleTap();
        assertEquals(banner, Host.nextScreen(home).getIntExtra("offerId", 0));
        assertEquals(4, tap(home, home.findViewById(R.id.subOffer2), Products.class).getIntExtra("offerId", 0));
        // The category id in the extra is looked up in CategoryService and must name the same
        // category the tapped row shows.
        int categ = tap(home, row(latest, 1), Products.class).getIntExtra("mainCateg", 0);
        assertEquals(new CategoryService(home).getCategoryById(categ).getName(),
                ((TextView) row(latest, 1).findViewById(R.id.categName)).getText().toString());
        assertEquals("Lumora", tap(home, row(brands, 0).findViewById(R.id.brand), Products.class).getStringExtra("brand"));
        // The second category's label and the first category's image open SubCategory with cid 2
        // and 1 respectively.
        assertEquals(2, tap(home, home.findViewById(R.id.categ2TV), SubCategory.class).getIntExtra("cid", 0));
        assertEquals(1, tap(home, home.findViewById(R.id.categ1Img), SubCategory.class).getIntExtra("cid", 0));

        home.onKeeriClick(null);
        assertEquals(Brand.class.getName(), Host.nextScreen(home).getComponent().getClassName());
        home.onClassmateClick(null);
        assertEquals("Classmate", Host.nextScreen(home).getStringExtra("brand"));
        home.onSearchClick(null);
        assertEquals(SearchSuggestions.class.getName(), Host.nextScreen(home).getComponent().getClassName());
        home.onClickMore(null);
        assertEquals(Categories.class.getName(), Host.nextScreen(home).getComponent().getClassName());
        home.onUpcomingEventClick(null);
        assertEquals(Events.class.getName(), Host.nextScreen(home).getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        Host.prepare();
        started(null);
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The first back press shows a dialog; "not now" closes it and the screen stays open.
        home.onBackPressed();
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.notNow).performClick();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        Host.until(() -> ShadowDialog.getLatestDialog().isShowing());
        // On the second press, the dialog's button with id logout is labelled Exit and finishes
        // the Dashboard.
        TextView exit = ShadowDialog.getLatestDialog().findViewById(R.id.logout);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        assertTrue(home.isFinishing());
    }
}
