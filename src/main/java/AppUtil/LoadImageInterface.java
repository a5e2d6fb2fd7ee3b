/*
 * Callbacks that an image loader reports through, with one overload per model type. reloadList
 * receives the model with its AsyncTask, or just a list position. setImageForItem receives the
 * model or position together with the image bytes as a raw array.
 */
package AppUtil;

import Model.BrandModel;
import Model.CartModel;
import Model.CategoryModel;
import Model.EventModel;
import Model.OrderDetailModel;
import Model.ProductModel;

import android.os.AsyncTask;

public interface LoadImageInterface {

    void reloadList(ProductModel prod, AsyncTask task);

    void reloadList(CartModel cartModel , AsyncTask task);

    void reloadList(OrderDetailModel orderModel, AsyncTask task);

    void reloadList(CategoryModel model, AsyncTask task);

    void reloadList(int pos);

    void reloadList(EventModel model, AsyncTask task);

    void reloadList(BrandModel brandModel, AsyncTask task);

    void setImageForItem(ProductModel model, byte[] blob);

    void setImageForItem(CartModel model, byte[] blob);

    void setImageForItem(OrderDetailModel orderModel, byte[] blob);

    void setImageForItem(CategoryModel model, byte[] blob);

    void setImageForItem(int pos, byte[] blob);

    void setImageForItem(EventModel model, byte[] blob);

    void setImageForItem(BrandModel brandModel, byte[] blob);
}
