/*
 * Callback reporting an order number together with a result code.
 */
package AppUtil;

public interface OrderInterface {

    void onOrderComplete(int orderNum, int result);
}
