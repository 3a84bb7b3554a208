/*
 * Serializable record of one YanXue entry: the ids id, activityId, quesTempId and reportId, a
 * title and image url, pay and receive amounts, a status code, sign-up and refund deadlines,
 * activity start and end dates and a reason text. Every member is a plain accessor with no
 * validation.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class YanXue implements Serializable {

    private int id;
    /**
     * activityId, quesTempId and reportId are independent ints defaulting to 0, so an unset link
     * reads as 0.
     */
    private int activityId;
    private String title;
    private String imgUrl;
    /**
     * payMoney and receiveMoney are separate ints; nothing here derives one from the other or
     * checks how they compare.
     */
    private int payMoney;
    private int receiveMoney;
    private int quesTempId;
    private int reportId;
    private int status;
    /**
     * endSignupDate and endrefunddate are longs while startactivitydate and endActivityDate are
     * Strings, so comparing a deadline with an activity date needs a parse or conversion first.
     */
    private long endSignupDate;
    private long endrefunddate;
    private String startactivitydate;
    private String endActivityDate;
    /**
     * reason is null until set.
     */
    private String reason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(int payMoney) {
        this.payMoney = payMoney;
    }

    public int getReceiveMoney() {
        return receiveMoney;
    }

    public void setReceiveMoney(int receiveMoney) {
        this.receiveMoney = receiveMoney;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEndSignupDate() {
        return endSignupDate;
    }

    public void setEndSignupDate(long endSignupDate) {
        this.endSignupDate = endSignupDate;
    }

    public long getEndrefunddate() {
        return endrefunddate;
    }

    public void setEndrefunddate(long endrefunddate) {
        this.endrefunddate = endrefunddate;
    }

    public String getStartactivitydate() {
        return startactivitydate;
    }

    public void setStartactivitydate(String startactivitydate) {
        this.startactivitydate = startactivitydate;
    }

    public String getEndActivityDate() {
        return endActivityDate;
    }

    public void setEndActivityDate(String endActivityDate) {
        this.endActivityDate = endActivityDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
