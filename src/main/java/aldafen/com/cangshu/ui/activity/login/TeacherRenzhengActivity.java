/*
 * Runs the teacher authentication screen. The teacher picks a district, then a partner school from
 * that district, then one or more grades, and then classes from a grid that is rebuilt from
 * per-grade lists fetched from the server. Selected class ids and names are kept in two parallel
 * lists. The confirm button checks that school, grade, class and name are set, then shows a
 * confirmation dialog. toMain posts the whole selection, together with the identity fields
 * returned by the upload screen, to the authentication endpoint. Every server call treats code 401
 * the same way: it clears the stored session and returns to login.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import aldafen.com.cangshu.ui.adapter.ClassAdapter;
import aldafen.com.cangshu.ui.adapter.NianjiAdapter;
import aldafen.com.cangshu.ui.util.Citydata;
import aldafen.com.cangshu.ui.util.StringUtil;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_renzheng_teacher)
public class TeacherRenzhengActivity extends ActivityDirector implements View.OnClickListener {

    @ViewInject(R.id.rcGrader)
    RecyclerView rcGrader;
    @ViewInject(R.id.gvClass)
    RecyclerView rcClass;
    /**
     * Access token read once in initData. The list requests return silently when it is empty,
     * while toService reads the token again from APP.
     */
    String token;
    @ViewInject(R.id.tvSchool)
    TextView tvSchool;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    Citydata citydata;
    private ArrayList<String> mListProvince;
    private ArrayList<ArrayList<String>> mListCity;
    private ArrayList<ArrayList<ArrayList<String>>> mListArea;
    /**
     * School titles shown by the school picker, kept in the same order as schoolList.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    List<SchoolInfo> schoolList;
    /**
     * Backing list of the class grid, shared with classAdapter. getClassList rebuilds it from the
     * six per-grade slots, and a grade deselect removes entries from it.
     */
    private List<ClassInfo> classList;
    /**
     * Slots 1 to 6 hold the classes fetched for the grade whose gradeId equals the slot number.
     * Null means that grade is not loaded or has been deselected.
     */
    private List<ClassInfo> classList1;//每个年纪班级
    private List<ClassInfo> classList2;//每个年纪班级
    private List<ClassInfo> classList3;//每个年纪班级
    private List<ClassInfo> classList4;//每个年纪班级
    private List<ClassInfo> classList5;//每个年纪班级
    private List<ClassInfo> classList6;//每个年纪班级
    /**
     * Ids of the selected classes, stored as strings. They are added and removed in pairs with the
     * titles in classNameList.
     */
    ArrayList<String> classIds;
    private List<GradeInfo> gradeList;
    private GridLayoutManager gridLayoutManager;
    /**
     * -1 means no school chosen. It is reset whenever a new district is picked.
     */
    int schoolId = -1;
    private String schoolName;
    /**
     * -1 means no grade chosen yet. Otherwise it is the list position plus one of the grade
     * clicked last, whether that click selected it or cleared it.
     */
    int gradeId = -1;
    //单位
    String email;
    String contract;
    String name;
    String qualification;
    /**
     * Province/city/district joined with "/", sent as fulArea. It stays null until the area picker
     * is confirmed, which blocks getSchoolList.
     */
    String address;
    String nianji;
    @ViewInject(R.id.tvUpdate)
    TextView tvUpdate;
    @ViewInject(R.id.tvSex)
    TextView tvSex;
    private NianjiAdapter gradeAdapter;
    private ClassAdapter classAdapter;

    /**
     * Created on the first confirm and reused afterwards, with only its text replaced.
     */
    private TipDialog dialog;


    @Event(value = {R.id.btnAuthenticationTeacher, R.id.llUpload, R.id.llSelectAddress, R.id.llSelectSchool, R.id.llSelectSex})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.llUpload:
                skipIntent(UploadInfoActivity.class, REQUEST_UPLOAD_INFO, false);
                break;
            case R.id.llSelectSex:
                creatSexDialog();
                break;
            case R.id.llSelectAddress:
                showAreaPicker();
                break;
            case R.id.llSelectSchool:
                getSchoolList();
                break;
            case R.id.btnAuthenticationTeacher:
                // Checks run in order school, grade, class, name, and only the first missing item
                // is reported.
                if (schoolId == -1) {
                    showShortToast("请选择加入的学校");
                    return;
                }
                if (gradeId == -1) {
                    showShortToast("请选择加入的年级");
                    return;
                }
                // Because names and ids are added and removed together, a non-empty classIds also
                // keeps the joined name string below non-empty, so substring does not get a
                // negative end.
                if (classIds.size() == 0) {
                    showShortToast("请选择加入的班级");
                    return;
                }
                // name is set only from the upload screen's RESULT_OK result, so confirming needs
                // that screen to have returned first.
                if (StringUtil.isNull(name)) {
                    showShortToast("请输入姓名");
                    return;
                }
                // Joins class names with commas, then drops the trailing one. For example, A and B
                // give "A,B," and then "A,B".
                String str = "";
                for (int j = 0; j < classNameList.size(); j++) {
                    str += classNameList.get(j) + ",";
                }

                String classStr = str.substring(0, str.length() - 1).trim();
                String msg = "你选择加入" + schoolName + classStr + ",确定吗?";
                if (dialog == null) {
                    dialog = new TipDialog(TeacherRenzhengActivity.this, msg, null, 1);
                } else {
                    dialog.setContent(msg);
                }
                dialog.show();
                break;

            default:
                break;
        }
    }


    /**
     * Request code for the upload screen, matched again in onActivityResult.
     */
    private final int REQUEST_UPLOAD_INFO = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the upload screen started with REQUEST_UPLOAD_INFO updates
        // the identity fields. A cancelled return keeps the earlier values.
        if (requestCode == REQUEST_UPLOAD_INFO && resultCode == RESULT_OK) {

            // Reads the identity fields from the bundle stored under the extra key "Bundle".
            // toService sends them later.
            Bundle b = data.getBundleExtra("Bundle");
            qualification = b.getString("qualification");
            name = b.getString("name");
            email = b.getString("email");
            contract = b.getString("contract");
            // isLater 0 means the identity data was uploaded now. Any other value is shown as a
            // later authentication.
            isLater = b.getInt("isLater");
            if (isLater == 0) {
                tvUpdate.setText("已上传身份信息");
            } else {
                tvUpdate.setText("以后认证");
            }

        }

    }

    /**
     * Shows a three-level province/city/district wheel built from Citydata. Confirming it replaces
     * the address and clears every school, grade and class choice that depended on the old
     * district.
     */
    public void showAreaPicker() {
        // The wheel opens on the province, city and district named by these strings, using their
        // indexes in the Citydata lists.
        int provinceIndex = mListProvince.indexOf("江西省");
        int cityIndex = mListCity.get(provinceIndex).indexOf("上饶市");
        int areaIndex = mListArea.get(provinceIndex).get(cityIndex).indexOf("信州区");
        OptionsPickerView pvAreaOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                address = mListProvince.get(options1)//将获取到的选择地址拼在一起(只精确在区域)
                        + "/" + mListCity.get(options1).get(option2)
                        + "/" + mListArea.get(options1).get(option2).get(options3);

                // A new district makes the chosen school invalid, so the school text, schoolId,
                // gradeId and all per-grade class slots are reset.
                tvSchool.setText("");
                schoolId = -1;
                gradeId = -1;
                //年级数据清空
                classList1 = classList2 = classList3 = classList4 = classList5 = classList6 = null;
                if (classAdapter != null) {
                    classList.clear();
                    classAdapter.notifyDataSetChanged();
                }
                // gradeAdapter is only refreshed once getGradeList has built it.
                Log.d("onOptionsSelect", "" + gradeList.size());
                // Clears the selected flag on every grade model so the grade grid redraws
                // unselected.
                for (int i = 0; i < gradeList.size(); i++) {
                    gradeList.get(i).setSelected(false);
                }
                if (gradeAdapter != null) {
                    gradeAdapter.notifyDataSetChanged();
                }
                // Same three parts as address, but joined with spaces for display. For example,
                // parts P, C and D give "P/C/D" in address and "P C D" on screen.
                String tx = mListProvince.get(options1)
                        + " " + mListCity.get(options1).get(option2)
                        + " " + mListArea.get(options1).get(option2).get(options3);
                tvAddress.setText(tx);

            }
        }).setDividerColor(getResources().getColor(R.color.split_line))
                .setTextColorCenter(getResources().getColor(R.color.split_line))
                .setCancelColor(getResources().getColor(R.color.main_color))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setContentTextSize(16)
                .setSelectOptions(provinceIndex, cityIndex, areaIndex)
                .setOutSideCancelable(false)
                .build();
        pvAreaOptions.setPicker(mListProvince, mListCity, mListArea);
        pvAreaOptions.show();
    }

    /**
     * Shows a single-column picker over options1Items. Choosing a school resets grades and
     * classes, because class lists are fetched per school.
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1Items == null || options1Items.size() == 0) return;
                String tx = options1Items.get(options1);
                tvSchool.setText(tx);

                // Matches the chosen title back to a SchoolInfo. The loop has no break, so with
                // duplicate titles the last match sets schoolId and schoolName.
                for (int i = 0; i < schoolList.size(); i++) {
                    if (TextUtils.equals(schoolList.get(i).getTitle(), tx)) {
                        schoolId = schoolList.get(i).getId();
                        schoolName = schoolList.get(i).getTitle();
                    }
                }

                // Drops all fetched classes and both selection lists, so no class from the
                // previous school stays selected.
                classList.clear();
                classList1 = classList2 = classList3 = classList4 = classList5 = classList6 = null;
                classIds.clear();
                classNameList.clear();
                if (classAdapter != null) {
                    classAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < gradeList.size(); i++) {
                    gradeList.get(i).setSelected(false);
                }

                if (gradeAdapter != null) {
                    gradeAdapter.notifyDataSetChanged();
                }
            }
        })
                .setTitleText("")
                .setDividerColor(getResources().getColor(R.color.split_line))
                .setTextColorCenter(getResources().getColor(R.color.split_line))
                .setCancelColor(getResources().getColor(R.color.text_grey_color))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    /**
     * Sets up the shared lists before any click handler can use them, loads the district data for
     * the area picker, and starts the grade request. Grades are the only data fetched when the
     * screen opens.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        Intent intent=getIntent();
        // The field is set only when the extra equals 1. Otherwise it stays 0, which makes
        // toService update the user and open MainActivity.
        int comeFrom=intent.getIntExtra("comeFrom",-1);
        if(comeFrom==1){
            this.comeFrom=intent.getIntExtra("comeFrom",-1);
        }
        token = APP.getInstance().getAccess_token();
        schoolList = new ArrayList<>();
        gradeList = new ArrayList<>();
        classList = new ArrayList<>();
        classIds = new ArrayList<>();
        classNameList = new ArrayList<>();
        citydata = new Citydata(this);
        mListProvince = citydata.getmListProvince();
        mListCity = citydata.getmListCity();
        mListArea = citydata.getmListArea();

        // Both grids use three columns.
        rcClass.setLayoutManager(new GridLayoutManager(this, 3));
        rcGrader.setLayoutManager(new GridLayoutManager(this, 3));
        getGradeList();

    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        initTitle("教师认证", true);
    }

    @Override
    public void showView() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateUI(Object data, Enum type) {

    }

    /**
     * Needs the district from the area picker. It fetches that district's schools and opens the
     * school picker only when the server returns at least one.
     */
    private void getSchoolList() {
        if (address == null) {
            showShortToast("请选择地区");
            return;
        }
        String url = "https://api.service.example/hamster-api/api/authentication/getSchoolList";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        params.put("token", token);
        // fulArea is the slash-joined address, for example "P/C/D".
        params.put("fulArea", address);
        client.get(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonResult = JSONObject.parseObject(new String(responseBody));
                int status = jsonResult.getIntValue("code");
                if (status == 0) {
                    JSONArray data = jsonResult.getJSONArray("data");
                    if (data != null) {
                        schoolList = JSONArray.parseArray(data.toString(), SchoolInfo.class);
                        // An empty list and a missing data array both show the no-partner-school
                        // text instead of a picker.
                        if (schoolList.size() == 0) {
                            tvSchool.setText("该地区无合作学校");
                            return;
                        }
                        // Refills the titles in server order so that picker positions line up with
                        // schoolList.
                        options1Items.clear();
                        for (SchoolInfo schoolInfo : schoolList) {
                            options1Items.add(schoolInfo.getTitle());
                        }

                        showPickerView();
                    } else {
                        tvSchool.setText("该地区无合作学校");
                    }
                } else if (status == 401) {
                    // Session expired: clears the saved user, drops the user and token held in
                    // APP, closes all collected activities and opens the login screen.
                    UserManage.getInstance().clearAll(TeacherRenzhengActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jsonResult.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Shows the error message followed by the status code. For example, "timeout" with
                // status 0 becomes "timeout0".
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    private String gradeName;

    /**
     * Loads the grade list into the grade grid and installs its click handler. Selecting a grade
     * fetches its classes, and deselecting it removes that grade's classes and any selections
     * among them.
     */
    private void getGradeList() {

        String url = "https://api.service.example/hamster-api/api/authentication/getGradeList";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        params.put("token", token);
        client.get(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d("onSuccess ", result);

                JSONObject jsonResult = JSONObject.parseObject(result);
                int status = jsonResult.getIntValue("code");
                if (status == 0) {
                    // Replaces gradeList with a new list, and the adapter is then given that same
                    // list, so the click handler below reads the models shown on screen.
                    gradeList = JSONArray.parseArray(jsonResult.getJSONArray("data").toString(), GradeInfo.class);

                    if (gradeAdapter == null) {
                        gradeAdapter = new NianjiAdapter(TeacherRenzhengActivity.this, R.layout.item_nianji, gradeList);
                        rcGrader.setAdapter(gradeAdapter);
                    } else {
                        gradeAdapter.setNewData(gradeList);
                    }
                    // The listener is set again on each successful load and replaces the earlier
                    // one.
                    gradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Grades can only be toggled after a school is chosen, since class
                            // lookups need schoolId.
                            if (schoolId == -1) {
                                showShortToast("请选择加入的学校");
                                return;
                            }
                            // The new state is the inverse of the model flag. The clicked item
                            // view is restyled directly rather than through a notify call.
                            boolean isSelected = !gradeList.get(position).isSelected();

                            RelativeLayout nianJiBG = view.findViewById(R.id.background_rl);
                            TextView nianJi_tv = view.findViewById(R.id.name_tv);
                            if (isSelected) {
                                nianJiBG.setBackgroundResource(R.drawable.btn_selected);
                                nianJi_tv.setTextColor(getResources().getColor(R.color.white));
                                gradeList.get(position).setSelected(true);
                                // The grade id sent to the server is the position plus one. For
                                // example, position 0 gives gradeId 1, which fills classList1.
                                gradeId = position + 1;
                                gradeName = gradeList.get(position).getLabel();
                                nianji = gradeName;
                                // Runs with the gradeId just set. Its response fills only this
                                // grade's slot.
                                getClassList();

                            } else {
                                //当取消选择时清楚该年级的数据
                                gradeId = position + 1;
                                // Only gradeId 1 to 6 have a slot. For any other position no slot
                                // changes.
                                switch (gradeId) {
                                    case 1:
                                        classList1 = null;
                                        break;
                                    case 2:
                                        classList2 = null;
                                        break;
                                    case 3:
                                        classList3 = null;
                                        break;
                                    case 4:
                                        classList4 = null;
                                        break;
                                    case 5:
                                        classList5 = null;
                                        break;
                                    case 6:
                                        classList6 = null;
                                        break;
                                }
                                nianJiBG.setBackgroundResource(R.drawable.btn_normal);
                                nianJi_tv.setTextColor(getResources().getColor(R.color.main_color));
                                gradeList.get(position).setSelected(false);
                                if (classAdapter != null) {
                                    // Iterates over a copy so that removing from classList does
                                    // not shift the indexes being read. For example, [A(g1),
                                    // B(g2), C(g1)] with grade 1 cleared leaves [B].
                                    int count = classList.size();
                                    List<ClassInfo> list = new ArrayList<ClassInfo>();
                                    list.addAll(classList);
                                    for (int i = 0; i < count; i++) {
                                        if (list.get(i).getGradeId() == gradeId) {
                                            classList.remove(list.get(i));
                                            // Names and ids of selected classes are removed by
                                            // value. With two classes of the same title, remove
                                            // takes off only the first matching entry.
                                            if (list.get(i).isSelected()) {
                                                classNameList.remove(list.get(i).getTitle());
                                                classIds.remove(list.get(i).getId() + "");
                                            }
                                        }
                                    }
                                    classAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });

                } else if (status == 401) {
                    UserManage.getInstance().clearAll(TeacherRenzhengActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jsonResult.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    /**
     * Code 100 finishes this screen. toService posts 100 itself after a successful authentication,
     * and this screen is registered from initData until onDestroy.
     */
    @Subscribe
    public void onEvent(StickyEvent stickyEvent) {
        switch (stickyEvent.code) {
            case 100:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the classes of the current school and gradeId, stores them in that grade's slot, and
     * rebuilds the class grid from all non-null slots.
     */
    private void getClassList() {
        if (gradeId == -1) {
            showShortToast("请选择加入的班级");
            return;
        }
        String url = "https://api.service.example/hamster-api/api/authentication/getClassList";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Also requires a school. It is reached from the grade click only after schoolId was
        // checked there.
        if (schoolId == -1 || gradeId == -1) {//如果他没有选学校和年级
            return;
        }

        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("gradeId", gradeId);
        client.get(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.d("onSuccess", result);

                JSONObject jsonResult = JSONObject.parseObject(result);
                int status = jsonResult.getIntValue("code");
                if (status == 0) {
                    if (jsonResult.getJSONArray("data") != null) {
                        JSONArray data = jsonResult.getJSONArray("data");
                        // The slot is chosen by gradeId as it is when the response arrives.
                        switch (gradeId) {
                            case 1:
                                classList1 = JSONArray.parseArray(data.toString(), ClassInfo.class);
                                break;
                            case 2:
                                classList2 = JSONArray.parseArray(data.toString(), ClassInfo.class);
                                break;
                            case 3:
                                classList3 = JSONArray.parseArray(data.toString(), ClassInfo.class);
                                break;
                            case 4:
                                classList4 = JSONArray.parseArray(data.toString(), ClassInfo.class);
                                break;
                            case 5:
                                classList5 = JSONArray.parseArray(data.toString(), ClassInfo.class);
                                break;
                            case 6:
                                classList6 = JSONArray.parseArray(data.toString(), ClassInfo.class);
                                break;
                        }
                        // Rebuilds in slot order 1 to 6, so classes are grouped by grade no matter
                        // which grade was clicked first. For example, clicking grade 3 and then
                        // grade 1 lists grade 1's classes first. Earlier slots keep their existing
                        // ClassInfo objects and selected flags.
                        classList.clear();
                        if (classList1 != null)
                            classList.addAll(classList1);
                        if (classList2 != null)
                            classList.addAll(classList2);
                        if (classList3 != null)
                            classList.addAll(classList3);
                        if (classList4 != null)
                            classList.addAll(classList4);
                        if (classList5 != null)
                            classList.addAll(classList5);
                        if (classList6 != null)
                            classList.addAll(classList6);

                        Log.d("grade==", "" + classList.size());
                        // Both branches give the adapter the same classList instance that the
                        // click handler below indexes into.
                        if (classAdapter == null) {
                            classAdapter = new ClassAdapter(TeacherRenzhengActivity.this, R.layout.item_nianji, classList);
                            rcClass.setAdapter(classAdapter);
                        } else {
                            classAdapter.setNewData(classList);
                        }
                        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Toggles the model flag and restyles the clicked view in place,
                                // then updates the name and id lists in step.
                                boolean isSelected = !classList.get(position).isSelected();
                                RelativeLayout nianJiBG = view.findViewById(R.id.background_rl);
                                TextView nianJi_tv = view.findViewById(R.id.name_tv);
                                if (isSelected) {
                                    nianJiBG.setBackgroundResource(R.drawable.btn_selected);
                                    nianJi_tv.setTextColor(getResources().getColor(R.color.white));
                                    classList.get(position).setSelected(true);
                                    classNameList.add(classList.get(position).getTitle());
                                    // The id is turned into a String, so the remove call below
                                    // uses remove(Object) and matches by value instead of treating
                                    // the id as an index.
                                    classIds.add(classList.get(position).getId() + "");
                                } else {
                                    nianJiBG.setBackgroundResource(R.drawable.btn_normal);
                                    nianJi_tv.setTextColor(getResources().getColor(R.color.main_color));
                                    classList.get(position).setSelected(false);
                                    classNameList.remove(classList.get(position).getTitle());
                                    classIds.remove(classList.get(position).getId() + "");
                                }
                            }
                        });
                    }
                } else if (status == 401) {
                    UserManage.getInstance().clearAll(TeacherRenzhengActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jsonResult.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast(error.getMessage() + statusCode);
            }
        });
    }

    private List<String> classNameList;//班级名字list

    //是否以后认证
    int isLater = 1;

    /**
     * Public entry that only forwards to toService.
     */
    public void toMain() {
        toService();
    }

    /**
     * Shows a full-width dialog at the bottom of the screen with male, female and cancel rows. A
     * choice only sets the tvSex text, and every row closes the dialog.
     */
    public void creatSexDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog2);
        dialog.setContentView(R.layout.dialog_sex);
        dialog.show();
        // Gravity, animation, padding and full-width layout are applied to the window after show.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        RelativeLayout nan = dialog.findViewById(R.id.nan);
        RelativeLayout nv = dialog.findViewById(R.id.nv);
        LinearLayout quxiao = dialog.findViewById(R.id.quxiao);
        nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText("男");
                dialog.dismiss();
            }
        });
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSex.setText("女");
                dialog.dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 1 when started with extra comeFrom 1. After success it posts code 99 and finishes instead of
     * updating the stored user.
     */
    int comeFrom;

    @Override
    public Object getValue(Enum _enum) {
        return null;
    }

    /**
     * Posts the teacher authentication with the identity fields from the upload screen, the
     * comma-joined class ids and schoolId. The type value is sent as "0".
     */
    private void toService() {
        String str = "";
        for (int i = 0; i < classIds.size(); i++) {
            str += classIds.get(i) + ",";
        }
        // For example, ids "12" and "15" become "12,15" after the trailing comma is cut.
        String classStr = str.substring(0, str.length() - 1).trim();
        //认证接口

        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("name", name);
        params.put("email", email);
        params.put("type", "0");
        params.put("qualification", qualification);
        params.put("contract", contract);
        params.put("isLater", isLater + "");
        params.put("classId", classStr);
        params.put("schoolId", schoolId);
        new AsyncHttpClient().post(this, "https://api.service.example/hamster-api/api/authentication/teacherAuthentication", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                String str = new String(bytes);
                Log.d("onSuccess", "onSuccess:" + str);
                JSONObject root = JSONObject.parseObject(str);
                int code = root.getIntValue("code");
                // Code 0 is success. For comeFrom 1 the screen only posts code 99 and closes.
                if (code == 0) {//认证成功返回数据
                    if(comeFrom==1){
                        EventBus.getDefault().post(new StickyEvent(99));
                        finish();
                        return;
                    }
                    // Otherwise it attaches the returned teacher data to the current user, sets
                    // type 1, and stores the user in APP and through UserManage before switching
                    // screens.
                    UserInfo info = APP.getInstance().getUserInfo();
                    UserInfo.TeacherInfo teacherInfo = JSONObject.parseObject(root.getJSONObject("data").toString(), UserInfo.TeacherInfo.class);
                    info.setTeacherBean(teacherInfo);
                    info.setType(1);
                    APP.getInstance().setUserInfo(info);
                    UserManage.getInstance().saveUser(info, TeacherRenzhengActivity.this);
                    // Code 100 finishes this screen through onEvent, as well as any other
                    // subscriber that finishes on 100.
                    EventBus.getDefault().post(new StickyEvent(100));
                    skipIntent(MainActivity.class, true);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(TeacherRenzhengActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(root.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Shows the failure text, then the throwable message, then the status code.
                showShortToast("认证失败" + throwable.getMessage() + i);
            }
        });

    }

    /**
     * The back key returns true, so the press is treated as handled. All other keys return false
     * without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
