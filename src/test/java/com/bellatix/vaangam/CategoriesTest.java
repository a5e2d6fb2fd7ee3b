/*
 * Robolectric tests that Categories lists every main category with its nested sub-category list,
 * and that SubCategory, opened from a Dashboard image, lists one main category. Both tests tap a
 * sub-category and use opensProducts to check the Products screen it starts.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Categories (all main categories with their sub-categories) and SubCategory (one main category). */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /** Opens Products for the sub-category tapped and checks it lists that sub-category's first page. */
    private static void opensProducts(Intent intent, int cid, String name, int count) {
        // The sub-category id travels in the "cid" extra.
        assertEquals(cid, intent.getIntExtra("cid", 0));
        Products products = Robolectric.buildActivity(Products.class, intent).setup().get();
        assertEquals(name, text(products, R.id.titleTV));
        RecyclerView list = products.findViewById(R.id.productsList);
        // Products loads in the background, so the wait lasts until the adapter holds the expected
        // count.
        Host.until(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void categoriesListTheSubCategoriesAndOpenTheirProducts() throws Exception {
        Host.prepare();
        DashboardTest.started(null);
        // visible() is needed for the rows to be laid out, which is what getChildCount counts.
        Categories categories = Robolectric.buildActivity(Categories.class).setup().visible().get();
        assertEquals("All Categories", text(categories, R.id.titleTV));
        RecyclerView list = categories.findViewById(R.id.categsList);
        Host.until(() -> list.getChildCount() == 2);
        assertEquals("Accessories", text(DashboardTest.row(list, 0), R.id.nameTV));
        assertEquals("Footwear", text(DashboardTest.row(list, 1), R.id.nameTV));
        // Each main category row holds its own RecyclerView of sub-categories; Footwear has 3.
        RecyclerView footwear = DashboardTest.row(list, 1).findViewById(R.id.subCategRV);
        assertEquals(3, footwear.getAdapter().getItemCount());
        assertEquals("Bag", text(((RecyclerView) DashboardTest.row(list, 0).findViewById(R.id.subCategRV)).getChildAt(0), R.id.subCategName));

        assertEquals("Men Sandals", text(footwear.getChildAt(0), R.id.subCategName));
        // Men Sandals has cid 11 and is expected to fill Products.count rows.
        opensProducts(DashboardTest.tap(categories, footwear.getChildAt(0), Products.class), 11, "Men Sandals", Products.count);
    }

    @Test
    public void subCategoryShowsOneMainCategory() throws Exception {
        Host.prepare();
        DashboardTest.started(null);
        Dashboard home = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The Dashboard's categ2Img opens SubCategory for Footwear.
        Intent intent = DashboardTest.tap(home, home.findViewById(R.id.categ2Img), SubCategory.class);
        SubCategory footwear = Robolectric.buildActivity(SubCategory.class, intent).setup().visible().get();
        assertEquals("Footwear", text(footwear, R.id.titleTV));
        RecyclerView list = footwear.findViewById(R.id.subCategsList);
        // The wait lasts until the third row's image has loaded, not just until the three rows
        // exist.
        Host.until(() -> list.getChildCount() == 3 && ((ImageView) list.getChildAt(2).findViewById(R.id.subCatgImage)).getDrawable() != null);
        assertEquals("Kids", text(list.getChildAt(2), R.id.subCategName));
        // The second row, Women Sandals, has cid 12 and lists 3 products.
        opensProducts(DashboardTest.tap(footwear, list.getChildAt(1), Products.class), 12, "Women Sandals", 3);
    }
}
