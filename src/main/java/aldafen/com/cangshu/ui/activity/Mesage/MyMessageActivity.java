/*
 * Shows the signed-in user's messages as a paged list, filtered by one of three categories (type
 * 0, 1 or 2), fetched from the server with the token, offset, limit and type. A tab click, a
 * pull-to-refresh and an "UpDateMessage" event each reset offset to 0, clear the accumulated rows
 * and call getMessage. The adapter's load-more listener instead advances offset by 10 before
 * calling it. getMessage parses the JSON reply and passes the rows to setAdapter, which replaces
 * the list on the first page and appends on later ones. offset, type, AlllistMessage and adapter
 * are shared by all these paths, so each path must set offset and type before the request reads
 * them.
 */
package aldafen.com.cangshu.ui.activity.Mesage;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.MessageInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.MyMessageAdapter;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_message)
public class MyMessageActivity extends ActivityDirector {
    @ViewInject(R.id.tvSysMsg)
    TextView tvSysMsg;
    @ViewInject(R.id.vSysMsg)
    View vSysMsg;
    @ViewInject(R.id.tvServiceMsg)
    TextView tvServiceMsg;
    @ViewInject(R.id.vServiceMsg)
    View vServiceMsg;
    @ViewInject(R.id.tvOperateMsg)
    TextView tvOperateMsg;
    @ViewInject(R.id.vOperateMsg)
    View vOperateMsg;
    @ViewInject(R.id.rcMessage)
    RecyclerView rcMessage;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    @ViewInject(R.id.no_data)
    TextView no_data;

    /**
     * Read once in initData; every later request sends this stored copy.
     */
    private String token;
    private List<MessageInfo> listMessage;
    private MyMessageAdapter adapter;
    private int total;
    /**
     * Index of the first row requested: 0 for the first page, raised by 10 per load-more and
     * stepped back by 10 when a later page fails.
     */
    int offset =0;
    int limit=10;
    /**
     * Selected tab: 0, 1 or 2, sent as the request's type parameter.
     */
    int type=0;
    /**
     * Every row received since the last reset; in this class it only decides whether the empty
     * view is shown.
     */
    private List<MessageInfo> AlllistMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires the three tab clicks to onClick through MyMessageActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Needed for onEvent to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        token= APP.getInstance().getAccess_token();
        AlllistMessage=new ArrayList<>();
        rcMessage.setLayoutManager(new LinearLayoutManager(this));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the accumulated rows before the request means the empty check in
                // setAdapter counts only the freshly loaded page.
                offset = 0;
                AlllistMessage.clear();
                getMessage();
            }
        });
    }

    @Override
    public void initView() {
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {
        initTitle("我的消息", true);
    }

    @Override
    public void showView() {
    }

    @Override
    public void getDataNet() {
        getMessage();
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum e) {
        return null;
    }

    @Override
    public void updateUI(Object obj, Enum eventType) {
    }

    @OnClick({R.id.llSysMsg, R.id.llServiceMsg, R.id.llOperateMsg})
    public void onClick(View view) {
        // Each tab colours its own label, shows only its own underline, and then reloads page one
        // of its type; type and offset are set before getMessage because the request reads them.
        switch (view.getId()) {
            case R.id.llSysMsg:
                tvOperateMsg.setTextColor(getResources().getColor(R.color.text_222));
                tvServiceMsg.setTextColor(getResources().getColor(R.color.text_222));
                tvSysMsg.setTextColor(getResources().getColor(R.color.main_color));

                vOperateMsg.setVisibility(View.INVISIBLE);
                vServiceMsg.setVisibility(View.INVISIBLE);
                vSysMsg.setVisibility(View.VISIBLE);

                type =0;
                offset=0;
                AlllistMessage.clear();
                getMessage();
                break;
            case R.id.llServiceMsg:
                tvOperateMsg.setTextColor(getResources().getColor(R.color.text_222));
                tvServiceMsg.setTextColor(getResources().getColor(R.color.main_color));
                tvSysMsg.setTextColor(getResources().getColor(R.color.text_222));

                vOperateMsg.setVisibility(View.INVISIBLE);
                vServiceMsg.setVisibility(View.VISIBLE);
                vSysMsg.setVisibility(View.INVISIBLE);

                type =1;
                offset=0;
                AlllistMessage.clear();
                getMessage();
                break;
            case R.id.llOperateMsg:
                tvOperateMsg.setTextColor(getResources().getColor(R.color.main_color));
                tvServiceMsg.setTextColor(getResources().getColor(R.color.text_222));
                tvSysMsg.setTextColor(getResources().getColor(R.color.text_222));

                vOperateMsg.setVisibility(View.VISIBLE);
                vServiceMsg.setVisibility(View.INVISIBLE);
                vSysMsg.setVisibility(View.INVISIBLE);
                type =2;
                offset=0;
                AlllistMessage.clear();
                getMessage();
                break;
        }
    }

    /**
     * The request is tagged with this activity. Its reply goes to setAdapter on success or to
     * messageLoadFail on error. The refresh spinner is stopped in onFinish either way.
     */
    public void getMessage() {
        OkGo.<String>get("https://app.example/hamster-api/api/center/userMsgList")
                .params("token", token)
                .params("offset",offset)
                .params("limit",limit)
                .params("type",type)
                .tag(this)
                .execute(new StringDialogCallback(MyMessageActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject json = JSONObject.parseObject(response.body());
                        String msg = json.getString("msg");
                        int code = json.getIntValue("code");
                        // A code of 0 means success, 401 ends the session, and any other code
                        // shows the server's msg and rolls paging back.
                        if (code == 0) {
                            JSONObject data = json.getJSONObject("data");
                            // If data is null nothing here runs, so the list is not updated.
                            if (data != null) {
                                total = data.getIntValue("total");

                                listMessage = JSONArray.parseArray(data.getJSONArray("rows").toString(), MessageInfo.class);
                                setAdapter(listMessage);
                            }
                        } else if (code == 401) {
                            // Clears the stored user data, the user info and the token, finishes
                            // every collected activity, and then opens the login screen.
                            UserManage.getInstance();
                            UserManage.clearAll(MyMessageActivity.this);
                            APP.getInstance().setUserInfo(null);
                            APP.getInstance().setAccess_token(null);
                            ActivityCollector.finishAll();
                            skipIntent(LoginActivity.class, false);
                        } else {
                            Toast.makeText(MyMessageActivity.this, msg, Toast.LENGTH_SHORT).show();
                            messageLoadFail();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network error rolls paging back in the same way as a non-zero server
                        // code.
                        messageLoadFail();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or error, so the pull-to-refresh spinner always
                        // stops.
                        refresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Acts only for a later page (offset > 0) with an existing adapter. For example, if the
     * request at offset 20 fails, offset drops to 10, and the next load-more adds 10 and asks for
     * offset 20 again. A failed first page leaves offset at 0.
     */
    private void messageLoadFail() {
        if (offset > 0 && adapter != null) {
            offset = offset - 10;
            adapter.loadMoreFail();
        }
    }

    private void setAdapter(List<MessageInfo> listMessage) {

        AlllistMessage.addAll(listMessage);
        // The empty view replaces the list only when nothing has accumulated and this is the first
        // page. For example, a first page with 0 rows shows no_data and hides the refresh layout.
        if (AlllistMessage.size()==0&&offset==0) {
            no_data.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
        // On the first page the adapter is created once with its click and load-more listeners;
        // later first pages only swap its data with setNewData.
        if (offset == 0) {
            if (adapter == null) {
                adapter = new MyMessageAdapter(R.layout.itemmymsg, listMessage, MyMessageActivity.this);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The row is read from the adapter, which holds what is on screen. Type 2
                        // messages open the web detail screen and all others open the plain
                        // detail screen.
                        MessageInfo info = (MessageInfo) adapter.getData().get(position);
                        if(info.getType()==2){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", info);
                            skipIntent(OperateInfoActivity.class, bundle);
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", info);
                            skipIntent(MessageInfoActivity.class, bundle);
                        }

                    }
                });
                // Waits 1000 ms on the RecyclerView, then advances offset by one page of 10 and
                // fetches it.
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        rcMessage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                offset = offset + 10;
                                getMessage();
                            }
                        }, 1000);
                    }
                });
                rcMessage.setAdapter(adapter);
            } else {
                adapter.setNewData(listMessage);
            }

        } else {
           // Later pages are appended. Fewer than 10 rows marks the last page, so loadMoreEnd
           // stops further requests. For example, 7 rows end the list, while 10 rows call
           // loadMoreComplete and allow another load-more.
           if(listMessage.size()<10)
           {
               adapter.addData(listMessage);
               adapter.loadMoreEnd(true);
           }else {
               adapter.addData(listMessage);
               adapter.loadMoreComplete();
           }

        }
    }

    @Subscribe
    public void onEvent(StickyEvent event) {
        // OperateInfoActivity posts this event after a message is marked read, so the list reloads
        // from page one to show the new state.
        if (event.msg.equals("UpDateMessage")) {
            offset = 0;
            AlllistMessage.clear();
            getMessage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);

    }
}
