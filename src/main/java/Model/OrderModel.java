package Model;

/**
 * An order id with the payment id paid for it.
 */
public class OrderModel {
    private int id;
    private String payId;

    public OrderModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getPayId() { return payId; }

    public void setPayId(String payId) { this.payId = payId; }
}
