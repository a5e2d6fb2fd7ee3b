/*
 * Lists the sizes of an item with their retail price and a selected count, with up and down
 * buttons on each row. Counts are not stored here: each bind asks SizeSelectionInterface for the
 * current count, and each accepted press reports the new count back to it. The row is then
 * redrawn, so it shows the value the interface now holds. isBag only changes the size label.
 */
package AppUtil;

import Model.SizeSelectionModel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class SizeSelectionAdapter extends RecyclerView.Adapter<SizeSelectionAdapter.ViewHolder> {

    ArrayList<SizeSelectionModel> sizeModels;
    /**
     * Owner of the per-size counts. It is read on every bind and written on every accepted button
     * press.
     */
    SizeSelectionInterface SSI;
    boolean isBag;

    public SizeSelectionAdapter(ArrayList<SizeSelectionModel> sizeModels, SizeSelectionInterface SSI, boolean isBag) {
        this.sizeModels = sizeModels;
        this.SSI = SSI;
        this.isBag = isBag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.size_selection_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SizeSelectionAdapter.ViewHolder holder, final int position) {
        final SizeSelectionModel sizeModel = sizeModels.get(position);
        // For example, size 5 shows as "5 L" when isBag is true and as "5" otherwise. The price is
        // appended after "Rs." as String.valueOf renders it.
        holder.sizeTV.setText(sizeModel.getSize() + ((isBag) ? " L" : ""));
        holder.countTV.setText(String.valueOf(SSI.getSizeSelectionCount(sizeModel)));
        holder.priceTV.setText("Rs." + String.valueOf(sizeModel.getRetailPrice()));
        holder.countUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementCountOfItem(sizeModel, position);
            }
        });
        holder.countDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementCountOfItem(sizeModel, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sizeModels.size();
    }

    private void incrementCountOfItem(SizeSelectionModel model, int position) {
        changeItemCount(model, position, 1);
    }

    private void decrementCountOfItem(SizeSelectionModel model, int position) {
        changeItemCount(model, position, -1);
    }

    /**
     * A decrease is ignored when the count is 0 or less, so a press never reports a count below
     * zero on the way down, while an increase always passes. For example, count 0 with -1 does
     * nothing, and count 2 with +1 reports 3. notifyItemChanged rebinds the row at the position
     * captured during binding, which reads the count from SSI again.
     */
    private void changeItemCount(SizeSelectionModel model, int position, int countDiff) {
        int count = SSI.getSizeSelectionCount(model);
        if (countDiff > 0 || count > 0) {
            int newCount = count + countDiff;
            SSI.onSizeSelectionChange(model, newCount);
            notifyItemChanged(position);
        }
    }

    /**
     * Replaces the sizes and rebinds every row.
     */
    public void reloadList(ArrayList<SizeSelectionModel> values) {
        this.sizeModels = values;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sizeTV, countTV, priceTV;
        ImageView countUpButton, countDownButton;

        public ViewHolder(View itemView) {
            super(itemView);
            sizeTV = (TextView) itemView.findViewById(R.id.sizeTV);
            countTV = (TextView) itemView.findViewById(R.id.countTV);
            priceTV = (TextView) itemView.findViewById(R.id.priceTV);
            countUpButton = (ImageView) itemView.findViewById(R.id.countUpButton);
            countDownButton = (ImageView) itemView.findViewById(R.id.countDownButton);
        }
    }
}
