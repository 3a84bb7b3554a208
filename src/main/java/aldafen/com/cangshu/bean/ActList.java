/*
 * Plain Serializable holder for a list entry. Each private field has a getter and setter that
 * store and return it unchanged, with no checks. Numbers default to 0 and strings to null until
 * set.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class ActList implements Serializable {

    private int id;
    private String title;
    private String content;
    /**
     * Price is a bare int; no unit or scaling is applied here.
     */
    private int price;
    /**
     * The end date is kept as text and never parsed; its format is whatever the setter received.
     */
    private String endactivitydate;
    private String imgUrl;
    private int joinNum;
    private int activityNum;
    /**
     * Status is a raw int, and this class defines no constants for it.
     */
    private int status;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getEndactivitydate() {
        return endactivitydate;
    }

    public void setEndactivitydate(String endactivitydate) {
        this.endactivitydate = endactivitydate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(int activityNum) {
        this.activityNum = activityNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
