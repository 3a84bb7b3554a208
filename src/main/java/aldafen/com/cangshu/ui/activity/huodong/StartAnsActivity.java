/*
 * Runs one day's report quiz: getDataNet fetches the day's questions, setPages builds one answer
 * fragment per question by its type and fills the ViewPager, and tvPre and tvNext page through
 * them. On the last page tvNext checks that every page is answered and posts the answers in page
 * order. A photo taken from an answer page comes back through onActivityResult, is compressed and
 * uploaded on a worker thread, and its address is stored by tag and shown on that page. pages is
 * the shared index that paging, submit and the photo path all rely on.
 */
package aldafen.com.cangshu.ui.activity.huodong;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.DayQue;
import aldafen.com.cangshu.bean.QueInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.ShouyeViewPagerAdapter;
import aldafen.com.cangshu.ui.fragment.AnswerFiveFragment;
import aldafen.com.cangshu.ui.fragment.AnswerFourFragment;
import aldafen.com.cangshu.ui.fragment.AnswerOneFragment;
import aldafen.com.cangshu.ui.fragment.AnswerSixFragment;
import aldafen.com.cangshu.ui.fragment.AnswerThreeFragment;
import aldafen.com.cangshu.ui.fragment.AnswerTwoFragment;
import aldafen.com.cangshu.ui.fragment.AnswerZeroFragment;
import aldafen.com.cangshu.ui.fragment.BaseFragment;
import aldafen.com.cangshu.ui.fragment.JUMPTAG;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.ImageCompressUtil;
import aldafen.com.cangshu.utils.TakePhotoUtil;
import aldafen.com.cangshu.utils.UploadFileUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 研学报告：某一天的答题卡，每题一页，按题型（JUMPTAG）选页面
 */
@ContentView(R.layout.ac_start_ans)
public class StartAnsActivity extends ActivityDirector implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.vpAnswer)
    ViewPager vpAnswer;
    @ViewInject(R.id.tvPre)
    TextView tvPre;
    @ViewInject(R.id.tvIndex)
    TextView tvIndex;
    @ViewInject(R.id.tvNext)
    TextView tvNext;

    //答题页拍照用：哪一格（1-3 五图页，4 图文页，5 单图页）、照片路径、上传后的地址
    public int tag;
    public String path;
    /**
     * Each address starts as "" and setUrl overwrites it; a failed upload writes "" back.
     */
    public String url1 = "";
    public String url2 = "";
    public String url3 = "";
    public String url4 = "";
    public String url5 = "";

    /**
     * Must arrive in the intent, since showTitle, getDataNet and submit all dereference it.
     */
    private DayQue day;
    /**
     * Defaults to 0 when the intent has no activityId.
     */
    private int activityId;
    /**
     * Holds the same fragments in the same order as the ViewPager adapter, so a pager position
     * indexes it directly.
     */
    private List<BaseFragment> pages = new ArrayList<>();

    @Override
    public void initData() {
        day = (DayQue) getIntent().getSerializableExtra("day");
        activityId = getIntent().getIntExtra("activityId", 0);
    }

    @Override
    public void initView() {
        vpAnswer.addOnPageChangeListener(this);
    }

    @Override
    public void showTitle() {
        initTitle("第" + day.getDays_sort() + "天", true);
    }

    @Override
    public void getDataNet() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("activityId", activityId);
        params.put("day", day.getDays_sort());
        client.get(this, "https://api.example/hamster-api/api/activity/getQuestionList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                if (code == 0) {
                    JSONArray data = object.getJSONArray("data");
                    // With no questions no pages are built, and tvNext then does nothing: current
                    // 0 is not below -1 and pages is empty.
                    if (data == null || data.size() == 0) {
                        showShortToast("暂无题目");
                        return;
                    }
                    setPages(data);
                } else if (code == 401) {
                    logout();
                } else {
                    showShortToast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast("获取题目失败" + statusCode);
            }
        });
    }

    /**
     * Builds one fragment per question; a type matching no JUMPTAG constant falls to
     * AnswerSixFragment. Each page gets its QueInfo and index before it is added.
     */
    private void setPages(JSONArray data) {
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            JSONObject item = data.getJSONObject(i);
            BaseFragment page;
            switch (item.getIntValue("type")) {
                case JUMPTAG.ANSWER_ZERO:
                    page = new AnswerZeroFragment();
                    break;
                case JUMPTAG.ANSWER_ONE:
                    page = new AnswerOneFragment();
                    break;
                case JUMPTAG.ANSWER_TWO:
                    page = new AnswerTwoFragment();
                    break;
                case JUMPTAG.ANSWER_THREE:
                    page = new AnswerThreeFragment();
                    break;
                case JUMPTAG.ANSWER_FOUR:
                    page = new AnswerFourFragment();
                    break;
                case JUMPTAG.ANSWER_FIVE:
                    page = new AnswerFiveFragment();
                    break;
                default:
                    page = new AnswerSixFragment();
                    break;
            }
            page.setQueInfo(item.toJavaObject(QueInfo.class));
            page.setIndex(i);
            pages.add(page);
            list.add(page);
        }
        // Keeping every page alive means no fragment is destroyed while swiping, so answers and
        // photos entered on a page survive moving away from it.
        vpAnswer.setOffscreenPageLimit(list.size());
        vpAnswer.setAdapter(new ShouyeViewPagerAdapter(getSupportFragmentManager(), list));
        // ViewPager does not call onPageSelected for the first page when an adapter is set, so the
        // call is made by hand to set up the buttons and the 1/n label.
        onPageSelected(0);
    }

    @Event({R.id.tvPre, R.id.tvNext})
    private void clickEvent(View view) {
        int current = vpAnswer.getCurrentItem();
        if (view.getId() == R.id.tvPre) {
            // tvPre is invisible on page 0, so this steps back only from a later page.
            vpAnswer.setCurrentItem(current - 1, true);
        } else if (current < pages.size() - 1) {
            vpAnswer.setCurrentItem(current + 1, true);
        } else if (pages.size() > 0) {
            submit();
        }
    }

    /**
     * Stops at the first unanswered page. Example: with five pages and the third unanswered, the
     * toast says 第3题还没有答完, the pager jumps to index 2 and nothing is sent.
     */
    private void submit() {
        JSONArray answers = new JSONArray();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).checkAnsIsNull() != 1) {
                showShortToast("第" + (i + 1) + "题还没有答完");
                vpAnswer.setCurrentItem(i, true);
                return;
            }
            // Answers are collected in page order, matching the question order from
            // getQuestionList.
            answers.add(pages.get(i).getQueInfo().getAnswer());
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("activityId", activityId);
        params.put("day", day.getDays_sort());
        // Sent as one JSON array string rather than as separate parameters.
        params.put("answers", answers.toJSONString());
        client.post(this, "https://api.example/hamster-api/api/activity/reportAnswer", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                if (code == 0) {
                    showShortToast("提交成功");
                    finish();
                } else if (code == 401) {
                    logout();
                } else {
                    showShortToast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showShortToast("提交失败" + statusCode);
            }
        });
    }

    private void logout() {
        // Same session reset as the other screens, here reached through UserManage.getInstance().
        UserManage.getInstance().clearAll(this);
        APP.getInstance().setUserInfo(null);
        APP.getInstance().setAccess_token(null);
        ActivityCollector.finishAll();
        skipIntent(LoginActivity.class, false);
    }

    /**
     * 55 拍照、77 相册：压缩后上传，地址按 tag 记下，再交给当前页显示
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery returns nothing to store.
        if (resultCode != RESULT_OK) {
            return;
        }
        String src = null;
        if (requestCode == 55) {
            // path has to hold the camera's output file before request 55 is launched; only path
            // is read here, not data.
            src = path;
        } else if (requestCode == 77 && data != null) {
            // A gallery result gives a content Uri, turned into a file path for compression.
            src = TakePhotoUtil.getRealFilePath(this, data.getData());
        }
        // Also returns when no pages exist, since the current page is looked up below.
        if (TextUtils.isEmpty(src) || pages.isEmpty()) {
            return;
        }
        // Copied now because the user can pick another slot or swipe to another page before the
        // upload finishes; the result goes where the photo was requested.
        final int photoTag = tag;
        final BaseFragment page = pages.get(vpAnswer.getCurrentItem());
        ImageCompressUtil.compressImage(this, src, new ImageCompressUtil.ProcessImgCallBack() {
            @Override
            public void compressSuccess(final String imgPath) {
                // toUpload returns its reply directly, so it blocks; running it on its own thread
                // keeps network work off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String json = UploadFileUtil.toUpload(new File(imgPath));
                        String url = "";
                        // An empty reply or a non-zero code leaves url as "".
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject object = JSONObject.parseObject(json);
                            if (object.getIntValue("code") == 0) {
                                url = object.getString("data");
                            }
                        }
                        final String uploaded = url;
                        // Fields and views are touched only back on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUrl(photoTag, uploaded);
                                // The compressed image is shown even when the upload failed and
                                // url is "".
                                page.setImage(photoTag, BitmapFactory.decodeFile(imgPath));
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private void setUrl(int photoTag, String url) {
        // Tags outside 1 to 5 are ignored, so no address is stored for them.
        switch (photoTag) {
            case 1:
                url1 = url;
                break;
            case 2:
                url2 = url;
                break;
            case 3:
                url3 = url;
                break;
            case 4:
                url4 = url;
                break;
            case 5:
                url5 = url;
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with three pages at position 2, tvPre is visible, tvIndex shows 3/3 and tvNext
        // reads 提交.
        tvPre.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        tvIndex.setText((position + 1) + "/" + pages.size());
        tvNext.setText(position == pages.size() - 1 ? "提交" : "下一题");
    }

    /**
     * Required by OnPageChangeListener; nothing happens while scrolling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
