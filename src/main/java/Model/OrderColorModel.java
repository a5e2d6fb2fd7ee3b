package Model;

/**
 * One colour line of an ordered product, with its piece count.
 */
public class OrderColorModel {
    private int count;
    private String artNum, color, hexValue;

    public OrderColorModel(){}

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public void setArtNum(String artNum) { this.artNum = artNum; }

    public String getColor() { return color; }

    public void setColor(String color) { this.color = color; }

    public void setHexValue(String hexValue) { this.hexValue = hexValue; }
}
