/*
 * Shows a message with one confirm button and an optional cancel button, and serves both as a
 * plain notice and as an update prompt. dialogType picks the mode: 1 labels the button as a
 * confirmation that only closes the dialog, and any other value labels it as an update that opens
 * the store page for the app's package. The setters change the message, the cancel visibility and
 * the mode on an existing instance, using the same label rule as the constructor.
 */
package aldafen.com.cangshu.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import aldafen.com.cangshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新提示框
 */

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private TextView cancel;
    private TextView queding;
    private TextView tip;
    private Activity activity;
    /**
     * 1 means notice mode and every other value means update mode, both for the button label and
     * for what onClick does.
     */
    private int dialogType;
    private boolean showCancel;

    public UpdateDialog(@NonNull Context context, String content, boolean showCancel, int dialogType) {
        super(context);
        this.activity = (Activity) context;
        this.dialogType = dialogType;
        this.showCancel = showCancel;
        initView();
        initData(content);
    }

    private void initData(String contents) {
        tip.setText(contents);
    }

    private void initView() {
        queding = findViewById(R.id.tv_queding);
        cancel = findViewById(R.id.tv_cancel);
        if (dialogType == 1) {
            queding.setText("确定");
        } else {
            queding.setText("更新");
        }
        tip = findViewById(R.id.tv_tip);
        if (showCancel) {
            cancel.setVisibility(View.VISIBLE);
        }else {
            cancel.setVisibility(View.GONE);
        }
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
                if (dialogType == 1) {
                    dismiss();
                } else {
                    // In update mode, the store app checked here is opened at this package's
                    // detail page when it is installed; otherwise a web page for the same package
                    // is opened by whatever handles ACTION_VIEW.
                    if (isInstalled(activity, "com.tencent.android.qqdownloader")) {
                        launchAppDetail(activity.getApplicationContext(), "aldafen.com.cangshu", "com.tencent.android.qqdownloader");
                    } else {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=" + "aldafen.com.cangshu")));
                    }
                }
                // Runs after either mode, so the dialog closes once the store or the web page has
                // been launched.
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Collects the package name of every installed package and checks whether the list contains
     * the target, so a null or empty list from the package manager gives false.
     */
    public static boolean isInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从packageInfos中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                pName.add(packageInfos.get(i).packageName);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    public void setShowCancel(boolean showCancel) {
        if (showCancel) {
            cancel.setVisibility(View.VISIBLE);
        }else {
            cancel.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        tip.setText(content);
    }

    public void setType(int type) {
        this.dialogType = type;
        if (dialogType == 1) {
            queding.setText("确定");
        } else {
            queding.setText("更新");
        }
    }

    /**
     * Builds a market details URI for appPkg and, if marketPkg is given, limits the intent to that
     * package. NEW_TASK is needed because the caller passes an application context, not an
     * activity. An empty appPkg returns without launching anything, and any exception, such as a
     * missing store handler, is printed instead of thrown.
     */
    public static void launchAppDetail(Context ctx, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
