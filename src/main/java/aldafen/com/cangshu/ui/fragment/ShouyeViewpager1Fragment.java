/*
 * Fills one home-page pager slot with the user's level, a hamster picture, medal progress, up to
 * three medal images and a set of rotating tip sentences. getDataNet starts a chain: getUserInfo
 * fetches the profile and then, depending on the user type, calls getMyHonourInfo or
 * getMyClassHonourInfo, which fill the medal views and restart the tip rotation. The tip sentences
 * live in strings, and a Timer task posts message 1 to handler every 3 s, which flips the
 * ViewSwitcher on the handler's thread. A 401 code in any of the three responses clears the stored
 * login and goes to the login screen. onDestroyView releases the click bindings and cancels the
 * tip task.
 */
package aldafen.com.cangshu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.HonourBean;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.http.callback.AsyncDialogCallBack;
import aldafen.com.cangshu.ui.activity.GrowthArchivesActivity;
import aldafen.com.cangshu.ui.activity.GrowthTeacherActivity;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.util.MyTypeface;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.shouyeviewpager1)
public class ShouyeViewpager1Fragment extends FragmentDirector {

    /**
     * These views are filled through the xUtils ViewInject annotation; the ButterKnife binding
     * class only wires the two click handlers.
     */
    @ViewInject(R.id.tvLevel)
    TextView tvLevel;
    @ViewInject(R.id.startProgress)
    ProgressBar startProgress;
    @ViewInject(R.id.getstartTv)
    TextView getstartTv;
    @ViewInject(R.id.imgCangShuIco)
    ImageView imgCangShuIco;

    /**
     * Set by getUserInfo's response; getMyClassHonourInfo reads its class id, so the class request
     * depends on this having been filled first.
     */
    private UserInfo userInfo;
    /**
     * Holds the latest parsed honourVoList; at most its first three entries are shown.
     */
    private List<HonourBean> list;
    @ViewInject(R.id.imgMedal1)
    ImageView imgMedal1;
    @ViewInject(R.id.imgMedal2)
    ImageView imgMedal2;
    @ViewInject(R.id.imgMedal3)
    ImageView imgMedal3;

    @ViewInject(R.id.viewSwitcher)
    ViewSwitcher viewSwitcher;

    int  bookid;

    /**
     * startTipSwitcher replaces this on each call, so it refers to the most recently scheduled
     * task, and that is the one onDestroyView cancels.
     */
    TimerTask task;
    /**
     * Points at the TextView inside the switcher child that is currently shown, and is looked up
     * again after each flip.
     */
    TextView tvTip;
    /**
     * Counts flips; only its remainder modulo strings.length is used to pick a sentence.
     */
    private int tipIndex = 0;
    /**
     * Its background thread runs the scheduled tasks, which touch no views and only post messages
     * to handler.
     */
    private final Timer timer = new Timer();
    /**
     * Starts as a one-element array, so the modulo in handler has a non-zero length even before
     * any server data arrives; with one entry every tick shows index 0 (for example 5 % 1 = 0).
     */
    private String[] strings = new String[]{""};

    /**
     * A Handler built with no argument uses the Looper of the thread that creates the fragment, so
     * the timer thread's messages are handled there, and that is where the views are changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick advances the index, flips, and writes the next sentence into the view now
            // shown; with three sentences tipIndex goes 1, 2, 3, which shows indexes 1, 2, 0.
            if (msg.what == 1) {
                tipIndex++;
                viewSwitcher.showNext();
                // After showNext the current view is the child that just slid in, so the lookup
                // has to come after the flip to write into the visible text.
                tvTip = viewSwitcher.getCurrentView().findViewById(R.id.tvTip);
                tvTip.setText(strings[tipIndex % strings.length]);
            }
        }
    };

    /**
     * Builds the switcher's children, sets the slide animations and schedules the tip ticks; both
     * honour requests call it after they have replaced strings.
     */
    public void startTipSwitcher() {
        viewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                // ViewSwitcher.setFactory calls makeView twice straight away, so both children
                // start with the first sentence and the custom typeface; the switcher supplies
                // layout params when it adds the view, which is why a null parent works here.
                View inflate = getLayoutInflater().inflate(R.layout.itemshouyeautolayout, null);
                ((TextView) inflate.findViewById(R.id.tvTip)).setText(strings[0]);
                ((TextView) inflate.findViewById(R.id.tvTip)).setTypeface(MyTypeface.youyuan(getActivity()));
                return inflate;
            }
        });
        // This is the hidden child; the first tick reassigns tvTip to whichever child is then
        // current.
        tvTip = viewSwitcher.getNextView().findViewById(R.id.tvTip);

        // The incoming view moves from 100 px below its place up into it, and the outgoing view
        // moves 100 px upward; fill-after keeps each at its end position.
        TranslateAnimation in = new TranslateAnimation(0, 0, 100, 0);
        in.setFillAfter(true);
        // Each slide takes 1000 ms, well under the 3000 ms period, so one slide ends before the
        // next begins.
        in.setDuration(1000);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -100);
        out.setFillAfter(true);
        out.setDuration(1000);

        viewSwitcher.setInAnimation(in);
        viewSwitcher.setOutAnimation(out);
        // The extra thread only calls schedule, which returns at once; the ticks themselves run on
        // the Timer's own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                };
                // The first tick comes after 3 s and the rest follow every 3 s, so with three
                // sentences the text shows index 1 at 3 s, index 2 at 6 s and index 0 at 9 s.
                timer.schedule(task, 3000, 3000);
            }
        }).start();

    }


    @Override
    public void initView() {

    }

    /**
     * The only data hook here with work in it; it starts the request chain that fills every view
     * of this fragment.
     */
    @Override
    public void getDataNet() {
        getUserInfo();
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void setViewClickListener() {


    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object o, Enum e) {

    }

    @Override
    public void onNetChange() {

    }

    @Override
    public Object getValue(Enum valueEnum) {
        return null;
    }

    @Override
    public void initData() {

    }


    /**
     * Removes the ButterKnife click listeners and stops further ticks, so no message reaches
     * viewSwitcher once this view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("viewpager", "onDestroyView: ");
        unbinder.unbind();
        if (task != null) task.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    Unbinder unbinder;

    /**
     * super.onCreateView builds the view tree; ButterKnife.bind attaches the click handlers to it
     * and returns the Unbinder that onDestroyView uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.llMyMedal})
    public void onClick() {

    }

    /**
     * The screen is picked from the global APP user info, not from the userInfo field: type 0
     * opens GrowthArchivesActivity, and any other type opens GrowthTeacherActivity.
     */
    @OnClick(R.id.llMedal)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llMedal:
                if (APP.getInstance().getUserInfo().getType() == 0) {
                    skipIntent(GrowthArchivesActivity.class, false);
                } else {
                    skipIntent(GrowthTeacherActivity.class, false);
                }


                break;
            default:
                break;
        }
    }

    /**
     * GET request that carries only the access token; on code 0 it shows the level and picture and
     * then starts the honour request that matches the user type.
     */
    public void getUserInfo() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        String url = "https://server.example/hamster-api/api/center/getUserInfo";
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        httpClient.get(getActivity(), url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The user may have left the page before the answer came.
                if (getActivity() == null) return;
                String s = new String(responseBody);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    if (jsonObject.containsKey("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        userInfo = JSONObject.parseObject(data.toString(), UserInfo.class);
                        // Every 50 experience points make one level, using integer division: 1234
                        // experience gives 24, shown as "LV24".
                        int level = userInfo.getExperience() / 50;
                        tvLevel.setText("LV" + level);
                        // Levels 0–19 get cangshu2, 20–39 get cangshu1 and 40–59 get cangshu3; at
                        // level 60 or above the picture is left as it was.
                        if (level <= 19) {
                            imgCangShuIco.setImageDrawable(getResources().getDrawable(R.drawable.cangshu2));
                        } else if (level <= 39) {
                            imgCangShuIco.setImageDrawable(getResources().getDrawable(R.drawable.cangshu1));
                        } else if (level <= 59) {
                            imgCangShuIco.setImageDrawable(getResources().getDrawable(R.drawable.cangshu3));
                        }
                    }
                    // This runs even when the response has no "data", and userInfo then still
                    // holds whatever an earlier response set; with none yet there is no type.
                    if (userInfo == null) return;
                    if (userInfo.getType() == 0) {
                        //学生
                        getMyHonourInfo();
                    } else {
                        //老师
                        getMyClassHonourInfo();
                    }
                } else if (code == 401) {
                    //清空用户信息
                    UserManage.getInstance().clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    // All open activities are finished before LoginActivity is started, so none of
                    // the signed-in screens stay on the back stack.
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // For any other code, the server's msg field is shown as a short toast.
                    showShortToast(jsonObject.getString("msg"));
                }
            }

            // Transport failures show nothing and leave every view unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
            }
        });

    }

    //学生
    public void getMyHonourInfo() {
        // Student branch: it requests the user's own honours with the token and fills the same
        // views that the class request fills.
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://server.example/hamster-api/api/book/getMyHonourInfo";
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.get(getActivity(), url, params, new AsyncDialogCallBack(getActivity()) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String s = new String(responseBody);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int code = jsonObject.getIntValue("code");
                // Everything from parsing to the medal images sits inside the try, so a bad field
                // stops the rest of the update while the changes made before it stay on screen.
                if (code == 0) {
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // Replacing strings before startTipSwitcher() makes the factory's
                            // first view show sentenceOne.
                            strings = new String[]{data.getString("sentenceOne"), data.getString("sentenceTwo"), data.getString("sentenceThird")};
                            startTipSwitcher();
                            // honourNum is shown as a count out of 49 and used as the progress
                            // value: "12" gives the text ending "12/49" and a bar at 12 of 49. A
                            // value that is not a number makes Integer.valueOf throw, and the
                            // catch below takes over.
                            getstartTv.setText("勋章已获得" + data.getString("honourNum") + "/49");
                            startProgress.setProgress(Integer.valueOf(data.getString("honourNum")));
                            startProgress.setMax(49);

                            // Medal slots are filled in order from the list's first three entries;
                            // each image URL is the server base plus the entry's homeImg, and
                            // home_weijiesuo1 replaces any image that fails to load.
                            JSONArray jsonArray = data.getJSONArray("honourVoList");
                            if (jsonArray != null) {
                                list = JSONArray.parseArray(jsonArray.toString(), HonourBean.class);
                                int size = list.size();
                                // Unused slots are set to INVISIBLE rather than GONE, so they keep
                                // their space. With two entries, for example, slots 1 and 2 are
                                // shown and slot 3 is hidden.
                                if (size == 0) {
                                    imgMedal1.setVisibility(View.INVISIBLE);
                                    imgMedal2.setVisibility(View.INVISIBLE);
                                    imgMedal3.setVisibility(View.INVISIBLE);
                                } else if (size == 1) {
                                    imgMedal1.setVisibility(View.VISIBLE);
                                    imgMedal2.setVisibility(View.INVISIBLE);
                                    imgMedal3.setVisibility(View.INVISIBLE);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(0).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal1);
                                } else if (size == 2) {
                                    imgMedal1.setVisibility(View.VISIBLE);
                                    imgMedal2.setVisibility(View.VISIBLE);
                                    imgMedal3.setVisibility(View.INVISIBLE);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(0).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal1);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(1).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal2);
                                } else if (size >= 3) {
                                    imgMedal1.setVisibility(View.VISIBLE);
                                    imgMedal2.setVisibility(View.VISIBLE);
                                    imgMedal3.setVisibility(View.VISIBLE);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(0).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal1);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(1).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal2);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(2).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal3);
                                }
                            } else {
                                // A missing honourVoList hides all three slots, the same as an
                                // empty list.
                                imgMedal1.setVisibility(View.INVISIBLE);
                                imgMedal2.setVisibility(View.INVISIBLE);
                                imgMedal3.setVisibility(View.INVISIBLE);
                            }


                        } else {
                            // With no data the tip becomes the single "no data" text, but
                            // startTipSwitcher() is not called, so the switcher keeps whatever it
                            // already showed.
                            strings = new String[]{"暂无数据"};
                        }
                    } catch (Exception e) {
                        // Any failure while parsing or filling views is only printed; there is no
                        // toast and no retry.
                        e.printStackTrace();
                    }
                } else if (code == 401) {
                    //清空用户信息
                    UserManage.getInstance().clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    // Same logout sequence as in getUserInfo: stored data and the global user and
                    // token are cleared, all activities are finished, then the login screen opens.
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jsonObject.getString("msg"));
                }

            }

        });

    }

    //老师
    public void getMyClassHonourInfo() {
        // Teacher branch: it handles the response exactly as getMyHonourInfo does, so a change to
        // one of them usually has to be repeated in the other.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        String url = "https://server.example/hamster-api/api/book/getMyClassHonourInfo";
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        // Reads the class id from the userInfo field, which is why this request runs only after
        // getUserInfo has stored a profile.
        params.put("classId", userInfo.getClassId());
        httpClient.get(getActivity(), url, params, new AsyncDialogCallBack(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String s = new String(responseBody);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // Replacing strings before startTipSwitcher makes the factory's first
                            // view show sentenceOne, as in the student branch.
                            strings = new String[]{data.getString("sentenceOne"), data.getString("sentenceTwo"), data.getString("sentenceThird")};
                            startTipSwitcher();
                            getstartTv.setText("勋章已获得" + data.getString("honourNum") + "/49");
                            startProgress.setProgress(Integer.valueOf(data.getString("honourNum")));
                            startProgress.setMax(49);

                            JSONArray jsonArray = data.getJSONArray("honourVoList");
                            if (jsonArray != null) {
                                list = JSONArray.parseArray(jsonArray.toString(), HonourBean.class);
                                int size = list.size();
                                if (size == 0) {
                                    imgMedal1.setVisibility(View.INVISIBLE);
                                    imgMedal2.setVisibility(View.INVISIBLE);
                                    imgMedal3.setVisibility(View.INVISIBLE);
                                } else if (size == 1) {
                                    imgMedal1.setVisibility(View.VISIBLE);
                                    imgMedal2.setVisibility(View.INVISIBLE);
                                    imgMedal3.setVisibility(View.INVISIBLE);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(0).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal1);
                                } else if (size == 2) {
                                    imgMedal1.setVisibility(View.VISIBLE);
                                    imgMedal2.setVisibility(View.VISIBLE);
                                    imgMedal3.setVisibility(View.INVISIBLE);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(0).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal1);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(1).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal2);
                                } else if (size >= 3) {
                                    imgMedal1.setVisibility(View.VISIBLE);
                                    imgMedal2.setVisibility(View.VISIBLE);
                                    imgMedal3.setVisibility(View.VISIBLE);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(0).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal1);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(1).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal2);
                                    Glide
                                            .with(getActivity())
                                            .load("https://server.example" + list.get(2).getHomeImg())
                                            .error(R.drawable.home_weijiesuo1)
                                            .into(imgMedal3);
                                }
                            } else {
                                imgMedal1.setVisibility(View.INVISIBLE);
                                imgMedal2.setVisibility(View.INVISIBLE);
                                imgMedal3.setVisibility(View.INVISIBLE);
                            }


                        } else {
                            // Only strings changes here, because startTipSwitcher is not called,
                            // so the switcher keeps the text it already shows.
                            strings = new String[]{"暂无数据"};
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (code == 401) {
                    //清空用户信息
                    UserManage.getInstance().clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // Any code other than 0 or 401 shows the server's msg as a short toast.
                    showShortToast(jsonObject.getString("msg"));
                }

            }
        });

    }

}
