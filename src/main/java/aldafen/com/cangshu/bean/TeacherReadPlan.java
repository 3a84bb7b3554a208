package aldafen.com.cangshu.bean;

/**
 * 老师的阅读计划：与学生的 ReadPlan 同样的字段
 */
public class TeacherReadPlan extends ReadPlan {
}
