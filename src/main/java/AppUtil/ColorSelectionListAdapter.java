/*
 * Shows a list of product colours as buttons and keeps one index highlighted. A tap on a row
 * stores its position as the selection and rebinds every row so the old highlight is cleared. It
 * then reports the position to the listener. The colour list itself can be swapped while the
 * selected index is kept.
 */
package AppUtil;

import Model.ProdColorModel;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class ColorSelectionListAdapter extends RecyclerView.Adapter<ColorSelectionListAdapter.ViewHolder> {

    ArrayList<ProdColorModel> colors;
    /**
     * Index into colors of the highlighted row; an index that no row has, such as one left after a
     * shorter list is loaded, leaves no row highlighted.
     */
    int selectedPos = 0;
    RecyclerViewInterface listener;
    View view;
    Activity activity;

    public ColorSelectionListAdapter(Activity activity,RecyclerViewInterface listener,ArrayList<ProdColorModel> colors,int selection) {
        this.colors = colors;
        this.listener = listener;
        this.activity = activity;
        this.selectedPos = selection;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        setUpViewHolder(holder,position);
    }


    /**
     * Each branch sets both background and text colour, so a recycled holder never keeps the look
     * of the row it showed before. For example, with selectedPos 2 only the third button gets the
     * primary fill and white text.
     */
    public void setUpViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.colorButton.setText(colors.get(position).getColor());

        if(position == selectedPos) {
            viewHolder.colorButton.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimary));
            viewHolder.colorButton.setTextColor(ContextCompat.getColor(activity,R.color.white));
        } else {
            viewHolder.colorButton.setBackgroundResource(R.drawable.black_border);
            viewHolder.colorButton.setTextColor(ContextCompat.getColor(activity,R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_grid_list_item,parent,false);
        final ViewHolder vh = new ViewHolder(view);

        vh.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at creation, because
                // this holder is rebound to other rows. While the holder has no position the tap
                // does nothing.
                if (vh.getAdapterPosition() != RecyclerView.NO_POSITION)
                    onOptionClick(vh.getAdapterPosition());
            }
        });

        return vh;
    }

    /**
     * The selection is updated before the listener runs, so selectedPos already holds the new
     * index when onRecyclerItemClick is called.
     */
    public void onOptionClick(int position) {
        reloadList(position);
        listener.onRecyclerItemClick(position);
    }

    public void reloadList(int position) {
        this.selectedPos = position;
        notifyDataSetChanged();
    }

    /**
     * Replaces the data but leaves selectedPos as it was, so the same index stays highlighted in
     * the new list.
     */
    public void reloadList(ArrayList<ProdColorModel> values) {
        this.colors = values;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        Button colorButton;
        public ViewHolder(View itemView) {
            super(itemView);
            this.colorButton = (Button) itemView.findViewById(R.id.color);
        }
    }
}
