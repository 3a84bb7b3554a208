/*
 * Serializable multiple-choice item holding a title, four option strings A to D and a remark, all
 * set and read through plain accessors.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class SubjectInfo implements Serializable {

    private String title;
    /**
     * The options are independent Strings defaulting to null; nothing requires all four to be
     * filled or distinct.
     */
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    /**
     * remark is stored as given and is not tied to any option.
     */
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
