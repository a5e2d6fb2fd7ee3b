/*
 * Shows cart items with name, brand, total price, optional remarks, a thumbnail and a nested list
 * of colour quantities that can be opened and closed. Items with no thumbnail blob are downloaded
 * through LoadInBackground and tracked in tasks and requestedProds until the CartModel callbacks
 * store the bytes and redraw the row. Removing an item first asks for confirmation through
 * CommonUtils. It then deletes the cart row and its colour rows through CartService and
 * CartColorService, and notifies the owner through the ActionConfirmationInterface. Each bind
 * reads the item's colours from CartColorService and builds a new inner adapter.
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

import Service.CartColorService;
import Service.CartService;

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

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.ViewHolder> implements LoadImageInterface{

    Context context;
    private static LayoutInflater inflater = null;
    LoadInBackground libg;
    public ArrayList<AsyncTask> tasks;
    /**
     * cartProducts is the displayed list; requestedProds holds the items whose thumbnail download
     * is in progress, so rebinding does not request them twice.
     */
    ArrayList<CartModel> cartProducts, requestedProds;
    ActionConfirmationInterface ACI;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV;
        ImageView image;
        TextView remove;
        TextView brand;
        TextView remarksTV;
        TextView itemTotalPrice;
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
        }
    }

    public CartListAdapter(Context context, ArrayList<CartModel> cartProducts, ActionConfirmationInterface ACI){
        this.context = context;
        this.cartProducts = cartProducts;
        this.ACI = ACI;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run before any bind, since binding uses libg, requestedProds and tasks.
        setAllElements();
    }

    /**
     * Creates a new loader and new tracking lists; calling it again forgets pending downloads, so
     * a later bind may request the same thumbnail again.
     */
    public void setAllElements() {
        libg = new LoadInBackground(context);
        requestedProds = new ArrayList<CartModel>();
        tasks = new ArrayList<>();
    }

    @Override
    public CartListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.cart_list_item, parent, false);
        final CartListAdapter.ViewHolder vh = new CartListAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CartListAdapter.ViewHolder holder, int position) {
        final CartModel cartProduct = cartProducts.get(position);
        holder.nameTV.setText(cartProduct.getArtNum());
        holder.brand.setText(cartProduct.getBrand());
        // The price is shown as "Rs." followed by getTotalPrice() converted to text, with no
        // number formatting.
        holder.itemTotalPrice.setText("Rs."+cartProduct.getTotalPrice());
        String remarks = cartProduct.getRemarks();
        // Null and empty remarks both hide the view. Both branches are needed, because a recycled
        // row may still show an earlier item's remarks.
        if (remarks != null && remarks.length() > 0) {
            holder.remarksTV.setText(remarks);
            holder.remarksTV.setVisibility(View.VISIBLE);
        } else {
            holder.remarksTV.setVisibility(View.GONE);
        }
        byte[] bArray = cartProduct.getBlob();
        if (bArray != null) {
            holder.image.setImageBitmap(BitmapFactory.decodeByteArray(bArray, 0, bArray.length));
        } else {
            holder.image.setImageResource(R.drawable.vangaam_trans);
            // requestedProds is matched by equals on the CartModel; setImageForItem removes the
            // item from it once its bytes are stored.
            if (cartProduct.getArtNum() != null && !requestedProds.contains(cartProduct)) {
                // The cart item is the only non-null model argument passed to the loader.
                tasks.add(libg.loadImageForUrl(this, cartProduct.getThumb(), null, cartProduct, null, null));
                requestedProds.add(cartProduct);
            }
        }
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted until onConfirm runs.
                CommonUtils.showConfirmationDialog(context, new ActionConfirmationInterface() {
                    @Override
                    public void onConfirm() {
                        // The cart row and its colour rows are deleted separately, the colours by
                        // cart id.
                        new CartService(context).delete(cartProduct);
                        new CartColorService(context).delete(cartProduct.getCartId());
                        notifyItemRemoved(holder.getAdapterPosition());
                        // The owner's callback, passed to the constructor, runs only after both
                        // deletes.
                        ACI.onConfirm();
                    }
                }, "Remove", "Remove item from cart?");
            }
        });
        // A recycled row shows or hides the colours as this item's open flag says.
        holder.colorList.setVisibility(cartProduct.isOpen() ? View.VISIBLE : View.GONE);
        // A tap writes the model's open flag as well as the view, so the state comes back when
        // this row is rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartProduct.isOpen()) {
                    cartProduct.setOpen(false);
                    holder.colorList.setVisibility(View.GONE);
                } else {
                    cartProduct.setOpen(true);
                    holder.colorList.setVisibility(View.VISIBLE);
                }
            }
        });
        // Colours are read again and a new inner adapter is set on every bind, so the nested list
        // shows the stored colours as they are at bind time.
        ArrayList<CartColorModel> colors = new CartColorService(context).getShortColorDetails(cartProduct.getCartId());
        setupColorList(holder.colorList, colors);
    }

    /**
     * The nested list is display-only: its callback ignores selection and returns 0 counts, while
     * rows take their counts from each CartColorModel.
     */
    public void setupColorList(RecyclerView colorList, ArrayList<CartColorModel> colors) {
        CartColorListAdapter colorListAdapter = new CartColorListAdapter(context, colors, new CartColorSelectionInterface() {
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
        return 0L;
    }

    @Override
    public int getItemCount() {
        return cartProducts.size();
    }

    /**
     * Swaps in a new list and redraws every row; downloads are tracked by model, so an item
     * already requested is not fetched again.
     */
    public void resetAdapterArray(ArrayList<CartModel> cartArray) {
        cartProducts = cartArray;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying; the caller must notify the adapter before the next layout,
     * or the item count may not match the rows shown.
     */
    public void setAdapterArray(ArrayList<CartModel> cartArray) {
        cartProducts = cartArray;
    }

    /**
     * Only the CartModel overloads do work; this adapter lists only cart items.
     */
    @Override
    public void reloadList(ProductModel product, AsyncTask task) {

    }

    @Override
    public void reloadList(CartModel product, AsyncTask task) {
        // The item is found by equals, because its position may have changed during the download;
        // at index -1 the redraw is skipped, but the task is still dropped.
        int index = cartProducts.indexOf(product);
        if (index >= 0)
            notifyItemChanged(index);
        tasks.remove(task);
    }

    @Override
    public void reloadList(OrderDetailModel product, AsyncTask task) {

    }

    @Override
    public void reloadList(CategoryModel category, AsyncTask task) {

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
        // Stores the bytes and clears the pending mark; the redraw comes from the CartModel
        // reloadList.
        product.setBlob(imageByteArray);
        requestedProds.remove(product);
    }

    @Override
    public void setImageForItem(OrderDetailModel product, byte[] imageByteArray) {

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

    @Override
    public void reloadList(int position) {

    }
}
