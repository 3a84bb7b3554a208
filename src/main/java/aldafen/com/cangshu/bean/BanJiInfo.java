/*
 * Serializable holder for a title with a total count and a joined count, each stored as given.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class BanJiInfo implements Serializable {

    private String title;
    /**
     * No check ties joinNum to totalNum, so a joined count above the total is stored as is.
     */
    private int totalNum;
    private int joinNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }
}
