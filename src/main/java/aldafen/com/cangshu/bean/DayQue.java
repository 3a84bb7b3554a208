/*
 * Serializable record of a day's sort position and a status flag.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class DayQue implements Serializable {

    /**
     * days_sort : 1
     * status : 0
     */

    private int days_sort;
    /**
     * Plain int status; the sample payload shows 0.
     */
    private int status;

    public int getDays_sort() {
        return days_sort;
    }

    public void setDays_sort(int days_sort) {
        this.days_sort = days_sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
