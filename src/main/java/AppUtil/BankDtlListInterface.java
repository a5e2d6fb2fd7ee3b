/*
 * Callback that receives the bank account whose pay button was tapped.
 */
package AppUtil;

import Model.BankDetailModel;

public interface BankDtlListInterface {
    public void payWithBankDetails(BankDetailModel model);
}
