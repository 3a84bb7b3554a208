/*
 * Serializable book title with a starNum and a maxStarNum.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class UserReadBookInfos implements Serializable {

    private String title;
    /**
     * Nothing keeps starNum at or below maxStarNum, and maxStarNum may be 0, so a ratio such as 2
     * of 5 needs a guard before dividing.
     */
    private int starNum;
    private int maxStarNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getMaxStarNum() {
        return maxStarNum;
    }

    public void setMaxStarNum(int maxStarNum) {
        this.maxStarNum = maxStarNum;
    }
}
