/*
 * Turns raw touches on a view into swipe, tap and pinch-zoom callbacks on a SwipeGestureInterface.
 * Every event goes to a ScaleGestureDetector first, and while a pinch is in progress the swipe
 * logic is skipped. ACTION_DOWN records the start point and clears isTouchHandled. ACTION_UP or
 * ACTION_CANCEL records the end point and runs detectSwipe. A pinch sets isTouchHandled, which
 * stops the horizontal swipe callbacks until the next down event.
 */
package AppUtil;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ImageSwipeDetector implements View.OnTouchListener {

    ScaleGestureDetector scaleGestureDetector;
    /**
     * Set on each down event and cleared when a gesture ends without a swipe; detectSwipe reports
     * a tap only while it is true.
     */
    Boolean isActive = false;
    Boolean isTouchHandled = false;
    private float downX, downY, upX, upY;
    /**
     * Pixel distances in view coordinates: movement must exceed MIN_DISTANCE to be a swipe, and
     * must stay under TAP_DISTANCE on both axes to be a tap.
     */
    static final int MIN_DISTANCE = 60;
    static final int TAP_DISTANCE = 8;
    SwipeGestureInterface swipeInterface;

    public ImageSwipeDetector(Activity activity, SwipeGestureInterface swipeInterface) {
        super();
        this.swipeInterface = swipeInterface;
        scaleGestureDetector = new ScaleGestureDetector(activity, new FlipperOnScaleGestureListener());
    }

    public final void onRightToLeftSwipe() {
        if (!isTouchHandled)
            swipeInterface.swipeRightToLeft();

    }

    public void onLeftToRightSwipe() {
        if (!isTouchHandled)
            swipeInterface.swipeLeftToRight();
    }

    public void onTopToBottomSwipe() {
    }

    public void onBottomToTopSwipe() {
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean returnValue = true;
        // The scale detector sees the event first, so isInProgress below already reflects this
        // event.
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    isTouchHandled = false;
                    isActive = true;
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    upX = event.getX();
                    upY = event.getY();
                    if(!detectSwipe())
                        isActive = false;
                    break;
                default:
                    // Moves and any other action return false, while down, up and cancel consume
                    // the event.
                    returnValue = false;
                    break;

            }
        }
        return returnValue;
    }

    private boolean detectSwipe() {
        boolean isSwiped = false;
        float xDistance = downX - upX;
        float yDistance = downY - upY;

        // Horizontal movement is tested first, so a diagonal with both distances above 60 counts
        // as horizontal. Example: down at x=200 and up at x=100 give xDistance 100, which is
        // positive, so it is a right-to-left swipe.
        if (Math.abs(xDistance) > MIN_DISTANCE) {

            if (xDistance < 0) {
                onLeftToRightSwipe();
                isSwiped = true;
            } else if (xDistance > 0) {
                onRightToLeftSwipe();
                isSwiped = true;
            }
        } else if (Math.abs(yDistance) > MIN_DISTANCE) {

            if (yDistance < 0) {
                onTopToBottomSwipe();
                isSwiped = true;
            } else if (yDistance > 0) {
                onBottomToTopSwipe();
                isSwiped = true;
            }
        } else {
            if (isActive) {
                if (Math.abs(xDistance) < TAP_DISTANCE && Math.abs(yDistance) < TAP_DISTANCE) {
                    swipeInterface.onImageSingleTap();
                }
            }
        }
        return isSwiped;
    }

    public class FlipperOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            if (detector.getScaleFactor() > 1.0f) {
                swipeInterface.zoomIn();
            } else {
                swipeInterface.zoomOut();
            }
            // Marks this gesture as a pinch, so lifting the fingers does not also fire a
            // horizontal swipe.
            isTouchHandled = true;
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            // return the value of true if you want to scale
            return true;

        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            return;
        }
    }


}
