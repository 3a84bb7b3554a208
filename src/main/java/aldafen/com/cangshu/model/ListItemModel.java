/*
 * Holds an enum constant and a title; both fields are public and are set only by the constructor
 * here.
 */
package aldafen.com.cangshu.model;

/**
 * One entry of a list page: what it shows and its label.
 */
public class ListItemModel {

    public Enum type;
    public String title;

    public ListItemModel(Enum type, String title) {
        this.type = type;
        this.title = title;
    }
}
