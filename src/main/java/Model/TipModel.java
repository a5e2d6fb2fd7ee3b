/*
 * Holds a tip's text and an int for its image; both stay unset (null and 0) until their setters
 * run.
 */
package Model;

public class TipModel {
    String tip;
    int tipImage;
    public TipModel(){

    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public int getTipImage() {
        return tipImage;
    }

    public void setTipImage(int tipImage) {
        this.tipImage = tipImage;
    }
}
