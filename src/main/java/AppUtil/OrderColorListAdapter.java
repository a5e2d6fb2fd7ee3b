package AppUtil;

import Model.OrderColorModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

/**
 * Read-only list of color/count pairs for an order; rows have no click handling.
 */
public class OrderColorListAdapter extends RecyclerView.Adapter<OrderColorListAdapter.ViewHolder> {

    ArrayList<OrderColorModel> colors;
    Context context;
    CartColorSelectionInterface CSI;

    public OrderColorListAdapter(Context context, ArrayList<OrderColorModel> colors, CartColorSelectionInterface CSI) {
        this.context = context;
        // The list is referenced, not copied. Later changes by the caller show only after a notify
        // call.
        this.colors = colors;
        this.CSI = CSI;
    }

    @Override
    public OrderColorListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_key_val_list_item, parent, false);

        return new OrderColorListAdapter.ViewHolder(view);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(OrderColorListAdapter.ViewHolder holder, int position) {

        // Get the data model based on position
        final OrderColorModel color = colors.get(position);


        // String.valueOf matters if these getters return int, because setText(int) treats an int
        // as a string resource id.
        holder.colorKey.setText(String.valueOf(color.getColor()));
        holder.colorCount.setText(String.valueOf(color.getCount()));


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return colors.size();
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView colorKey;
        TextView colorCount;

        public ViewHolder(View itemView) {
            super(itemView);
            colorKey = itemView.findViewById(R.id.colorKey);
            colorCount = itemView.findViewById(R.id.colorCount);
        }
    }


}
