/*
 * Serializable information item carrying two ids, a title, content, image and content URLs, and
 * two int flags.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class InfoMartion implements Serializable {

    private int id;
    /**
     * id and informationId are separate ints, and nothing here ties one to the other.
     */
    private int informationId;
    private String title;
    private String content;
    private String imgUrl;
    private String contentUrl;
    /**
     * ifPut is an int, not a boolean, and no named values for it exist here.
     */
    private int ifPut;
    /**
     * Also a raw int, like FindList's field of the same name.
     */
    private int contentType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getIfPut() {
        return ifPut;
    }

    public void setIfPut(int ifPut) {
        this.ifPut = ifPut;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
