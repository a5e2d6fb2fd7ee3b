/*
 * Carries one order's money amounts and text fields for the history screens, each set separately
 * after the empty constructor. No amount is derived from another here, so any relation between
 * totalPrice, usedWallet, balance, netPayment, codPayment and walletCredit holds only as far as
 * the code that fills them keeps it.
 */
package Model;

/**
 * An order in the order or purchase history, with its amounts, payment mode and state.
 */
public class OrderListModel {
    private int id;
    /**
     * Unset amounts read as 0. As floats they keep about seven significant digits, so large
     * amounts lose their last decimals.
     */
    private float totalPrice, usedWallet, balance, netPayment, codPayment, walletCredit;
    /**
     * orderDate and the other texts are stored as received and stay null until set; nothing here
     * parses them.
     */
    private String paymentMode, orderDate, status, address, remarks, invoiceNum, payId;

    public OrderListModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public float getTotalPrice() { return totalPrice; }

    public void setTotalPrice(float totalPrice) { this.totalPrice = totalPrice; }

    public float getUsedWallet() { return usedWallet; }

    public void setUsedWallet(float usedWallet) { this.usedWallet = usedWallet; }

    public float getBalance() { return balance; }

    public void setBalance(float balance) { this.balance = balance; }

    public float getNetPayment() { return netPayment; }

    public void setNetPayment(float netPayment) { this.netPayment = netPayment; }

    public float getCodPayment() { return codPayment; }

    public void setCodPayment(float codPayment) { this.codPayment = codPayment; }

    public float getWalletCredit() { return walletCredit; }

    public void setWalletCredit(float walletCredit) { this.walletCredit = walletCredit; }

    public String getPaymentMode() { return paymentMode; }

    public void setPaymentMode(String paymentMode) { this.paymentMode = paymentMode; }

    public String getOrderDate() { return orderDate; }

    public void setOrderDate(String orderDate) { this.orderDate = orderDate; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getInvoiceNum() { return invoiceNum; }

    public void setInvoiceNum(String invoiceNum) { this.invoiceNum = invoiceNum; }

    public String getPayId() { return payId; }

    public void setPayId(String payId) { this.payId = payId; }
}
