/*
 * Lets the user type an email address and returns it to the caller as the Email extra with
 * RESULT_OK, or returns RESULT_CANCELED on back.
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

@ContentView(R.layout.activity_modify_email)
public class ModifyEmailActivity extends ActivityDirector {
    /**
     * Despite the nickname_et id, this field holds the email being entered.
     */
    @ViewInject(R.id.nickname_et)
    EditText etEmail;


    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void updateUI(Object object, Enum anEnum) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public Object getValue(Enum anEnum) {
        return null;
    }

    @Override
    public void setViewClickListener() {

    }

    /**
     * xUtils binds this method to the three views by id. The clear icon empties the field, back
     * cancels, and finish returns the text; empty input only shows a toast and keeps the screen
     * open.
     */
    @Event(value = {R.id.close_iv,R.id.imgBack,R.id.finish_btn})
    private void clickEvent(View view){
        switch (view.getId()){
            case R.id.close_iv:
                etEmail.setText("");
                break;
            case R.id.imgBack:
                setResult(RESULT_CANCELED,new Intent());
                finish();
                break;
            case R.id.finish_btn:
                // The text is returned exactly as typed; whitespace-only input counts as non-empty
                // for TextUtils.isEmpty.
                String email=etEmail.getText().toString();
                if(TextUtils.isEmpty(email)){
                    showShortToast("请输入邮箱");
                }else {
                    Intent intent=new Intent();
                    intent.putExtra("Email",email);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }
}
