/*
 * Holds one unsent order line's ids plus its details and remarks text, filled through setters
 * after the empty constructor.
 */
package Model;

/**
 * An order line that the server did not take yet, kept to be sent again.
 */
public class PendingOrderModel {
    /**
     * Each id reads 0 until set; nothing here ties orderId, orderNum and prodId together.
     */
    private int orderId, prodId, orderNum, userId;
    /**
     * details is kept as an opaque string, not parsed here.
     */
    private String details, remarks;

    public PendingOrderModel(){}

    public int getOrderId() { return orderId; }

    public void setOrderId(int orderId) { this.orderId = orderId; }

    public int getProdId() { return prodId; }

    public void setProdId(int prodId) { this.prodId = prodId; }

    public int getOrderNum() { return orderNum; }

    public void setOrderNum(int orderNum) { this.orderNum = orderNum; }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public String getDetails() { return details; }

    public void setDetails(String details) { this.details = details; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }
}
