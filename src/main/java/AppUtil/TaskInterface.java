/*
 * Tracks running background tasks and which categories have an image request pending, so an
 * adapter such as SubCategoriesAdapter can skip repeat requests.
 */
package AppUtil;

import Model.CategoryModel;

import android.os.AsyncTask;

public interface TaskInterface {
    void addTask(AsyncTask task);

    void removeTask(AsyncTask task);

    boolean hasReqCateg(CategoryModel categ);

    void addRequestedCateg(CategoryModel categ);

    void removeRequestedCateg(CategoryModel categ);
}
