/*
 * Backs an ArrayAdapter of products and shows each product's article number in the text_tv view of
 * the given layout. The list passed to the super constructor is also kept here, so getView reads
 * items by position from it.
 */
package AppUtil;

import Model.ProductModel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class SearchArrayAdapter extends ArrayAdapter<ProductModel> {

    private int viewResourceId;
    private ArrayList<ProductModel> products;

    public SearchArrayAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ProductModel> objects) {

        super(context, resource, objects);
        products = objects;
        viewResourceId = resource;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled row is reused as is, and the layout is inflated only when none is offered.
        // With a null root, the layout's root params are not resolved against the parent.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
        }

        ProductModel product = products.get(position);

        // A null entry, or a layout without text_tv, leaves the row showing whatever text it
        // already had.
        if (product != null) {
            TextView prodName = (TextView) v.findViewById(R.id.text_tv);

            if (prodName != null) {
                prodName.setText(product.getArtNum());
            }
        }
        return v;
    }
}
