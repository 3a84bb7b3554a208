/*
 * Lets the user type a name and hands it back to the calling screen as an activity result. The
 * finish button returns a non-empty name with RESULT_OK, the back image returns RESULT_CANCELED,
 * and the close icon only clears the field. The layout is shared with the nickname editor, so
 * initData changes just the title and hint.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改用户姓名
 */
@ContentView(R.layout.ac_modify_name)
public class ModifyNameActivity extends ActivityDirector {
    @ViewInject(R.id.nickname_et)
    EditText etName;
    @ViewInject(R.id.tvtitle)
    TextView tvtitle;

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {
        // Title and hint are set in code because the shared layout carries the nickname wording.
        tvtitle.setText("设置姓名");
        etName.setHint("请输入姓名");
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object object, Enum key) {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Event({R.id.close_iv, R.id.finish_btn, R.id.imgBack})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                etName.setText("");
                break;
            case R.id.imgBack:
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.finish_btn:
                // Empty input keeps the screen open with a toast instead of returning a result.
                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请输入姓名");
                } else {
                    Intent result = new Intent();
                    // The extra key is "nickName" even for a name, so a caller reads the same key
                    // from both editors.
                    result.putExtra("nickName", name);
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
        }
    }
}
