/*
 * Fills six text fields from the in-memory user profile held by APP, with no network call; all
 * other hooks are empty.
 */
package aldafen.com.cangshu.ui.fragment;

import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.UserInfo;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 学生信息：姓名、性别、学校、班级、学籍号、手机号
 */
@ContentView(R.layout.fragment_six_chars)
public class SixCharsFragment extends FragmentDirector {

    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvGender)
    TextView tvGender;
    @ViewInject(R.id.tvSchool)
    TextView tvSchool;
    @ViewInject(R.id.tvClass)
    TextView tvClass;
    @ViewInject(R.id.tvRegisterNo)
    TextView tvRegisterNo;
    @ViewInject(R.id.tvPhone)
    TextView tvPhone;

    @Override
    public void initData() {
        UserInfo userInfo = APP.getInstance().getUserInfo();
        // With no user signed in, every field keeps whatever text the layout gives it.
        if (userInfo == null) {
            return;
        }
        // Values are shown as stored; no formatting, such as masking the phone number, is applied
        // here.
        tvName.setText(userInfo.getName());
        // Gender code 1 shows 男 and 2 shows 女; any other value, such as 0, leaves the field blank.
        tvGender.setText(userInfo.getGender() == 1 ? "男" : userInfo.getGender() == 2 ? "女" : "");
        tvSchool.setText(userInfo.getSchoolName());
        tvClass.setText(userInfo.getClassName());
        tvRegisterNo.setText(userInfo.getRegisterNo());
        tvPhone.setText(userInfo.getPhone());
    }

    @Override
    public void initView() {
    }

    @Override
    public void setViewClickListener() {
    }

    @Override
    public void getDataLoc() {
    }

    @Override
    public void showTitle() {
    }

    @Override
    public void showView() {
    }

    @Override
    public void getDataNet() {
    }

    @Override
    public void onNetChange() {
    }

    @Override
    public void updateUI(Object data, Enum type) {
    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }
}
