/*
 * Read-only serializable id, name, head image url and status; with no setters, values arrive only
 * through deserialization or reflection.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class StudentPayedinfo implements Serializable {

    private int id;
    private String name;
    private String headImg;
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getStatus() {
        return status;
    }
}
