/*
 * Read-only wrapper of a code, a message and a PayProgressinfo list. It has no setters, so only
 * deserialization fills it.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;
import java.util.List;

public class Classpayinfo implements Serializable {

    private int code;
    private String msg;
    private List<PayProgressinfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PayProgressinfo> getData() {
        return data;
    }
}
