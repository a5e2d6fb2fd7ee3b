/*
 * Shows a list of OptionModel rows, each with a name and an icon, and opens a screen when a row is
 * tapped. The screen depends only on the row's index, not on the option stored there, so the order
 * of the options list must match the switch in setListItemClickListener.
 */
package AppUtil;

import Model.OptionModel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatix.vaangam.Cart;
import com.bellatix.vaangam.ChangePassword;
import com.bellatix.vaangam.OrderHistory;
import com.bellatix.vaangam.R;
import com.bellatix.vaangam.Wallet;
import com.bellatix.vaangam.WishList;

import java.util.ArrayList;

public class MyOptionsAdapter extends RecyclerView.Adapter<MyOptionsAdapter.ViewHolder> {

    ArrayList<OptionModel> options;
    Activity activity;

    public MyOptionsAdapter(Activity activity, ArrayList<OptionModel> options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public MyOptionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_options_list_item, parent, false);
        return new MyOptionsAdapter.ViewHolder(v);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyOptionsAdapter.ViewHolder holder, final int position) {
        OptionModel option = options.get(position);
        holder.nameTV.setText(option.getName());
        holder.icon.setImageResource(option.getIcon());
        // The listener is set again on every bind, replacing the one from the holder's previous
        // row.
        setListItemClickListener(holder, position);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return options.size();
    }

    private void setListItemClickListener(MyOptionsAdapter.ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time; indices above 7 have no case, so
                // the tap does nothing.
                switch (position) {
                    case 0:
                        CommonUtils.startNewActivity(activity, WishList.class);
                        break;
                    case 1:
                        CommonUtils.startNewActivity(activity, Cart.class);
                        break;
                    case 2:
                        CommonUtils.startNewActivity(activity, Wallet.class);
                        break;
                    case 3:
                        // Both history entries open the same screen and differ only in the isOrder
                        // extra, which is true here and false for index 4.
                        startHistoryPage(true);
                        break;
                    case 4:
                        startHistoryPage(false);
                        break;
                    case 5:
                        // Indices 5 and 6 both go to the complaints screen, with isReturn true and
                        // false. OptionsHelper sends the user to Login instead when they are not
                        // logged in.
                        OptionsHelper.openComplaintsActivity(activity, true);
                        break;
                    case 6:
                        OptionsHelper.openComplaintsActivity(activity, false);
                        break;
                    case 7:
                        CommonUtils.startNewActivity(activity,ChangePassword.class);
                        break;

                }
            }
        });
    }

    private void startHistoryPage(boolean isOrder) {
        Intent intent = new Intent(activity, OrderHistory.class);
        intent.putExtra("isOrder", isOrder);
        // The screen is started for a result with request code 2, which the hosting activity's
        // onActivityResult receives when OrderHistory finishes.
        activity.startActivityForResult(intent, 2);
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both views come from my_options_list_item and are looked up once per holder, not on
            // each bind.
            nameTV = itemView.findViewById(R.id.nameTV);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
