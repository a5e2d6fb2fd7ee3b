/*
 * Feeds a RecyclerView with wallet history rows. onCreateViewHolder inflates the row layout and
 * caches its four views in a ViewHolder. onBindViewHolder then fills those views from the
 * WalletHistoryModel at that position. The adapter reads either the list given to its constructor
 * or the one later passed to reloadData, which swaps the list and redraws every row.
 */
package AppUtil;

import Model.WalletHistoryModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

/*
 * Binds wallet history entries to their row layout
 * */

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {

    /**
     * Backing list read by position in onBindViewHolder and sized in getItemCount; reloadData
     * replaces this reference.
     */
    ArrayList<WalletHistoryModel> array;
    private LayoutInflater inflater;

    public WalletHistoryAdapter(Context context, ArrayList<WalletHistoryModel> array) {
        this.array = array;
        // The inflater is fetched once here and reused for every row created.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it, since RecyclerView attaches rows itself.
        View v = inflater.inflate(R.layout.wallet_history_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        /*
         * Purpose:To set the amount, description and date of a wallet history entry;
         * negative amounts get a red border, others a green one
         * */
        WalletHistoryModel model = array.get(position);
        // The raw amount is used only to pick the border colour; the displayed number comes from
        // getDisplayAmount instead.
        String amount = model.getAmount();

        // The display amount is parsed as a float and rounded to a whole number, e.g. "12.5" gives
        // 13 and "-2.5" gives -2; a non-numeric string throws NumberFormatException.
        holder.amountTV.setText(String.valueOf(Math.round(Float.parseFloat(model.getDisplayAmount()))));
        holder.descTV.setText(model.getDescription());
        holder.dateTV.setText(model.getTime());

        // Only a leading minus sign selects red, so "-50" is red while "0" and "50" are green.
        int drawableRes = amount.startsWith("-") ? R.drawable.rounded_corner_red_border : R.drawable.rounded_corner_green_border;
        holder.amountLyt.setBackgroundResource(drawableRes);

    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    public void reloadData(ArrayList<WalletHistoryModel> array) {
        this.array = array;
        // Rebinds every visible row, because no per-item change is reported.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView amountTV, descTV, dateTV;
        LinearLayout amountLyt;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per inflated row, so binding does not repeat
            // findViewById.
            amountTV = (TextView) itemView.findViewById(R.id.amountTV);
            descTV = (TextView) itemView.findViewById(R.id.descTV);
            dateTV = (TextView) itemView.findViewById(R.id.dateTV);
            amountLyt = (LinearLayout) itemView.findViewById(R.id.amountLyt);
        }

    }
}
