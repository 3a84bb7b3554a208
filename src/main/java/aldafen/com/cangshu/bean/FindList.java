/*
 * Serializable list item with an id, title, creation date, image and content locations, and a
 * content type number.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class FindList implements Serializable {

    private int id;
    private String title;
    /**
     * The creation date is stored as text and never parsed.
     */
    private String createDate;
    private String imgUrl;
    /**
     * Two separate URLs are held: one for the image and one for the content.
     */
    private String contentUrl;
    /**
     * Content type is a raw int; this class defines no named values for it.
     */
    private int contentType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
