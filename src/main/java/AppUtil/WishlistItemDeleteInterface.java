/*
 * Callbacks signalling that a wishlist add or delete has finished.
 */
package AppUtil;

public interface WishlistItemDeleteInterface {
    public void OnItemAddComplete();

    public void OnItemDeleteComplete();
}
