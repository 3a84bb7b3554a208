/*
 * Serializable holder of a single label string, null until setLabel is called.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class Classificateinfo implements Serializable {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
