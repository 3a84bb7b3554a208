package aldafen.com.cangshu.bean;

import java.io.Serializable;

/**
 * Serializable friend record with id, nickname, avatar, and star and pass counts.
 */
public class FriendRecordInfo implements Serializable {

    /**
     * Unlike the other friend types, the id here is a String, so it starts as null rather than 0.
     */
    private String id;
    private String nickName;
    private String headImg;
    /**
     * Both counts are plain ints with no range check.
     */
    private int starNum;
    private int passeNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getPasseNum() {
        return passeNum;
    }

    public void setPasseNum(int passeNum) {
        this.passeNum = passeNum;
    }
}
