/*
 * Serializable record for one level's result, so instances can travel in an Intent or Bundle
 * extra.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class BookLevelInfo implements Serializable {


    /**
     * passNo : 1
     * totalStar : 24
     * useTime : 12分20秒
     * starNum : 3
     * status : 1
     */


    private int passNo;
    private int totalStar;
    /**
     * Kept as a preformatted string rather than a number, so durations cannot be compared or
     * summed without parsing them.
     */
    private String useTime;//00′00′′
    /**
     * The sample pairs starNum 3 with totalStar 24, so this field holds what was earned and
     * totalStar holds a separate total.
     */
    private int starNum;
    private int status;//0 未完成 1 完成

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

}
