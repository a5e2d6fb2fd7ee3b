/*
 * Single-select list of option buttons, such as the values of a product option. selectedPos marks
 * the highlighted row and starts at 0, so the first value is highlighted before any tap. A tap
 * updates the selection, redraws every row and then passes the position to the
 * RecyclerViewInterface.
 */
package AppUtil;

import Model.OptionValueModel;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class OptionsListAdapter extends RecyclerView.Adapter<OptionsListAdapter.ViewHolder> {

    /**
     * Holds only the most recently inflated row, since each onCreateViewHolder overwrites it.
     */
    View v;
    ArrayList<OptionValueModel> options;
    RecyclerViewInterface listener;
    int selectedPos = 0;
    Activity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        Button colorButton;

        public ViewHolder(View v) {
            super(v);
            colorButton = (Button) v.findViewById(R.id.color);
        }
    }

    public OptionsListAdapter(Activity activity, RecyclerViewInterface listener, ArrayList<OptionValueModel> options) {
        this.options = options;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final OptionsListAdapter.ViewHolder viewHolder, final int i) {
        setUpViewHolder(viewHolder, i);
    }

    public void setUpViewHolder(final OptionsListAdapter.ViewHolder viewHolder, final int i) {
        viewHolder.colorButton.setText(options.get(i).getName());
        // Both branches set the background and the text colour, because a recycled holder may
        // still show the other state.
        if (i == selectedPos) {
            viewHolder.colorButton.setBackgroundColor(ContextCompat.getColor(activity,R.color.colorPrimaryDark));
            viewHolder.colorButton.setTextColor(ContextCompat.getColor(activity,R.color.white));
        }
        else {
            viewHolder.colorButton.setBackgroundResource(R.drawable.black_border);
            viewHolder.colorButton.setTextColor(ContextCompat.getColor(activity,R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public OptionsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.color_list_item, parent, false);
        final OptionsListAdapter.ViewHolder vh = new OptionsListAdapter.ViewHolder(v);
        vh.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it follows later
                // inserts and removals. While the holder has no position the tap does nothing.
                if (vh.getAdapterPosition() != RecyclerView.NO_POSITION)
                    onOptionClick(vh.getAdapterPosition());
            }
        });
        return vh;
    }

    /**
     * The highlight moves before the listener is called with the position.
     */
    public void onOptionClick(int position) {
        reloadList(position);
        listener.onRecyclerItemClick(position);
    }

    public void reloadList(int pos) {
        selectedPos = pos;
        // notifyDataSetChanged rebinds all rows, which clears the old highlight and draws the new
        // one.
        notifyDataSetChanged();
    }

    public void reloadList(ArrayList<OptionValueModel> values) {
        // selectedPos is kept, so the same index is highlighted in the new list, and no row is
        // highlighted if the new list is shorter.
        options = values;
        notifyDataSetChanged();
    }

}
