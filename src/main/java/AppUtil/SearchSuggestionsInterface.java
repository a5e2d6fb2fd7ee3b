/*
 * Callback for a product search that delivers the matching products and asks its receiver to show
 * or hide a progress bar.
 */
package AppUtil;

import Model.ProductModel;

import java.util.ArrayList;

public interface SearchSuggestionsInterface {
    public void onResult(ArrayList<ProductModel> prods);

    public void setProgressBarVisibility(Boolean visibility);
}
