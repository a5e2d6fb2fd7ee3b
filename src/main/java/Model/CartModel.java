package Model;

/**
 * A product in the cart. totalPrice is the price of all its colour and size lines together; open is
 * the row's expanded state on screen and blob caches the thumbnail.
 */
public class CartModel {
    private int cartId, prodId;
    private String artNum, brand, remarks, thumb;
    private float totalPrice;
    private boolean open;
    private byte[] blob;

    public CartModel(){}

    public int getCartId() { return cartId; }

    public void setCartId(int cartId) { this.cartId = cartId; }

    public int getProdId() { return prodId; }

    public void setProdId(int prodId) { this.prodId = prodId; }

    public String getArtNum() { return artNum; }

    public void setArtNum(String artNum) { this.artNum = artNum; }

    public String getBrand() { return brand; }

    public void setBrand(String brand) { this.brand = brand; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }

    public float getTotalPrice() { return totalPrice; }

    public void setTotalPrice(float totalPrice) { this.totalPrice = totalPrice; }

    public boolean isOpen() { return open; }

    public void setOpen(boolean open) { this.open = open; }

    public byte[] getBlob() { return blob; }

    public void setBlob(byte[] blob) { this.blob = blob; }
}
