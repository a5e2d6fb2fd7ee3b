/*
 * Shows products in one or more columns, each with article number, prices, image and a heart or
 * trash button. Images load lazily as in the order adapter: placeholder first, one tracked task
 * per product, then setImageForItem stores the bytes and reloadList rebinds the row. With
 * showDeleteButton off, the heart toggles the product in the wishlist; with it on, the trash
 * removes the product from the list and the wishlist and tells the header. Tapping a row opens
 * ProductView for a result, cancels the pending image tasks and records the position, so
 * changeSelectedItemData can refresh that row and reloadCancelledProducts can restart loads still
 * marked.
 */
package AppUtil;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import Service.ProductService;
import Service.WishListService;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellatix.vaangam.ProductView;
import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder>
            implements WishlistItemDeleteInterface, LoadProductsInterface, LoadImageInterface {

    Activity activity;
    ArrayList<ProductModel> array;
    /**
     * showDeleteButton switches every row between wishlist toggle mode and delete mode.
     */
    Boolean showWishButton = false, showDeleteButton = false;
    /**
     * Holds the most recently inflated row; setRatingBar reads it, so it must run right after
     * inflation.
     */
    View v;
    LoadInBackground libg;
    ArrayList<ProductModel> requestedProds;
    public ArrayList<AsyncTask> tasks;
    WishListService wishService;
    /**
     * 1 selects the single-item layout; any other value selects the large horizontal item layout.
     */
    int columnCount;

    /**
     * Position of the row last tapped, set from the position captured when that row was bound.
     */
    public int selection = 0;
    HeaderInterface headerListener;

    public ProductsAdapter( Activity a, ArrayList<ProductModel> array, Boolean showWish, Boolean showDeleteButton, int numColmns, HeaderInterface headerListener) {
        this.activity = a;
        this.array = array;
        this.showWishButton = showWish;
        this.showDeleteButton = showDeleteButton;
        this.columnCount = numColmns;
        this.headerListener = headerListener;
        requestedProds = new ArrayList<>();
        tasks = new ArrayList<>();
        libg = new LoadInBackground(activity);
        wishService = new WishListService(activity);


    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        setUpViewHolder(holder, position);
    }

    public void setUpViewHolder(final ViewHolder viewHolder, int position){
        ProductModel product = array.get(position);
        viewHolder.img.setTag(position);
        // Clearing first stops a recycled view from briefly showing the previous product's
        // picture.
        viewHolder.img.setImageBitmap(null);
        viewHolder.description.setText(product.getArtNum());
        float newPrice = product.getRetailPrice();
        float oldPrice = product.getMrp();

        // txtPrice is treated as optional in the inflated layout, while txtOldPrice is used
        // unchecked.
        if(viewHolder.textPrice!=null){
            viewHolder.textPrice.setText("Rs. " + newPrice);
        }
        // Float concatenation, so an MRP of 1200 reads "Rs. 1200.0".
        viewHolder.textOldPrice.setText("Rs. "+oldPrice);
        byte[] blob=product.getBlob();
        setWishClickListener(viewHolder, product);
        if(blob!=null) {
            viewHolder.img.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
            viewHolder.img.setAdjustViewBounds(true);
        }
        else{
            viewHolder.img.setImageResource(R.drawable.vangaam_trans);
            viewHolder.img.setScaleType(ImageView.ScaleType.CENTER);
            // Rows without an article number never load, and a marked product is not requested
            // twice while its load is pending.
            if(product.getArtNum()!=null && !requestedProds.contains(product)){
                tasks.add(libg.loadImageForUrl(this, product.getThumb(),product,null,null, null));
                requestedProds.add(product);
            }
        }

        // In wishlist mode the heart reflects the stored wishlist state on each bind, and isWished
        // mirrors it for the click toggle; in delete mode the old price is hidden.
        if(!showDeleteButton){
            if(wishService.isProdWished(product.getId())){
                viewHolder.isWished=true;
                viewHolder.wishButton.setImageResource(R.drawable.green_heart);

            }else{
                viewHolder.isWished=false;
                viewHolder.wishButton.setImageResource(R.drawable.grey_heart);
            }
        }else{
            viewHolder.textOldPrice.setVisibility(View.GONE);
        }

        setViewHolderClickListener(viewHolder, product.getId(), position);

    }

    private void setViewHolderClickListener(ViewHolder viewHolder, final int prodId, final int pos) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, ProductView.class);
                intent.putExtra("product", prodId);
                activity.startActivityForResult(intent, 23);
                // Pending loads stop, but requestedProds keeps their products, so
                // reloadCancelledProducts can restart them.
                CommonUtils.cancelAllTasks(tasks);
                selection = pos;
            }
        });
    }

    private void setWishClickListener(final ViewHolder viewHolder, final ProductModel product) {

        viewHolder.wishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new WishListService is built on each tap rather than using the field.
                WishListService wishService = new WishListService(activity);
                if(!showDeleteButton){
                    ProductService productService = new ProductService(activity);
                    // The product is fetched again by id, and the tap changes nothing unless it is
                    // found with an id above 0.
                    final ProductModel productModel = productService.getProdById(product.getId());
                    if(productModel!=null && productModel.getId()>0){
                        // The toggle follows the holder's flag: a wished item is deleted and its
                        // animation stopped, otherwise it is inserted and the seq_rot animation
                        // plays.
                        if(viewHolder.isWished){
                            viewHolder.isWished=false;
                            viewHolder.wishButton.setImageResource(R.drawable.grey_heart);
                            viewHolder.wishButton.clearAnimation();
                            wishService.delete(productModel);
                        }else{
                            viewHolder.isWished=true;
                            viewHolder.wishButton.setImageResource(R.drawable.green_heart);
                            viewHolder.wishButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.seq_rot));
                            wishService.insert(productModel);
                        }
                    }

                }else{

                    // The item leaves the backing list before the removal is notified, so the
                    // count matches; then the wishlist row is deleted and the header recounts.
                    array.remove(product);
                    notifyItemRemoved(viewHolder.getAdapterPosition());
                    wishService.delete(product);

                    headerListener.resetWishCount();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return array.size();
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts must contain the wishButton and review views used below.
        if(columnCount==1)
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_list_item_single, parent, false);
        else
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_list_detailed_horz_item_large, parent, false);
        ImageView wishButton = (ImageView) v.findViewById(R.id.wishButton);
        // The button shows in both modes; delete mode only swaps its icon to the trash image.
        wishButton.setVisibility(View.VISIBLE);
        if(showDeleteButton) {
            wishButton.setImageResource(R.drawable.thrash);
            wishButton.setVisibility(View.VISIBLE);
        }


        // Reads the field v, so it must follow the inflation above.
        setRatingBar();
        return new ViewHolder(v);
    }

    /**
     * Tints layers 1 and 2 of the rating bar's layered drawable yellow and leaves layer 0, the
     * background, as it is.
     */
    public void setRatingBar(){
        RatingBar ratingBar = (RatingBar) v.findViewById(R.id.review);
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(1).setColorFilter(v.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(v.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Null becomes an empty list, so getItemCount never reads a null list.
     */
    public void reloadListAdapter(ArrayList<ProductModel> array){
        if(array!=null){
            this.array=array;
        }else{
            this.array = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public void OnItemDeleteComplete() {
        notifyDataSetChanged();
    }

    @Override
    public void OnItemAddComplete() {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        Boolean isWished=false;
        TextView description, textPrice, textOldPrice;
        ImageView wishButton;
        LinearLayout descLayout;

        public ViewHolder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.img);
            description = (TextView) v.findViewById(R.id.txtDescription);
            textPrice = (TextView) v.findViewById(R.id.txtPrice);
            textOldPrice = (TextView) v.findViewById(R.id.txtOldPrice);
            wishButton = (ImageView) v.findViewById(R.id.wishButton);
            descLayout = (LinearLayout) v.findViewById(R.id.descLayout);

        }
    }



    @Override
    public void setNewArrayForAdapter(int categId, ArrayList<ProductModel> products) {

    }

    @Override
    public void setProgressbarVisible() {

    }

    @Override
    public void setProgressbarInVisible() {

    }

    /**
     * Finds the row by equals() and rebinds it so the stored blob is decoded, then drops the
     * finished task; a product no longer listed is skipped.
     */
    @Override
    public void reloadList(ProductModel product, AsyncTask task) {
        int index = array.indexOf(product);
        if (index >= 0)
            notifyItemChanged(index);
        tasks.remove(task);
    }

    @Override
    public void reloadList(CartModel product, AsyncTask task) {

    }

    @Override
    public void reloadList(OrderDetailModel product, AsyncTask task) {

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
        // The bytes live on the product, so later binds decode them; unmarking lets a null result
        // be requested again.
        product.setBlob(imageByteArray);
        requestedProds.remove(product);
    }

    @Override
    public void setImageForItem(CartModel product, byte[] imageByteArray) {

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


    /**
     * Starts a new task for every product still marked, without checking whether one is already
     * running, so each call adds another round of loads.
     */
    public void reloadCancelledProducts(){
        for(ProductModel product : requestedProds)
            tasks.add(libg.loadImageForUrl(this, product.getThumb(),product,null,null, null));
    }

    /**
     * Rebinds the last-tapped row only while it is in range; with selection 5 and four items,
     * nothing happens.
     */
    public void changeSelectedItemData(){
        if(getItemCount()>selection)
            notifyItemChanged(selection);
    }

}
