/*
 * Lists stored notifications with a title, a message and an icon, and opens the matching screen
 * when one is tapped. The icon is decoded from the notification's image bytes, or from a bundled
 * drawable when it has none. A tap deletes the notification through NotificationService and then
 * starts the intent that CommonUtils builds from its type, product id and title. Of the
 * LoadImageInterface callbacks, only setImageForItem for a ProductModel does anything.
 */
package AppUtil;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.NotificationModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import Service.NotificationService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> implements LoadImageInterface {

    ArrayList<NotificationModel> notificationModels;
    Activity activity;
    /**
     * Static, so every instance shares it; each constructor replaces it with an inflater from its
     * own activity.
     */
    private static LayoutInflater inflater = null;
    public ArrayList<AsyncTask> tasks;
    ArrayList<ProductModel> requestedProds;


    /**
     * Creates the task and requested-product lists. The constructor calls it, and
     * setImageForItem(ProductModel) relies on requestedProds already existing.
     */
    public void setAllElements() {
        requestedProds = new ArrayList<>();
        tasks = new ArrayList<>();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        TextView title;
        CircleImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.message);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);

        }
    }


    public NotificationsAdapter(Activity activity, ArrayList<NotificationModel> notificationModels) {
        // Pass context or other needed information from the constructor
        this.activity = activity;
        this.notificationModels = notificationModels;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setAllElements();
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.notification_list_item, parent, false);
        NotificationsAdapter.ViewHolder viewHolder = new NotificationsAdapter.ViewHolder(v);
        return viewHolder;


    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(NotificationsAdapter.ViewHolder holder, int position) {
        final NotificationModel notification = notificationModels.get(position);
        holder.message.setText(notification.getMessage());
        holder.title.setText(notification.getTitle());
        byte[] bArray = notification.getImage();
        if (bArray != null)
            holder.icon.setImageBitmap(BitmapFactory.decodeByteArray(bArray, 0, bArray.length));
        else {
            // Runs on every bind without image bytes, so the fallback drawable is converted and
            // decoded again each time.
            byte[] imageBArray = CommonUtils.getByteArrayFromDrawable(activity, R.drawable.vaangam_notification);
            holder.icon.setImageBitmap(BitmapFactory.decodeByteArray(imageBArray, 0, imageBArray.length));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification is deleted from storage before the screen opens.
                // notificationModels still holds it until resetAdapterArray is called with a new
                // list.
                new NotificationService(activity).delete(notification.getId());
                Intent intent = CommonUtils.onReceivePushNotification(activity, notification.getType(), notification.getProdId(), notification.getTitle());
                // Request code 5 is what the hosting activity's onActivityResult receives when the
                // opened screen finishes.
                activity.startActivityForResult(intent, 5);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        return notificationModels.size();
    }

    /**
     * These overloads have empty bodies and leave the list as it is.
     */
    @Override
    public void reloadList(ProductModel prod, AsyncTask task) {

    }

    @Override
    public void reloadList(CartModel cartModel, AsyncTask task) {

    }

    @Override
    public void reloadList(OrderDetailModel orderModel, AsyncTask task) {

    }

    @Override
    public void reloadList(CategoryModel model, AsyncTask task) {

    }

    @Override
    public void reloadList(int pos) {

    }

    @Override
    public void reloadList(EventModel model, AsyncTask task) {

    }

    @Override
    public void reloadList(BrandModel brandModel, AsyncTask task) {

    }

    @Override
    public void setImageForItem(ProductModel model, byte[] blob) {
        // Stores the image on the product and drops the product from requestedProds. remove finds
        // it by equals and does nothing if it is absent.
        model.setBlob(blob);
        requestedProds.remove(model);
    }

    @Override
    public void setImageForItem(CartModel model, byte[] blob) {

    }

    @Override
    public void setImageForItem(OrderDetailModel orderModel, byte[] blob) {

    }

    @Override
    public void setImageForItem(CategoryModel model, byte[] blob) {

    }

    @Override
    public void setImageForItem(int pos, byte[] blob) {

    }

    @Override
    public void setImageForItem(EventModel model, byte[] blob) {

    }

    @Override
    public void setImageForItem(BrandModel brandModel, byte[] blob) {

    }

    /**
     * Replaces the list reference and redraws all rows; the adapter keeps the list it is passed
     * rather than a copy.
     */
    public void resetAdapterArray(ArrayList<NotificationModel> notificationModels){
        this.notificationModels = notificationModels;
        notifyDataSetChanged();
    }
}
