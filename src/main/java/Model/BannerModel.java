/*
 * Holds one banner's data. The five-value constructor fills every field except blob, which stays
 * null until setBlob is called. The empty constructor leaves the numbers at 0 and the strings null
 * until their setters run.
 */
package Model;

/**
 * A dashboard banner. isMain is 1 for the flipper banners and 0 for the sub offers; blob caches the
 * downloaded image.
 */
public class BannerModel {
    private int id, isMain, status;
    private String imgUrl, title;
    private byte[] blob;

    public BannerModel(){}

    /**
     * isMain and status are stored as given. Nothing here checks that isMain is 0 or 1.
     */
    public BannerModel(int id, int isMain, String imgUrl, String title, int status){
        this.id = id;
        this.isMain = isMain;
        this.imgUrl = imgUrl;
        this.title = title;
        this.status = status;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getIsMain() { return isMain; }

    public void setIsMain(int isMain) { this.isMain = isMain; }

    public String getImgUrl() { return imgUrl; }

    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public void setStatus(int status) { this.status = status; }

    public byte[] getBlob() { return blob; }

    /**
     * The array reference itself is kept, so later changes to the caller's array show up here.
     */
    public void setBlob(byte[] blob) { this.blob = blob; }
}
