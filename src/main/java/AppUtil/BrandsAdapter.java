/*
 * Shows brand logos in a RecyclerView and loads missing images lazily through LoadInBackground.
 * When a brand has no blob, its row shows a placeholder. If the brand has a URL and no request is
 * pending, a download starts and is recorded in tasks and requestedBrands. Results come back
 * through the BrandModel overloads of LoadImageInterface: setImageForItem stores the bytes on the
 * model, and reloadList redraws that row, bumps the BrandCountInterface counter and clears the
 * pending records. Tapping a logo opens Products filtered by that brand's name.
 */
package AppUtil;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatix.vaangam.Products;
import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class BrandsAdapter extends RecyclerView.Adapter<BrandsAdapter.ViewHolder> implements LoadImageInterface {

    ArrayList<BrandModel> brands;
    Activity activity;
    /**
     * Brands with a download in progress; it stops a rebind during loading from starting a second
     * request. An entry leaves when its load completes or when reloadList() clears the set.
     */
    ArrayList<BrandModel> requestedBrands;
    LoadInBackground libg;
    /**
     * AsyncTasks started by this adapter that have not reported back yet; the field is public, so
     * code outside the adapter can reach them.
     */
    public ArrayList<AsyncTask> tasks;
    BrandCountInterface BCI;

    public BrandsAdapter(Activity activity, ArrayList<BrandModel> brands, BrandCountInterface BCI){
        this.brands = brands;
        this.activity = activity;
        this.BCI = BCI;
        requestedBrands = new ArrayList<>();
        tasks = new ArrayList<>();
        libg = new LoadInBackground(activity);
    }

    /**
     * Only the BrandModel overloads do work; this adapter lists only brands, so the other model
     * types never apply.
     */
    @Override
    public void reloadList(ProductModel product, AsyncTask task) {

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
    public void reloadList(EventModel eventModel, AsyncTask task) {

    }

    @Override
    public void reloadList(BrandModel brandModel, AsyncTask task) {
        // The brand is looked up by equals, because its position may have changed during the
        // download. At index -1 the redraw is skipped, but the brand is still counted and cleared
        // from the pending records.
        int index = brands.indexOf(brandModel);
        if (index >= 0)
            notifyItemChanged(index);
        BCI.incrementBrandImgCount();
        tasks.remove(task);
        requestedBrands.remove(brandModel);
    }

    @Override
    public void setImageForItem(ProductModel product, byte[] imageByteArray) {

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
        // Only stores the bytes; the row is redrawn separately by the BrandModel reloadList.
        brandModel.setBlob(imageByteArray);
    }

    @Override
    public void reloadList(int position) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView brand;
        public ViewHolder(View v) {
            super(v);
            brand = (ImageView) v.findViewById(R.id.brand);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BrandModel brand = brands.get(position);
        Log.e("image of",""+brand.getName()+", "+brand.getImageUrl());
        // A stored blob means the image was already fetched; it is decoded into a new bitmap on
        // every bind.
        byte[] bArray = brand.getBlob();
        if (bArray != null) {
            Log.e("image", "present***************************************************");
            holder.brand.setImageBitmap(BitmapFactory.decodeByteArray(bArray, 0, bArray.length));
            holder.brand.setAdjustViewBounds(true);
        } else {
            Log.e("image", "not present" + "-------------------------------------------");
            // The placeholder is set first, so a recycled view never shows the previous brand's
            // logo while the download runs.
            holder.brand.setImageResource(R.drawable.vangaam_trans);
            // A brand with no URL keeps the placeholder. contains() compares by equals, so an
            // equal brand object also blocks a second request.
            if (brand.getImageUrl() != null && !requestedBrands.contains(brand)) {
                tasks.add(libg.loadImageForUrl(this, brand.getImageUrl(), brand));
                requestedBrands.add(brand);
            }
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.brand_list_item, parent, false);
        final ViewHolder vh = new ViewHolder(v);
        // The listener is attached once per holder and finds the brand at tap time through
        // getAdapterPosition. NO_POSITION, which occurs while the row is being removed or the data
        // is changing, makes the tap do nothing.
        vh.brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vh.getAdapterPosition() != RecyclerView.NO_POSITION)
                    startProductListPageForBrand(brands.get(vh.getAdapterPosition()).getName());
            }
        });
        return vh;
    }

    public void startProductListPageForBrand(String brand) {
        Intent intent = new Intent(activity, Products.class);
        intent.putExtra("brand", brand);
        // Started for a result with request code 12, so the hosting activity's onActivityResult
        // receives it under that code.
        activity.startActivityForResult(intent, 12);
    }

    /**
     * Swaps the list but keeps requestedBrands, so brands still downloading are not requested
     * again.
     */
    public void reloadList(ArrayList<BrandModel> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    public void reloadList() {
        // Clearing the pending set lets every brand with no blob and a URL be requested again on
        // its next bind, even if an earlier download for it is still running.
        requestedBrands.clear();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host to count finished brand image loads.
     */
    public interface BrandCountInterface{
        public void incrementBrandImgCount();
    }
}
