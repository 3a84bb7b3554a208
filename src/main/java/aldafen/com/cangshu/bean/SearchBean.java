/*
 * Serializable search result row: id, type and contentType codes, title, a date String, image and
 * content urls, and an int payMoney. Every field is set and read through plain accessors.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {

    private int id;
    /**
     * type and contentType are two separate int codes; both default to 0 and nothing checks their
     * range.
     */
    private int type;
    private int contentType;
    private String title;
    private String date;
    private String imageUrl;
    private String contentUrl;
    /**
     * payMoney is a whole int, and 0 is also the value when it was never set.
     */
    private int payMoney;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }
}
