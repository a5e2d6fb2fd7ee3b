/*
 * Robolectric tests of AddToCart when it is opened from a product page, using helpers shared with
 * ProductViewTest, ProductsTest and MyAccountTest. Each test calls Host.prepare, opens a product
 * page, taps its cart button and waits until hasDetails is 1 before reading any list. The tests
 * cover choosing counts per colour and size, the live items and price totals, the result that
 * closes the product page, a bag product whose size chooser is hidden, and switching products by
 * searching an art number.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import Model.CartModel;
import Service.CartColorService;
import Service.CartService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

    /** Opens AddToCart from the product page of a category list's row, with the sizes loaded. */
    static AddToCart open(ProductView pv) {
        // The click makes the product page start AddToCart, and Host.follow returns that started
        // screen.
        pv.findViewById(R.id.cartBtn).performClick();
        AddToCart add = Host.follow(pv, AddToCart.class);
        // The sizes arrive in the background, so the test waits until hasDetails is 1 before any
        // size row can be found.
        Host.until(() -> add.hasDetails == 1);
        return add;
    }

    /** The size row showing the given text, laid out. */
    static View size(AddToCart add, String text) {
        // A RecyclerView has no rows until it is laid out. The search is linear and throws an
        // AssertionError naming the size, so a missing size fails clearly instead of with a null
        // view.
        RecyclerView rv = ProductsTest.layout(add.findViewById(R.id.sizeSelectionList));
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = ProductsTest.row(rv, i);
            if (MyAccountTest.text(row, R.id.sizeTV).equals(text))
                return row;
        }
        throw new AssertionError("no size " + text);
    }

    @Test
    public void countsColoursAndSizesAndAddsThemToTheCart() throws Exception {
        Host.prepare();
        ProductView pv = ProductViewTest.open(11, 0);
        AddToCart add = open(pv);
        assertEquals("KR-101", MyAccountTest.text(add, R.id.prdArtNum));
        assertEquals(View.VISIBLE, add.findViewById(R.id.chooseSizeLyt).getVisibility());
        // Sizes of one product carry their own prices: size 7 costs 450 and size 10 costs 500.
        assertEquals("Rs.450.0", MyAccountTest.text(size(add, "7"), R.id.priceTV));
        assertEquals("Rs.500.0", MyAccountTest.text(size(add, "10"), R.id.priceTV));

        add.findViewById(R.id.addToCartBtn).performClick();
        // With no box counted, adding is refused with a toast.
        assertEquals("Please select size!", ShadowToast.getTextOfLatestToast());
        // A box chosen and taken back again is no selection either.
        size(add, "7").findViewById(R.id.countUpButton).performClick();
        size(add, "7").findViewById(R.id.countDownButton).performClick();
        add.findViewById(R.id.addToCartBtn).performClick();
        assertEquals("Please select size!", ShadowToast.getTextOfLatestToast());
        // Neither refusal put anything in the cart.
        assertEquals(0, new CartService(add).getCartCount());

        // BLACK (first colour): two of size 7; TAN: one of size 10, after a step up and down.
        size(add, "7").findViewById(R.id.countUpButton).performClick();
        // BLACK is the colour selected on opening, so these two boxes count against BLACK, size 7.
        size(add, "7").findViewById(R.id.countUpButton).performClick();
        // Tapping colour row 1 selects TAN.
        ProductsTest.row(add.findViewById(R.id.colorSelectList), 1).performClick();
        assertEquals("TAN", MyAccountTest.text(add, R.id.selectedColorTV));
        // Each colour keeps its own counts, so after switching to TAN, size 7 reads 0 again.
        assertEquals("0", MyAccountTest.text(size(add, "7"), R.id.countTV));
        size(add, "10").findViewById(R.id.countUpButton).performClick();
        size(add, "10").findViewById(R.id.countUpButton).performClick();
        size(add, "10").findViewById(R.id.countDownButton).performClick();
        // Colour row 0 still shows BLACK's total of 2 boxes.
        assertEquals("2", MyAccountTest.text(ProductsTest.row(add.findViewById(R.id.colorSelectList), 0), R.id.countTV));
        assertEquals("2 Colors, 3 Boxes", MyAccountTest.text(add, R.id.itemsTV));
        // Worked total: BLACK 2 × 450 = 900, plus TAN 1 × 500 = 500, gives 1400 for 2 colours and
        // 3 boxes.
        assertEquals("Rs.1400.0", MyAccountTest.text(add, R.id.totalPriceTV));

        add.findViewById(R.id.addToCartBtn).performClick();
        // Adding sets result code 3 and finishes the screen.
        assertEquals(3, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        ArrayList<CartModel> cart = new CartService(add).getAllCartItems();
        // One cart row per product; the 3 boxes are held in its colour rows.
        assertEquals(1, cart.size());
        assertEquals(1400f, cart.get(0).getTotalPrice(), 0);
        assertEquals(3, new CartColorService(add).getTotalCount());
        shadowOf(pv).receiveResult(add.getIntent(), 3, null);
        assertTrue("the product page closes too", pv.isFinishing());
    }

    @Test
    public void aBagShowsItsSizesAsBags() throws Exception {
        Host.prepare();
        AddToCart add = open(ProductViewTest.open(21, 0));
        assertEquals("CM-301", MyAccountTest.text(add, R.id.prdArtNum));
        // For this bag the size chooser layout is gone, yet its sizes still list with prices,
        // labelled such as "30 L".
        assertEquals(View.GONE, add.findViewById(R.id.chooseSizeLyt).getVisibility());
        assertEquals("Rs.949.0", MyAccountTest.text(size(add, "30 L"), R.id.priceTV));
    }

    @Test
    public void searchingAnArtNumberSwitchesTheProductOrSaysNoItem() throws Exception {
        Host.prepare();
        // Opened at KR-101's second colour; the product found has one colour only.
        ProductView pv = ProductViewTest.open(11, 0);
        // Opening at KR-101's second colour checks that the search resets the colour selection to
        // the found product's only colour.
        ProductsTest.row(pv.findViewById(R.id.colorsList), 1).performClick();
        AddToCart add = open(pv);
        SearchView search = add.findViewById(R.id.searchView);
        search.setQuery("CM-302", true);
        // The wait lasts until the details have reloaded for the searched art number, not only
        // until hasDetails is 1.
        Host.until(() -> add.hasDetails == 1 && add.product.getArtNum().equals("CM-302"));
        assertEquals("Classmate", MyAccountTest.text(add, R.id.brandTV));
        assertEquals(View.VISIBLE, add.findViewById(R.id.productLyt).getVisibility());
        RecyclerView colours = ProductsTest.layout(add.findViewById(R.id.colorSelectList));
        assertEquals(1, colours.getAdapter().getItemCount());
        assertEquals("GREEN", MyAccountTest.text(add, R.id.selectedColorTV));
        size(add, "30").findViewById(R.id.countUpButton).performClick();
        // One box of one colour after the switch.
        assertEquals("1 Colors, 1 Boxes", MyAccountTest.text(add, R.id.itemsTV));

        search.setQuery("XX-999", true);
        // An unknown art number shows noItemTV.
        Host.until(() -> add.findViewById(R.id.noItemTV).getVisibility() == View.VISIBLE);
    }
}
