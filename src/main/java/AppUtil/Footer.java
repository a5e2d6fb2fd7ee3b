/*
 * Connects the five footer tabs of the host activity to a FooterInterface: tapping layout lytN
 * calls onTabItemClick(N), with N from 1 to 5. The constructor looks up the views immediately, so
 * the activity's content view must already contain these ids. setCategorySelected only restyles
 * the first tab's icon.
 */
package AppUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellatix.vaangam.R;

public class Footer {

    Activity activity;
    FooterInterface FI;
    ImageView img1, img2,img3,img4,img5;
    LinearLayout lyt1,lyt2,lyt3,lyt4,lyt5;

    public Footer(Activity activity, FooterInterface FI) {
        this.activity = activity;
        this.FI = FI;
        // findViewById returns null before the layout is set, and setClickListener would then
        // throw a NullPointerException.
        setupFooterElements();
    }

    public void setupFooterElements() {
        lyt1 = (LinearLayout)activity.findViewById(R.id.lyt1);
        lyt2 = (LinearLayout)activity.findViewById(R.id.lyt2);
        lyt3 = (LinearLayout)activity.findViewById(R.id.lyt3);
        lyt4 = (LinearLayout)activity.findViewById(R.id.lyt4);
        lyt5 = (LinearLayout)activity.findViewById(R.id.lyt5);
        img1 = (ImageView)activity.findViewById(R.id.img1);
        img2 = (ImageView)activity.findViewById(R.id.img2);
        img3 = (ImageView)activity.findViewById(R.id.img3);
        img4 = (ImageView)activity.findViewById(R.id.img4);
        img5 = (ImageView)activity.findViewById(R.id.img5);
        setClickListener(lyt1,1);
        setClickListener(lyt2,2);
        setClickListener(lyt3,3);
        setClickListener(lyt4,4);
        setClickListener(lyt5,5);
    }
    public void setCategorySelected(){
        // Only img1 changes; the backgrounds of the other icons are never reset here.
        img1.setBackgroundResource(R.drawable.grey_gradient_circle);
    }

    public void setClickListener(LinearLayout layout,final int position){
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FI.onTabItemClick(position);
            }
        });
    }
}
