/*
 * Backs a ListView of past orders, one row per OrderListModel, showing ids, date, payment details,
 * totals, status, remarks and invoice. Rows reuse their holder through the view tag, and the view
 * button on each row opens OrderInformation for that order. reloadData swaps the list and redraws.
 * What the pending amount shows, and whether the payment id row appears, depends on the payment
 * mode.
 */
package AppUtil;

import Model.OrderListModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bellatix.vaangam.OrderInformation;
import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter{
    ArrayList<OrderListModel> orders;
    /**
     * Static, so every adapter shares one inflater, replaced by each constructor.
     */
    private static LayoutInflater inflater=null;
    Activity activity;
    /**
     * Passed unchanged to the detail screen as the "isOrder" extra.
     */
    boolean isOrder = true;

    public OrderListAdapter(Activity a, ArrayList<OrderListModel> array, boolean isOrder){
        activity=a;
        orders = array;
        this.isOrder = isOrder;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public static class ViewHolder{
        public TextView orderId;
        public TextView orderDate;
        public TextView payMode;
        public TextView payIdLabel;
        public TextView paymentId;
        public TextView pendingPay;
        public TextView totalPay;
        public TextView status;
        public TextView remarks;
        public TextView invoice;
        Button viewBtn;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        final ViewHolder holder;
        // A new row gets an empty holder attached as its tag; a recycled row hands back the holder
        // stored earlier.
        if (convertView == null){
            holder=new ViewHolder();
            vi = inflater.inflate(R.layout.order_history_list_item, null);
            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();
        final OrderListModel order=orders.get(position);
        // The views are looked up again on every call, recycled row or not, and stored into the
        // holder.
        holder.orderId = (TextView) vi.findViewById(R.id.orderId);
        holder.orderDate = (TextView) vi.findViewById(R.id.orderDate);
        holder.pendingPay = (TextView) vi.findViewById(R.id.pendingPay);
        holder.totalPay = (TextView) vi.findViewById(R.id.totalPay);
        holder.status = (TextView) vi.findViewById(R.id.status);
        holder.payMode = (TextView) vi.findViewById(R.id.payMode);
        holder.viewBtn = (Button) vi.findViewById(R.id.viewBtn);
        holder.payIdLabel = (TextView) vi.findViewById(R.id.payIdLabel);
        holder.paymentId = (TextView) vi.findViewById(R.id.paymentId);
        holder.remarks = (TextView) vi.findViewById(R.id.remarks);
        holder.invoice = (TextView) vi.findViewById(R.id.invoice);


        holder.orderId.setText(String.valueOf(order.getId()));
        holder.orderDate.setText(order.getOrderDate());
        holder.payMode.setText(order.getPaymentMode());
        holder.paymentId.setText(order.getPayId());
        holder.totalPay.setText(String.valueOf(order.getTotalPrice()));
        holder.status.setText(order.getStatus());
        holder.remarks.setText(order.getRemarks());
        holder.invoice.setText(order.getInvoiceNum());

        float codPay = order.getCodPayment();

        // The listener captures this row's order, and a recycled row gets a new listener on its
        // next bind.
        holder.viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderInfoPage(order.getId());
            }
        });

        // The match is exact and case-sensitive: "cod" shows the payment id and the COD amount, so
        // 250.0 reads "Rs.250.0", while "COD" or any other mode hides the id and shows the net
        // payment; a null mode throws here.
        if(order.getPaymentMode().equals("cod")){
            holder.payIdLabel.setVisibility(View.VISIBLE);
            holder.paymentId.setVisibility(View.VISIBLE);
            holder.pendingPay.setText("Rs."+codPay);
        }else{
            holder.payIdLabel.setVisibility(View.GONE);
            holder.paymentId.setVisibility(View.GONE);
            holder.pendingPay.setText("Rs."+order.getNetPayment());
        }

        return vi;
    }


    @Override
    public int getViewTypeCount() {
        return 3;


    }

    /**
     * Opens the detail screen with the order id and this adapter's isOrder flag as extras.
     */
    public void openOrderInfoPage(int orderId){
        Intent intent = new Intent(activity, OrderInformation.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isOrder", isOrder);
        activity.startActivity(intent);
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void reloadData(ArrayList<OrderListModel> orders){
        this.orders = orders;
        notifyDataSetChanged();
    }
}
