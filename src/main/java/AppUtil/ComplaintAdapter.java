/*
 * Lists complaints or return requests, choosing the row layout by isReturn, and lets each row
 * expand to show its remarks. The expanded state is kept on each ComplaintModel, so rows bound
 * again after recycling or reload keep it. Each bind fetches that complaint's remarks through
 * RemarkService and gives the row's nested list a fresh RemarksAdapter.
 */
package AppUtil;

import Model.ComplaintModel;
import Model.RemarkModel;

import Service.RemarkService;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.ViewHolder> {

    Activity activity;
    ArrayList<ComplaintModel> complaints;
    /**
     * Fixed per adapter: true inflates the return row layout for every row and false the complaint
     * layout. Both layouts need every id the ViewHolder looks up.
     */
    boolean isReturn;
    public ComplaintAdapter(Activity activity, ArrayList<ComplaintModel> complaints,boolean isReturn) {
        this.activity = activity;
        this.complaints = complaints;
        this.isReturn = isReturn;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(isReturn ? R.layout.return_list_item : R.layout.complaint_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ComplaintModel complaint = complaints.get(position);

        // Numeric values go through String.valueOf because setText with an int would be read as a
        // string resource id.
        holder.complId.setText(String.valueOf(complaint.getId()));
        holder.complDate.setText(complaint.getComplaintDate());
        holder.artNumTV.setText(complaint.getArtNum());
        holder.defectiveTV.setText(String.valueOf(complaint.getDefectiveCount()));
        holder.sizeTV.setText(complaint.getSize());
        holder.colorTV.setText(complaint.getColor());
        holder.purchDate.setText(complaint.getPurchaseDate());
        holder.remarks.setText(complaint.getRemarks());
        holder.batchNum.setText(complaint.getBatchNum());
        holder.mfgDate.setText(complaint.getMfgDate());
        // A recycled row shows or hides the remarks as this complaint's open flag says.
        holder.commentsList.setVisibility(complaint.isOpen() ? View.VISIBLE : View.GONE);

        // The tap flips the model's open flag as well as the view, so a later bind of this
        // complaint restores the same state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(complaint.isOpen()) {
                    complaint.setOpen(false);
                    holder.commentsList.setVisibility(View.GONE);
                } else {
                    complaint.setOpen(true);
                    holder.commentsList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Runs on every bind, so remarks are loaded again each time a row scrolls into view.
        setupCommentsList(holder.commentsList,complaint);
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    /**
     * Each call makes a new layout manager and adapter for the nested list, replacing those left
     * by the complaint the row showed before.
     */
    private void setupCommentsList(RecyclerView rv,ComplaintModel complaint) {
        ArrayList<RemarkModel> remarks = (new RemarkService(activity)).getRemarksOfComplaint(complaint.getId());
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        RemarksAdapter adapter = new RemarksAdapter(activity,remarks);
        rv.setAdapter(adapter);
    }

    /**
     * Replaces the list and rebinds every row; open flags travel with the new models.
     */
    public void reloadList(ArrayList<ComplaintModel> complaints) {
        this.complaints = complaints;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one row, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView complId;
        TextView complDate;
        TextView artNumTV;
        TextView defectiveTV;
        TextView colorTV;
        TextView sizeTV;
        TextView purchDate;
        TextView remarks;
        RecyclerView commentsList;
        TextView batchNum;
        TextView mfgDate;

        public ViewHolder(View itemView) {
            super(itemView);
            complId = (TextView) itemView.findViewById(R.id.complId);
            complDate = (TextView) itemView.findViewById(R.id.complDate);
            artNumTV = (TextView) itemView.findViewById(R.id.artNumTV);
            defectiveTV = (TextView) itemView.findViewById(R.id.defectiveTV);
            colorTV = (TextView) itemView.findViewById(R.id.colorTV);
            sizeTV = (TextView) itemView.findViewById(R.id.sizeTV);
            purchDate = (TextView) itemView.findViewById(R.id.purchDate);
            remarks = (TextView) itemView.findViewById(R.id.remarks);
            commentsList = (RecyclerView) itemView.findViewById(R.id.commentsList);
            batchNum = (TextView) itemView.findViewById(R.id.batchNum);
            mfgDate = (TextView) itemView.findViewById(R.id.mfgDate);
        }
    }

}
