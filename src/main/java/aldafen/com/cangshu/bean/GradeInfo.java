package aldafen.com.cangshu.bean;

import java.io.Serializable;

/**
 * Serializable label with a selected flag that starts false. The flag is serialized with the label
 * rather than derived from it.
 */
public class GradeInfo implements Serializable {

    private String label;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
