/*
 * Lists top-level categories; each row shows its name above a three-column grid of its
 * sub-categories. On every bind, the row's children are fetched from CategoryService by the
 * category's id and wrapped in a new SubCategoriesAdapter, which receives the shared
 * TaskInterface.
 */
package AppUtil;

import Model.CategoryModel;

import Service.CategoryService;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatix.vaangam.R;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    Activity activity;
    ArrayList<CategoryModel> categories;
    /**
     * Passed unchanged to each SubCategoriesAdapter.
     */
    TaskInterface TI;

    public CategoriesAdapter(Activity activity, ArrayList<CategoryModel> categories, TaskInterface TI){
        this.activity = activity;
        this.categories = categories;
        this.TI = TI;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryModel category = categories.get(position);
        holder.nameTV.setText(category.getName());
        setupSubCategsList(holder.subCategRV, category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    private void setupSubCategsList(RecyclerView rv, CategoryModel category) {
        // CategoryService is queried on each bind, so the grid shows the stored sub-categories as
        // they are at bind time.
        ArrayList<CategoryModel> subCategs = new CategoryService(activity).getItemByParentId(category.getId());
        // Three columns laid out vertically; GridLayoutManager extends LinearLayoutManager, so it
        // shares the VERTICAL constant.
        rv.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
        SubCategoriesAdapter adapter = new SubCategoriesAdapter(activity, subCategs, TI, false);
        rv.setAdapter(adapter);
    }

    /**
     * Rebinds all rows, which also rebuilds every sub-category grid.
     */
    public void reloadList(){
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV;
        RecyclerView subCategRV;
        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.nameTV);
            subCategRV = (RecyclerView) itemView.findViewById(R.id.subCategRV);
        }
    }
}
