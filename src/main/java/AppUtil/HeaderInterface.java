/*
 * One callback, resetWishCount, with no arguments and no return value.
 */
package AppUtil;

public interface HeaderInterface {
    void resetWishCount();
}
