/*
 * Serializable coupon detail with validity dates, a study title, condition and money amounts, a
 * usage type and a study id string. Each value is stored unchanged by its setter.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class CouponInfo implements Serializable {

    /**
     * Dates are plain strings; nothing here parses them or checks that start comes before end.
     */
    private String startDate;
    private String endDate;
    private String studyTitle;
    private int condition;
    private int money;
    private String useType;
    /**
     * Kept as one string and never split here.
     */
    private String activityStudyIds;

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

    public String getStudyTitle() {
        return studyTitle;
    }

    public void setStudyTitle(String studyTitle) {
        this.studyTitle = studyTitle;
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
}
