package aldafen.com.cangshu.bean;

import java.io.Serializable;

/**
 * Serializable friend entry with id, name, avatar and an int isAdd flag.
 */
public class FriendInfo implements Serializable {

    private int id;
    private String name;
    private String headImg;
    /**
     * isAdd is an int rather than a boolean. This class defines no values for it, and it defaults
     * to 0.
     */
    private int isAdd;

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

    public int getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }
}
