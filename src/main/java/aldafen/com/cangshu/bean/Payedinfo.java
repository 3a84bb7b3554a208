/*
 * Serializable payment record: item name, total money as an int, pay date as an unparsed String
 * and a pay type code, each exposed by a plain getter and setter.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class Payedinfo implements Serializable {

    private String itemName;
    /**
     * A whole-number int; no unit conversion happens here.
     */
    private int totalMoney;
    private String payDate;
    private int payType;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
