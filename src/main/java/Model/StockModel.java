package Model;

/**
 * A stock file: its display name, file name and modification date.
 */
public class StockModel {
    private String name, fileName, modifDate;

    public StockModel(){}

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getModifDate() { return modifDate; }

    public void setModifDate(String modifDate) { this.modifDate = modifDate; }
}
