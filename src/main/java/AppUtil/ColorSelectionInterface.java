/*
 * Callbacks for a tapped product colour and its displayed count.
 */
package AppUtil;

import Model.ProdColorModel;

public interface ColorSelectionInterface {
    public void onColorSelected(ProdColorModel color);
    public int getColorCount(ProdColorModel color);
}
