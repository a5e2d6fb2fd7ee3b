/*
 * Holds a product colour's ids, name, hex text and three image URLs, filled through setters after
 * the empty constructor.
 */
package Model;

/**
 * One colour of a product with its images. Compared by identity only: screens key maps by the
 * instance.
 */
public class ProdColorModel {
    /**
     * id has a setter but no getter, so it can be written from outside but is read nowhere in this
     * class.
     */
    private int id, prodId;
    private String color, hexvalue, iconUrl, imageUrl, thumbUrl;

    public ProdColorModel(){}

    public void setId(int id) { this.id = id; }

    public int getProdId() { return prodId; }

    public void setProdId(int prodId) { this.prodId = prodId; }

    public String getColor() { return color; }

    public void setColor(String color) { this.color = color; }

    public String getHexvalue() { return hexvalue; }

    /**
     * hexvalue is stored as given; its format is not checked here.
     */
    public void setHexvalue(String hexvalue) { this.hexvalue = hexvalue; }

    public String getIconUrl() { return iconUrl; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getThumbUrl() { return thumbUrl; }

    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
}
