/*
 * Drives the full-screen image viewer opened from a product's image through swiping, thumbnail
 * jumps, pinch zoom and closing. touch builds multi-pointer MotionEvents, one finger per x value,
 * all at y 300, and these are dispatched straight to imageSliderLarge. The test reads the viewer's
 * fields sliderImages, thumbImages, imageSliderLarge and currentZoom directly.
 */
package com.bellatix.vaangam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductImageViewTest {

    /** A touch event with one finger per x, all on one line. */
    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so pointer index 1 in a POINTER_DOWN action refers to
            // the second x.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 300;
        }
        // Down and event times are 0, meta state 0, x and y precision 1, device 0, edge flags 0
        // and flags 0.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void swipesJumpsZoomsAndCloses() throws Exception {
        Host.prepare();
        // The product is opened with a colour already chosen, BLACK per the check below.
        ProductView pv = ProductViewTest.open(11, 3);
        pv.findViewById(R.id.imageView).performClick();
        ProductImageView piv = Host.follow(pv, ProductImageView.class);
        // Images load in the background, so both slider and thumbnail slots must be filled before
        // any touch.
        Host.until(() -> piv.sliderImages.get(0) != null && piv.sliderImages.get(1) != null
                && piv.thumbImages.get(0) != null && piv.thumbImages.get(1) != null);
        // ProductsTest.layout lays out the preview list so that its view holders exist.
        RecyclerView previews = ProductsTest.layout(piv.findViewById(R.id.previewList));
        assertEquals(2, previews.getAdapter().getItemCount());
        // Opened at the chosen colour's image (BLACK, stored second).
        assertEquals(1, piv.imageSliderLarge.getDisplayedChild());

        // The finger goes down at 100 and lifts at 300, moving 200 to the right: a swipe from
        // image 1 back to image 0.
        piv.imageSliderLarge.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        piv.imageSliderLarge.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300));
        assertEquals(0, piv.imageSliderLarge.getDisplayedChild());

        // Tapping the second thumbnail jumps straight back to image 1.
        previews.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, piv.imageSliderLarge.getDisplayedChild());

        // Two fingers move apart: the shown image zooms in, and no swipe follows.
        piv.imageSliderLarge.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger goes down at pointer index 1, starting 250 away from the first.
        piv.imageSliderLarge.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 350));
        // The gap grows from 300 to 600 in steps of 50, seven moves that widen the pinch.
        for (int span = 300; span <= 600; span += 50)
            piv.imageSliderLarge.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100 + span));
        piv.imageSliderLarge.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 700));
        // This final lift is 300 to the right of the first finger's down.
        piv.imageSliderLarge.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 400));
        assertTrue("zoomed in", piv.currentZoom > 1);
        assertEquals(1, piv.imageSliderLarge.getDisplayedChild());

        // The close handler is called with no view.
        piv.finishActivity(null);
        assertTrue(piv.isFinishing());
    }
}
