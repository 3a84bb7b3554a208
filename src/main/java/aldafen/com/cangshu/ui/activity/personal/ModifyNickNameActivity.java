/*
 * Edits a nickname and returns it to the caller as an activity result. The finish button checks
 * that the field is not empty, then returns the text under "nickName" with RESULT_OK and closes.
 * The back image closes with RESULT_CANCELED, and the close icon clears the text. Every lifecycle
 * hook is empty, so the layout's own title and hint are shown unchanged.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改用户昵称
 */
@ContentView(R.layout.ac_modify_name)
public class ModifyNickNameActivity extends ActivityDirector {
    @ViewInject(R.id.nickname_et)
    EditText nickname_et;

    @Event({R.id.close_iv, R.id.finish_btn, R.id.imgBack})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                nickname_et.setText("");
                break;
            case R.id.imgBack:
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.finish_btn:
                // Text is taken as typed: input made only of spaces counts as non-empty and is
                // returned.
                String name = nickname_et.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请输入昵称");
                } else {
                    Intent result = new Intent();
                    result.putExtra("nickName", name);
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
        }
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {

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

    public void submit() {

    }
}
