/*
 * Holds an order line's fields, filled one by one through setters after the empty constructor; no
 * value is computed or checked.
 */
package Model;

/**
 * One line of an order: product, colour, size and count. blob caches the thumbnail.
 */
public class OrderDetailModel {
    private int id, count;
    /**
     * thumb and blob are set separately, so blob can be null while thumb already holds text.
     */
    private String artNum, brand, color, hex, remarks, size, thumb;
    private byte[] blob;

    public OrderDetailModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public String getArtNum() { return artNum; }

    public void setArtNum(String artNum) { this.artNum = artNum; }

    public String getBrand() { return brand; }

    public void setBrand(String brand) { this.brand = brand; }

    public String getColor() { return color; }

    public void setColor(String color) { this.color = color; }

    /**
     * hex is kept as given; no colour format is checked here.
     */
    public String getHex() { return hex; }

    public void setHex(String hex) { this.hex = hex; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    public String getThumb() { return thumb; }

    public void setThumb(String thumb) { this.thumb = thumb; }

    public byte[] getBlob() { return blob; }

    /**
     * The array reference is kept as passed, not copied.
     */
    public void setBlob(byte[] blob) { this.blob = blob; }
}
