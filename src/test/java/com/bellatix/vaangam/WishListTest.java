/*
 * Drives the wish list end to end. It hearts two products on the product list, opens WishList,
 * removes one item from its row and clears the rest through the confirmation dialog. After each
 * step it checks both the screen and the stored wishes, read back through WishListService.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import Service.WishListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    /** Confirms the app's confirmation dialog that is showing. */
    static void confirm() {
        // The dialog appears only after the main looper runs its queued work, so the queue is
        // drained before the latest dialog is looked up; its confirm button has the id logout.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
    }

    @Test
    public void deletesOneThenClearsAfterAsking() throws Exception {
        Host.prepare();
        Products list = ProductsTest.open("cid", 11);
        RecyclerView products = list.findViewById(R.id.productsList);
        // These two rows turn out to be products 101 and 102, as the store checks further down
        // show.
        ProductsTest.row(products, 0).findViewById(R.id.wishButton).performClick();
        ProductsTest.row(products, 1).findViewById(R.id.wishButton).performClick();

        WishList wish = Robolectric.buildActivity(WishList.class, new Intent(list, WishList.class)).setup().get();
        RecyclerView rv = wish.findViewById(R.id.productsList);
        assertEquals(2, rv.getAdapter().getItemCount());
        // KR-102 is listed above KR-101.
        assertEquals("KR-102", MyAccountTest.text(ProductsTest.row(rv, 0), R.id.txtDescription));
        assertEquals(View.VISIBLE, wish.findViewById(R.id.footerLayout).getVisibility());

        // Tapping the heart again on the wish list removes the item from both the list and the
        // store.
        ProductsTest.row(rv, 0).findViewById(R.id.wishButton).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("KR-101", MyAccountTest.text(ProductsTest.row(rv, 0), R.id.txtDescription));
        WishListService wishes = new WishListService(wish);
        assertFalse(wishes.isProdWished(102));
        assertTrue(wishes.isProdWished(101));

        // Clearing only asks at first: the store still holds the one wish until confirm() presses
        // the dialog's button.
        wish.onClearBtnClick(null);
        assertEquals(1, wishes.getAllWishlistItems().size());
        confirm();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, wishes.getAllWishlistItems().size());
        assertEquals(View.VISIBLE, wish.findViewById(R.id.txtNoItem).getVisibility());
        assertEquals(View.GONE, wish.findViewById(R.id.footerLayout).getVisibility());
    }
}
