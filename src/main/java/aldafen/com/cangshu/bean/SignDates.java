/*
 * Serializable pair of an int day and an int state, both defaulting to 0; the setters accept any
 * value without range checks.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class SignDates implements Serializable {

    private int day;
    private int state;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
