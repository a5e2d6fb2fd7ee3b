/*
 * Shows a list of RemarkModel entries in a RecyclerView, each as a remark_list_item row holding
 * the message and the date text. The adapter reads whatever list it currently references.
 * reloadList swaps in another list and redraws every row.
 */
package AppUtil;

import Model.RemarkModel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class RemarksAdapter extends RecyclerView.Adapter<RemarksAdapter.ViewHolder> {
    Activity activity;
    ArrayList<RemarkModel> remarks;

    public RemarksAdapter(Activity activity, ArrayList<RemarkModel> remarks) {
        this.activity = activity;
        this.remarks = remarks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.remark_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RemarksAdapter.ViewHolder holder, int position) {
        // Position comes from RecyclerView and lies within 0..getItemCount()-1 of the list held at
        // that moment.
        final RemarkModel remark = remarks.get(position);
        holder.msg.setText(remark.getMessage());
        holder.date.setText(remark.getDate());
    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }

    /**
     * Replaces the reference, not the contents. notifyDataSetChanged then rebinds all visible
     * rows, because no finer change is known.
     */
    public void reloadList(ArrayList<RemarkModel> remarks) {
        this.remarks = remarks;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so binding does not repeat the findViewById calls.
         */
        TextView msg, date;

        public ViewHolder(View itemView) {
            super(itemView);
            msg = (TextView) itemView.findViewById(R.id.msg);
            date = (TextView) itemView.findViewById(R.id.date);
        }
    }
}
