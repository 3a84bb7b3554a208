/*
 * Serializable payment entry holding item name, pay status, pay date, total money and pay type
 * behind plain accessors.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class StudentPayInfo implements Serializable {

    private String itemName;
    private int payStatus;
    /**
     * payDate is a long here while Payedinfo keeps its payDate as a String, so values cannot be
     * copied between the two field for field without conversion.
     */
    private long payDate;
    private int totalMoney;
    private int payType;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getPayDate() {
        return payDate;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
