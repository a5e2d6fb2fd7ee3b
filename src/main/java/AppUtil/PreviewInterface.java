/*
 * Callback giving the position of a tapped preview image.
 */
package AppUtil;

public interface PreviewInterface {
    void onPreviewItemClick(int position);
}
