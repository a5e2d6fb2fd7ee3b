package Model;

/**
 * A saved bank account as the bank list shows it: the bank's name and the account number.
 */
public class BankDetailModel {
    private String bank, accountNum;

    public BankDetailModel(){}

    public String getBank() { return bank; }

    public String getAccountNum() { return accountNum; }
}
