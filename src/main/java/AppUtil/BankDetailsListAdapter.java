/*
 * Shows saved bank accounts as a single-choice list. onBindViewHolder compares each row with
 * selectedPos to expand its CVV layout and tick its checkbox, and a row tap moves selectedPos and
 * rebinds every row. The pay button passes that row's model to the BankDtlListInterface callback.
 * The delete button removes the entry in place from the bankDetails list, which is the same object
 * the caller passed in, and shifts selectedPos so the selection stays on the same account.
 */
package AppUtil;

import Model.BankDetailModel;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class BankDetailsListAdapter extends RecyclerView.Adapter<BankDetailsListAdapter.ViewHolder> {

    Activity activity;
    ArrayList<BankDetailModel> bankDetails;
    private static LayoutInflater inflater = null;
    /**
     * Index of the expanded, ticked row; it starts at 0, so the first account is selected at
     * first. If the selected row itself is deleted, the index is left as is: it then points at the
     * next account, or at no row if the deleted row was last.
     */
    int selectedPos = 0;
    BankDtlListInterface BDI;

    public BankDetailsListAdapter(Activity activity, ArrayList<BankDetailModel> bankDetails, BankDtlListInterface BDI){
        this.activity = activity;
        this.bankDetails = bankDetails;
        this.BDI = BDI;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bank_details_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The model is captured when the row is bound, so the pay listener sends the account this
        // row showed; a rebind installs new listeners with the new model.
        final BankDetailModel model = bankDetails.get(position);
        holder.bank.setText(model.getBank());
        holder.accountNum.setText(model.getAccountNum());
        // Rows are recycled, so both branches must set visibility and check state; otherwise a
        // reused row could keep a previous row's expanded CVV area or tick.
        if (position == selectedPos) {
            holder.cvvLyt.setVisibility(View.VISIBLE);
            holder.bankSelectCB.setChecked(true);
        } else {
            holder.cvvLyt.setVisibility(View.GONE);
            holder.bankSelectCB.setChecked(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding every row is what clears the mark on the previously selected row. The
                // position is read at tap time, as the bound one goes stale after removals.
                int currentPos = holder.getAdapterPosition();
                if (currentPos != RecyclerView.NO_POSITION) {
                    selectedPos = currentPos;
                    reloadList();
                }
            }
        });
        holder.payNowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BDI.payWithBankDetails(model);
            }
        });
        holder.deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bound position goes stale after earlier removals
                int currentPos = holder.getAdapterPosition();
                if (currentPos != RecyclerView.NO_POSITION) {
                    // Example: with selectedPos 2, deleting row 0 makes it 1, which is that
                    // account's new index; deleting row 3 leaves it at 2.
                    bankDetails.remove(currentPos);
                    // The selection stays on its account when a row above it goes.
                    if (currentPos < selectedPos)
                        selectedPos--;
                    // Only the removal is announced, and other rows are not rebound; their tick
                    // state stays right because selectedPos was adjusted above.
                    notifyItemRemoved(currentPos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bankDetails.size();
    }

    public void reloadList(){
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per inflated item, so binding only sets text, ticks and
     * visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView accountNum;
        TextView ccvET;
        TextView bank;
        TextView payNowTV;
        CheckBox bankSelectCB;
        LinearLayout cvvLyt;
        TextView deleteTV;
        public ViewHolder(View itemView) {
            super(itemView);
            accountNum = (TextView) itemView.findViewById(R.id.accountNum);
            ccvET = (EditText) itemView.findViewById(R.id.ccvET);
            bank = (TextView) itemView.findViewById(R.id.bank);
            payNowTV = (TextView) itemView.findViewById(R.id.payNowTV);
            bankSelectCB = (CheckBox) itemView.findViewById(R.id.bankSelectCB);
            cvvLyt = (LinearLayout) itemView.findViewById(R.id.cvvLyt);
            deleteTV = (TextView) itemView.findViewById(R.id.deleteTV);
        }
    }
}
