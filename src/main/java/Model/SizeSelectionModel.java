package Model;

/**
 * A size choice for one product. Prices start at 0 and size starts as null until the setters, or
 * the size and retail price given to the constructor, fill them.
 */
public class SizeSelectionModel {
    private String size;
    private float retailPrice;
    private float mrp;
    private int prodId;

    public SizeSelectionModel(){}

    public SizeSelectionModel(String size, float price){
        this.size = size;
        this.retailPrice = price;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public float getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    public float getMrp() {
        return mrp;
    }

    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }
}
