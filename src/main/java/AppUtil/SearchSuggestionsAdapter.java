/*
 * Lists product suggestions in a RecyclerView, showing each product's article number in a
 * text_item row. Tapping a row records the product through SearchService, opens ProductView for
 * its id and finishes the hosting activity with result code 14. reloadList replaces the suggestion
 * list and redraws all rows. The tap handler reads the list at tap time, so it sees the list in
 * place at that moment.
 */
package AppUtil;

import Model.ProductModel;

import Service.SearchService;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.ProductView;
import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class SearchSuggestionsAdapter extends RecyclerView.Adapter<SearchSuggestionsAdapter.ViewHolder> {
    Activity activity;
    ArrayList<ProductModel> suggestions;


    public SearchSuggestionsAdapter(Activity activity, ArrayList<ProductModel> suggestions) {
        this.activity = activity;
        this.suggestions = suggestions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductModel suggestion = suggestions.get(position);
        holder.text_tv.setText(suggestion.getArtNum());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read by getAdapterPosition at tap time. The click then follows the
                // row's current position after a reload, not the position captured at bind. Before
                // the next layout after a reload there is no position, and the tap does nothing.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    startProductViewPage(suggestions.get(holder.getAdapterPosition()));

            }
        });

    }

    /**
     * The product is stored through SearchService first. ProductView is then started with the id
     * under "product" and request code 12. setResult has to come before finish, or result 14 would
     * not reach whoever started this activity.
     */
    public void startProductViewPage(ProductModel prod) {
        new SearchService(activity).insert(prod);

        Intent intent = new Intent(activity, ProductView.class);
        intent.putExtra("product", prod.getId());
        activity.startActivityForResult(intent, 12);
        activity.setResult(14);
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /**
     * Swaps the backing list. notifyDataSetChanged rebinds every row, which also attaches fresh
     * click listeners.
     */
    public void reloadList(ArrayList<ProductModel> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            text_tv = (TextView) itemView.findViewById(R.id.text_tv);
        }
    }
}
