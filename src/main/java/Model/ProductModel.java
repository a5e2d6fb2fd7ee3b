/*
 * Holds one product's listing data: prices, article number, brand, image references, an optional
 * byte array, a status flag, a wished count and the id of its category. Apart from plain
 * accessors, isBag resolves that category id through CategoryService. It therefore needs an
 * Android Context and reads the database on each call.
 */
package Model;

import Service.CategoryService;

import android.content.Context;

public class ProductModel {
    private boolean status;
    private int id, wished, categId;
    private float retailPrice, mrp;
    private String artNum, thumb, brand,image;

    private byte[] blob;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWished() {
        return wished;
    }

    public void setWished(int wished) {
        this.wished = wished;
    }

    public int getCategId() {
        return categId;
    }

    public void setCategId(int categId) {
        this.categId = categId;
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

    public byte[] getBlob() {
        return blob;
    }

    public void setBlob(byte[] blob) {
        this.blob = blob;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getArtNum() {
        return artNum;
    }

    public void setArtNum(String artNum) {
        this.artNum = artNum;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Builds a new CategoryService on each call and looks up categId. The result is false when no
     * category matches. A match counts only if its name equals "Bag" exactly, so "bag" or "Bags"
     * also give false.
     */
    public boolean isBag(Context context){
        CategoryService categoryService = new CategoryService(context);
        CategoryModel categ = categoryService.getCategoryById(categId);
        return categ != null && categ.getName().equals("Bag");
    }

}
