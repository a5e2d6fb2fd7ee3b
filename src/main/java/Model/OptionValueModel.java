/*
 * Holds one option value for a product: three ids, a display name, a price and a price prefix
 * string, filled through the six-argument constructor or the setters. The fields have no access
 * modifier, so other classes in the Model package can also read and write them directly, not only
 * through the accessors.
 */
package Model;

public class OptionValueModel {
    int prodOptValId;
    int valOptId;
    int optValId;
    String name;
    String price_prefx;
    float price;

    public OptionValueModel(){}

    /**
     * The parameters come in a different order from the field declarations (optValId, name, price,
     * price_prefx, prodOptValId, valOptId), so callers must pass the price before its prefix and
     * the two trailing ids last.
     */
    public OptionValueModel(int optValId, String name, float price, String price_prefx, int prodOptValId, int valOptId){
        this.optValId = optValId;
        this.name = name;
        this.price_prefx = price_prefx;
        this.price = price;
        this.prodOptValId = prodOptValId;
        this.valOptId = valOptId;
    }

    public int getOptValId() {
        return optValId;
    }

    public void setOptValId(int optValId) {
        this.optValId = optValId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice_prefx() {
        return price_prefx;
    }

    public void setPrice_prefx(String price_prefx) {
        this.price_prefx = price_prefx;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getProdOptValId() {
        return prodOptValId;
    }

    public void setProdOptValId(int prodOptValId) {
        this.prodOptValId = prodOptValId;
    }

    public int getValOptId() {
        return valOptId;
    }

    public void setValOptId(int valOptId) {
        this.valOptId = valOptId;
    }
}
