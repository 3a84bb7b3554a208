/*
 * Runs a friend-challenge quiz and shows its result. initData records the start time, reads the
 * challenge id and type from the launching Intent, and requests the question list. The response
 * builds one AnswerBookFragment per question inside a ViewPager. Each fragment reports its chosen
 * option through process, which stores it in the answer array and moves one page on, and the pager
 * only allows swiping when the page being dragged already has an answer. The submit button on the
 * last page posts every answer with the elapsed time, and the server's verdict opens a result
 * dialog that ends the activity when closed.
 */
package aldafen.com.cangshu.ui.activity.myrecord;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.QuestionInfo;
import aldafen.com.cangshu.bean.SubjectInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.AnswerBookragmentAdapter;
import aldafen.com.cangshu.ui.adapter.ErrResBookAdapter;
import aldafen.com.cangshu.ui.fragment.AnswerBookFragment;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.ChangeChar;
import aldafen.com.cangshu.utils.ComputationTimeDifference;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.MyViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils binds the layout and every ViewInject field from these annotations, so no view field is
 * assigned in this class. The activity is also the click listener for its own buttons and dialog
 * views, and the callback target of its answer fragments.
 */
@ContentView(R.layout.answerlayout)
public class ChallengeAnswerActivity extends ActivityDirector implements View.OnClickListener, AnswerBookFragment.FragmentInteraction {

    /**
     * The pager's swiping is switched on and off through setScrollEnabled, depending on whether
     * the current page has been answered.
     */
    @ViewInject(R.id.vp_answer)
    MyViewPager vp_answer;
    @ViewInject(R.id.tv_answertitle)   //标题
    TextView tv_title;
    @ViewInject(R.id.img_answer_book)  // 返回按钮
    ImageView img_answerback;
    @ViewInject(R.id.btn_submint_answer)  //提交
    Button btn_submint_answer;
    @ViewInject(R.id.tv_submint_answer)  //提交
            TextView tv_submint;
    @ViewInject(R.id.img_answer_book)
    ImageView imgback;

    //查看结果
    TextView tvTime;
    /**
     * These result views are looked up again from a freshly inflated layout each time showResult
     * runs.
     */
    TextView tvChallengeStatue;
    RecyclerView rcErrAnsBook;
    ImageView imgChallengeRes;
    ImageView imgStatus;

    AnswerBookragmentAdapter answerBookragmentAdapter;
    List<Fragment> ls_fragments;//答题Fragment
    private List<SubjectInfo> ls_subject;//答题试题
    /**
     * Holds one slot per question at index question number minus one, and a null slot means
     * unanswered. The array is allocated only when the question list arrives.
     */
    String[] answer;//所有选项

    private int data;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private int bookId = 1;
    private int passNo = 1;

    private int challengeId;
    private String TAG = "AnswerActivity";


    AlertDialog.Builder builder;
    AlertDialog.Builder builderresult;
    AlertDialog dialog = null;
    //返回按钮
    private long exitTime = 0;
    // 开始答题时间
    Date starttime;
    // 结束答题时间
    Date endtime;
    //用时
    String usetime = "00:01:44";

    AlertDialog dialogresult = null;

    int falseNum;//错误题数量
    /**
     * The server reports "0", "1" or "2", which showResult maps to lost, win and draw images. A
     * null value shows the waiting image.
     */
    private String isSuccess;
    private String token;
    /**
     * initData overwrites this with the Intent's "type" extra, and submitAnswers sends it
     * unchanged.
     */
    private String type = "0";
    private List<String> list;
    private ErrResBookAdapter errResBookAdapter;
    String resulttime;
    /**
     * Holds the wrong answers parsed from "questionFalseList", which the result dialog lists.
     */
    List<QuestionInfo> questionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        // Taken when data initialisation starts and paired with endtime on submit to produce
        // usetime.
        starttime = new Date(System.currentTimeMillis());
        token = APP.getInstance().getAccess_token();
        // Falls back to 0 when the Intent carries no "Id" extra.
        challengeId = getIntent().getIntExtra("Id", 0);
        type = getIntent().getStringExtra("type");
        // The request is asynchronous, so ls_subject, answer and ls_fragments exist only after its
        // success callback has run.
        getsubjectinfo();
        tv_title.setText("好友挑战");
        Log.d(TAG, "initData: " + challengeId);
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

        vp_answer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 滑动到某位置时,判断是否作答,未作答则禁止滑动
                if (answer[position] == null) {
                    // While the page under the drag has no answer, swiping stays off. The user can
                    // only move on by answering, which advances the pager through process.
                    vp_answer.setScrollEnabled(false);
                } else {
                    vp_answer.setScrollEnabled(true);
                }

            }

            @Override
            public void onPageSelected(int position) {
                // 选中页面时禁止滑动,最后一页显示提交按钮
                vp_answer.setScrollEnabled(false);
                if (position == (ls_fragments.size() - 1)) {
                    btn_submint_answer.setVisibility(View.VISIBLE);
                    btn_submint_answer.setOnClickListener(ChallengeAnswerActivity.this);
                } else {
                    btn_submint_answer.setVisibility(View.INVISIBLE);
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });


        //返回按钮事件
        img_answerback.setOnClickListener(this);

    }

    //题目列表
    public void getsubjectinfo() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("challengeId", challengeId);
        client.get(this, "https://app.example/hamster-api/api/book/getQuestionListByChallenge", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Log.d(TAG, "onSuccess: " + str);
                JSONObject strobj = JSONObject.parseObject(str);
                int code = strobj.getIntValue("code");
                String ms = strobj.getString("msg");
                if (code == 0) {
                    // The data array is parsed into SubjectInfo objects, and answer is sized to
                    // match. For example, 10 questions give slots answer[0] to answer[9], all
                    // null.
                    ls_subject = JSONArray.parseArray(strobj.getJSONArray("data").toString(), SubjectInfo.class);
                    answer = new String[ls_subject.size()];
                    initfragement();
                    answerBookragmentAdapter = new AnswerBookragmentAdapter(getSupportFragmentManager(), ls_fragments);
                    // A limit of size minus one keeps every question page alive, so a fragment's
                    // state survives paging. For example, 10 questions retain 9 neighbours.
                    vp_answer.setOffscreenPageLimit(ls_fragments.size() - 1);
                    vp_answer.setAdapter(answerBookragmentAdapter);
                    // 只有一题时首页即最后一页,不会触发页面选中事件
                    if (ls_fragments.size() == 1) {
                        btn_submint_answer.setVisibility(View.VISIBLE);
                        btn_submint_answer.setOnClickListener(ChallengeAnswerActivity.this);
                    }
                } else if (code == 401) {
                    // A 401 code clears the stored user and token, calls
                    // ActivityCollector.finishAll and opens LoginActivity.
                    UserManage.getInstance();
                    UserManage.clearAll(ChallengeAnswerActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    // Any other non-zero code shows the server's msg text as a toast.
                    showShortToast(ms);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure only shows a toast, and nothing retries the request.
                showShortToast("获取闯关题目失败，请重新获取");
            }
        });
    }

    //获取结果
    public void submitAnswers() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("challengeId", challengeId);
        params.put("type", type);
        params.put("option", ChangeChar.ArraytoString(answer));
        // This is the hh:mm:ss string that onClick computes just before calling submitAnswers.
        params.put("useTime", usetime);

        Log.d(TAG, "option: " + ChangeChar.ArraytoString(answer));
        client.post(this, "https://app.example/hamster-api/api/book/submitQuestionByChallenge", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Log.d(TAG, "onSuccess: " + str);
                JSONObject strobj = JSONObject.parseObject(str);
                int code = strobj.getIntValue("code");
                if (code == 0) {
                    JSONObject data = strobj.getJSONObject("data");
                    if (data != null) {
                        // The boxed Integer is unboxed into the int field.
                        falseNum = data.getInteger("falseNum");
                        isSuccess = data.getString("isSuccess");
                        questionList = JSONArray.parseArray(data.getJSONArray("questionFalseList").toString(), QuestionInfo.class);
                        // The result dialog opens only when the response carries a data object.
                        showResult();
                    }
                } else if (code == 401) {
                    UserManage.clearAll(ChallengeAnswerActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(strobj.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed submission is only logged, and no dialog or toast appears.
                Log.d(TAG, "onFailure: ");
            }
        });
    }

    //按键事件
    @Override
    public void onClick(View v) {
        Intent intenthome = new Intent(this, ChallengeAnswerActivity.class);
        switch (v.getId()) {
//          结果提交
            case R.id.btn_submint_answer:
                // Only the final question's slot is checked before submitting.
                if (answer[ls_subject.size() - 1] == null) {
                    showShortToast("最后一题尚未作答");
                } else {
                    //                    获取当前时间
                    endtime = new Date(System.currentTimeMillis());

                    // showresultinfo later splits this value on colons and reads three fields from
                    // it.
                    usetime = ComputationTimeDifference.getTimeDifference(starttime, endtime);
                    Log.d(TAG, "onClick: " + usetime);
                    submitAnswers();
                }
                break;
            case R.id.img_answer_book:
                // The back image asks for confirmation instead of leaving straight away.
                showdialog();
                break;
            // These ids belong to the confirmation dialog's text views, which showdialog wires to
            // this listener.
            case R.id.tv_dialog_answer_negitive:
                closedialog();
                break;
            case R.id.tv_dialog_answer_positive:
                closedialog();
                finish();
                break;
            // 结果按钮
            case R.id.imgChallengeRes:
                closedialogresult();
                break;
            default:
                break;
        }
    }

    //显示退出答题提示框
    public void showdialog() {
        // Each call builds a new dialog and replaces the field, so closedialog dismisses the most
        // recently shown one.
        builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_answer, null);
        TextView tvNegative = view.findViewById(R.id.tv_dialog_answer_negitive);
        TextView tvpositive = view.findViewById(R.id.tv_dialog_answer_positive);
        tvNegative.setOnClickListener(this);
        tvpositive.setOnClickListener(this);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    //关闭返回提示框
    public void closedialog() {
        dialog.dismiss();
    }

    //    初始化答题试题题库
    public void initfragement() {
        ls_fragments = new ArrayList<>();

        for (int i = 0; i < ls_subject.size(); i++) {
            AnswerBookFragment answerBookFragment = new AnswerBookFragment();
            Bundle bundle = new Bundle();
            // The question, the total and the 1-based position travel in the arguments. For
            // example, the third of 10 questions gets num=10 and num1=3, and that position comes
            // back to process.
            bundle.putSerializable("subjetc", ls_subject.get(i));
            bundle.putInt("num", ls_subject.size());
            bundle.putInt("num1", i + 1);
            answerBookFragment.setArguments(bundle);
            ls_fragments.add(answerBookFragment);
        }
    }

    //记录当前题目的选项并跳到下一题
    @Override
    public void process(String s, int position) {
        // position is the 1-based question number that initfragement passes as "num1", so it is
        // shifted to the 0-based answer index. For example, question 3 writes answer[2].
        answer[position - 1] = s;
        // Advances one page with animation. On the last page the index past the end is clamped by
        // ViewPager, so the page stays put.
        vp_answer.setCurrentItem(vp_answer.getCurrentItem() + 1, true);
    }

    //按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The back key shows the exit dialog when more than 2000 ms have passed since
            // exitTime. Otherwise it finishes the activity.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showdialog();
            } else {
                finish();
            }
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //显示结果
    public void showResult() {
        builderresult = new AlertDialog.Builder(this, R.style.dialog1);

        View view = View.inflate(this, R.layout.dialogchallengeresult, null);
        tvTime = view.findViewById(R.id.tvUseTime);
        tvChallengeStatue = view.findViewById(R.id.tvChallengeStatue);
        rcErrAnsBook = view.findViewById(R.id.rcErrAnsBook);
        imgChallengeRes = view.findViewById(R.id.imgChallengeRes);
        imgStatus = view.findViewById(R.id.imgStatue);

        if (isSuccess != null) {
            if (isSuccess.equals("0")) {
                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.lost));
            } else if (isSuccess.equals("1")) {
                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.win));
            } else if (isSuccess.equals("2")) {
                imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.equall));
            }
        } else {
            imgStatus.setImageDrawable(getResources().getDrawable(R.drawable.waiting));
        }
        imgChallengeRes.setOnClickListener(this);
        showresultinfo();
        builderresult.setView(view);
        dialogresult = builderresult.create();
        // The window background is made transparent so that only the inflated layout is visible.
        dialogresult.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialogresult.show();
        // The dialog cannot be cancelled, so it closes only through imgChallengeRes, which routes
        // to closedialogresult.
        dialogresult.setCancelable(false);
    }

    //关闭结果
    public void closedialogresult() {
        // Closing the result also ends the activity, returning to whatever launched the challenge.
        dialogresult.dismiss();
        finish();
    }

    //显示结果信息
    public void showresultinfo() {

        // Zero fields are dropped and the rest get unit suffixes. For example, "00:01:44" splits
        // into "00", "01" and "44" and gives "01分44秒". If all three fields are "00", nothing is
        // appended.
        String[] timenums = usetime.split(":");
        if (!timenums[0].equals("00")) {
            resulttime = timenums[0] + "时";
        }
        if (!timenums[1].equals("00")) {
            if (resulttime != null) {
                resulttime = resulttime + timenums[1] + "分";
            } else {
                resulttime = timenums[1] + "分";
            }
        }
        if (!timenums[2].equals("00")) {
            if (resulttime != null) {
                resulttime = resulttime + timenums[2] + "秒";
            } else {
                resulttime = timenums[2] + "秒";
            }
        }
        tvTime.setText("");
        tvTime.setText(resulttime);
        // The right count is derived from the question count. For example, 10 questions with
        // falseNum 3 give 7 right.
        int rightNum = ls_fragments.size() - falseNum;
        tvChallengeStatue.setText("正确:" + rightNum + "题    错误: " + falseNum + "题");
        rcErrAnsBook.setLayoutManager(new LinearLayoutManager(this));
        // The wrong-answer list from the submission response feeds the result list, with each row
        // using itemerrbookname.
        errResBookAdapter = new ErrResBookAdapter(this, R.layout.itemerrbookname, questionList);
        rcErrAnsBook.setAdapter(errResBookAdapter);
    }

    /**
     * These ActivityDirector hooks have no work here, and getValue always returns null.
     */
    @Override
    public void updateUI(Object obj, Enum type) {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }

}
