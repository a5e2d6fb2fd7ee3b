/*
 * Callback that receives loaded wallet history entries and shows or hides a progress indicator.
 */
package AppUtil;

import Model.WalletHistoryModel;

import java.util.ArrayList;

public interface WalletHistoryInterface {
    void OnResultReceived(ArrayList<WalletHistoryModel> wallethistory);
    void setProgressBarVisibility(Boolean visibility);
}
