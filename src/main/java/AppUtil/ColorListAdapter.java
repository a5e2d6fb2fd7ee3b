/*
 * Shows a product's colours, optionally as a single-choice picker and optionally with a count for
 * each colour. When selectable, a tap first reports the colour through ColorSelectionInterface,
 * then moves selectedColorPos and rebinds all rows. The chosen colour is then drawn in
 * colorPrimary with white text, and the others get a black border. When showText is set, each row
 * asks the same interface for its count at bind time.
 */
package AppUtil;

import Model.ProdColorModel;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ViewHolder> {
    Context context;
    ArrayList<ProdColorModel> colors;
    boolean selectable, showText;
    ColorSelectionInterface CSI;
    /**
     * Highlighted position when selectable, set by the caller and by taps. reloadList keeps it, so
     * after a swap it may point at a different colour, or at no row if it is past the new list's
     * end.
     */
    int selectedColorPos = 0;

    public ColorListAdapter(Context context, ArrayList<ProdColorModel> colors, boolean selectable, boolean showText,
                            ColorSelectionInterface CSI, int selectedColorPos){
        this.context = context;
        this.colors = colors;
        this.selectable = selectable;
        this.showText = showText;
        this.CSI = CSI;
        this.selectedColorPos = selectedColorPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(selectable ? R.layout.color_list_item_with_notif : R.layout.color_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ProdColorModel color = colors.get(position);
        holder.colorButton.setText(color.getColor());
        if (selectable) {
            // The listener is set only when selectable, so non-selectable rows never call
            // onColorSelected.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs before the highlight moves, and it fires even when the
                    // tapped row was already selected.
                    CSI.onColorSelected(color);
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                        refreshView(holder.getAdapterPosition());
                }
            });
            // Both branches set the background and text colour, so a recycled row loses any
            // earlier highlight.
            if (position == selectedColorPos) {
                holder.colorButton.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                holder.colorButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.colorButton.setBackgroundResource(R.drawable.black_border);
                holder.colorButton.setTextColor(ContextCompat.getColor(context, R.color.black));
            }

        }
        if (showText) {
            // String.valueOf avoids setText(int), which would treat the count as a resource id.
            holder.countTV.setText(String.valueOf(CSI.getColorCount(color)));
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView colorButton;
        TextView countTV;
        public ViewHolder(View itemView) {
            super(itemView);
            colorButton = (TextView) itemView.findViewById(R.id.color);
            countTV = (TextView) itemView.findViewById(R.id.countTV);
        }
    }

    /**
     * Rebinds every row, so the previously highlighted row is redrawn without the highlight, not
     * just the tapped one.
     */
    private void refreshView(int selectedColorPos) {
        this.selectedColorPos = selectedColorPos;
        notifyDataSetChanged();
    }

    public void reloadList(ArrayList<ProdColorModel> colors){
        this.colors = colors;
        notifyDataSetChanged();
    }
}
