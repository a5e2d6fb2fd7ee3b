/*
 * Lists the lines of an order in a RecyclerView, reusing the cart row layout with the price and
 * remove control hidden and a nested vertical list of the line's colours. Row images come from the
 * blob stored on each OrderDetailModel. When there is no blob, a placeholder is shown and a
 * background load through LoadInBackground is started once per model, with requestedProds and
 * tasks tracking it. The loader reports back through two callbacks: setImageForItem stores the
 * bytes on the model and unmarks it, and reloadList rebinds the row and drops the finished task.
 * Only the OrderDetailModel callbacks act; the rest are empty.
 */
package AppUtil;

import Model.BrandModel;
import Model.CartColorModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderColorModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import Service.OrderDetailsService;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class OrderInfoAdapter extends RecyclerView.Adapter<OrderInfoAdapter.ViewHolder> implements LoadImageInterface{
    Context context;
    ArrayList<OrderDetailModel> models;
    /**
     * Static, so all instances share one inflater and each constructor replaces it with one from
     * its own context.
     */
    private static LayoutInflater inflater=null;
    ActionConfirmationInterface actionConfirmation;
    LoadInBackground libg;
    /**
     * Models whose image load has started but whose bytes have not been stored yet; membership is
     * tested with contains(), so by equals().
     */
    ArrayList<OrderDetailModel> requestedProds;
    /**
     * Started image tasks; entries leave the list in reloadList when their load reports back.
     */
    public ArrayList<AsyncTask> tasks;

    public OrderInfoAdapter(Context context, ArrayList<OrderDetailModel> models, ActionConfirmationInterface actionConfirmation){
        this.context=context;
        this.models=models;
        this.actionConfirmation = actionConfirmation;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before any bind, since onBindViewHolder uses libg, requestedProds and tasks.
        setAllElements();

    }

    /**
     * A second call swaps in fresh lists, so earlier tasks and marks are no longer tracked here.
     */
    public void setAllElements(){
        libg = new LoadInBackground(context);
        requestedProds = new ArrayList<>();
        tasks = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cart_list_item, parent, false);
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderDetailModel model = models.get(position);
        holder.nameTV.setText(model.getArtNum());
        holder.brand.setText(model.getBrand());
        holder.remarksTV.setText(model.getRemarks());
        // The cart layout's price field is hidden and its colour list shown for every order row.
        holder.itemTotalPrice.setVisibility(View.GONE);
        holder.colorList.setVisibility(View.VISIBLE);

        byte[] blob=model.getBlob();
        if(blob!=null)
            holder.image.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
        else{
            holder.image.setImageResource(R.drawable.vangaam_trans);
            // The mark stops a second load for a row bound again before its image arrives, for
            // example one scrolled away and back; rows without an article number never load.
            if(model.getArtNum()!=null && !requestedProds.contains(model)){
                tasks.add(libg.loadImageForUrl(this, model.getThumb(),null,null, model,null));
                requestedProds.add(model);
            }
        }

        // A new OrderDetailsService is built on every bind, and the colours are looked up by
        // article number each time the row is shown.
        ArrayList<OrderColorModel> colors = new OrderDetailsService(context).getShortColorDetails(model.getArtNum());
        setupColorList(holder.colorList, colors);
    }

    /**
     * Each call builds a new colour adapter and layout manager for the nested list; the listener
     * ignores selections and reports a count of 0 for every colour.
     */
    public void setupColorList(RecyclerView colorList, ArrayList<OrderColorModel> colors){
        OrderColorListAdapter colorListAdapter = new OrderColorListAdapter(context, colors, new CartColorSelectionInterface() {
            @Override
            public void onColorSelected(CartColorModel color) {

            }

            @Override
            public int getColorCount(CartColorModel color) {
                return 0;
            }

            @Override
            public int getColorCount(OrderColorModel color) {
                return 0;
            }
        });
        colorList.setAdapter(colorListAdapter);
        colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Views are looked up once per created row, and the remove control is hidden here for every
     * row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView nameTV, remove, brand, remarksTV, itemTotalPrice;
        ImageView image;
        RecyclerView colorList;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.productName);
            image = (ImageView) itemView.findViewById(R.id.image);
            remove = (TextView) itemView.findViewById(R.id.remove);
            brand = (TextView) itemView.findViewById(R.id.brand);
            remarksTV = (TextView) itemView.findViewById(R.id.remarksTV);
            itemTotalPrice = (TextView) itemView.findViewById(R.id.itemTotalPrice);
            colorList = (RecyclerView) itemView.findViewById(R.id.colorList);
            remove.setVisibility(View.GONE);

        }
    }


    /**
     * Only the list reference changes; requestedProds keeps its marks, so loads already in flight
     * still land on models that are equal in the new list.
     */
    public void resetAdapterArray(ArrayList<OrderDetailModel> cartArray){
        models = cartArray;
        notifyDataSetChanged();
    }

    @Override
    public void reloadList(ProductModel product, AsyncTask task) {

    }

    @Override
    public void reloadList(CartModel product, AsyncTask task) {

    }

    @Override
    public void reloadList(OrderDetailModel product, AsyncTask task) {
        // Finds the row by equals() and rebinds it, so the stored blob is decoded. The finished
        // task is then dropped. A row no longer in the list is not told.
        int index = models.indexOf(product);
        if (index >= 0)
            notifyItemChanged(index);
        tasks.remove(task);
    }

    @Override
    public void reloadList(CategoryModel category, AsyncTask task) {

    }

    @Override
    public void reloadList(int position) {

    }

    @Override
    public void reloadList(EventModel eventModel, AsyncTask task) {

    }

    @Override
    public void reloadList(BrandModel brandModel, AsyncTask task) {

    }

    @Override
    public void setImageForItem(ProductModel product, byte[] imageByteArray) {

    }

    @Override
    public void setImageForItem(CartModel product, byte[] imageByteArray) {

    }

    /**
     * The bytes live on the model, so each later bind decodes them; if they are null, the unmarked
     * model will request again on its next bind.
     */
    @Override
    public void setImageForItem(OrderDetailModel product, byte[] imageByteArray) {
        product.setBlob(imageByteArray);
        requestedProds.remove(product);
    }

    @Override
    public void setImageForItem(CategoryModel category, byte[] imageByteArray) {

    }

    @Override
    public void setImageForItem(int position, byte[] imageByteArray) {

    }

    @Override
    public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {

    }

    @Override
    public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

    }
}
