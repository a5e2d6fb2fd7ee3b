/*
 * Callback giving the position of a tapped RecyclerView item.
 */
package AppUtil;

public interface RecyclerViewInterface {
    void onRecyclerItemClick(int position);
}
