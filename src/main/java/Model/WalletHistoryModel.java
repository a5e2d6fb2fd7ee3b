package Model;

/**
 * One wallet history entry: the amount as the server's text (negative for points spent), its
 * description and its date and time.
 */
public class WalletHistoryModel {
    private String amount, description, time;

    public WalletHistoryModel(){}

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }

    /**
     * The amount without its sign as plain number text, e.g. "-12.5" gives "12.5": the rows show
     * the sign as a red or green border instead. Text that is not a number gives "0".
     */
    public String getDisplayAmount() {
        try {
            return String.valueOf(Math.abs(Float.parseFloat(amount)));
        } catch (Exception e) {
            return "0";
        }
    }
}
