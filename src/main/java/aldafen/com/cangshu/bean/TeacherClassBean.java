/*
 * Serializable record of an id, a classId and a title.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;

public class TeacherClassBean implements Serializable {

    /**
     * id and classId are separate ints; classId is an int here while UserInfo keeps its own
     * classId as a String.
     */
    private int id;
    private int classId;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
