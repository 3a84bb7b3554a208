package aldafen.com.cangshu.bean;

import java.io.Serializable;

/**
 * Serializable class record with id, title and grade id, plus a selected flag that lives only on
 * this object.
 */
public class ClassInfo implements Serializable {

    private int id;
    private String title;
    private int gradeId;
    /**
     * Starts false and changes only through setSelected. It is not transient, so it travels with
     * the object when serialized.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
