package Model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The logged-in user. walletMoney is the points balance as text ("1250", or "12.5" once stored from
 * a float); walletExpDate is the server's "exdate", a plain date yyyy-MM-dd such as "2030-12-31"
 * (anything after the date, such as a time, is ignored).
 */
public class UserModel {
    private int id, status;
    private String firstName, lastName, telephone, email, walletMoney, walletExpDate, address, refundAmount, code;

    public UserModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getTelephone() { return telephone; }

    public void setTelephone(String telephone) { this.telephone = telephone; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getWalletMoney() { return walletMoney; }

    public void setWalletMoney(String walletMoney) { this.walletMoney = walletMoney; }

    public String getWalletExpDate() { return walletExpDate; }

    public void setWalletExpDate(String walletExpDate) { this.walletExpDate = walletExpDate; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getRefundAmount() { return refundAmount; }

    public void setRefundAmount(String refundAmount) { this.refundAmount = refundAmount; }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    /**
     * The first name, followed by the last name only when there is one (login stores no last name).
     */
    public String getName() {
        return lastName == null ? firstName : firstName + " " + lastName;
    }

    /**
     * The balance rounded to whole points, e.g. "0.0" gives "0" and "12.5" gives "13", so that the
     * callers' test for "0" holds for an empty wallet. No balance, or text that is not a number,
     * gives "0".
     */
    public String getDisplayWallet() {
        try {
            return String.valueOf(Math.round(Float.parseFloat(walletMoney)));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * What is left of the points' validity, counted in days from today to walletExpDate (the
     * points stay valid through that day): "12 days left", "1 day left", "Expires today" or
     * "Expired". An empty text when there is no date or it is not yyyy-MM-dd.
     */
    public String getWalletRemTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            long today = format.parse(format.format(new Date())).getTime();
            // Rounded, because a day across a daylight-saving change is not 24 hours long.
            long days = Math.round((format.parse(walletExpDate).getTime() - today) / 86400000.0);
            if (days < 0)
                return "Expired";
            if (days == 0)
                return "Expires today";
            return days == 1 ? "1 day left" : days + " days left";
        } catch (Exception e) {
            return "";
        }
    }
}
