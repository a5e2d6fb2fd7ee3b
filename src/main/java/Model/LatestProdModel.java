/*
 * Pairs one category id with four image URLs and four byte arrays, numbered alike so img1 belongs
 * to imgUrl1 and so on. The five-argument constructor fills the id and the URLs only, and the
 * arrays stay null until setImg1 to setImg4 store downloaded bytes.
 */
package Model;

/**
 * The four latest-product images of one category: URLs as stored, bytes once downloaded.
 */
public class LatestProdModel {
    private int categId;
    private String imgUrl1, imgUrl2, imgUrl3, imgUrl4;
    /**
     * A null array means its setter has not run yet.
     */
    private byte[] img1, img2, img3, img4;

    public LatestProdModel(){}

    public LatestProdModel(int categId, String imgUrl1, String imgUrl2, String imgUrl3, String imgUrl4){
        this.categId = categId;
        this.imgUrl1 = imgUrl1;
        this.imgUrl2 = imgUrl2;
        this.imgUrl3 = imgUrl3;
        this.imgUrl4 = imgUrl4;
    }

    public int getCategId() { return categId; }

    public void setCategId(int categId) { this.categId = categId; }

    public String getImgUrl1() { return imgUrl1; }

    public void setImgUrl1(String imgUrl1) { this.imgUrl1 = imgUrl1; }

    public String getImgUrl2() { return imgUrl2; }

    public void setImgUrl2(String imgUrl2) { this.imgUrl2 = imgUrl2; }

    public String getImgUrl3() { return imgUrl3; }

    public void setImgUrl3(String imgUrl3) { this.imgUrl3 = imgUrl3; }

    public String getImgUrl4() { return imgUrl4; }

    public void setImgUrl4(String imgUrl4) { this.imgUrl4 = imgUrl4; }

    /**
     * Getters and setters hand over the array reference itself, not a copy, so a caller's later
     * change to the array shows in this model.
     */
    public byte[] getImg1() { return img1; }

    public void setImg1(byte[] img1) { this.img1 = img1; }

    public byte[] getImg2() { return img2; }

    public void setImg2(byte[] img2) { this.img2 = img2; }

    public byte[] getImg3() { return img3; }

    public void setImg3(byte[] img3) { this.img3 = img3; }

    public byte[] getImg4() { return img4; }

    public void setImg4(byte[] img4) { this.img4 = img4; }
}
