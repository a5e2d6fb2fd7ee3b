/*
 * Holds one complaint message, its date text and the complaint id, set together by the
 * three-argument constructor or one by one through setters.
 */
package Model;

/**
 * A message on a complaint, with its date as the server's text.
 */
public class RemarkModel {
    private String message, date;
    /**
     * complId ties the message to its complaint and reads 0 until set.
     */
    private int complId;

    public RemarkModel(){}

    public RemarkModel(String message, String date, int complId){
        this.message = message;
        this.date = date;
        this.complId = complId;
    }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public int getComplId() { return complId; }

    public void setComplId(int complId) { this.complId = complId; }
}
