/*
 * Carries either a text message or an int code; the constructor not used leaves its field at the
 * default, so a text event has code 0.
 */
package aldafen.com.cangshu.eventBus;

/**
 * EventBus message between screens: a text message or a numeric code. msg is never null, so
 * subscribers can compare it on code events too.
 */
public class StickyEvent {

    public String msg = "";
    public int code;

    public StickyEvent(String msg) {
        this.msg = msg;
    }

    public StickyEvent(int code) {
        this.code = code;
    }
}
