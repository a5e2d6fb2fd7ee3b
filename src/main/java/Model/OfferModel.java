package Model;

/**
 * The current order offer: points is the percentage of the order total credited as points,
 * discount the percentage taken off the order and ratio the money value of one point.
 */
public class OfferModel {
    private int points;
    private float discount, ratio;

    public OfferModel(){}

    public int getPoints() { return points; }

    public void setPoints(int points) { this.points = points; }

    public float getDiscount() { return discount; }

    public void setDiscount(float discount) { this.discount = discount; }

    public float getRatio() { return ratio; }

    public void setRatio(float ratio) { this.ratio = ratio; }
}
