/*
 * Carries one complaint and is filled only through setters. The empty constructor leaves id and
 * defectiveCount at 0, every text field null and open false, so a new row starts collapsed. Each
 * getter returns exactly what its setter last stored, with no parsing or checks.
 */
package Model;

/**
 * A complaint or return as the server lists it. The dates are kept as the server's text; open is
 * the row's expanded state on screen.
 */
public class ComplaintModel {
    private int id, defectiveCount;
    /**
     * All dates are plain strings, so comparing or sorting them compares text, not calendar order,
     * unless the caller parses them first.
     */
    private String artNum, batchNum, color, complaintDate, mfgDate, purchaseDate, remarks, size;
    /**
     * tbl_complaint has no column for this flag, so it lives only on the object.
     */
    private boolean open;

    public ComplaintModel(){}

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getDefectiveCount() { return defectiveCount; }

    /**
     * Any int is accepted here, including zero or a negative count.
     */
    public void setDefectiveCount(int defectiveCount) { this.defectiveCount = defectiveCount; }

    public String getArtNum() { return artNum; }

    public void setArtNum(String artNum) { this.artNum = artNum; }

    public String getBatchNum() { return batchNum; }

    public void setBatchNum(String batchNum) { this.batchNum = batchNum; }

    public String getColor() { return color; }

    public void setColor(String color) { this.color = color; }

    public String getComplaintDate() { return complaintDate; }

    public void setComplaintDate(String complaintDate) { this.complaintDate = complaintDate; }

    public String getMfgDate() { return mfgDate; }

    public void setMfgDate(String mfgDate) { this.mfgDate = mfgDate; }

    public String getPurchaseDate() { return purchaseDate; }

    public void setPurchaseDate(String purchaseDate) { this.purchaseDate = purchaseDate; }

    public String getRemarks() { return remarks; }

    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    public boolean isOpen() { return open; }

    public void setOpen(boolean open) { this.open = open; }
}
