/*
 * Turns flings and single taps into SwipeGestureInterface calls. A fling counts as a swipe when it
 * moves more than 100 px horizontally faster than 200 px/s. Any other fling is reported as
 * unhandled.
 */
package AppUtil;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;

public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    SwipeGestureInterface swipeInterface;
    Activity activity;
    ImageFlipperWithIndicator imageSlider;

    ArrayList<Integer> sliderImages = new ArrayList<Integer>();

    public SwipeGestureDetector(Activity activity, SwipeGestureInterface swipeInterface, ImageFlipperWithIndicator imageSlider) {
        this.activity = activity;
        this.swipeInterface = swipeInterface;
        this.imageSlider = imageSlider;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


        try {
            // Example: a fling from x=400 to x=250 with velocityX -600 moves 150 px leftward, more
            // than 100, so swipeRightToLeft runs. Only the size of velocityX is tested, not its
            // sign.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                swipeInterface.swipeRightToLeft();
                return true;
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                swipeInterface.swipeLeftToRight();
                return true;
            }
        } catch (Exception e) {
            // Any exception is printed, and the fling is then reported as unhandled by falling
            // through to false.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Reporting every down as handled keeps the rest of the gesture coming, which fling and
        // tap detection depend on.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        swipeInterface.onImageSingleTap();
        return true;
    }
}
