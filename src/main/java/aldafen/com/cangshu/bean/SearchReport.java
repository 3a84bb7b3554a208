/*
 * Serializable record tying a title to three ids, orderId, activityId and quesTempId, each stored
 * and returned unchanged.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class SearchReport implements Serializable {

    /**
     * All three ids default to 0, so an unset id reads the same as an id of 0.
     */
    private int orderId;
    private int activityId;
    private int quesTempId;
    private String title;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getQuesTempId() {
        return quesTempId;
    }

    public void setQuesTempId(int quesTempId) {
        this.quesTempId = quesTempId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
