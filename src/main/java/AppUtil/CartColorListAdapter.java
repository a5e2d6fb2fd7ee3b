/*
 * Read-only list of a cart entry's colours; each row shows the colour name and its quantity from
 * the CartColorModel.
 */
package AppUtil;

import Model.CartColorModel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class CartColorListAdapter extends RecyclerView.Adapter<CartColorListAdapter.ViewHolder> {
    Context context;
    ArrayList<CartColorModel> colors;
    CartColorSelectionInterface CSI;

    public CartColorListAdapter(Context context, ArrayList<CartColorModel> colors, CartColorSelectionInterface CSI){
        this.context = context;
        this.colors = colors;
        this.CSI = CSI;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item's layout params apply
        // and RecyclerView does the attaching.
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_key_val_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CartColorModel color = colors.get(position);
        holder.colorKey.setText(color.getColor());
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        holder.colorCount.setText(String.valueOf(color.getCount()));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Holds the name and count views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView colorKey;
        TextView colorCount;
        public ViewHolder(View itemView) {
            super(itemView);
            colorKey = (TextView) itemView.findViewById(R.id.colorKey);
            colorCount = (TextView) itemView.findViewById(R.id.colorCount);
        }
    }
}
