package Model;

/**
 * One colour and size line of a cart item. id is the parent cart_id; price is the unit price for
 * that size.
 */
public class CartColorModel {
    private int id, count;
    private String color, hexValue, size;
    private float price;

    public CartColorModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public String getColor() { return color; }

    public void setColor(String color) { this.color = color; }

    public String getHexValue() { return hexValue; }

    public void setHexValue(String hexValue) { this.hexValue = hexValue; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    public float getPrice() { return price; }

    public void setPrice(float price) { this.price = price; }
}
