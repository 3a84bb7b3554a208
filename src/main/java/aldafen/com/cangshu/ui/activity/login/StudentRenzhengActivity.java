/*
 * Runs the student verification screen. The student picks a registration letter, an area, then a
 * school, grade and class (each list is fetched from the server for the choice above it), a
 * gender, and types a name and ID number. The authenticate button sends a class check. On code 0
 * it checks that every selection is made and opens a TipDialog. toMain then builds the
 * registration number and posts the authentication. A successful post stores the student data,
 * broadcasts StickyEvent 100 (which this activity's onEvent answers by finishing) and opens
 * MainActivity. Every request treats code 401 as a lost session: it clears the stored user and
 * token, closes all activities and opens LoginActivity.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.ClassInfo;
import aldafen.com.cangshu.bean.GradeInfo;
import aldafen.com.cangshu.bean.SchoolInfo;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.dialog.TipDialog;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.ui.adapter.NianjiAdapter;
import aldafen.com.cangshu.ui.adapter.StuClassAdapter;
import aldafen.com.cangshu.ui.util.Citydata;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_renzheng_student)
public class StudentRenzhengActivity extends ActivityDirector {

    /**
     * Shows the letter picked from listLetter. toMain uses it as the first part of the
     * registration number.
     */
    @ViewInject(R.id.tvSchoolStatue)
    TextView tvSchoolStatue;
    @ViewInject(R.id.edtID)
    EditText edtID;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.edtName)
    EditText edtName;
    @ViewInject(R.id.tvSchool)
    TextView tvSchool;
    @ViewInject(R.id.tvGrader)
    TextView tvGrader;
    @ViewInject(R.id.tvClass)
    TextView tvClass;
    /**
     * Built in initData. It is the only source of the province, city and area lists used by
     * showAreaPicker.
     */
    Citydata citydata;
    private NianjiAdapter gradeAdapter;
    /**
     * One list shared by the school, grade and class pickers. Each fetch clears and refills it
     * before calling showPickerView, so it always holds the titles of the list shown last.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * -1 means "not chosen". Each id is set only when a picker selection matches an entry, and it
     * is reset to -1 whenever a choice above it changes.
     */
    private int schoolId = -1;
    private int gradeId = -1;
    private int classId = -1;
    private String gradeName;
    private String className;
    private String schoolName;
    private StuClassAdapter classAdapter;
    private TipDialog dialog;
    /**
     * The confirmation text built in checkStudent and passed to TipDialog.
     */
    String info;

    /**
     * Routes the seven clickable views. The school and grade rows clear the dependent id before
     * fetching, so a new list never keeps an old choice below it.
     */
    @Event(value = {R.id.imgSelectRegister, R.id.llSelectAddress, R.id.llSelectSchool, R.id.llSelectGrader, R.id.llSelectClass, R.id.btnAuthenticationStudent, R.id.llSelectSex})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgSelectRegister:
                showPickerView(tvSchoolStatue, listLetter);

                break;
            case R.id.llSelectAddress:
                showAreaPicker();
                break;

            case R.id.llSelectSchool:
                // The grade belongs to the previous school, so it is dropped before new schools
                // are loaded. classId is reset later, when a school is actually picked.
                gradeId = -1;
                getSchoolList();
                break;
            case R.id.llSelectGrader:
                // The class list depends on the grade, so any class picked earlier is cleared
                // first.
                classId = -1;
                getGradeList();
                break;
            case R.id.llSelectClass:
                getClassList();
                break;
            case R.id.btnAuthenticationStudent:
                checkStudent();
                break;
            case R.id.llSelectSex:
                creatSexDialog();
                break;


        }

    }

    /**
     * Sends token, classId and the trimmed name to classCheck. The request goes out even while
     * nothing is selected (classId -1). The selection checks happen only in the success callback,
     * after the server answers code 0.
     */
    private void checkStudent() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("classId", classId);
        params.put("userName", edtName.getText().toString().trim());

        // AsyncHttpClient delivers onSuccess and onFailure as callbacks. This method returns right
        // away and does all of its work in the handler.
        httpClient.get(this, "https://api.service.example/hamster-api/api/authentication/classCheck", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String string = new String(response);
                Log.d("onSuccess", string);
                JSONObject object = JSONObject.parseObject(string);
                int code = object.getIntValue("code");
                // fastjson getIntValue gives 0 for a missing key, so a response without data takes
                // the else branch below.
                int data = object.getIntValue("data");
                if (code == 0) {

                    // The checks run in order (area, school, grade, class). Only the first missing
                    // selection is reported, and no dialog opens until all four are set.
                    if (areaPath == null) {
                        showShortToast("请选择地区");
                        return;
                    }
                    if (schoolId == -1) {
                        showShortToast("请选择学校");
                        return;
                    }
                    if (gradeId == -1) {
                        showShortToast("请选择年级");
                        return;
                    }
                    if (classId == -1) {
                        showShortToast("请选择班级");
                        return;
                    }
                    // data == 1 passes the trimmed user name to TipDialog. Otherwise null is
                    // passed. The dialog is built anew for each check.
                    if (data == 1) {
                        // For school "S" and class "C", the message reads "你选择加入SC,确定吗？" plus a
                        // newline. The else branch builds the same text without the newline.
                        info = "你选择加入" + schoolName + className + ",确定吗？" + "\n";

                        String userName = edtName.getText().toString().trim();
                        dialog = new TipDialog(StudentRenzhengActivity.this, info, userName, 0);
                        dialog.show();

                    } else {
                        info = "你选择加入" + schoolName + className + ",确定吗？";
                        dialog = new TipDialog(StudentRenzhengActivity.this, info, null, 0);
                        dialog.show();


                    }
                } else if (code == 401) {
                    // Session expired: clears the saved user, the in-memory user and token, closes
                    // every activity in ActivityCollector, then opens the login screen.
                    UserManage.getInstance();
                    UserManage.clearAll(StudentRenzhengActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // Any other code shows the server's msg field as a toast.
                    showShortToast(object.getString("msg"));
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                // The error message and status code are joined with no separator. A message "X"
                // with status 500 shows as "X500".
                showShortToast(error.getMessage() + statusCode);
            }


        });
    }

    /**
     * Shows a one-level picker over list and writes the chosen string into view. The id of the
     * target view decides which id field the selection updates. The listener reads list when the
     * user confirms, so it sees the list's contents at that moment.
     */
    private void showPickerView(final TextView view, final ArrayList<String> list) {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                if (list != null && list.size() != 0) {
                    // options1 is the selected position. The empty-list guard keeps get from being
                    // called on an empty list.
                    String val = list.get(options1);


                    view.setText(val);
                    // Maps the chosen text back to its entry by comparing titles. Duplicate titles
                    // resolve to the last match, because the loops do not break.
                    switch (view.getId()) {
                        case R.id.tvSchool:
                            // Picking a school sets its id and name and clears the grade and
                            // class, both on screen and in the id fields.
                            for (int i = 0; i < schoolList.size(); i++) {
                                if (TextUtils.equals(schoolList.get(i).getTitle(), val)) {
                                    schoolId = schoolList.get(i).getId();
                                    schoolName = schoolList.get(i).getTitle();
                                    tvGrader.setText("");
                                    tvClass.setText("");
                                    gradeId = -1;
                                    classId = -1;

                                }
                            }
                            break;
                        case R.id.tvGrader:
                            for (int i = 0; i < gradeList.size(); i++) {
                                if (TextUtils.equals(gradeList.get(i).getLabel(), val)) {
                                    // The grade id is the 1-based position in gradeList, not an id
                                    // from the server. Picking the third label gives gradeId 3,
                                    // and getClassList sends that value.
                                    gradeId = i + 1;
                                    gradeName = gradeList.get(i).getLabel();
                                    tvClass.setText("");
                                    classId = -1;
                                }
                            }
                            break;

                        case R.id.tvClass:
                            // The class id comes from the matched ClassInfo. Nothing below the
                            // class needs resetting.
                            for (int i = 0; i < classList.size(); i++) {
                                if (TextUtils.equals(classList.get(i).getTitle(), val)) {
                                    classId = classList.get(i).getId();
                                    className = classList.get(i).getTitle();
                                }
                            }

                            break;


                    }


                }


            }
        })


                .setTitleText("").setDividerColor(getResources().getColor(R.color.split_line))
                .setTextColorCenter(getResources().getColor(R.color.split_line)) //设置选中项文字颜色
                .setCancelColor(getResources().getColor(R.color.text_grey_color))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();
        // A single list makes this a one-level picker.
        pvOptions.setPicker(list);//一级选择器
        pvOptions.show();
    }


    /**
     * Created empty in initData and replaced by each successful fetch. showPickerView reads them
     * to turn a chosen title back into an id.
     */
    private List<GradeInfo> gradeList;
    private List<ClassInfo> classList;
    private List<SchoolInfo> schoolList;

    /**
     * Read once in initData from APP. Every request sends it. The grade, school and class fetches
     * do nothing when it is empty.
     */
    private String token;

    /**
     * Event code 100 is posted by goMainActivity after a successful authentication, so this screen
     * closes behind MainActivity. Other codes are ignored.
     */
    @Subscribe
    public void onEvent(StickyEvent event) {
        switch (event.code) {
            case 100:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void initData() {
        listLetter = new ArrayList<>();
        for (int i = 0; i < letters.length; i++) {
            listLetter.add(letters[i]);
        }
        EventBus.getDefault().register(this);
        token = APP.getInstance().getAccess_token();
        gradeList = new ArrayList<>();
        schoolList = new ArrayList<>();
        classList = new ArrayList<>();
        citydata = new Citydata(this);
        mListProvince = citydata.getmListProvince();
        mListCity = citydata.getmListCity();
        mListArea = citydata.getmListArea();
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object data, Enum useType) {

    }

    @Override
    public Object getValue(Enum useType) {
        // No value is exposed to the base class.
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initData, so no StickyEvent is delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void showTitle() {
        initTitle("学生认证", true);
    }

    @Override
    public void showView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }


    /**
     * Needs a school first. The request carries only the token, not the school id. With an empty
     * token nothing is sent and no message appears.
     */
    private void getGradeList() {
        if (schoolId == -1) {
            showShortToast("请选择学校");
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);

            client.get(StudentRenzhengActivity.this, "https://api.service.example/hamster-api/api/authentication/getGradeList", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                    JSONObject object = JSONObject.parseObject(new String(responseBytes));
                    int code = object.getIntValue("code");

                    if (code == 0) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray != null) {
                            // The parsed list replaces gradeList. Its order gives the 1-based
                            // gradeId used in showPickerView.
                            gradeList = JSONArray.parseArray(jsonArray.toString(),
                                    GradeInfo.class);
                            Log.d("size===", gradeList.size() + " ");
                            // An empty or missing data array shows the same "no classes" toast.
                            if (gradeList.size() == 0) {
                                showShortToast("该学校暂无班级");
                            } else {
                                // Refills the shared picker list with the grade labels in server
                                // order.
                                options1Items.clear();
                                for (GradeInfo info : gradeList) {
                                    options1Items.add(info.getLabel());
                                }

                                showPickerView(tvGrader, options1Items);
                            }

                        } else {
                            showShortToast("该学校暂无班级");
                        }

                    } else if (code == 401) {
                        UserManage.getInstance();
                        UserManage.clearAll(StudentRenzhengActivity.this);
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class, false);
                    } else {
                        showShortToast(object.getString("msg"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {

                    showShortToast(error.getMessage() + statusCode);
                }

            });
        }
    }

    /**
     * Needs a grade first. classList is cleared before the check, so even a rejected call leaves
     * no old classes to match against.
     */
    private void getClassList() {
        classList.clear();
        if (gradeId == -1) {
            showShortToast("请选择年级");
            return;
        }

        // Also needs the token and school. If either is missing, nothing is sent and no message is
        // shown.
        if (!TextUtils.isEmpty(token) && schoolId != -1 && gradeId != -1) {
            // Uses OkGo rather than AsyncHttpClient and tags the request with this activity. The
            // school id and the position-based gradeId are sent as query parameters.
            OkGo.<String>get("https://api.service.example/hamster-api/api/authentication/getClassList").tag(this)
                    .params("token", token)
                    .params("schoolId", schoolId)
                    .params("gradeId", gradeId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            JSONObject object = JSONObject.parseObject(response.body());
                            int code = object.getIntValue("code");

                            if (code == 0) {
                                if (object.getJSONArray("data") != null) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    // getJSONArray returns null when data is missing or JSON null.
                                    // Both cases take the else branch below.
                                    classList = JSONArray.parseArray(jsonArray.toString(),
                                            ClassInfo.class);

                                    if (classList.size() == 0) {
                                        showShortToast("该年级暂无班级");
                                    } else {
                                        options1Items.clear();

                                        for (ClassInfo info : classList) {
                                            options1Items.add(info.getTitle());
                                        }

                                        showPickerView(tvClass, options1Items);
                                    }

                                } else {
                                    showShortToast("该年级暂无班级");
                                }


                            } else if (code == 401) {
                                UserManage.getInstance();
                                UserManage.clearAll(StudentRenzhengActivity.this);
                                APP.getInstance().setUserInfo(null);
                                APP.getInstance().setAccess_token(null);
                                ActivityCollector.finishAll();
                                skipIntent(LoginActivity.class, false);
                            } else {
                                showShortToast(object.getString("msg"));
                            }


                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Shows the raw response body as the error text.
                            super.onError(response);

                            showShortToast(response.body());
                        }
                    });
        }


    }

    /**
     * Null until an area is picked. Then it holds "province/city/area" joined with slashes, and
     * getSchoolList sends it as fulArea.
     */
    private String areaPath;

    /**
     * Needs an area first. It sends the token and the slash-joined area path, then shows the
     * school titles in a picker. With an empty token nothing is sent.
     */
    private void getSchoolList() {
        if (areaPath == null) {
            showShortToast("请选择地区");
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
            params.put("fulArea", areaPath);

            client.get(StudentRenzhengActivity.this, "https://api.service.example/hamster-api/api/authentication/getSchoolList", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                    JSONObject object = JSONObject.parseObject(new String(responseBytes));
                    int code = object.getIntValue("code");

                    if (code == 0) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray != null) {
                            // The parsed list replaces schoolList, which showPickerView searches
                            // by title.
                            schoolList = JSONArray.parseArray(jsonArray.toString(),
                                    SchoolInfo.class);

                            if (schoolList.size() == 0) {
                                showShortToast("该地区无合作学校");
                            } else {
                                options1Items.clear();
                                for (SchoolInfo info : schoolList) {
                                    options1Items.add(info.getTitle());
                                }
                                showPickerView(tvSchool, options1Items);
                            }

                        } else {
                            showShortToast("该地区无合作学校");
                        }

                    } else if (code == 401) {
                        UserManage.getInstance();
                        UserManage.clearAll(StudentRenzhengActivity.this);
                        APP.getInstance().setUserInfo(null);
                        APP.getInstance().setAccess_token(null);
                        ActivityCollector.finishAll();
                        skipIntent(LoginActivity.class, false);
                    } else {
                        showShortToast(object.getString("msg"));
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {

                    showShortToast(error.getMessage() + statusCode);
                }


            });
        }
    }

    /**
     * The registration number sent by goMainActivity. It is set only in toMain.
     */
    String xuehao;


    /**
     * Builds the registration number and starts the authentication post. goMainActivity reads
     * xuehao, so this order is required.
     */
    public void toMain() {

        if (edtID.getText().toString() != null) {
            // Letter "B" with ID "1024" gives registerNo "B1024". The ID is not trimmed.
            xuehao = tvSchoolStatue.getText().toString() + edtID.getText().toString();

        }

        goMainActivity();
    }

    /**
     * Posts name (untrimmed), registration number, gender and the three ids to
     * studentAuthentication. Only code 0 changes stored state.
     */
    private void goMainActivity() {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("name", edtName.getText().toString());
        params.put("registerNo", xuehao);
        // Stays 0 if the sex dialog was never confirmed, because the field's default is 0. Male is
        // 1, female is 2.
        params.put("gender", gender);
        params.put("schoolId", schoolId);
        params.put("gradeId", gradeId);
        params.put("classId", classId);
        client.post(StudentRenzhengActivity.this, "https://api.service.example/hamster-api/api/authentication/studentAuthentication", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {

                JSONObject object = JSONObject.parseObject(new String(responseBytes));
                int code = object.getIntValue("code");
                if (code == 0) {
                    // The data object is parsed into a StudentInfo and attached to the current app
                    // user.
                    JSONObject jsonObject = object.getJSONObject("data");
                    UserInfo userInfo = APP.getInstance().getUserInfo();
                    UserInfo.StudentInfo studentInfo = JSONObject.parseObject(jsonObject.toString(), UserInfo.StudentInfo.class);


                    // Changes the existing app UserInfo in place, sets type 0, then saves it in
                    // APP and through UserManage.
                    userInfo.setType(0);
                    userInfo.setStudentBean(studentInfo);
                    APP.getInstance().setUserInfo(userInfo);
                    UserManage.getInstance().saveUser(userInfo, StudentRenzhengActivity.this);
                    // This activity's own onEvent handles this event and calls finish. skipIntent
                    // then opens MainActivity.
                    EventBus.getDefault().post(new StickyEvent(100));
                    skipIntent(MainActivity.class, true);

                } else if (code == 401) {
                    UserManage.getInstance();
                    UserManage.clearAll(StudentRenzhengActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(object.getString("msg"));
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {

                showShortToast(error.getMessage() + statusCode);
            }


        });

    }

    /**
     * The 26 letters offered for the registration prefix, built from letters in initData.
     */
    private ArrayList<String> listLetter;


    private String[] letters = {"A", "B", "C", "D", "E", "F", "G",

            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",

            "V", "W", "X", "Y", "Z"};

    //省/市/区列表
    private ArrayList<String> mListProvince;
    /**
     * mListCity is indexed by province position. mListArea is indexed by province, then city. The
     * picker indices map straight onto these lists.
     */
    private ArrayList<ArrayList<String>> mListCity;
    private ArrayList<ArrayList<ArrayList<String>>> mListArea;


    /**
     * Opens a three-level area picker, preset to a fixed province, city and area. Confirming
     * rebuilds areaPath and clears the school, grade and class.
     */
    public void showAreaPicker() {
        // The preset names must exist in the Citydata lists. indexOf returns -1 otherwise, and
        // get(-1) would throw.
        int provinceIndex = mListProvince.indexOf("江西省");
        int cityIndex = (mListCity.get(provinceIndex)).indexOf("上饶市");
        int areaIndex = (mListArea.get(provinceIndex)).get(cityIndex).indexOf("信州区");

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // The three indices pick a province, city and area. For example, province P, city C
            // and area A produce areaPath "P/C/A".
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                areaPath = mListProvince.get(options1) + "/" + mListCity.get(options1).get(option2) + "/" + (mListArea.get(options1).get(option2)).get(options3);
                // A new area makes the school, grade and class invalid, so their text and ids are
                // cleared together.
                tvSchool.setText("");
                tvGrader.setText("");
                tvClass.setText("");
                schoolId = -1;
                gradeId = -1;
                classId = -1;

                // The address label shows the same three names separated by spaces instead of
                // slashes.
                tvAddress.setText(mListProvince.get(options1) + " " + mListCity.get(options1).get(option2) + " " + (mListArea.get(options1).get(option2)).get(options3));

            }
        })


                .setDividerColor(getResources().getColor(R.color.split_line))
                .setTextColorCenter(getResources().getColor(R.color.split_line)) //设置选中项文字颜色
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setContentTextSize(16)
                .setSelectOptions(provinceIndex, cityIndex, areaIndex)
                .setOutSideCancelable(false)
                .build();
        // Passing three linked lists makes the picker cascade, so the city and area columns follow
        // the province chosen.
        pvOptions.setPicker(mListProvince, mListCity, mListArea);//三级选择器
        pvOptions.show();
    }

    /**
     * The gender code sent in the authentication request. It is 0 until a choice is made.
     */
    int gender;

    /**
     * Shows a bottom sheet dialog with male, female and cancel rows. A choice updates tvSex and
     * gender, then dismisses the dialog.
     */
    public void creatSexDialog() {

        final Dialog sexDialog = new Dialog(this, R.style.MyDialog2);
        sexDialog.setContentView(R.layout.dialog_sex);
        sexDialog.show();


        Window window = sexDialog.getWindow();
        // Docks the dialog at the bottom with no padding and full screen width, with height
        // fitting its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // These rows come from dialog_sex, so they are looked up on the dialog, not on the
        // activity.
        RelativeLayout nan = sexDialog.findViewById(R.id.nan);
        RelativeLayout nv = sexDialog.findViewById(R.id.nv);
        LinearLayout quxiao = sexDialog.findViewById(R.id.quxiao);
        nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvSex.setText("男");
                // Male is sent as gender 1.
                gender = 1;
                sexDialog.dismiss();
            }
        });
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText("女");
                // Female is sent as gender 2.
                gender = 2;
                sexDialog.dismiss();
            }
        });

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. The earlier gender and label stay as they were.
                sexDialog.dismiss();
            }
        });


    }


}
