package Model;

/**
 * A menu option: its label and the drawable id of its icon.
 */
public class OptionModel {
    private String name;
    private int icon;

    public OptionModel(String name, int icon){
        this.name = name;
        this.icon = icon;
    }

    public String getName() { return name; }

    public int getIcon() { return icon; }
}
