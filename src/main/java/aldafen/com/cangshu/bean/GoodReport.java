package aldafen.com.cangshu.bean;

import java.io.Serializable;

/**
 * Serializable report entry with a title, a user name and two ids.
 */
public class GoodReport implements Serializable {

    private String title;
    private String userName;
    /**
     * quesTempId and reportId are separate ints. Both default to 0, and nothing here links them.
     */
    private int quesTempId;
    private int reportId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getQuesTempId() {
        return quesTempId;
    }

    public void setQuesTempId(int quesTempId) {
        this.quesTempId = quesTempId;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
}
