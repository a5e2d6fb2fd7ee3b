/*
 * Receives zoom, horizontal swipe and single tap events; SwipeGestureDetector sends the swipes and
 * taps.
 */
package AppUtil;

public interface SwipeGestureInterface {
    void zoomIn();

    void zoomOut();

    void swipeRightToLeft();

    void swipeLeftToRight();

    void onImageSingleTap();

}
