/*
 * Receives payment results from the WeChat SDK. Each launch intent is handed to IWXAPI, which
 * calls back onResp. The outcome is posted on the default EventBus as a StickyEvent carrying one
 * of three strings, and then the activity finishes.
 */
package aldafen.com.cangshu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import aldafen.com.cangshu.eventBus.StickyEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果：以 StickyEvent "success" / "cancel" / "failed" 通知支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first, so a later getIntent returns this intent rather than the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String msg = resp.errCode == BaseResp.ErrCode.ERR_OK ? "success"
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "cancel" : "failed";
            EventBus.getDefault().post(new StickyEvent(msg));
        }
        // finish runs for every response, payment or not, so the activity never stays on screen.
        finish();
    }
}
