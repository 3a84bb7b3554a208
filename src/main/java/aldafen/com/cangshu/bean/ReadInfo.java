/*
 * Serializable holder of a name, a star count and an isBuy flag.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class ReadInfo implements Serializable {

    private String name;
    private int starNum;
    /**
     * isBuy is an int, so values other than 0 and 1 are kept as given; it defaults to 0.
     */
    private int isBuy;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }
}
