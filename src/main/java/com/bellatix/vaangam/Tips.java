/*
 * Walks the user through five tip pages in a ViewPager, each page a TipFragment built from getTip,
 * with a tab-dot indicator linked to the pager. onPageChange keeps a text view and the button
 * outside the pager in step with the current page. Next moves forward one page. On the last page
 * Next, like Skip, launches Dashboard for a logged-in user or Login otherwise, then finishes. Back
 * steps to the previous page and leaves only from the first.
 */
package com.bellatix.vaangam;

import AppUtil.CommonUtils;

import Model.TipModel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Tips extends FragmentActivity {

    /**
     * Used by getCount, the last-page button text and onNextClick. getTip covers positions 0 to 4
     * only, and any other position gets a TipModel with nothing set.
     */
    private static final int NUM_PAGES = 5;
    ViewPager pager;
    private PagerAdapter mPagerAdapter;
    Button nextBtn;
    TextView tipTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips);
        setupAllWidgets();
    }

    public void setupAllWidgets() {
        tipTV = (TextView) findViewById(R.id.tipTV);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        setupViewPager();
        setupTabLyt();
        // The page-change listener only reports later selections, so page 0's text and button are
        // set here explicitly.
        onPageChange(0);
    }

    public void setupTabLyt() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabDots);
        tabLayout.setupWithViewPager(pager);
    }

    public void onPageChange(int position) {
        // This text view sits outside the pager and is updated separately from the fragment that
        // shows the same tip.
        tipTV.setText(getTip(position).getTip());
        //set Button Text
        if (position == NUM_PAGES - 1)
            nextBtn.setText(getResources().getString(R.string.txt_continue));
        else
            nextBtn.setText("Next");
    }

    public void setupViewPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mPagerAdapter);
        pager.setClipToPadding(false);
        // Padding of 40 px on each side, with clipToPadding off, lets neighbouring pages show at
        // the edges. The page margin adds a 20 px gap between them.
        pager.setPadding(40, 0, 40, 0);
        pager.setPageMargin(20);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == 0)
        // If the user is currently looking at the first step, allow the system to handle the Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        else
            // Otherwise, select the previous step.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    public void onNextClick(View v) {
        // For example, index 3 gives 4 < 5, so the pager advances. Index 4 gives 5, which is not <
        // 5, so the tips end.
        int index = pager.getCurrentItem();
        if (index + 1 < NUM_PAGES) {
            pager.setCurrentItem(index + 1);
        } else
            //finish tips and start login or dashboard activity
            startDashboardOrLogin();
    }

    public void onSkipClick(View v) {
        startDashboardOrLogin();
    }

    public void startDashboardOrLogin() {
        // finish() removes Tips from the back stack, so Back from the next screen does not return
        // here.
        CommonUtils.startNewActivity(this, CommonUtils.isUserLoggedIn(this) ? Dashboard.class : Login.class);
        finish();
    }

    /**
     * Builds a new model on each call, and every page uses the same image.
     */
    public TipModel getTip(int position) {
        TipModel model = new TipModel();
        switch (position) {
            case 0:
                model.setTip("Unbox the all new designs of 'Lumora'");
                model.setTipImage(R.drawable.star_yellow);
                break;
            case 1:
                model.setTip("We are so delight you are here");
                model.setTipImage(R.drawable.star_yellow);
                break;
            case 2:
                model.setTip("Find all brands at one place");
                model.setTipImage(R.drawable.star_yellow);
                break;
            case 3:
                model.setTip("Fasion community to serve you better");
                model.setTipImage(R.drawable.star_yellow);
                break;
            case 4:
                model.setTip("Explore more on 'store.example'");
                model.setTipImage(R.drawable.star_yellow);
                break;

        }
        return model;
    }

    // A simple pager adapter that represents 5 TipFragment objects, in sequence.
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The state adapter may destroy and rebuild fragments as pages scroll, and each
            // rebuild takes a fresh model from getTip.
            return TipFragment.newInstance(getTip(position));
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        /**
         * Returns a colour resource id, not a colour value: 0 to 4 map to fixed colours and
         * anything else maps to the accent colour.
         */
        public int getColor(int colorNo) {
            switch (colorNo) {
                case 0:
                    return R.color.white;
                case 1:
                    return R.color.black;
                case 2:
                    return R.color.red;
                case 3:
                    return R.color.blue;
                case 4:
                    return R.color.green;
                default:
                    return R.color.colorAccent;

            }
        }
    }
}
