/*
 * Lists stock entries by name in a RecyclerView of text_item rows. Tapping a row opens the Stock
 * activity, passing the entry's name, file name and modification date as extras under "name",
 * "file" and "date". reloadList replaces the backing list and redraws all rows.
 */
package AppUtil;

import Model.StockModel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.R;
import com.bellatix.vaangam.Stock;

import java.util.ArrayList;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

    Activity activity;
    ArrayList<StockModel> stock;

    public StockAdapter(Activity activity, ArrayList<StockModel> stock) {
        this.activity = activity;
        this.stock = stock;
    }


    @Override
    public StockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_item, parent, false);
        StockAdapter.ViewHolder vh = new StockAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(StockAdapter.ViewHolder holder, int position) {
        final StockModel stockModel = stock.get(position);
        holder.text_tv.setText(stockModel.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up by getAdapterPosition at tap time. After a reload, the
                // tap therefore opens the entry now shown in that row, not the one bound earlier.
                openStockView(stock.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return stock.size();
    }

    public void reloadList(ArrayList<StockModel> stock) {
        this.stock = stock;
        notifyDataSetChanged();
    }

    /**
     * Uses startActivity, so no result comes back here, and the current activity stays open
     * beneath Stock.
     */
    private void openStockView(StockModel stockModel) {
        Intent intent = new Intent(activity, Stock.class);
        intent.putExtra("name", stockModel.getName());
        intent.putExtra("file", stockModel.getFileName());
        intent.putExtra("date", stockModel.getModifDate());
        activity.startActivity(intent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            text_tv = (TextView) itemView.findViewById(R.id.text_tv);
        }
    }
}
