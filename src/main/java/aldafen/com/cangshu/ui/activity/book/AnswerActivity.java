/*
 * Runs one pass (level) of a book quiz. initData records the start time, reads bookId and passNo
 * from the intent and fetches the question list. The response builds one AnswerBookFragment per
 * question inside a ViewPager that cannot be swiped past a page until its question is answered.
 * Each fragment reports its choice through process, which fills the answer array and moves to the
 * next page; the submit button appears on the last page. A successful submission returns a star
 * count that drives a result dialog, whose buttons restart this activity for the same pass or the
 * next one.
 */
package aldafen.com.cangshu.ui.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.SubjectInfo;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.adapter.AnswerBookragmentAdapter;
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

@ContentView(R.layout.answerlayout)
public  class AnswerActivity extends ActivityDirector implements View.OnClickListener, AnswerBookFragment.FragmentInteraction {
    @ViewInject(R.id.vp_answer)
    MyViewPager vp_answer;
    @ViewInject(R.id.img_answer_book)
    ImageView img_answerback;
    @ViewInject(R.id.img_answer_book)
    ImageView imgback;
    @ViewInject(R.id.btn_submint_answer)
    Button btn_submint_answer;
    @ViewInject(R.id.tv_submint_answer)
    TextView tv_submint;
    @ViewInject(R.id.tv_answertitle)
    TextView tv_title;
    /**
     * Both values are overwritten from the intent extras in initData before any request is made.
     */
    private int bookId = 1;
    private int passNo = 1;
    private String token;
    private String TAG = "AnswerActivity";
    private List<SubjectInfo> ls_subject;//题目集合
    List<Fragment> ls_fragments;
    AnswerBookragmentAdapter answerBookragmentAdapter;
    /**
     * Index i holds the choice for question i + 1; null means unanswered, which the pager and the
     * submit check both rely on. It is sized only after the question list arrives.
     */
    String[] answer;//选择的结果
    /**
     * starttime is set in initData and endtime on submit; their difference becomes usetime.
     */
    Date starttime, endtime;
    AlertDialog.Builder builderresult;
    AlertDialog.Builder builder;
    AlertDialog dialog = null;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
    /**
     * Replaced by the computed elapsed time before submitAnswers sends it, and later split on
     * colons by showresultinfo.
     */
    String usetime = "00:01:44";
    /**
     * Star count returned by a successful submission; it selects the result artwork and gates the
     * next-pass button.
     */
    private int stars;
    TextView tvTime;
    ImageView imgResultstar1;
    ImageView imgResultstar2;
    ImageView imgResultstar3;
    ImageView imgResultstar4;
    ImageView imgResultstar5;
    ImageView imgResultmain;
    Button btnChongfu;
    Button btnNext;
    /**
     * Starts null and is built piece by piece in showresultinfo.
     */
    String resulttime;
    AlertDialog dialogresult = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        // Start of the timing measured when the answers are submitted.
        starttime = new Date(System.currentTimeMillis());
        Log.d(TAG, "initData: ");
        token = APP.getInstance().getAccess_token();
        // getExtras() must be non-null here, so callers have to put bookId and passNo into the
        // intent.
        bookId = this.getIntent().getExtras().getInt("bookId");
        passNo = this.getIntent().getExtras().getInt("passNo");
        ls_subject = new ArrayList<>();
        // Asynchronous, so the pager and answer array are not ready when initData returns.
        getsubjectinfo();
        // Passes 1 to 10 get Chinese numerals; any other value falls to the default, e.g. passNo
        // 12 gives "第12关".
        switch (passNo) {
            case 1:
                tv_title.setText("第一关");
                break;
            case 2:
                tv_title.setText("第二关");
                break;
            case 3:
                tv_title.setText("第三关");
                break;
            case 4:
                tv_title.setText("第四关");
                break;
            case 5:
                tv_title.setText("第五关");
                break;
            case 6:
                tv_title.setText("第六关");
                break;
            case 7:
                tv_title.setText("第七关");
                break;
            case 8:
                tv_title.setText("第八关");
                break;
            case 9:
                tv_title.setText("第九关");
                break;
            case 10:
                tv_title.setText("第十关");
                break;
            default:
                tv_title.setText("第" + passNo + "关");
                break;
        }
    }



    @Override
    public void setViewClickListener() {
        vp_answer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Locks swiping while the current question has no answer, so the user can only
                // leave a page through process after choosing.
                if (answer[position] == null) {
                    vp_answer.setScrollEnabled(false);
                } else {
                    vp_answer.setScrollEnabled(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Re-locks on each new page; onPageScrolled unlocks it again once that page has an
                // answer.
                vp_answer.setScrollEnabled(false);
                // The submit button is only visible on the last page and its listener is attached
                // when that page is reached.
                if (position == ls_fragments.size() - 1) {
                    btn_submint_answer.setVisibility(View.VISIBLE);
                    btn_submint_answer.setOnClickListener(AnswerActivity.this);
                } else {
                    btn_submint_answer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        img_answerback.setOnClickListener(this);

    }


    /**
     * Posts the answers and the elapsed time. A code of 0 opens the result dialog, 401 clears the
     * session and goes to login, and any other code shows the server message. On any other code or
     * a network failure the submit button is made clickable again.
     */
    public void submitAnswers() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("bookId", bookId);
        params.put("passNo", passNo);
        // The answers are joined into one string by ChangeChar before sending.
        params.put("option", ChangeChar.ArraytoString(answer));
        params.put("useTime", usetime);
        Log.d(TAG, "option: " + ChangeChar.ArraytoString(answer));
        client.post(this, "https://reading.example/hamster-api/api/book/submitQuestion", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String body = new String(responseBody);
                Log.d(TAG, "onSuccess: " + body);
                JSONObject jsonObject = JSONObject.parseObject(body);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    // Must be set before showResult, since showresultinfo reads it to pick the
                    // images.
                    stars = jsonObject.getIntValue("data");
                    showResult();
                } else if (code == 401) {
                    // Session expiry: clears stored user data and the global token, closes every
                    // tracked activity, then opens login.
                    UserManage.clearAll(AnswerActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);

                } else {
                    showShortToast(jsonObject.getString("msg"));
                    // Re-enables the button that onClick disabled before submitting, so the user
                    // can retry.
                    btn_submint_answer.setClickable(true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]
                    responseBody, Throwable error) {
                Log.d(TAG, "onFailure: ");
                btn_submint_answer.setClickable(true);
            }
        });
    }


    /**
     * Loads the questions for bookId and passNo and, on code 0, builds the whole quiz UI; other
     * codes follow the same 401 and toast handling as submitAnswers.
     */
    public void getsubjectinfo() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("bookId", bookId);
        params.put("passNo", passNo);
        client.get(this, "https://reading.example/hamster-api/api/book/getQuestionList", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String body = new String(responseBody);
                Log.d(TAG, "onSuccess: " + body);
                JSONObject jsonObject = JSONObject.parseObject(body);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {

                    ls_subject.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Replaces the list object, so the clear above only affects the discarded
                    // list.
                    ls_subject = JSONArray.parseArray(jsonArray.toString(), SubjectInfo.class);
                    Log.d(TAG, "ls_subject size is  " + ls_subject.size());
                    // One empty slot per question, matching the fragment count built next.
                    answer = new String[ls_subject.size()];
                    initfragement();
                    answerBookragmentAdapter = new AnswerBookragmentAdapter(getSupportFragmentManager(), ls_fragments);
                    // Keeps every fragment alive at once, e.g. 5 questions give a limit of 4, so
                    // pages are not rebuilt while moving through the quiz.
                    vp_answer.setOffscreenPageLimit(ls_fragments.size() - 1);
                    vp_answer.setAdapter(answerBookragmentAdapter);
                    // onPageSelected does not fire for the initial page, so a single-question pass
                    // would otherwise never show the submit button.
                    if (ls_fragments.size() == 1) {
                        btn_submint_answer.setVisibility(View.VISIBLE);
                        btn_submint_answer.setOnClickListener(AnswerActivity.this);
                    }
                } else if (code == 401) {
                    UserManage.getInstance();
                    UserManage.clearAll(AnswerActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);

                } else {
                    showShortToast("获取闯关题目失败，请重新获取");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]
                    responseBody, Throwable error) {
                showShortToast("获取闯关题目失败，请重新获取");
            }
        });

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum whichView) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object value, Enum whichView) {

    }


    @Override
    public void onClick(View view) {
        // Prepared up front for the retry and next buttons, which restart this activity; allpass
        // is carried along so the finished-book check keeps working in the new instance.
        Intent intent = new Intent(this, AnswerActivity.class);
        intent.putExtra("allpass", getIntent().getIntExtra("allpass", 0));
        switch (view.getId()) {

            case R.id.img_answer_book:
                // Back image asks for confirmation; the positive text in that dialog finishes the
                // activity.
                showdialog();
                break;
            case R.id.tv_dialog_answer_negitive:
                closedialog();
                break;
            case R.id.tv_dialog_answer_positive:
                finish();
                break;
            case R.id.btn_submint_answer:

                // Only the last answer is checked here, because the pager cannot advance past an
                // unanswered page.
                if (answer[ls_subject.size() - 1] == null) {
                    showShortToast("最后一题尚未作答");
                } else {
                    endtime = new Date(System.currentTimeMillis());
                    usetime = ComputationTimeDifference.getTimeDifference(starttime, endtime);
                    Log.d(TAG, "onClick: " + usetime);
                    submitAnswers();
                    // Disabled to prevent a second submission while the request is pending; the
                    // failure paths in submitAnswers re-enable it.
                    btn_submint_answer.setClickable(false);
                }
                break;
            case R.id.btn_next:
                // The pass number is compared with the pass count to decide whether the book is
                // finished.
                if (passNo == getIntent().getIntExtra("allpass", 0)) {
                    Toast.makeText(this, "该书已完成通关，请更换书籍", Toast.LENGTH_LONG).show();
                    break;
                }
                // The same threshold as showresultinfo, which hides the next button for 2 stars or
                // fewer.
                if (stars <= 2) {
                    Toast.makeText(this, "快看书吧，星星大于2颗可解锁下一关", Toast.LENGTH_LONG).show();
                    break;
                }
                intent.putExtra("bookId", bookId);
                // Opens the following pass, e.g. passNo 3 starts a new AnswerActivity with passNo
                // 4, then this one closes.
                intent.putExtra("passNo", passNo + 1);
                startActivity(intent);
                closedialogresult();
                finish();

                break;
            case R.id.btn_chongfu:
                // Retry reopens the same pass with a fresh timer and empty answers.
                intent.putExtra("bookId", bookId);
                intent.putExtra("passNo", passNo);
                startActivity(intent);
                closedialogresult();
                finish();
                break;
        }
    }


    /**
     * Builds a new confirm dialog on each call and keeps it in dialog so closedialog can dismiss
     * it.
     */
    public void showdialog() {
        builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_answer, null);
        TextView book_negative = view.findViewById(R.id.tv_dialog_answer_negitive);
        TextView book_positive = view.findViewById(R.id.tv_dialog_answer_positive);
        book_negative.setOnClickListener(this);
        book_positive.setOnClickListener(this);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Requires showdialog to have run first, otherwise dialog is still null.
     */
    public void closedialog() {
        dialog.dismiss();
    }

    public void initfragement() {
        ls_fragments = new ArrayList<>();

        for (int i = 0; i < ls_subject.size(); i++) {
            AnswerBookFragment answerbookfragment = new AnswerBookFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its question plus the total count and its 1-based number; that
            // number comes back as the position argument of process.
            bundle.putSerializable("subjetc", ls_subject.get(i));
            bundle.putInt("num", ls_subject.size());
            bundle.putInt("num1", i + 1);
            answerbookfragment.setArguments(bundle);
            ls_fragments.add(answerbookfragment);
        }
    }

    @Override
    public void process(String str, int position) {
        // position is 1-based, so question 1 fills answer[0]; the pager then moves one page
        // forward, which does nothing on the last page.
        answer[position - 1] = str;
        vp_answer.setCurrentItem(vp_answer.getCurrentItem() + 1, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // If more than 2000 ms have passed since exitTime, the back key shows the confirm
            // dialog; otherwise it finishes directly. The key is consumed either way.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
              showdialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long exitTime = 0;

    public void showResult() {
        builderresult = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_result, null);
        tvTime = view.findViewById(R.id.tv_time);
        imgResultstar1 = view.findViewById(R.id.img_resultstar1);
        imgResultstar2 = view.findViewById(R.id.img_resultstar2);
        imgResultstar3 = view.findViewById(R.id.img_resultstar3);
        imgResultstar4 = view.findViewById(R.id.img_resultstar4);
        imgResultstar5 = view.findViewById(R.id.img_resultstar5);
        imgResultmain = view.findViewById(R.id.img_resultmain);
        btnChongfu = view.findViewById(R.id.btn_chongfu);
        btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        btnChongfu.setOnClickListener(this);
        // Runs before the dialog is created, so the views already hold the time text and star
        // images when it appears.
        showresultinfo();
        builderresult.setView(view);
        dialogresult = builderresult.create();
        dialogresult.show();
        dialogresult.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Not cancelable, so the user has to leave through the retry or next button, both of which
        // dismiss it.
        dialogresult.setCancelable(false);
    }

    public void closedialogresult() {
        dialogresult.dismiss();
    }

    public void showresultinfo() {
        // Expects three colon-separated parts and skips zero parts, e.g. "01:02:00" becomes
        // "01时02分" and "00:00:35" becomes "35秒"; if all three parts are "00", resulttime stays
        // null.
        String[] timeParts = usetime.split(":");
        if (!timeParts[0].equals("00")) {
            resulttime = timeParts[0] + "时";
        }
        if (!timeParts[1].equals("00")) {
            if (resulttime != null) {
                resulttime = resulttime + timeParts[1] + "分";
            } else {
                resulttime = timeParts[1] + "分";
            }
        }
        if (!timeParts[2].equals("00")) {
            if (resulttime != null) {
                resulttime = resulttime + timeParts[2] + "秒";
            } else {
                resulttime = timeParts[2] + "秒";
            }
        }
        tvTime.setText("");
        tvTime.setText(resulttime);
        // 5 stars fill all five images, 4 and 3 fill that many; 2, 1 and any other value also hide
        // the next button, matching the check in onClick.
        if (stars == 5) {
            imgResultmain.setImageResource(R.drawable.nitaibangle);
            imgResultstar1.setImageResource(R.drawable.star2_selected);
            imgResultstar2.setImageResource(R.drawable.star2_selected);
            imgResultstar3.setImageResource(R.drawable.star2_selected);
            imgResultstar4.setImageResource(R.drawable.star2_selected);
            imgResultstar5.setImageResource(R.drawable.star2_selected);
        } else if (stars == 4) {
            imgResultmain.setImageResource(R.drawable.haibucuo);
            imgResultstar1.setImageResource(R.drawable.star2_selected);
            imgResultstar2.setImageResource(R.drawable.star2_selected);
            imgResultstar3.setImageResource(R.drawable.star2_selected);
            imgResultstar4.setImageResource(R.drawable.star2_selected);
            imgResultstar5.setImageResource(R.drawable.star2_normal);
        } else if (stars == 3) {
            imgResultmain.setImageResource(R.drawable.haibucuo);
            imgResultstar1.setImageResource(R.drawable.star2_selected);
            imgResultstar2.setImageResource(R.drawable.star2_selected);
            imgResultstar3.setImageResource(R.drawable.star2_selected);
            imgResultstar4.setImageResource(R.drawable.star2_normal);
            imgResultstar5.setImageResource(R.drawable.star2_normal);
        } else if (stars == 2) {
            btnNext.setVisibility(View.GONE);
            imgResultmain.setImageResource(R.drawable.jixujiayou);
            imgResultstar1.setImageResource(R.drawable.star2_selected);
            imgResultstar2.setImageResource(R.drawable.star2_selected);
            imgResultstar3.setImageResource(R.drawable.star2_normal);
            imgResultstar4.setImageResource(R.drawable.star2_normal);
            imgResultstar5.setImageResource(R.drawable.star2_normal);
        } else if (stars == 1) {
            btnNext.setVisibility(View.GONE);
            imgResultmain.setImageResource(R.drawable.jixujiayou);
            imgResultstar1.setImageResource(R.drawable.star2_selected);
            imgResultstar2.setImageResource(R.drawable.star2_normal);
            imgResultstar3.setImageResource(R.drawable.star2_normal);
            imgResultstar4.setImageResource(R.drawable.star2_normal);
            imgResultstar5.setImageResource(R.drawable.star2_normal);
        } else {
            btnNext.setVisibility(View.GONE);
            imgResultmain.setImageResource(R.drawable.kuaikanshuba);
            imgResultstar1.setImageResource(R.drawable.star2_normal);
            imgResultstar2.setImageResource(R.drawable.star2_normal);
            imgResultstar3.setImageResource(R.drawable.star2_normal);
            imgResultstar4.setImageResource(R.drawable.star2_normal);
            imgResultstar5.setImageResource(R.drawable.star2_normal);
        }
    }
}
