/*
 * Serializable coupon record whose eleven fields are each held exactly as given, through a plain
 * getter and setter.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class Coupon implements Serializable {

    /**
     * recordId is the only identifier kept; there is no separate id field.
     */
    private int recordId;
    private String title;
    private int type;
    /**
     * condition and money are bare ints, and any comparison between them is left to callers.
     */
    private int condition;
    private int money;
    /**
     * status and useType are text while type is an int. None of them is checked against a fixed
     * set of values.
     */
    private String status;
    private String useType;
    /**
     * A single string that is not split or parsed here.
     */
    private String activityStudyIds;
    /**
     * Both dates are strings, so this class checks neither their order nor whether the coupon has
     * expired.
     */
    private String startDate;
    private String endDate;
    private String remark;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getActivityStudyIds() {
        return activityStudyIds;
    }

    public void setActivityStudyIds(String activityStudyIds) {
        this.activityStudyIds = activityStudyIds;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
