/*
 * Collects the server root and the request URLs the app calls into one holder of public static
 * final constants, plus four integer status values. Most endpoint strings are built in two steps:
 * BASE_URL plus "api/" gives BASE_URL_APP, and each endpoint appends a relative path to that.
 * Every initializer is a constant expression made of literals and earlier constants, so each field
 * is a compile-time constant that javac copies into the classes that read it. A change here
 * therefore only reaches callers that are recompiled. Several distinct names resolve to the very
 * same URL.
 */
package aldafen.com.cangshu.http.httpContor;

/**
 * The four status codes below are not used. The app compares a reply's "code" with the literals
 * 0 (success) and 401 (log in again), which these values do not match (RESULT_SUCCESS is 1).
 */
public class URLUtils {
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_SUCCESS = 1;
    /**
     * Unused. The app treats a reply code of 401, not 102, as "log in again".
     */
    public static final int RESULT_LOGIN_AGAIN = 102;
    public static final int RESULT_ERROR = 500;

    /**
     * Ends with a slash so that every path appended below, none of which starts with one, joins
     * with exactly one separator. Java forbids reading a static field by simple name in an
     * initializer placed before its declaration, so this line must stay above BASE_URL_APP and
     * everything built from it.
     */
    public static final String BASE_URL = "https://app-server.example/hamster-api/";//公网


    public static final String BASE_URL_APP = BASE_URL + "api/";
    /**
     * This and the next value are standalone literals, not derived from BASE_URL, so moving the
     * server root does not move them. This one has no trailing slash and no "hamster-api" segment.
     */
    public static final String TEST_PIC_URL = "https://app-server.example";
    public static final String TEST_WEB_URL = "https://app-server.example/shu/html/";

    public static final String REPORT_DETAIL = BASE_URL + "h5/activityReport.html";


    public static final String LOGIN = BASE_URL_APP + "autho/login";
    public static final String LOG_OUT = BASE_URL_APP + "autho/logout";
    public static final String LOGIN_OTHER = BASE_URL_APP + "autho/thirdLoginOrRegister";
    public static final String REGISTER = BASE_URL_APP + "autho/register";
    public static final String REGISTER_VALID = BASE_URL_APP + "autho/registerValid";
    public static final String OTHER_LOGIN_BIND = BASE_URL_APP + "autho/bindPhoneValid";
    public static final String BIND_PHONE = BASE_URL_APP + "autho/bindPhone";
    public static final String FORGET_PSD_CODE = BASE_URL_APP + "autho/forgetPwdValid";
    public static final String FORGET_PSD = BASE_URL_APP + "autho/forgetPwd";

    public static final String FIND_TYPE = BASE_URL_APP + "info/infoType";
    public static final String FIND_LIST = BASE_URL_APP + "info/list";
    public static final String Detail = BASE_URL_APP + "info/detail";
    public static final String CollectionInformation = BASE_URL_APP + "info/collectionInformation";
    public static final String GETMYINFORMATION = BASE_URL_APP + "info/getMyInformation";
    public static final String DeleteMyInformation = BASE_URL_APP + "info/deleteMyInformation";
    public static final String PariseComment = BASE_URL_APP + "info/pariseInformationComment";
    public static final String GetLeaderBoard = BASE_URL_APP + "book/getLeaderBoard";
    public static final String BookInfoList = BASE_URL_APP + "book/getBookInfoList";
    /**
     * Same path as ACTIVITY_BOOKDETAIL further down. Both constants yield the identical string, so
     * editing one without the other splits callers between two addresses.
     */
    public static final String BookDetail = BASE_URL_APP + "book/getBookDetail";
    public static final String BookRecommendList = BASE_URL_APP + "book/getBookRecommendList";
    /**
     * CHECK_TOKEN and GET_TOKEN sit under "autho/" like the login paths, even though they are
     * declared in the middle of the info and book group.
     */
    public static final String CHECK_TOKEN = BASE_URL_APP + "autho/checkToken";
    public static final String GET_TOKEN = BASE_URL_APP + "autho/getToken";

    public static final String CLASS_CHECK = BASE_URL_APP + "authentication/classCheck";
    public static final String GET_SCHOOL_LIST = BASE_URL_APP + "authentication/getSchoolList";
    public static final String GET_GRADE_LIST = BASE_URL_APP + "authentication/getGradeList";
    public static final String GET_CLASS_LIST = BASE_URL_APP + "authentication/getClassList";
    public static final String RENZHEN_STUDENT = BASE_URL_APP + "authentication/studentAuthentication";
    public static final String RENZHEN_TEACHER = BASE_URL_APP + "authentication/teacherAuthentication";
    /**
     * Unlike the two "authentication/" paths above it, this resubmission path lives under
     * "center/".
     */
    public static final String RE_RENZHEN = BASE_URL_APP + "center/submitAuthentication";
    public static final String CHANGE_USER_INFO = BASE_URL_APP + "center/editUserInfo";
    public static final String StudentUserInfo = BASE_URL_APP + "center/editStudentUserInfo";
    public static final String GET_USER_INFO = BASE_URL_APP + "center/getUserInfo";
    /**
     * Holds the same URL as GET_MSG below.
     */
    public static final String UserMsgList = BASE_URL_APP + "center/userMsgList";
    public static final String ClockIn = BASE_URL_APP + "home/clockIn";
    public static final String CHECK_TEACHER_RENZHEN = BASE_URL_APP + "center/teacher/getTeacherExamine";

    public static final String STUDENT_YANXUE = BASE_URL_APP + "center/stuStudyList";
    public static final String MY_CLASS_LIST = BASE_URL_APP + "center/teacher/myClassByTeacher";
    public static final String SET_GOOD = BASE_URL_APP + "center/teacher/setActivityReportGood";

    public static final String GET_BANNER = BASE_URL_APP + "home/banner";
    public static final String SAVE_YOUHUI = BASE_URL_APP + "home/saveCoupon";
    public static final String GET_YOUHUI = BASE_URL_APP + "home/newCoupon";
    public static final String SEARCH = BASE_URL_APP + "home/search";
    public static final String SEARCH_HISTORY = BASE_URL_APP + "home/getHistory";
    public static final String CLEAN_HISTORY = BASE_URL_APP + "home/delHistory";
    public static final String READER_PLAY = BASE_URL_APP + "home/getUserRead";
    public static final String HomeCouponList = BASE_URL_APP + "home/homeCouponList";
    public static final String ClassPayedList = BASE_URL_APP + "school/getClassPayItem";
    public static final String StudentPayedList = BASE_URL_APP + "school/getClassPayLog";

    /**
     * Identical in value to SET_READ further down.
     */
    public static final String SetRead = BASE_URL_APP + "center/setRead";
    public static final String DAY_LIST = BASE_URL_APP + "activity/getDayList";
    public static final String ACTIVITY_TYPE = BASE_URL_APP + "activity/categoryType";
    public static final String ACTIVITY_LIST = BASE_URL_APP + "activity/list";
    public static final String ACTIVITY_DETAIL = BASE_URL_APP + "activity/detail";
    public static final String ACTIVITY_CG = BASE_URL_APP + "book/getUserBookList";
    /**
     * Duplicates BookDetail's URL under another name.
     */
    public static final String ACTIVITY_BOOKDETAIL = BASE_URL_APP + "book/getBookDetail";

    /**
     * Under "activity/". SubjectInfo below ends in the same segment, "getQuestionList", but sits
     * under "book/", so the two are different endpoints despite the shared name part.
     */
    public static final String GET_QUESTION_LIST = BASE_URL_APP + "activity/getQuestionList";
    public static final String REPORT_ANSWER = BASE_URL_APP + "activity/reportAnswer";

    public static final String UPLOAD_IMG = BASE_URL_APP + "upload/uploadImg";
    public static final String AddFriend = BASE_URL_APP + "center/addFriends";
    public static final String AddFriend2 = BASE_URL_APP + "center/friendsRequest";
    public static final String AddFriendSearch = BASE_URL_APP + "center/getUserListByAddFriends";
    public static final String GetFriendList = BASE_URL_APP + "center/getFriendsList";
    public static final String confirmAddFriends = BASE_URL_APP + "center/confirmAddFriends";
    public static final String AdmitDefeat = BASE_URL_APP + "center/admitDefeat";
    public static final String deleteFriends = BASE_URL_APP + "center/deleteFriends";
    public static final String HomePageInfo = BASE_URL_APP + "center/getHomePageInfo";
    public static final String praiseHomePage = BASE_URL_APP + "center/praiseHomePage";
    public static final String DelReadPlan = BASE_URL_APP + "book/delReadingPlan";
    public static final String GetHistoryReadPlanInfo = BASE_URL_APP + "book/getHistoryReadingPlan";
    public static final String GetStudentReadPlan = BASE_URL_APP + "book/getReadingPlan";

    public static final String TeacherReadPlanInfo = BASE_URL_APP + "book/getReadingPlanInfo";
    public static final String TeacherReadPlan = BASE_URL_APP + "book/getReadingPlanList";
    public static final String getInfoByTimeOut = BASE_URL_APP + "book/getInfoByTimeOut";
    public static final String getClassHonourList = BASE_URL_APP + "book/getClassHonourList";
    public static final String getHonourList = BASE_URL_APP + "book/getHonourList";
    public static final String getMyClassHonourInfo = BASE_URL_APP + "book/getMyClassHonourInfo";
    public static final String PassNoNumber = BASE_URL_APP + "book/getPassNoNumber";
    public static final String ResultbookInfo = BASE_URL_APP + "book/submitQuestion";
    public static final String MakeChallenge = BASE_URL_APP + "book/makeChallenge";
    public static final String QuestionChallenge = BASE_URL_APP + "book/getQuestionListByChallenge";
    public static final String SubmintChallenge = BASE_URL_APP + "book/submitQuestionByChallenge";
    public static final String InsertReadPlan = BASE_URL_APP + "book/insertReadingPlan";
    /**
     * Same string as HomePageInfo above; both point at center/getHomePageInfo.
     */
    public static final String GETHOMEPAGEINFO = BASE_URL_APP + "center/getHomePageInfo";
    public static final String FriendRecord = BASE_URL_APP + "book/findListByStar";
    public static final String PassList = BASE_URL_APP + "book/getPassList";
    public static final String SubjectInfo = BASE_URL_APP + "book/getQuestionList";
    public static final String GETMYHONOURINFO = BASE_URL_APP + "book/getMyHonourInfo";
    public static final String GETUSERREAD = BASE_URL_APP + "book/getLatestUserBook";
    //获取待阅读的课外书
    public static final String ReadingPlanBookList = BASE_URL_APP + "book/getReadingPlanBookList";
    public static final String getStudentReadingPlanList = BASE_URL_APP + "book/getStudentReadingPlanList";


    //    老师通知列表
    public static final String GET_MSG = BASE_URL_APP + "center/userMsgList";
    public static final String InsertTeacherClass = BASE_URL_APP + "school/insertTeacherClass";
    public static final String getUserItemList = BASE_URL_APP + "school/getUserItemList";
    public static final String getSignDates = BASE_URL_APP + "home/getSignDates";


    /**
     * The path segment is all lowercase "findschoolAndClass" while the constant name capitalises
     * it. Only the string value reaches the server, so a rename of the constant leaves the request
     * unchanged.
     */
    public static final String FindSchoolAndClass= BASE_URL_APP + "book/findschoolAndClass";
    public static final String findschoolAndClassBySchool= BASE_URL_APP + "book/findschoolAndClassBySchool";

    public static final String GET_REPORT = BASE_URL_APP + "home/goodReport";
    //    我的阅读页面
    public static final String GET_CLASS_INFO = BASE_URL_APP + "center/getClassInfo";
    public static final String SchoolTeacherList = BASE_URL_APP + "school/schoolTeacherList";
    public static final String TeacherManage = BASE_URL_APP + "school/teacherManage";

    public static final String CHANGE_PASSWORD = BASE_URL_APP + "center/changePwd";
    public static final String COUPON_LIST = BASE_URL_APP + "center/couponList";
    public static final String MyCOUPON_LIST = BASE_URL_APP + "center/couponListByUser";
    public static final String YAN_XUE_REPORT = BASE_URL_APP + "center/myReportList";
    /**
     * Shares the URL center/getOrder with GetActivityOrderList below.
     */
    public static final String YAN_XUE = BASE_URL_APP + "center/getOrder";
    public static final String GetScore = BASE_URL_APP + "track/getScore";


    public static final String GET_CLASS_STUDENT = BASE_URL_APP + "center/getClassStudents";

    /**
     * CREATE_ORDER, WX_PAY and ALi_PAY use the "pay/" prefix, while wxpayPrepare and alipayPrepare
     * near the end use "shop/". Those two pairs of names differ mostly in case, so tell them apart
     * by prefix, not by name.
     */
    public static final String CREATE_ORDER = BASE_URL_APP + "pay/createOrder";
    public static final String DELETE_ORDER = BASE_URL_APP + "center/cancelOrder";
    public static final String ABOUT = BASE_URL_APP + "center/about";
    /**
     * The only endpoint here whose path ends with a slash. Whatever a caller concatenates onto it
     * becomes a further path segment rather than being glued to "userMsgDetail".
     */
    public static final String MSG_DETAIL = BASE_URL_APP + "center/userMsgDetail/";
    public static final String QUESTION_LIST = BASE_URL_APP + "center/sysQuestionList";

    public static final String FANKUI = BASE_URL_APP + "center/saveSysFeedback";
    /**
     * Same URL as SetRead.
     */
    public static final String SET_READ = BASE_URL_APP + "center/setRead";

    public static final String GetActivityOrder = BASE_URL_APP + "center/getLastActivityOrder";
    public static final String GetActivityReport = BASE_URL_APP + "center/getLastActivityReport";
    public static final String GetActivityOrderList = BASE_URL_APP + "center/getOrder";

    public static final String WX_PAY = BASE_URL_APP + "pay/wxpayPrepare";
    public static final String ALi_PAY = BASE_URL_APP + "pay/alipayPrepare";

    public static final String GET_UNREAD_NUM = BASE_URL_APP + "center/unreadNums";

    /**
     * REMOVEUSER is under "autho/" even though it is declared among the school paths.
     */
    public static final String REMOVEUSER = BASE_URL_APP + "autho/removeUser";
    public static final String PayNum = BASE_URL_APP + "school/getUserItemStatusNumber";
    public static final String ACTIVITY_PAYHISTORYLIST = BASE_URL_APP + "school/getHistoryList";
    public static final String GET_COUPON = BASE_URL_APP + "pay/getCanUseCoupon";
    public static final String ACTIVITY_PAYIMENTITEM = BASE_URL_APP + "school/getSchoolItemList";
    public static final String PAYComent = BASE_URL_APP + "school/schoolItemPay";
    public static final String SchoolBanner = BASE_URL_APP + "school/banner";
    public static final String TUIKUAN = BASE_URL_APP + "center/saveRefund";
    /**
     * These two resolve to shop/wxpayPrepare and shop/alipayPrepare. They are separate from the
     * pay/ endpoints WX_PAY and ALi_PAY despite the nearly matching names.
     */
    public static  final  String wxpayPrepare = BASE_URL_APP + "shop/wxpayPrepare";
    public static  final  String alipayPrepare = BASE_URL_APP + "shop/alipayPrepare";
    public static  final  String shareHtml = BASE_URL_APP + "share/shareHtml";
    /**
     * This and the next constant differ only by the "ByOneYear" suffix on the path, both under
     * "center/".
     */
    public static  final  String updateTeacherInfo = BASE_URL_APP + "center/updateTeacherInfo";
    public static  final  String updateTeacherInfoByOneYear = BASE_URL_APP + "center/updateTeacherInfoByOneYear";

    /**
     * The invite, teacher-removal and friend-rejection paths below all sit under "center/", the
     * same prefix as addFriends and deleteFriends declared earlier.
     */
    public static  final  String agreeInvite = BASE_URL_APP + "center/agreeInvite";
    public static  final  String refuseInvite= BASE_URL_APP + "center/refuseInvite";
    public static  final  String inviteTeacher= BASE_URL_APP + "center/inviteTeacher";
    public static  final  String deleteTeacher= BASE_URL_APP + "center/deleteTeacher";
    public static  final  String rejectFriend= BASE_URL_APP + "center/rejectFriend";
}
