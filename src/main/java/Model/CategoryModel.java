package Model;

/**
 * A category, sub-category or sub-brand. parentId is 0 for a main category; blob caches the image.
 */
public class CategoryModel {
    private int id, parentId;
    private String name, imgUrl;
    private byte[] blob;

    public CategoryModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getParentId() { return parentId; }

    public void setParentId(int parentId) { this.parentId = parentId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getImgUrl() { return imgUrl; }

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public byte[] getBlob() { return blob; }

    public void setBlob(byte[] blob) { this.blob = blob; }
}
