/*
 * Sets up the activity's side drawer, all found by id in the activity's layout: two option lists,
 * the drawer's scrim colour, the signed-in user's name and a login row. The constructor runs these
 * steps in order. The option lists must be found before their adapters are built, because
 * reloadOptionsAdapter attaches the adapters to them. Selecting an option passes the list index (0
 * for top, 1 for middle) and the position to OptionsHelper, then both adapters are rebuilt from
 * the helper so the lists show any change it made.
 */
package AppUtil;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatix.vaangam.R;

public class SlidingDrawer {

    LinearLayout sideDrawer;
    ListView optionsList1, optionsList2;
    SidebarOptionsAdapter optionsAdapter1, optionsAdapter2;
    OptionsHelper optionsHelper;
    LinearLayout loginLyt;

    Activity activity;

    public SlidingDrawer(Activity activity) {
        this.activity = activity;
        sideDrawer = (LinearLayout) activity.findViewById(R.id.sideDrawer);
        setupOptionsInSideBar();
        setdrawerShade();
        setUserInSidebar();
        setupLoginLyt();
    }

    public void setupLoginLyt() {
        loginLyt = (LinearLayout) activity.findViewById(R.id.loginLyt);
        loginLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.openMyAccountOrLogin(activity);
            }
        });
    }

    public void setdrawerShade() {
        DrawerLayout drawer_layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Sets the colour drawn over the main content while the drawer is open.
        drawer_layout.setScrimColor(ContextCompat.getColor(activity, R.color.trans_dark_black));
    }


    public void slideDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(sideDrawer)) {
            drawerLayout.closeDrawer(sideDrawer);
        } else {
            drawerLayout.openDrawer(sideDrawer);
        }
    }

    public void closeDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(sideDrawer)) {
            drawerLayout.closeDrawer(sideDrawer);
        }
    }

    /**
     * Hidden views are set to GONE rather than INVISIBLE, so they take no space in the layout.
     */
    public void setViewsVisibility(View views[], boolean isVisible) {
        int visibility;
        if (isVisible)
            visibility = View.VISIBLE;
        else
            visibility = View.GONE;

        for (View v : views) {
            v.setVisibility(visibility);
        }
    }

    public void setupOptionsInSideBar() {
        optionsList1 = (ListView) activity.findViewById(R.id.topOptionsList);
        optionsList2 = (ListView) activity.findViewById(R.id.middleOptionsList);

        setupOptionsAdapter();
        optionsList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 identifies the top list to OptionsHelper, and the middle list uses 1.
                optionsHelper.OnOptionSelect(0, position);
                reloadOptionsAdapter();
            }
        });

        optionsList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                optionsHelper.OnOptionSelect(1, position);
                reloadOptionsAdapter();
            }
        });

        setOptionsListHeight();
    }

    /**
     * Applies layout params that CommonUtils computes from each list. In the shown flow it is
     * called after the adapters are attached.
     */
    public void setOptionsListHeight() {
        optionsList1.setLayoutParams(CommonUtils.getListViewHeight(optionsList1));
        optionsList2.setLayoutParams(CommonUtils.getListViewHeight(optionsList2));
    }

    public void setupOptionsAdapter() {
        optionsHelper = new OptionsHelper(activity);

        reloadOptionsAdapter();
        setOptionsListHeight();
    }

    /**
     * Builds fresh adapters from the helper's current options instead of updating the old ones, so
     * a selection that changes the helper's options shows up in the lists.
     */
    public void reloadOptionsAdapter() {
        optionsAdapter1 = new SidebarOptionsAdapter(activity, optionsHelper.getAllSideBarOptionsArray(0));
        optionsAdapter2 = new SidebarOptionsAdapter(activity, optionsHelper.getAllSideBarOptionsArray(1));

        optionsList1.setAdapter(optionsAdapter1);
        optionsList2.setAdapter(optionsAdapter2);
    }

    public void setUserInSidebar() {
        TextView sideBarUserName = (TextView) activity.findViewById(R.id.sideBarUserName);
        // Shows the logged-in user's name, or "Login" when no user is logged in.
        sideBarUserName.setText(CommonUtils.isUserLoggedIn(activity) ? CommonUtils.getLoggedInUser(activity).getName() : "Login");
    }
}
