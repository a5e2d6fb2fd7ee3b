package Model;

/**
 * A payment id for an order, kept until the server has it.
 */
public class PaymentModel {
    private int orderId;
    private String paymentId;

    public PaymentModel(){}

    public int getOrderId() { return orderId; }

    public void setOrderId(int orderId) { this.orderId = orderId; }

    public String getPaymentId() { return paymentId; }

    public void setPaymentId(String paymentId) { this.paymentId = paymentId; }
}
