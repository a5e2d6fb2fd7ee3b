/*
 * Callback that receives the 1-based position of the tapped footer tab.
 */
package AppUtil;

public interface FooterInterface {
    void onTabItemClick(int position);
}
