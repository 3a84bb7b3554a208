/*
 * Shows one message passed in the intent under "info" and marks it read on the server if it is
 * unread. For actionable messages it also lets the user accept or refuse through two image
 * buttons. initData fills the views and decides which buttons to show, and onClick sends each tap
 * to a server call chosen by the message's item type. A challenge is first checked with
 * setInfoTimeOut, and challengeAction, set just before that call, decides in its callback whether
 * to call defeat or open ChallengeAnswerActivity. Every reply is read the same way: "code" 0 means
 * success, and any other code shows the server's "msg" text as a toast.
 */
package aldafen.com.cangshu.ui.activity.Mesage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.MessageInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.ui.activity.myrecord.ChallengeAnswerActivity;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_info)
public class MessageInfoActivity extends ActivityDirector {

    @ViewInject(R.id.tvTitle)
    TextView tvTitle;

    @ViewInject(R.id.tvTime)
    TextView tvTime;

    @ViewInject(R.id.tvDescribe)
    TextView tvDescribe;

    @ViewInject(R.id.imgAccept)
    ImageView imgAccept;

    @ViewInject(R.id.imgRefuse)
    ImageView imgRefuse;

    /**
     * Set once in initData from the intent extras; every handler below reads its type, itemType,
     * id or itemId from it, so it must be set before any click is handled.
     */
    private MessageInfo messageInfo;

    /**
     * Written by onClick just before setInfoTimeOut and read only inside that request's callback,
     * so the choice is taken from the value held when the reply arrives.
     */
    private int challengeAction=1;//1是拒绝挑战   2是接受挑战


    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // The whole screen depends on this object; the "info" extra must be present for the views
        // and handlers below to work.
        messageInfo=(MessageInfo) getIntent().getExtras().get("info");

        // An isRead of 0 means unread; setRead runs asynchronously, and the views are filled
        // without waiting for its reply.
        if (messageInfo.getIsRead()==0){
            setRead();
        }

        tvTitle.setText(messageInfo.getTitle());
        tvTime.setText(messageInfo.getCreateDate());
        tvDescribe.setText(messageInfo.getDescribe());

        // Only type 0 messages get buttons: item type 0 (a challenge) shows the accept and lost
        // images, item types 3 and 4 share the agree and refuse images, and any other item type or
        // message type hides both. For example, type 0 with item type 3 shows agree and refuse,
        // and tapping agree then calls confirmAddFriends.
        if (messageInfo.getType()==0){
            switch (messageInfo.getItemType()) {
                case 0:
                    imgAccept.setImageDrawable(getResources().getDrawable(R.drawable.ico_accept));
                    imgRefuse.setImageDrawable(getResources().getDrawable(R.drawable.btn_lost));
                    break;
                case 3:
                    imgAccept.setImageDrawable(getResources().getDrawable(R.drawable.btn_agree));
                    imgRefuse.setImageDrawable(getResources().getDrawable(R.drawable.btn_refuse));
                    break;
                case 4:
                    imgAccept.setImageDrawable(getResources().getDrawable(R.drawable.btn_agree));
                    imgRefuse.setImageDrawable(getResources().getDrawable(R.drawable.btn_refuse));
                    break;
                default:
                    imgAccept.setVisibility(View.GONE);
                    imgRefuse.setVisibility(View.GONE);
                    break;

            }
        }else{
            imgAccept.setVisibility(View.GONE);
            imgRefuse.setVisibility(View.GONE);
        }

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showTitle() {
        initTitle("消息详情", true);
    }

    @Override
    public Object getValue(Enum aEnum) {
        return null;
    }

    @Override
    public void updateUI(Object data, Enum anEnum) {

    }

    @Override
    public void showView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches onClick to both image views through MessageInfoActivity_ViewBinding, which
        // looks the views up in the window's decor view, so the layout must already be set when
        // this runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.imgRefuse, R.id.imgAccept})
    public void onClick(View view) {

        // Both buttons repeat the type and itemType check from initData, so a tap does something
        // only for the combinations that showed buttons. Refuse maps item type 0 to a challenge
        // refusal, 3 to rejectFriend and 4 to refuseInvite; accept maps 0 to a challenge
        // acceptance, 3 to confirmAddFriends and 4 to agreeInvite.
        switch (view.getId()) {
            case R.id.imgRefuse:
                if (messageInfo.getType()==0) {
                    switch (messageInfo.getItemType()) {
                        case 0:
                            // The field has to be set before setInfoTimeOut, because its callback
                            // reads it to choose between defeat and opening the answer screen.
                            challengeAction=1;
                            setInfoTimeOut();
                            break;
                        case 3:
                            rejectFriend();
                            break;
                        case 4:
                            refuseInvite();
                            break;
                        default:

                            break;

                    }
                }
                break;
            case R.id.imgAccept:
                if (messageInfo.getType()==0) {
                    switch (messageInfo.getItemType()) {
                        case 0:
                            // A value of 2 makes the validity check open ChallengeAnswerActivity
                            // instead of refusing.
                            challengeAction=2;
                            setInfoTimeOut();
                            break;
                        case 3:
                            confirmAddFriends();
                            break;
                        case 4:
                            agreeInvite();
                            break;
                        default:

                            break;

                    }
                }
                break;
        }

    }

    /**
     * 拒绝挑战
     */
    public void defeat(int id){
        // Sent with OkGo rather than AsyncHttpClient, and tagged with this activity so the request
        // can be found by that tag; it carries the token and the challenge id received from
        // setInfoTimeOut's caller.
        OkGo.<String>post("https://api.hamster.example/hamster-api/api/center/admitDefeat")
                .tag(this)
                .params("token",APP.getInstance().getAccess_token())
                .params("id",id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object=JSONObject.parseObject(response.body());
                        String msg =  object.getString("msg");

                        // On code 0 a fixed refusal toast is shown; otherwise the server's msg is
                        // shown.
                        if (object.getIntValue("code")==0) {
                            showShortToast("拒绝挑战");
                        }else{
                            showShortToast(msg);
                        }

                    }
                });
    }

    /**
     * 设置已读信息
     */
    public void setRead(){

        String url ="https://api.hamster.example/hamster-api/api/center/setRead";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();

        param.put("token", APP.getInstance().getAccess_token());
        // This request uses the message's own id, while the action requests below send its itemId.
        param.put("msgRecordId", messageInfo.getId());
        client.post(this, url, param, new AsyncDialogCallBack(MessageInfoActivity.this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object= JSONObject.parseObject(new String(responseBody));
                // After a successful mark-as-read, a StickyEvent carrying "UpDateMessage" is
                // posted on the default EventBus so subscribers can refresh their message state.
                if(object.getIntValue("code")==0){
                    EventBus.getDefault().post(new StickyEvent("UpDateMessage"));
                }
            }
        });
    }

    /**
     *判断ID是否过期
     */
    public void setInfoTimeOut(){

        // This GET sends only the item id and no token. A code of 0 means the challenge can still
        // be answered, and only then does the stored challengeAction take effect.
        String url ="https://api.hamster.example/hamster-api/api/book/getInfoByTimeOut";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();

        param.put("id", messageInfo.getItemId());
        client.get(this, url, param, new AsyncDialogCallBack(MessageInfoActivity.this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object= JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                String msg=object.getString("msg");
                if (code == 0) {
                     if (challengeAction==1){//拒绝挑战
                         // Refusing takes two requests in a row: this check, then defeat with the
                         // same itemId.
                         defeat(messageInfo.getItemId());
                     }else if (challengeAction==2){//接受挑战
                         // The answer screen receives the item id as an int extra "Id" and the
                         // string "1" under "type".
                         Intent intent=new Intent(MessageInfoActivity.this, ChallengeAnswerActivity.class);
                         intent.putExtra("Id",messageInfo.getItemId());
                         intent.putExtra("type","1");
                         startActivity(intent);
                     }
                } else {
                    // A non-zero code stops both paths; only the server's message is shown.
                    showShortToast(msg);
                }

                    }
        });
    }

    /**
     * 确认添加好友
     */
    public void confirmAddFriends(){

        // The same request shape is used by the four friend and class handlers: POST the token and
        // itemId, then toast a fixed success text on code 0 or the server's msg otherwise.
        String url ="https://api.hamster.example/hamster-api/api/center/confirmAddFriends";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("token", APP.getInstance().getAccess_token());
        param.put("id", messageInfo.getItemId());
        client.post(this, url, param, new AsyncDialogCallBack(MessageInfoActivity.this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object= JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                String msg=object.getString("msg");
                if (code == 0) {
                    // Shown only when the server reports code 0 for the friend confirmation.
                    showShortToast("成功添加好友");
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * 拒绝添加好友
     */
    public void rejectFriend(){

        // Reached from the refuse button for item type 3; it differs from confirmAddFriends only
        // in endpoint and success text.
        String url ="https://api.hamster.example/hamster-api/api/center/rejectFriend";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("token", APP.getInstance().getAccess_token());
        param.put("id", messageInfo.getItemId());
        client.post(this, url, param, new AsyncDialogCallBack(MessageInfoActivity.this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object= JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                String msg=object.getString("msg");
                if (code == 0) {
                    showShortToast("拒绝添加好友");
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * 拒绝进班邀请
     */
    public void refuseInvite(){

        // Reached from the refuse button for item type 4, a class invitation.
        String url ="https://api.hamster.example/hamster-api/api/center/refuseInvite";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("token", APP.getInstance().getAccess_token());
        param.put("id", messageInfo.getItemId());
        client.post(this, url, param, new AsyncDialogCallBack(MessageInfoActivity.this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object= JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                String msg=object.getString("msg");
                if (code == 0) {
                    showShortToast("拒绝进班邀请");
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * 同意进班邀请
     */
    public void agreeInvite(){

        // Reached from the accept button for item type 4; success means the user has joined the
        // class.
        String url ="https://api.hamster.example/hamster-api/api/center/agreeInvite";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams param = new RequestParams();
        param.put("token", APP.getInstance().getAccess_token());
        param.put("id", messageInfo.getItemId());
        client.post(this, url, param, new AsyncDialogCallBack(MessageInfoActivity.this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object= JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                String msg=object.getString("msg");
                if (code == 0) {
                    showShortToast("成功进入班级");
                } else {
                    showShortToast(msg);
                }
            }
        });
    }

}
