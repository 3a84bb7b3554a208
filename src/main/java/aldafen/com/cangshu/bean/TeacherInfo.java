/*
 * Serializable id, name and head image url with plain accessors.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class TeacherInfo implements Serializable {

    /**
     * Inside UserInfo the name TeacherInfo refers to UserInfo's own nested class, not to this one.
     */
    private int id;
    private String name;
    private String headImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
