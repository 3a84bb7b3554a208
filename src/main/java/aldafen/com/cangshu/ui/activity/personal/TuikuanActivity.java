/*
 * Shows one order's refund form and submits the refund request. initData reads the order from the
 * launching intent's "actBean" extra, fills in its title, image and paid amount, and loads the
 * three reason choices into options1Items. Picking a reason sets reason and isChoose, and also
 * shows or hides the free-text row. Tapping the refund button checks that state and posts the
 * token, order id and reason to saveRefund. On code 0 it posts a "tkSuccess" sticky event and
 * opens the success screen; on 401 it clears the stored login and opens login; any other code
 * shows the server's msg.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.activity.searchplan.TuiKuanSyccessActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.PriceUtils;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_tuikuan)
public class TuikuanActivity extends ActivityDirector {
    @ViewInject(R.id.tuikuan_title)
    TextView tvTitle;
    @ViewInject(R.id.tuikuan_iv)
    ImageView ivtuikuan;
    @ViewInject(R.id.tv_tuikuan)
    TextView tvTuikuan;
    @ViewInject(R.id.tv_reason)
    TextView tvReason;
    @ViewInject(R.id.rl_qita)
    RelativeLayout rlQita;
    @ViewInject(R.id.et_reason)
    EditText etReason;
    /**
     * Text sent as refundReason: the picker label for the first two choices, or the trimmed typed
     * text when "其他原因" is chosen.
     */
    String reason;
    private ArrayList<String> options1Items = new ArrayList<>();
    private YanXue actBean;
    /**
     * True only after a preset reason other than "其他原因" is picked; while false, tuikuan takes the
     * reason from etReason instead.
     */
    private boolean isChoose = false;

    @Override
    public void showTitle() {
        initTitle("退款", true);
    }

    /**
     * xUtils routes clicks on these two ids here; the reason row opens the picker and the button
     * submits.
     */
    @Event({R.id.tuikuan_btn, R.id.youhuijuan_rl})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tuikuan_btn:
                tuikuan();
                break;
            case R.id.youhuijuan_rl:
                showPickerView();
                break;
        }
    }

    private void tuikuan() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());

        // actBean is set in initData, so that must run before a refund is submitted.
        params.put("orderId", actBean.getId());
        // The label still shows the prompt that initData set, so no choice has been made yet and
        // nothing is sent.
        if (tvReason.getText().equals("请选择退款原因")){
            showShortToast("请选择退款原因");
            return;
        }
        // After "其他原因" is picked, the typed text replaces the picker label as reason; blank or
        // whitespace-only input stops the request.
        if (!isChoose) {
            if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
                showShortToast("请填写相关原因");
                return;
            }
            reason = etReason.getText().toString().trim();
        }
        params.put("refundReason", reason);
        client.post(this, "https://app.example/hamster-api/api/center/saveRefund", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject jo = JSONObject.parseObject(new String(bytes));
                int code = jo.getIntValue("code");
                if (code == 0) {
                    EventBus.getDefault().post(new StickyEvent("tkSuccess"));
                    showShortToast("申请退款成功");
                    skipIntent(TuiKuanSyccessActivity.class, true);
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(TuikuanActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jo.getString("msg"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void updateUI(Object data, Enum requestCode) {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The launching intent must carry a serializable YanXue under "actBean"; the price, title,
        // image and order id all come from it.
        actBean = (YanXue) getIntent().getExtras().getSerializable("actBean");
        // The free-text row stays hidden until "其他原因" is picked.
        rlQita.setVisibility(View.GONE);
        // Picker indexes map straight into this list, so its order decides which label a selection
        // yields.
        options1Items.add("已经买过了");
        options1Items.add("不想买了");
        options1Items.add("其他原因");
        // tuikuan compares against this exact prompt text to detect that no reason has been
        // chosen.
        tvReason.setText("请选择退款原因");
        // payMoney is divided by 100 before formatting, so 1999 gives 19.99.
        double money = PriceUtils.div(actBean.getPayMoney(), 100.0);
        tvTuikuan.setText(PriceUtils.formatTwoDecimals(money));
        tvTitle.setText(actBean.getTitle());
        // The bean holds a relative image path, so the host is prefixed here.
        Picasso.get().load("https://app.example" + actBean.getImgUrl()).into(ivtuikuan);
    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    /**
     * 显示退款原因选择器
     */
    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes options1Items; index 2 gives "其他原因", which shows the text row
                // and sets isChoose to false, so tuikuan reads etReason.
                String txt = options1Items.get(options1);
                tvReason.setText(txt);
                reason = txt;
                if (TextUtils.equals(txt, "其他原因")) {
                    rlQita.setVisibility(View.VISIBLE);
                    isChoose = false;
                } else {
                    rlQita.setVisibility(View.GONE);
                    isChoose = true;
                }


            }
        })
                .setTitleText("")
                .setDividerColor(getResources().getColor(R.color.split_line))
                .setTextColorCenter(getResources().getColor(R.color.split_line))
                .setCancelColor(getResources().getColor(R.color.text_grey_color))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setContentTextSize(16)
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .build();
        // Only one column is used, with the three reasons.
        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.show();
    }
}
