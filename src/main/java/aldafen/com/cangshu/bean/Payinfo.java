/*
 * Serializable description of one payable item with its own id, a classId, a name, an int price,
 * start and end dates kept as Strings and a pay status code. Plain accessors store and return
 * values without checks.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class Payinfo implements Serializable {

    private int id;
    private int classId;
    private String itemName;
    private int itemPrice;
    /**
     * The dates are raw Strings; nothing here parses them or ensures startPayDate comes before
     * endPayDate.
     */
    private String startPayDate;
    private String endPayDate;
    /**
     * payStatus is 0 until set.
     */
    private int payStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(int itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getStartPayDate() {
        return startPayDate;
    }

    public void setStartPayDate(String startPayDate) {
        this.startPayDate = startPayDate;
    }

    public String getEndPayDate() {
        return endPayDate;
    }

    public void setEndPayDate(String endPayDate) {
        this.endPayDate = endPayDate;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
