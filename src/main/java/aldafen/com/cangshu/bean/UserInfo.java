/*
 * Serializable user profile that gathers account fields, school and class details, several int
 * flags and totals, and three nested parts: a StudentInfo with a nick, a TeacherInfo with a name
 * and email, and a list of ClassList entries. Setters store values unchanged and getters return
 * them, including the same list and nested objects, so callers share state with this object. All
 * nested types are Serializable, which Java serialization needs whenever those fields are
 * non-null.
 */
package aldafen.com.cangshu.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    private int id;
    /**
     * type and isNew are int codes defaulting to 0; nothing here restricts their values.
     */
    private int type;
    private int isNew;
    /**
     * name and nick sit at top level while StudentInfo and TeacherInfo each hold their own nick or
     * name, and nothing here keeps these copies in step.
     */
    private String name;
    private String nick;
    private String phone;
    private String password;
    private String email;
    private String headImg;
    private int gender;
    private String registerNo;
    private String schoolName;
    /**
     * classId is a String here but an int in ClassList, so matching a user's classId against a
     * class entry needs a conversion.
     */
    private String classId;
    private String className;
    /**
     * isCarsickness and morethan150cm are int flags, not booleans, so any int passed to the setter
     * is stored.
     */
    private int isCarsickness;
    private int morethan150cm;
    private String otherConditions;
    /**
     * The totals are plain ints set from outside; nothing here adds to them.
     */
    private int totalStar;
    private int totalWin;
    private int experience;
    private StudentInfo studentBean;
    /**
     * This TeacherInfo is the nested UserInfo.TeacherInfo, because a member class shadows the
     * top-level TeacherInfo of the same package; the two types are not interchangeable.
     */
    private TeacherInfo teacherBean;
    /**
     * Null until set; the getter hands back this same list, so adding to or removing from it
     * changes the user object.
     */
    private List<ClassList> userClassList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getIsCarsickness() {
        return isCarsickness;
    }

    public void setIsCarsickness(int isCarsickness) {
        this.isCarsickness = isCarsickness;
    }

    public int getMorethan150cm() {
        return morethan150cm;
    }

    public void setMorethan150cm(int morethan150cm) {
        this.morethan150cm = morethan150cm;
    }

    public String getOtherConditions() {
        return otherConditions;
    }

    public void setOtherConditions(String otherConditions) {
        this.otherConditions = otherConditions;
    }

    public int getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }

    public int getTotalWin() {
        return totalWin;
    }

    public void setTotalWin(int totalWin) {
        this.totalWin = totalWin;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public StudentInfo getStudentBean() {
        return studentBean;
    }

    public void setStudentBean(StudentInfo studentBean) {
        this.studentBean = studentBean;
    }

    public TeacherInfo getTeacherBean() {
        return teacherBean;
    }

    public void setTeacherBean(TeacherInfo teacherBean) {
        this.teacherBean = teacherBean;
    }

    public List<ClassList> getUserClassList() {
        return userClassList;
    }

    public void setUserClassList(List<ClassList> userClassList) {
        this.userClassList = userClassList;
    }

    /**
     * Static nested, so it carries no outer UserInfo reference and is serialized as part of it.
     */
    public static class StudentInfo implements Serializable {

        private String nick;

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }

    /**
     * Holds a name and email but no id or head image, unlike the top-level TeacherInfo.
     */
    public static class TeacherInfo implements Serializable {

        private String name;
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * One class entry with an int classId, a title and a className; title and className are
     * separate fields with no rule linking them.
     */
    public static class ClassList implements Serializable {

        private int classId;
        private String title;
        private String className;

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

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
