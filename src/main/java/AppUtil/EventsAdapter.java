/*
 * Binds a list of EventModel items into RecyclerView rows showing date, title and a thumbnail, and
 * opens EventView with the event id when a row is tapped. A thumbnail comes from the event's
 * stored byte blob. Without a blob but with a non-empty thumb URL, the row shows a placeholder and
 * LoadInBackground fetches the URL with this adapter as its LoadImageInterface callback.
 * setImageForItem stores the fetched bytes on the model, and reloadList(EventModel) rebinds that
 * row and clears its pending mark. requestedEvents holds events whose fetch has started, so
 * rebinding a row does not start a second fetch, and reloadCancelledEvents restarts fetches for
 * every event still held there.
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
import android.widget.TextView;

import com.bellatix.vaangam.EventView;
import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> implements LoadImageInterface {

    Activity activity;
    ArrayList<EventModel> events;
    /**
     * Shared loader for all thumbnail requests; each call returns an AsyncTask that is appended to
     * tasks.
     */
    LoadInBackground libg;
    /**
     * Events whose thumbnail fetch has started and not yet been cleared; contains, indexOf and
     * remove match them with EventModel.equals.
     */
    ArrayList<EventModel> requestedEvents;
    public ArrayList<AsyncTask> tasks;

    public EventsAdapter(Activity activity, ArrayList<EventModel> events) {
        Log.e("EventsAdapter","==================================");
        this.activity = activity;
        this.events = events;
        tasks = new ArrayList<>();
        requestedEvents = new ArrayList<>();
        libg = new LoadInBackground(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the anonymous click listener below can capture it.
        final EventModel event = events.get(position);
        holder.dateTV.setText(event.getEventDate());
        holder.titleTV.setText(event.getTitle());
        byte[] bArray = event.getBlob();
        if (bArray != null) {
            // The blob is decoded again on every bind; no Bitmap is cached.
            holder.imageView.setImageBitmap(BitmapFactory.decodeByteArray(bArray, 0, bArray.length));
            holder.imageView.setAdjustViewBounds(true);
        } else if (event.getThumbUrl() != null && event.getThumbUrl().length() > 0) {
            holder.imageView.setImageResource(R.drawable.vangaam_trans);
            // While a fetch is pending, rebinds only show the placeholder: scrolling a row off and
            // back before its image arrives starts no second request.
            if (!requestedEvents.contains(event)) {
                tasks.add(libg.loadImageForUrl(this, event.getThumbUrl(), event));
                requestedEvents.add(event);
                holder.imageView.setAdjustViewBounds(false);
            }
        } else {
            holder.imageView.setImageResource(R.drawable.vangaam_trans);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEventViewPage(event.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Only the EventModel overloads of LoadImageInterface act in this adapter; the callbacks for
     * other model types and for plain positions do nothing.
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
        // indexOf gives -1 when reloadList(ArrayList) replaced the list and the new list holds no
        // equal event; then no row is refreshed, but the pending mark is still dropped below.
        int index = events.indexOf(eventModel);
        if (index >= 0)
            notifyItemChanged(index);
        // Dropping the mark lets a later bind start a new fetch if the blob is still null.
        requestedEvents.remove(eventModel);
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

    }

    @Override
    public void setImageForItem(EventModel eventModel, byte[] imageByteArray) {
        // Only stores the bytes; the row shows them when it is next bound, for example through
        // reloadList(EventModel).
        eventModel.setBlob(imageByteArray);
    }

    @Override
    public void setImageForItem(BrandModel brandModel, byte[] imageByteArray) {

    }

    @Override
    public void reloadList(int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateTV, titleTV;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTV = (TextView) itemView.findViewById(R.id.dateTV);
            titleTV = (TextView) itemView.findViewById(R.id.titleTV);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Swaps in the new list. Events still pending in requestedEvents are kept.
     */
    public void reloadList(ArrayList<EventModel> events) {
        Log.e("reloadList","==================================");
        this.events = events;
        notifyDataSetChanged();
    }

    private void startEventViewPage(int eventId) {
        Intent intent = new Intent(activity, EventView.class);
        intent.putExtra("eventId", eventId);
        // Request code 23 identifies this launch in the activity's onActivityResult.
        activity.startActivityForResult(intent, 23);

    }

    /**
     * Walks requestedEvents without changing it, so reloadList(EventModel) still clears each mark
     * when called; tasks gains one entry per pending event.
     */
    public void reloadCancelledEvents() {
        Log.e("reloadCancelledEvents","==================================");
        for (EventModel eventModel : requestedEvents) {
            tasks.add(libg.loadImageForUrl(this, eventModel.getThumbUrl(), eventModel));
        }
    }
}
