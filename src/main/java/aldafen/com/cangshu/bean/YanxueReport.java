/*
 * Serializable report entry holding a title, image url, status code, an endreportdate deadline as
 * a long, and activityId, quesTempId and reportId links, each behind a plain getter and setter.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class YanxueReport implements Serializable {

    private String title;
    private String imgUrl;
    private int status;
    /**
     * endreportdate defaults to 0 when never set; this class does not fix its time unit.
     */
    private long endreportdate;
    private int activityId;
    private int quesTempId;
    /**
     * reportId defaults to 0, the same value as an unset id.
     */
    private int reportId;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEndreportdate() {
        return endreportdate;
    }

    public void setEndreportdate(long endreportdate) {
        this.endreportdate = endreportdate;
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

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
}
