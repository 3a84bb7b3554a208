/*
 * Read-only response wrapper holding a code, a message and a StudentPayedinfo list. It has no
 * setters, so only deserialization fills it.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;
import java.util.List;

public class AllStudentPayedinfo implements Serializable {

    private int code;
    private String msg;
    private List<StudentPayedinfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<StudentPayedinfo> getData() {
        return data;
    }
}
