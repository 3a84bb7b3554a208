/*
 * Serializable entry with an id, a friend id, a name, an avatar and a letter, all held as given.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class ClassStudent implements Serializable {

    private int id;
    private int friendId;
    private String name;
    private String headImg;
    /**
     * The letter is whatever string is set; nothing here derives it from the name.
     */
    private String letter;

    public ClassStudent() {
    }

    /**
     * Builds an entry holding only a letter. id and friendId stay 0, and name and headImg stay
     * null.
     */
    public ClassStudent(String letter) {
        this.letter = letter;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
