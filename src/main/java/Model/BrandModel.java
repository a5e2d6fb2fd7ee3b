/*
 * Plain holder filled through setters after the empty constructor. Until each setter runs, id is 0
 * and name, imageUrl and blob are null.
 */
package Model;

/**
 * A brand with its logo URL; blob caches the downloaded logo.
 */
public class BrandModel {
    private int id;
    private String name, imageUrl;
    private byte[] blob;

    public BrandModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public byte[] getBlob() { return blob; }

    public void setBlob(byte[] blob) { this.blob = blob; }
}
