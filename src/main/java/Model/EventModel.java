/*
 * Holds one event with two separate image caches, blob for the thumbnail and image for the full
 * picture. Either can be set without the other, and each stays null until its setter runs.
 */
package Model;

/**
 * An event. blob caches the list thumbnail (thumbUrl) and image the full picture (imageUrl).
 */
public class EventModel {
    private int id;
    private String title, description, eventDate, imageUrl, thumbUrl;
    /**
     * getBlob and getImage return the stored arrays themselves, so changing a returned array
     * changes the cached bytes.
     */
    private byte[] blob, image;

    public EventModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    /**
     * The date stays as text here, just as tbl_event stores it, so ordering by it is text order.
     */
    public String getEventDate() { return eventDate; }

    public void setEventDate(String eventDate) { this.eventDate = eventDate; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getThumbUrl() { return thumbUrl; }

    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }

    public byte[] getBlob() { return blob; }

    public void setBlob(byte[] blob) { this.blob = blob; }

    public byte[] getImage() { return image; }

    public void setImage(byte[] image) { this.image = image; }
}
