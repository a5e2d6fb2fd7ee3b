/*
 * Callbacks for choosing a cart colour and for reading cart or order colour counts.
 */
package AppUtil;

import Model.CartColorModel;
import Model.OrderColorModel;

public interface CartColorSelectionInterface {
    public void onColorSelected(CartColorModel color);
    public int getColorCount(CartColorModel color);
    public int getColorCount(OrderColorModel color);
}
