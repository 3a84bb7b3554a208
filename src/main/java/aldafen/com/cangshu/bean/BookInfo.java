/*
 * Serializable book record with id, title, author and image URL. Getters return exactly what the
 * setters stored, and unset strings stay null.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class BookInfo implements Serializable {

    private int id;
    private String title;
    private String author;
    /**
     * The image location is kept as plain text and nothing here checks it.
     */
    private String imgUrl;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
