package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import Service.WishListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /** Lays the list out on a phone-sized area, as the screen does after each change. */
    static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    /** Opens Products with one extra, as its callers do, and waits for the first page. */
    static Products open(String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Products.class);
        if (value instanceof Integer)
            intent.putExtra(key, (int) (Integer) value);
        else
            intent.putExtra(key, (String) value);
        Products p = Robolectric.buildActivity(Products.class, intent).setup().get();
        Host.until(() -> p.adapter != null && p.adapter.getItemCount() > 0 || p.txtNoItem != null && p.txtNoItem.getVisibility() == View.VISIBLE);
        return p;
    }

    /** The row at a position, laid out and bound. */
    static View row(RecyclerView rv, int position) {
        layout(rv).scrollToPosition(position);
        return layout(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachModeLoadsItsProductsTenAPageAndStopsAtTheLastPage() throws Exception {
        Host.prepare();
        // mode extra, value, title, products; the category mode comes first as it loads the
        // categories that the latest mode finds its title in (Splash does it in the app).
        Object[][] modes = {
                {"cid", 11, "Men Sandals", 12}, {"query", "KR", "KR", 12}, {"mainCateg", 2, "Footwear", 17},
                {"offerId", 1, "Summer Sale", 13}, {"brand", "Keeri", "Keeri", 14}};
        for (Object[] mode : modes) {
            Products p = open((String) mode[0], mode[1]);
            assertEquals(mode[2], ((TextView) p.findViewById(R.id.titleTV)).getText().toString());
            assertEquals(10, p.adapter.getItemCount());
            RecyclerView rv = p.findViewById(R.id.productsList);
            for (int i = 0; i < 3; i++) {
                int count = p.adapter.getItemCount();
                row(rv, count - 1);
                Host.until(() -> p.loadingLyt.getVisibility() == View.GONE);
            }
            assertEquals(mode[0].toString(), mode[3], p.adapter.getItemCount());
            assertEquals("no request after the last page", 10, p.start);
        }
        Products none = open("query", "no-such-thing");
        assertEquals(View.VISIBLE, none.txtNoItem.getVisibility());
        assertEquals(0, none.adapter.getItemCount());

        // A category that is not stored and can't be fetched: no list, yet the header's cart
        // opens and returns, and the screen closes.
        Host.network(false);
        ActivityController<Products> unknown = Robolectric.buildActivity(Products.class, new Intent(RuntimeEnvironment.getApplication(), Products.class).putExtra("cid", 99)).setup();
        unknown.get().findViewById(R.id.cartLayout).performClick();
        shadowOf(unknown.get()).receiveResult(shadowOf(unknown.get()).getNextStartedActivityForResult().intent, 0, null);
        unknown.destroy();
    }

    @Test
    public void heartTogglesTheWishlistAndTapOpensTheProduct() throws Exception {
        Host.prepare();
        Products p = open("cid", 11);
        RecyclerView rv = p.findViewById(R.id.productsList);
        WishListService wishes = new WishListService(p);
        row(rv, 1).findViewById(R.id.wishButton).performClick();
        assertTrue(wishes.isProdWished(102));
        row(rv, 1).findViewById(R.id.wishButton).performClick();
        assertFalse(wishes.isProdWished(102));

        row(rv, 3).performClick();
        Intent next = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(ProductView.class.getName(), next.getComponent().getClassName());
        assertEquals(104, next.getIntExtra("product", 0));
    }
}
