/*
 * Holds the selected count for each size and receives every count change made by
 * SizeSelectionAdapter's buttons.
 */
package AppUtil;

import Model.SizeSelectionModel;

public interface SizeSelectionInterface {
    int getSizeSelectionCount(SizeSelectionModel model);

    void onSizeSelectionChange(SizeSelectionModel model, int newCount);
}
