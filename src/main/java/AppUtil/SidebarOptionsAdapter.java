/*
 * Feeds a ListView of sidebar options, each row showing an OptionModel's name and icon resource
 * from sidebar_option_item. Every getView call inflates a new row without using convertView. Item
 * and id lookups return a fixed null and 0, so SlidingDrawer's click handlers work from the
 * position alone.
 */
package AppUtil;

import Model.OptionModel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class SidebarOptionsAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<OptionModel> optionsArray;
    /**
     * Each adapter keeps its own activity's inflater.
     */
    private LayoutInflater inflater = null;

    public SidebarOptionsAdapter(Activity activity, ArrayList<OptionModel> optionsArray) {
        this.activity = activity;
        this.optionsArray = optionsArray;
        // The inflater is taken from the activity once, so getView does not fetch it for each row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return optionsArray.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.sidebar_option_item, parent, false);
        OptionModel option = optionsArray.get(position);

        TextView nameTV = (TextView) v.findViewById(R.id.name);
        nameTV.setText(option.getName());

        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        // getIcon is used as a drawable resource id, so each OptionModel must carry a valid
        // resource.
        icon.setImageResource(option.getIcon());

        return v;
    }
}
