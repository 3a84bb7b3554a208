/*
 * Serializable pair of a bookTitle and an int num, stored and returned unchanged; num is 0 until
 * setNum runs.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class QuestionInfo implements Serializable {

    private String bookTitle;
    private int num;

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
