/*
 * Shows a row of preview images from byte arrays, with a green border on the selected position and
 * a white background on the others. A tap selects that item, reports its position to the
 * PreviewInterface listener and redraws all rows so the border moves. Null entries show a centred
 * placeholder.
 */
package AppUtil;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder>{

    Activity activity;
    ArrayList<byte[]> images;
    PreviewInterface listener;
    View v;
    int selected = 0;

    public PreviewAdapter(Activity a, ArrayList<byte[]> array, PreviewInterface listener, int selected){
        activity = a;
        images = array;
        this.listener = listener;
        // Values of zero or below become 0, so -1 gives 0 and 3 stays 3; the value is not checked
        // against the list size, so one past the end borders no item.
        this.selected = 0>=selected? 0:selected;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        setUpViewHolder(holder, position);
        // The background is set on every bind, so a recycled view drops the border it had for
        // another position.
        holder.itemView.setBackgroundResource(position==selected? R.drawable.green_border:R.color.white);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays correct after list changes. A full
                // redraw moves the border from the old item to the new one. Before the next layout
                // after a redraw there is no position, and the tap does nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                selected = holder.getAdapterPosition();
                listener.onPreviewItemClick(selected);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The bytes are decoded on every bind; real images fit their bounds, while the placeholder is
     * centred with bounds adjustment off.
     */
    public void setUpViewHolder(final ViewHolder viewHolder, int position){
        byte[] image = images.get(position);
        if(image!=null){
            viewHolder.image.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            viewHolder.image.setAdjustViewBounds(true);
        }else{
            viewHolder.image.setImageResource(R.drawable.vangaam_trans);
            viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.image.setAdjustViewBounds(false);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_list_item, parent, false);

        return new ViewHolder(v);
    }

    /**
     * The list is swapped without a notify, so the rows change only when the caller or a later
     * change redraws them; selected keeps its old index.
     */
    public void setNewArray(ArrayList<byte[]> array){
        images = array;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);


        }
    }

}
