/*
 * Serializable book card with an id, a title, an image and two pass counts.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class HomeBookInfo implements Serializable {

    private int id;
    private String title;
    private String imgUrl;
    /**
     * passNum and totalPass are stored separately. Nothing here keeps passNum within totalPass or
     * computes a ratio, and a totalPass of 0 is allowed.
     */
    private int passNum;
    private int totalPass;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }

    public int getTotalPass() {
        return totalPass;
    }

    public void setTotalPass(int totalPass) {
        this.totalPass = totalPass;
    }
}
