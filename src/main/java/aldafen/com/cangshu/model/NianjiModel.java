/*
 * Serializable holder for a grade name and whether it is currently selected.
 */
package aldafen.com.cangshu.model;

import java.io.Serializable;

public class NianjiModel implements Serializable{
   public String name;//年级名称
    public boolean isSelected;//是否处于选择状态
}
