/*
 * Shows latest products grouped by category in a horizontal RecyclerView. Each row holds the
 * category name, found through CategoryService by the model's category id, and four circular
 * images. Each image slot draws its stored byte blob, or else starts a background fetch of its URL
 * through LoadInBackground.loadImageForPosition with an anonymous callback. That callback writes
 * the bytes back into the same slot of the model; for slot 3 it also refreshes the whole list and
 * calls LatProdCountInterface. requestedProds marks models whose fetches were started, and
 * reloadList() clears those marks. A tap opens Products for the row's category with request code
 * 12.
 */
package AppUtil;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.LatestProdModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import Service.CategoryService;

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
import android.widget.TextView;

import com.bellatix.vaangam.Products;
import com.bellatix.vaangam.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class HorzScrollAdapterForLatsProds extends RecyclerView.Adapter<HorzScrollAdapterForLatsProds.ViewHolder>{
    ArrayList<LatestProdModel> latestProdModels;
    Activity activity;
    View v;
    LatProdCountInterface LCI;
    LoadInBackground libg ;
    public ArrayList<AsyncTask> tasks;
    /**
     * Models whose slot fetches have been started. One entry is appended per bind, so a model can
     * be listed several times, and only reloadList() empties the list.
     */
    ArrayList<LatestProdModel> requestedProds;
    public HorzScrollAdapterForLatsProds(Activity activity, ArrayList<LatestProdModel> latestProdModels, LatProdCountInterface LCI) {
        this.latestProdModels = latestProdModels;
        this.activity = activity;
        this.LCI = LCI;
        tasks = new ArrayList<>();
        requestedProds = new ArrayList<>();
        libg = new LoadInBackground(activity);
    }

    /**
     * Its single method is called from the image callback of slot 3, after the list refresh.
     */
    public interface LatProdCountInterface
    {
        void incrementLPImgCount();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        setUpViewHolder(viewHolder,position);
    }

    public void setUpViewHolder(final ViewHolder viewHolder, final int position){
        final LatestProdModel model = latestProdModels.get(position);
        // Runs a category lookup on every bind and calls getName on the result directly.
        CategoryModel categModel = new CategoryService(activity).getCategoryById(model.getCategId());
        viewHolder.categName.setText(categModel.getName());

        // Slot numbers 0 to 3 match img1 to img4 and travel with the fetch, so the returned bytes
        // land in the same slot.
        setImage(model.getImg1(), viewHolder.img1, model.getImgUrl1(),0,position,model,viewHolder);
        setImage(model.getImg2(), viewHolder.img2, model.getImgUrl2(),1,position,model,viewHolder);
        setImage(model.getImg3(), viewHolder.img3, model.getImgUrl3(),2,position,model,viewHolder);
        setImage(model.getImg4(), viewHolder.img4, model.getImgUrl4(),3,position,model,viewHolder);

        // Must come after the four setImage calls: adding the model first would make contains
        // true, and no slot would start its fetch.
        requestedProds.add(model);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the current adapter position instead of the bound position, so a moved row
                // still opens its own category; NO_POSITION means the row is being removed or a
                // refresh is pending.
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    startProductListPageForCateg(latestProdModels.get(viewHolder.getAdapterPosition()));
            }
        });
    }

    private void setImage(byte[] blob, ImageView imageView, String url, final int imagePos, final int holderPos, LatestProdModel model, final ViewHolder holder) {
        Log.e("holder pos-->",holderPos+", pos-->"+imagePos);
        if(blob!=null){
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
        }else{
            // The guard is per model, not per slot: on a first bind every slot with a null blob
            // starts a fetch, and later binds start none. For example, img1 stored and img2 to
            // img4 null gives three fetches, with slot numbers 1, 2 and 3.
            if(!requestedProds.contains(model)){
                tasks.add(libg.loadImageForPosition(new LoadImageInterface() {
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
                        // Stores the bytes at the model's current position, which can differ
                        // from holderPos after the list changed. The holder's position is no
                        // help here: read off the UI thread while a refresh is pending it is -1.
                        // A model no longer in the list gets nothing.
                        int index = latestProdModels.indexOf(model);
                        if (index >= 0)
                            setBlobInLatestProds(index,imageByteArray,imagePos);
                    }

                    @Override
                    public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {

                    }

                    @Override
                    public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

                    }

                    @Override
                    public void reloadList(int position) {
                        // refresh once the last of the four images has arrived
                        if(imagePos==3){
                            // Bytes stored for slots 0 to 2 are drawn only when the row is next
                            // bound, for instance by this full refresh.
                            notifyDataSetChanged();
                            LCI.incrementLPImgCount();
                        }
                        // The shared tasks list is handed to CommonUtils.removeFinishedTasks after
                        // every slot's callback, whether or not the list was refreshed.
                        CommonUtils.removeFinishedTasks(tasks);
                    }
                }, url, holderPos));
            }

        }
    }

    /**
     * Any imgPos outside 0 to 3 matches no case and changes nothing.
     */
    private void setBlobInLatestProds(int pos, byte[] imageByteArray,int imgPos) {
        switch (imgPos){
            case 0:
                latestProdModels.get(pos).setImg1(imageByteArray);
                break;
            case 1:
                latestProdModels.get(pos).setImg2(imageByteArray);
                break;
            case 2:
                latestProdModels.get(pos).setImg3(imageByteArray);
                break;
            case 3:
                latestProdModels.get(pos).setImg4(imageByteArray);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return latestProdModels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The field keeps only the most recently inflated row view.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.latest_prod_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView categName;
        CircleImageView img1,img2,img3,img4;
        public ViewHolder(View v) {
            super(v);
            categName = (TextView)v.findViewById(R.id.categName);
            img1 = (CircleImageView) v.findViewById(R.id.img1);
            img2 = (CircleImageView) v.findViewById(R.id.img2);
            img3 = (CircleImageView) v.findViewById(R.id.img3);
            img4 = (CircleImageView) v.findViewById(R.id.img4);
        }
    }

    public void startProductListPageForCateg(LatestProdModel model){
        Intent intent = new Intent(activity, Products.class);
        intent.putExtra("mainCateg", model.getCategId());
        activity.startActivityForResult(intent, 12);
    }

    /**
     * Replaces the list but keeps the requestedProds marks, so models already marked start no new
     * fetches when rebound; reloadList() clears the marks.
     */
    public void reloadList(ArrayList<LatestProdModel> latestProdModels) {
        this.latestProdModels = latestProdModels;
        notifyDataSetChanged();
    }

    public void reloadList() {
        // Clearing the marks lets the next bind of each row start fetches again for slots whose
        // blob is still null.
        requestedProds.clear();
        notifyDataSetChanged();
    }
}
