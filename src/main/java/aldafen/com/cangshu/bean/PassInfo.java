/*
 * Serializable holder for one pass entry with an id, title, image url, status code and two
 * progress pairs, passNum against totalPass and starNum against totalStar. The accessors only
 * store and return fields.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class PassInfo implements Serializable {

    private int id;
    private String title;
    private String imgUrl;
    private int status;
    /**
     * The counts are independent ints and nothing keeps passNum within totalPass, so a caller
     * showing a ratio such as 3 of 10 must guard against totalPass being 0 before dividing.
     */
    private int passNum;
    private int totalPass;
    private int starNum;
    private int totalStar;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }
}
