/*
 * Binds WalletHistoryModel rows into wallet_history_item views for a RecyclerView. The ViewHolder
 * finds the amount, description, date and border views once per inflated row. onBindViewHolder
 * fills them from the list, and reloadData swaps in a new list and redraws every row.
 */
package com.bellatix.vaangam;

import Model.WalletHistoryModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.ViewHolder> {


    /**
     * Held by reference: the constructor and reloadData keep the list they are given, so changes
     * the caller makes to that list show on the next bind.
     */
    ArrayList<WalletHistoryModel> array;
    private LayoutInflater inflater;

    public WalletHistoryAdapter(Context context, ArrayList<WalletHistoryModel> array) {
        this.array = array;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.wallet_history_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WalletHistoryModel model = array.get(position);
        String amount = model.getAmount();
        // The display amount is parsed as a float and rounded to the nearest whole number, for
        // example "12.5" shows 13 and "-3.6" shows -4; a non-numeric string throws
        // NumberFormatException.
        holder.amountTV.setText(String.valueOf(Math.round(Float.parseFloat(model.getDisplayAmount()))));
        holder.descTV.setText(model.getDescription());
        holder.dateTV.setText(model.getTime());
        // The border colour follows the sign of the raw amount string, not the display amount:
        // "-50" gets the red border and "50" the green one.
        holder.amountLyt.setBackgroundResource(amount.startsWith("-") ? R.drawable.rounded_corner_red_border : R.drawable.rounded_corner_green_border);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position.
        return 0;
    }

    @Override
    public int getItemCount() {
        return array.size();
    }


    /**
     * notifyDataSetChanged rebinds all visible rows, since no finer change information is tracked.
     */
    public void reloadData(ArrayList<WalletHistoryModel> array) {
        this.array = array;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's four views so that binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView amountTV, descTV, dateTV;
        LinearLayout amountLyt;
        public ViewHolder(View itemView) {
            super(itemView);
            amountTV = (TextView) itemView.findViewById(R.id.amountTV);
            descTV = (TextView) itemView.findViewById(R.id.descTV);
            dateTV = (TextView) itemView.findViewById(R.id.dateTV);
            amountLyt = (LinearLayout) itemView.findViewById(R.id.amountLyt);
        }
    }
}
