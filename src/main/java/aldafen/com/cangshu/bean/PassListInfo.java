/*
 * Serializable record for one level in a list, with an image, number, timing, stars and two
 * progress flags.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class PassListInfo implements Serializable {


    /**
     * passNo : 1
     * totalStar : 24
     * useTime : 12分20秒
     * starNum : 3
     * status : 1
     * hasPass : 1
     */

    private String passImg;
    private int passNo;
    private int totalStar;
    private String useTime;
    /**
     * Stars earned, shown in the sample as 3 of a totalStar of 24.
     */
    private int starNum;
    /**
     * status and hasPass are independent flags, so hasPass 1 with status 0 is a level that is
     * unlocked but unfinished.
     */
    private int status;//0未完成 1完成
    /**
     * A new instance has 0 in every int field, which these comments read as locked and incomplete.
     */
    private int hasPass;//0未解锁 1 闯关已解锁

    public String getPassImg() {
        return passImg;
    }

    public void setPassImg(String passImg) {
        this.passImg = passImg;
    }

    public int getPassNo() {
        return passNo;
    }

    public void setPassNo(int passNo) {
        this.passNo = passNo;
    }

    public int getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHasPass() {
        return hasPass;
    }

    public void setHasPass(int hasPass) {
        this.hasPass = hasPass;
    }
}
