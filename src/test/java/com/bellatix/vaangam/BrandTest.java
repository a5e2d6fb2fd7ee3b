/*
 * Opens Brand through the Dashboard's Keeri button and waits until its sub-brands and products
 * have loaded. It then checks their first rows, that a product row opens ProductView with the
 * product id, and that a sub-brand row opens Products titled and filtered by that sub-brand's
 * name.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Brand (the Dashboard's Keeri button): the sub-brands and the brand's latest products. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    /**
     * Reads the text of one child view inside a list row.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) DashboardTest.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void brandShowsSubBrandsAndLatestProductsAndOpensThem() throws Exception {
        Host.prepare();
        DashboardTest.started(null);
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().get();
        home.onKeeriClick(null);
        // visible() lets the lists lay out. getChildCount only counts rows that were laid out, and
        // the wait below depends on that count.
        Brand brand = Robolectric.buildActivity(Brand.class, Host.nextScreen(home)).setup().visible().get();
        assertEquals("Keeri", ((TextView) brand.findViewById(R.id.titleTV)).getText().toString());
        RecyclerView subBrands = brand.findViewById(R.id.subBrandsList);
        RecyclerView products = brand.findViewById(R.id.prodList);
        // The wait covers 3 sub-brand rows, 14 products in the adapter, and at least one product
        // row laid out, which row(products, 0) needs.
        Host.until(() -> subBrands.getChildCount() == 3 && products.getAdapter().getItemCount() == 14 && products.getChildCount() > 0);
        assertEquals("Keeri Classic", text(subBrands, 0, R.id.subCategName));
        assertEquals("KK-252", text(products, 0, R.id.txtDescription));
        // The first product, KK-252, opens ProductView with id 252.
        assertEquals(252, DashboardTest.tap(brand, DashboardTest.row(products, 0), ProductView.class).getIntExtra("product", 0));

        Intent sport = DashboardTest.tap(brand, DashboardTest.row(subBrands, 1), Products.class);
        assertEquals("Keeri Sport", sport.getStringExtra("brand"));
        Products list = Robolectric.buildActivity(Products.class, sport).setup().get();
        assertEquals("Keeri Sport", ((TextView) list.findViewById(R.id.titleTV)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.productsList);
        // The Keeri Sport list has 6 products.
        Host.until(() -> rows.getAdapter().getItemCount() == 6);
    }
}
