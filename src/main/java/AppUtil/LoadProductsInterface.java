/*
 * Callbacks that toggle a progress bar and deliver a category's loaded products.
 */
package AppUtil;

import Model.ProductModel;

import java.util.ArrayList;

public interface LoadProductsInterface {
    void setProgressbarVisible();

    void setProgressbarInVisible();

    void setNewArrayForAdapter(int categId, ArrayList<ProductModel> prodArray);
}
