/*
 * Warns that a class already exists, optionally naming its teacher, and on confirmation sends the
 * user onward through the authentication activity that opened it. The constructor stores the user
 * type, finds the views and fills in the text. The confirm button calls toMain on the activity
 * chosen by user type, while cancel only closes the dialog.
 */
package aldafen.com.cangshu.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.activity.login.StudentRenzhengActivity;
import aldafen.com.cangshu.ui.activity.login.TeacherRenzhengActivity;

/**
 * 班级重复提示框
 */

public class TipDialog extends BaseDialog implements View.OnClickListener {

    private TextView cancel;
    private TextView queding;
    private TextView tip2;
    private TextView tip3;
    private TextView tip;
    private Activity activity;
    private int userType;

    public TipDialog(@NonNull Context context, String contents, @Nullable String teachernamestr, int userType) {
        super(context);
        // The context must be an Activity. onClick later casts it to StudentRenzhengActivity when
        // userType is 0 and to TeacherRenzhengActivity otherwise, so the caller must pass the
        // matching activity.
        this.activity = (Activity) context;
        this.userType = userType;
        initView();
        initData(contents, teachernamestr);
    }

    private void initData(String contents, String teacherName) {
        tip.setText(contents);
        // A null teacher name hides both extra lines, leaving only the main message.
        if (teacherName != null) {
            tip2.setText("(姓名:"+teacherName+")");
            tip3.setText("该班级已存在学生");
        }else {
            tip2.setVisibility(View.GONE);
            tip3.setVisibility(View.GONE);
        }
    }

    private void initView() {
        queding = findViewById(R.id.tv_queding);
        cancel = findViewById(R.id.tv_cancel);
        tip = findViewById(R.id.tv_tip);
        tip2 = findViewById(R.id.tv_tip2);
        tip3 = findViewById(R.id.tv_tip3);
        cancel.setOnClickListener(this);
        queding.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_tip;
    }

    @Override
    protected float getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected float getWidth() {
        // A fixed width of 800, with the height following the content.
        return 800;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean getHideInput() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_queding:
                if (userType == 0) {
                    ((StudentRenzhengActivity) activity).toMain();
                } else {
                    ((TeacherRenzhengActivity) activity).toMain();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Lets a caller replace the main message after construction; this works because tip was found
     * in the constructor.
     */
    public void setContent(String content) {
        tip.setText(content);
    }
}
