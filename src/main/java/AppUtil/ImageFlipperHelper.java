/*
 * Static helpers that fill and animate an ImageFlipperWithIndicator. setUpImageSlider rebuilds its
 * pages, one inflated flipper layout per byte array in list order, and attaches an
 * ImageSwipeDetector that reports swipes to the given SwipeGestureInterface. A null entry leaves
 * that page's progress bar showing; replaceFlipperImage later decodes bytes into the page at the
 * same index and hides the bar. The swipe methods set slide animations before moving to the next
 * or previous page.
 */
package AppUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class ImageFlipperHelper {

    public static void setUpImageSlider(Activity activity, ImageFlipperWithIndicator imageFlipper, SwipeGestureInterface swipeInterface, ArrayList<byte[]> sliderImages) {
        // A null list leaves the existing pages and touch listener as they were.
        if(sliderImages != null ) {
            imageFlipper.removeAllViews();
            for (int i=0;i<sliderImages.size();i++) {
                setFlipperImage(activity, imageFlipper,sliderImages.get(i));
            }
            imageFlipper.setOnTouchListener(new ImageSwipeDetector(activity, swipeInterface));
        }
    }

    public static void replaceFlipperImage(ImageFlipperWithIndicator imageFlipper , byte[] res,int pos){
        if(res != null ) {
            // pos is the child index, equal to the entry's index in the slider list; getChildAt
            // returns null outside 0 to childCount minus 1, and the next line would then throw.
            View view = imageFlipper.getChildAt(pos);
            ImageView image = (ImageView) view.findViewById(R.id.flipperImage);
            ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.INVISIBLE);
            image.setImageBitmap(BitmapFactory.decodeByteArray(res, 0, res.length));
            image.setAdjustViewBounds(true);
        }
    }

    public static void setFlipperImage(Context context, ImageFlipperWithIndicator imageFlipper , byte[] res){
        // Inflated without a parent; addView below attaches it with the flipper's default layout
        // params.
        View v = View.inflate(context, R.layout.layout_flipper_image, null);
        ImageView image = (ImageView) v.findViewById(R.id.flipperImage);

        if(res != null ) {
            image.setImageBitmap(BitmapFactory.decodeByteArray(res, 0, res.length));
            ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.INVISIBLE);
            image.setAdjustViewBounds(true);
        }
        imageFlipper.addView(v);

    }

    public static void swipeRightToLeft(Context context, ImageFlipperWithIndicator imageFlipper){
        // The animations are set before showNext so this transition uses them, and they stay set
        // for later transitions until changed.
        imageFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_right));
        imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_out_left));
        imageFlipper.showNext();
    }

    public static void swipeLeftToRight(Context context, ImageFlipperWithIndicator imageFlipper){
        imageFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_in_left));
        imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.slide_out_right));
        imageFlipper.showPrevious();
    }
}
