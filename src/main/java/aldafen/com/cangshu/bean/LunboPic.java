/*
 * Serializable holder for one LunboPic entry: an image url, a type code, a link url and an item
 * type and id, each read and written only through a plain getter and setter with no checks.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class LunboPic implements Serializable {

    private String imgUrl;
    /**
     * The int codes default to 0 when never set, so an unset value reads the same as 0.
     */
    private int type;
    private String url;
    private int itemType;
    private int itemId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
