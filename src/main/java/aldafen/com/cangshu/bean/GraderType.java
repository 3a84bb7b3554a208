/*
 * Serializable record of a named choice and whether it is selected.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class GraderType implements Serializable {


    /**
     * Name : 高中
     * isselect : true
     */

    private String Name;
    /**
     * A Boolean wrapper that may be null when it was never set, so unboxing getIsselect() into a
     * boolean would throw.
     */
    private Boolean isselect;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public Boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(Boolean isselect) {
        this.isselect = isselect;
    }
}
