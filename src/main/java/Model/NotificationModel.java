/*
 * Plain holder of a notification's fields, filled through its setters after the empty constructor;
 * nothing here is checked or derived.
 */
package Model;

/**
 * A received push notification as stored on the phone; image holds the picture's bytes, or null.
 */
public class NotificationModel {
    /**
     * The ints read 0 and the strings null until set; prodId and type are only stored, never
     * interpreted here.
     */
    private int id, prodId, type;
    private String message, title;
    private byte[] image;

    public NotificationModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getProdId() { return prodId; }

    public void setProdId(int prodId) { this.prodId = prodId; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public byte[] getImage() { return image; }

    public void setImage(byte[] image) { this.image = image; }
}
