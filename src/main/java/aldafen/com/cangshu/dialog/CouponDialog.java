/*
 * Shows a new-user coupon described by a JSON object and lets the user claim it. The constructor
 * finds the views, fills them from the object and keeps the coupon id. Tapping the claim button
 * posts that id with the app token; on success it clears the user's new flag in both the saved and
 * the in-memory user info. A touch outside does not cancel the dialog, so it closes on a claim
 * reply or on a tap in a small area at the bottom of rl_new.
 */
package aldafen.com.cangshu.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.MainActivity;
import aldafen.com.cangshu.utils.PriceUtils;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 领取新人优惠券对话框
 *
 */

public class CouponDialog extends BaseDialog implements View.OnClickListener {

    private TextView getYouhui;
    private RelativeLayout rl_new;
    private TextView tvTime;
    private TextView money;
    private TextView title;
    private TextView tvTj;

    /**
     * The context is cast to MainActivity, so only that activity can build this dialog; its window
     * manager is read when touches are checked.
     */
    private MainActivity context;
    private JSONObject object;
    /**
     * Stays -1 until initData reads the coupon id; this is the value posted when the user claims
     * the coupon.
     */
    private int couponId = -1;
    private static final int OFFSET = 60;

    public CouponDialog(@NonNull Context context,  JSONObject object) {
        super(context);
        this.context = (MainActivity) context;
        this.object = object;
        initViews();
        initData();
    }

    private void initData() {
        int type = object.getIntValue("type");
        // Type 0 shows the minimum-spend line and type 1 hides it; any other type leaves that view
        // as the layout defines it.
        if (type == 0) {
            tvTj.setVisibility(View.VISIBLE);
            // Condition and money are parsed as numbers and passed with 100 to PriceUtils.div
            // before formatting, so a missing or non-numeric field makes parseDouble throw while
            // the dialog is being built.
            Double manFeng = Double.parseDouble(object.getString("condition"));
            Double div = PriceUtils.div(manFeng, 100);
            tvTj.setText("满" + PriceUtils.formatTwoDecimals(div) + "可用");
        }else if (type==1){
            tvTj.setVisibility(View.GONE);
        }


        tvTime.setText("有效期: " + object.getString("endDate"));
        title.setText(object.getString("title"));
        Double moneyDec = Double.parseDouble(object.getString("money"));
        Double d = PriceUtils.div(moneyDec, 100);
        money.setText("¥ " + PriceUtils.formatTwoDecimals(d));
        couponId = object.getIntValue("id");
    }

    private void initViews() {
        getYouhui = findViewById(R.id.tv_get_youhui);
        getYouhui.setOnClickListener(this);
        tvTime = findViewById(R.id.time);
        money = findViewById(R.id.tv_money);
        title = findViewById(R.id.tv_title);
        rl_new = findViewById(R.id.rl_new);
        tvTj = findViewById(R.id.tv_manjian);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view inside the dialog consumed arrive here. A touch closes the
        // dialog when x is within 30 pixels of half the display width and y is within 60 pixels
        // above rl_new's bottom. With a 1080-pixel display and a bottom of 900, x from 510 to 570
        // and y from 840 to 900 close it; other touches return false.
        float y = event.getY();
        float x = event.getX();
        int bottom = rl_new.getBottom();
        WindowManager wm = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        if (x <= ((width / 2) + 30) && x >= ((width / 2) - 30) && y >= (bottom - 60) && y <= bottom) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_new_coupon;
    }

    @Override
    protected float getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected float getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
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
            case R.id.tv_get_youhui:
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put("token", APP.getInstance().getAccess_token());
                params.put("couponId", couponId);
                client.post(context, "https://api.example/hamster-api/api/home/saveCoupon", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        JSONObject reply = JSONObject.parseObject(new String(responseBody));
                        int code = reply.getIntValue("code");
                        // Code 0 marks the user as no longer new, saves that through UserManage
                        // and sets it back on the app singleton so later reads agree. Code 401 and
                        // all other codes only show a message, and all three branches close the
                        // dialog.
                        if (code == 0) {
                            Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                            UserInfo info = APP.getInstance().getUserInfo();
                            info.setIsNew(0);
                            UserManage.getInstance().saveUser(info, context);
                            APP.getInstance().setUserInfo(info);
                            dismiss();
                        } else if (code == 401) {
                            Toast.makeText(context, "token失效，请重新登录", Toast.LENGTH_SHORT).show();
                            dismiss();
                        } else {
                            Toast.makeText(context, reply.getString("msg"), Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed request shows the error message with the status code appended
                        // and leaves the dialog open, so the user can tap claim again.
                        Toast.makeText(context, error.getMessage() + statusCode, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }
}
