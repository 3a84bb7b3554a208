/*
 * Serializable bean for one message with a getter and setter for title, createDate, content and
 * isRead, so it can ride in an Intent or Bundle extra. The strings stay null and isRead stays 0
 * until a setter fills them.
 */
package aldafen.com.cangshu.model;

import java.io.Serializable;

/**
 * One in-app message (站内信) row of center/userMsgList.
 */
public class XiaoxiModel implements Serializable {

    private String title;
    private String createDate;
    private String content;
    private int isRead;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
