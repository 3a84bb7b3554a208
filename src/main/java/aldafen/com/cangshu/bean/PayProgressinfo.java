/*
 * Read-only serializable pair of id and itemName; with no setters, the fields change only through
 * deserialization or reflection.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class PayProgressinfo implements Serializable {

    private int id;
    private String itemName;

    public int getId() {
        return id;
    }

    public String getItemName() {
        return itemName;
    }
}
