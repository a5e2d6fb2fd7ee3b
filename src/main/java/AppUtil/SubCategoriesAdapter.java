/*
 * Shows categories or brands as rows with a name and a circular image, and loads missing images in
 * the background. A row whose category holds image bytes decodes them. A row without bytes shows a
 * placeholder and may start a load through LoadInBackground: only if it has a URL and
 * TaskInterface has not marked it requested. The task is then handed to TaskInterface and the
 * category marked. The callbacks store the bytes on the category, clear the mark, redraw its row
 * and drop the task, so the next bind decodes the stored bytes. Tapping a row opens Products
 * filtered by brand name or category id.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.Products;
import com.bellatix.vaangam.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SubCategoriesAdapter extends RecyclerView.Adapter<SubCategoriesAdapter.ViewHolder> implements LoadImageInterface {
    Activity activity;
    ArrayList<CategoryModel> categories;
    /**
     * True when the rows are brands. A click then passes the name under "brand" instead of the id
     * under "cid".
     */
    boolean isBrand;
    /**
     * Created once per adapter and reused for every image request.
     */
    LoadInBackground libg;
    /**
     * Shared tracker of running tasks and requested categories. It is checked before each load, so
     * a category that is still marked is not requested again when its row is bound again.
     */
    TaskInterface TI;

    public SubCategoriesAdapter(Activity activity, ArrayList<CategoryModel> categories, TaskInterface TI, boolean isBrand) {
        this.activity = activity;
        this.categories = categories;
        this.TI = TI;
        this.isBrand = isBrand;

        libg = new LoadInBackground(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_categ_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CategoryModel category = categories.get(position);
        holder.subCategName.setText(category.getName());

        byte bArray[] = category.getBlob();

        // The stored bytes are decoded into a new bitmap on each bind.
        if (bArray != null) {
            holder.subCatgImage.setImageBitmap(BitmapFactory.decodeByteArray(bArray, 0, bArray.length));
        } else {
            holder.subCatgImage.setImageResource(R.drawable.vangaam_trans);

            // The category is marked right after its task is added, so binds that happen before
            // the image arrives skip the request. A category with no URL stays on the placeholder.
            if (category.getImgUrl() != null && !TI.hasReqCateg(category)) {
                TI.addTask(libg.loadImageForUrl(this, category.getImgUrl(), null, null, null, category));
                TI.addRequestedCateg(category);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Products.class);
                if (isBrand) {
                    intent.putExtra("brand", category.getName());
                } else {
                    intent.putExtra("cid", category.getId());
                }
                // Request code 10 lets the hosting activity tell this result apart from others in
                // onActivityResult.
                activity.startActivityForResult(intent, 10);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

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
        // indexOf uses equals. It gives -1 when the category is no longer in the current list, for
        // example after reloadList swapped the lists; then no row is told.
        int index = categories.indexOf(category);
        if (index >= 0)
            notifyItemChanged(index);
        // The task is dropped from the tracker even when no row matched.
        TI.removeTask(task);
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

    /**
     * Stores the bytes on the model so the next bind decodes them, and clears the requested mark.
     * Redrawing the row is left to reloadList(CategoryModel, AsyncTask).
     */
    @Override
    public void setImageForItem(CategoryModel category, byte[] imageByteArray) {
        category.setBlob(imageByteArray);
        TI.removeRequestedCateg(category);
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

    /**
     * Replaces the categories and rebinds all rows. Later image callbacks for categories missing
     * from the new list find no row to refresh.
     */
    public void reloadList(ArrayList<CategoryModel> categs) {
        this.categories = categs;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView subCategName;
        CircleImageView subCatgImage;

        public ViewHolder(View itemView) {
            super(itemView);
            subCategName = (TextView) itemView.findViewById(R.id.subCategName);
            subCatgImage = (CircleImageView) itemView.findViewById(R.id.subCatgImage);
        }
    }
}
