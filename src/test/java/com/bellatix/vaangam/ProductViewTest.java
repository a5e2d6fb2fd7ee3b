/*
 * Drives ProductView under Robolectric in two ways: reached by tapping a row of a category's
 * Products list, and started directly with a product id and a notification flag. The first test
 * checks the shown fields and the colour list. It then checks that the image opens the viewer at
 * the chosen colour, the heart stores a wish, and the cart starts AddToCart for a result. The
 * second test turns the network off after Host.prepare so a fetch fails, and checks
 * ConnectionError and the two buttons with no product loaded.
 */
package com.bellatix.vaangam;

import static com.bellatix.vaangam.MyAccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import Service.WishListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductViewTest {

    /** Opens the product at a row of a category's list, as a tap does, and waits for its colours. */
    static ProductView open(int cid, int row) {
        // The list is opened in category mode, so the row index refers to that category's first
        // page.
        Products list = ProductsTest.open("cid", cid);
        ProductsTest.row(list.findViewById(R.id.productsList), row).performClick();
        // Host.follow turns the screen the tap started into a running ProductView, so the tap must
        // come first.
        ProductView pv = Host.follow(list, ProductView.class);
        // Both flags are awaited because the test reads the colours and the image drawable
        // straight after; waiting on hasDetails alone could leave the image unset.
        Host.until(() -> pv.hasDetails && pv.imageLoaded);
        return pv;
    }

    @Test
    public void showsTheProductItsColoursAndOpensImagesWishlistAndCart() throws Exception {
        Host.prepare();
        // Row 3 of category 11 is product 104, the id the wishlist and cart checks below expect.
        ProductView pv = open(11, 3);
        assertEquals("KR-104", text(pv, R.id.artNum));
        assertEquals("Keeri", text(pv, R.id.brand));
        assertEquals("Rs.540.0", text(pv, R.id.retailPrice));
        // The MRP label carries three spaces after the colon, and both prices show the float form
        // such as 540.0.
        assertEquals("MRP:   Rs.699.0", text(pv, R.id.mrp));
        assertNotNull(((ImageView) pv.findViewById(R.id.imageView)).getDrawable());

        // The colours show sorted (BLACK, GREY); the server stored them GREY, BLACK.
        RecyclerView colours = ProductsTest.layout(pv.findViewById(R.id.colorsList));
        assertEquals(2, colours.getAdapter().getItemCount());
        // Position 0 is BLACK after sorting, which is why the viewer shows black.png and the cart
        // intent carries colorPos 0.
        colours.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.color).performClick();
        pv.findViewById(R.id.imageView).performClick();
        ProductImageView images = Host.follow(pv, ProductImageView.class);
        assertEquals("black.png", images.largeImages.get(images.imageSliderLarge.getDisplayedChild()));

        pv.findViewById(R.id.wishIcon).performClick();
        // A fresh WishListService reads the stored wishlist, so this checks what the heart saved,
        // not the icon's state.
        assertTrue(new WishListService(pv).isProdWished(104));

        pv.findViewById(R.id.cartBtn).performClick();
        // The cart is started for a result, so it is read from the started-for-result queue rather
        // than the plain one.
        Intent cart = shadowOf(pv).getNextStartedActivityForResult().intent;
        assertEquals(AddToCart.class.getName(), cart.getComponent().getClassName());
        assertEquals(104, cart.getIntExtra("product", 0));
        assertEquals(0, cart.getIntExtra("colorPos", -1));
    }

    @Test
    public void fromANotificationTheProductIsFetchedAndAFailedFetchOpensConnectionError() throws Exception {
        Host.prepare();
        // No list is involved here: the intent carries the product id itself, and the notification
        // flag makes the screen fetch the product.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductView.class).putExtra("product", 201).putExtra("notification", true);
        ProductView pv = Robolectric.buildActivity(ProductView.class, intent).setup().get();
        // Only hasDetails is awaited, since this path checks text and the colour array, not the
        // image.
        Host.until(() -> pv.hasDetails);
        assertEquals("LM-201", text(pv, R.id.artNum));
        assertEquals("Lumora", text(pv, R.id.brand));
        assertEquals(2, pv.colorsArray.size());

        Host.network(false);
        // putExtra changes the same intent, so this start asks for product 202 with the
        // notification flag still set.
        ProductView failed = Robolectric.buildActivity(ProductView.class, intent.putExtra("product", 202)).setup().get();
        assertEquals(ConnectionError.class.getName(), Host.nextScreen(failed).getComponent().getClassName());
        // The heart and the image are on screen with no product: the heart does nothing, the
        // image opens the viewer at its first picture.
        failed.findViewById(R.id.wishIcon).performClick();
        // A wish count of 0 shows the heart stored nothing while no product was loaded.
        assertEquals(0, new WishListService(failed).getWishCount());
        failed.findViewById(R.id.imageView).performClick();
        assertEquals(0, shadowOf(failed).getNextStartedActivity().getIntExtra("pos", -1));
    }
}
