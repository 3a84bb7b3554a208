package aldafen.com.cangshu.bean;

import java.io.Serializable;

/**
 * Serializable friend entry for a challenge list, holding an id, two names, an avatar, a win
 * count, a win rate and two int flags.
 */
public class FriendChallenge implements Serializable {

    private int id;
    /**
     * Both a name and a nickname are kept, and nothing here decides which one to show.
     */
    private String name;
    private String nickName;
    private String headImg;
    private int winNum;
    /**
     * winRate is a double stored as given; it is not computed from winNum here.
     */
    private double winRate;
    /**
     * isChallenge and isMe are ints rather than booleans, so callers compare them with numbers.
     */
    private int isChallenge;
    private int isMe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getWinNum() {
        return winNum;
    }

    public void setWinNum(int winNum) {
        this.winNum = winNum;
    }

    public double getWinRate() {
        return winRate;
    }

    public void setWinRate(double winRate) {
        this.winRate = winRate;
    }

    public int getIsChallenge() {
        return isChallenge;
    }

    public void setIsChallenge(int isChallenge) {
        this.isChallenge = isChallenge;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }
}
