/*
 * Robolectric tests of Cart, filled straight through CartService and CartColorService. They cover
 * the totals, the stored credit, expanding a product, removing after a confirmation, editing the
 * delivery address on the shop, and starting Checkout or, for a guest, Login. openCart waits for
 * the credit text before a test reads the screen.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import Model.CartColorModel;
import Model.CartModel;
import Service.CartColorService;
import Service.CartService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Puts two products in the cart as AddToCart stores them: KR-101 (BLACK 7 x2, TAN 8 x1 at 450)
     * and CM-301 (BLUE 20 x1 at 799), 2149 in all.
     */
    static void fillCart(Context context) {
        // Each row holds the product id, art number, brand and total price, followed by groups of
        // four: colour, size, count and unit price. KR-101 comes to 2 × 450 + 1 × 450 = 1350,
        // CM-301 to 799, so the cart holds 2149 and 4 pairs.
        Object[][] rows = {{101, "KR-101", "Keeri", 1350f, "BLACK", "7", 2, 450f, "TAN", "8", 1, 450f},
                {301, "CM-301", "Classmate", 799f, "BLUE", "20", 1, 799f}};
        for (Object[] row : rows) {
            CartModel cart = new CartModel();
            cart.setProdId((Integer) row[0]);
            cart.setArtNum((String) row[1]);
            cart.setBrand((String) row[2]);
            cart.setTotalPrice((Float) row[3]);
            cart.setThumb("black.png");
            cart.setRemarks("");
            // The id returned by insert links the colour rows to this cart row.
            int cartId = new CartService(context).insert(cart);
            // Starting at 4 and stepping by 4 reads each colour group: two for KR-101, one for
            // CM-301.
            for (int i = 4; i < row.length; i += 4) {
                CartColorModel colour = new CartColorModel();
                colour.setId(cartId);
                colour.setColor((String) row[i]);
                colour.setHexValue("#000000");
                colour.setSize((String) row[i + 1]);
                colour.setCount((Integer) row[i + 2]);
                colour.setPrice((Float) row[i + 3]);
                new CartColorService(context).insert(colour);
            }
        }
    }

    static Cart openCart() {
        Cart cart = Robolectric.buildActivity(Cart.class, new Intent(RuntimeEnvironment.getApplication(), Cart.class)).setup().get();
        // The credit text gains a trailing "*" once it is filled, so waiting for it means the
        // screen has loaded.
        Host.until(() -> MyAccountTest.text(cart, R.id.creditTV).endsWith("*"));
        return cart;
    }

    @Test
    public void showsTheCartRemovesAfterAskingSavesTheAddressAndOpensCheckout() throws Exception {
        Host.prepare();
        Host.login("demo", "demo123");
        fillCart(RuntimeEnvironment.getApplication());
        Cart cart = openCart();
        RecyclerView rv = cart.findViewById(R.id.cartList);
        assertEquals("2 Products, 4 Pairs", MyAccountTest.text(cart, R.id.itemsTV));
        assertEquals("Rs.2149.0", MyAccountTest.text(cart, R.id.totalPriceTV));
        assertEquals("43 *", MyAccountTest.text(cart, R.id.creditTV));
        // CM-301 is listed first although it was inserted second.
        View first = ProductsTest.row(rv, 0);
        assertEquals("CM-301", MyAccountTest.text(first, R.id.productName));
        first.performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.colorList).getVisibility());
        // Its view, recycled for the closed KR-101, shows no colours.
        RecyclerView.ViewHolder opened = rv.findContainingViewHolder(first);
        // Binding the expanded holder to position 1 must hide the colour list, so an expanded
        // state does not leak into recycled rows. Rebinding to position 0 restores it.
        rv.getAdapter().bindViewHolder(opened, 1);
        assertEquals(View.GONE, first.findViewById(R.id.colorList).getVisibility());
        rv.getAdapter().bindViewHolder(opened, 0);
        assertEquals("KR-101", MyAccountTest.text(ProductsTest.row(rv, 1), R.id.productName));

        // Removal only takes effect after the confirmation dialog is accepted. It leaves KR-101
        // with 3 pairs.
        ProductsTest.row(rv, 0).findViewById(R.id.remove).performClick();
        WishListTest.confirm();
        assertEquals("1 Products, 3 Pairs", MyAccountTest.text(cart, R.id.itemsTV));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("KR-101", MyAccountTest.text(ProductsTest.row(rv, 0), R.id.productName));

        // An empty address is not sent; a new one is stored by the shop.
        EditText address = cart.findViewById(R.id.addressET);
        // The address field starts with the logged-in user's address.
        assertEquals("12 Main Road, Chennai", address.getText().toString());
        cart.findViewById(R.id.editAddress).performClick();
        address.setText("");
        // Pressing save with an empty field keeps the button on Save, so nothing is sent.
        cart.findViewById(R.id.editAddress).performClick();
        assertEquals("Save", MyAccountTest.text(cart, R.id.editAddress));
        address.setText("5 New Street, Chennai");
        cart.findViewById(R.id.editAddress).performClick();
        assertEquals("Edit", MyAccountTest.text(cart, R.id.editAddress));
        // The checkout button becomes enabled again when the save finishes, so the shop's stored
        // address can be checked only after that.
        Host.until(() -> cart.findViewById(R.id.checkoutBtn).isEnabled());
        assertEquals("5 New Street, Chennai", ShopServer.state().getJSONArray("users").getJSONObject(0).getString("address"));

        cart.findViewById(R.id.checkoutBtn).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(Checkout.class.getName(), checkout.getComponent().getClassName());
        // Checkout receives the total left after the removal, 1350.
        assertEquals(1350f, checkout.getFloatExtra("totalPrice", 0), 0);
    }

    @Test
    public void checkoutOpensLoginForAGuest() throws Exception {
        Host.prepare();
        fillCart(RuntimeEnvironment.getApplication());
        Cart cart = openCart();
        // A guest sees no address section, and checkout sends them to Login instead.
        assertEquals(View.GONE, cart.findViewById(R.id.addrLyt).getVisibility());
        cart.findViewById(R.id.checkoutBtn).performClick();
        assertEquals(Login.class.getName(), Host.nextScreen(cart).getComponent().getClassName());
    }
}
