/*
 * Base activity that gives subclasses a shared title bar and content frame. onCreate registers the
 * activity with ActivityCollector, installs base_activity and makes the back image finish the
 * activity; subclasses then call setView to set the title and inflate their own layout into the
 * frame. The static helpers for the progress dialog, toast and alert dialog all use the static
 * mContext, which onCreate and onStart point at the latest activity. onDestroy undoes the
 * registration.
 */
package aldafen.com.cangshu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.ui.util.ActivityCollector;
import aldafen.com.cangshu.ui.util.CustomDialogToast;
import aldafen.com.cangshu.ui.util.CustomProgress;
import aldafen.com.cangshu.ui.util.ToastUtil;

/**
 *   activity基本类，提供标题栏、进度框和提示
 */
public class BaseActivity extends Activity {
    /**
     * Shared by all subclasses, it points at whichever activity was created or started most
     * recently, not necessarily the one calling a helper.
     */
    protected static Context mContext;
    /**
     * A single static dialog: showing a new one replaces the reference, so dismissProgressDialog
     * reaches only the latest one.
     */
    protected static CustomProgress mProgressDialog;

    public RelativeLayout relativeLayout;
    public TextView addTxt;
    public TextView sharedTxt;
    public TextView titleTxt;
    private ImageView backImg;//返回图片
    private FrameLayout frameLayout;

    public String userId;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public String userName;//用户登陆用的账号
    public String mobilephone;//获取用户的手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //先添加每一个activity到arraylist中，以便日后结束所有Activity时方便遍历
        ActivityCollector.addActivity(this, getClass());
        // The content view must be set before the findViewById lookups below, since they resolve
        // against base_activity.
        setContentView(R.layout.base_activity);
        mContext = this;
        relativeLayout= findViewById(R.id.relativeLayout);
        backImg=findViewById(R.id.backImg);
        addTxt=findViewById(R.id.add);
        titleTxt=findViewById(R.id.title);
        sharedTxt=findViewById(R.id.sharedTxt);
        frameLayout=findViewById(R.id.frameLayout);
         backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    //把内容添加进来
    public   void  setView(String str, int layout){
        LayoutInflater mLi=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleTxt.setText(str);

        // Inflating with a null parent drops the root's layout_* attributes, so the child gets the
        // frame's default params. Each call adds another child to the frame.
        frameLayout.addView(mLi.inflate(layout, null));

    }


    /**
     * 获取上下文右边的textview
     *
     */

    public TextView getRightTitleView() {
        return addTxt;
    }

    public void showProgressDialog(String message, boolean cancelable) {

        mProgressDialog = CustomProgress.show(mContext, message, cancelable, null);

    }

    /**
     * Dismiss the progress dialog
     */
    public static void dismissProgressDialog() {
        // The null and isShowing checks let this be called repeatedly or before any dialog was
        // shown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Show the toast
     *
     * @param duration
     * @param message
     */
    public static void showToast(int duration,String message) {

        ToastUtil.showToast( mContext,duration, message);
    }
    /**
     * 自定义弹出Dialog提示
     * @param message
     *            提示内容
     */
    public static void showAlertDialog(String message) {
        // Any exception from building or showing the dialog is printed and swallowed, so callers
        // never see it.
        try {
            CustomDialogToast.Builder builder = new CustomDialogToast.Builder(
                    mContext);
            builder.setMessage(message);
            builder.setTitle("提示");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   @Override
    protected void onStart() {
        super.onStart();
        // Resetting on start makes an activity the helpers' context again when the user returns to
        // it.
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate added to the collector.
        ActivityCollector.removeActivity(this);
    }
}
