/*
 * Shows the outcome of one answered pass: a row of five stars, the time taken, and the book's
 * cover image. initData reads the star count, pass number, book, total pass count and the time
 * string from the launching intent. It then formats the time, draws the stars through updateView,
 * and starts getDetailData to load the cover. The two buttons reopen AnswerActivity for the same
 * pass or for the next one, and either choice closes this screen. A 401 reply from the detail
 * request logs the user out the same way the pass list screen does.
 */
package aldafen.com.cangshu.ui.activity.book;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.ui.util.BitmapToRound_Util;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.GlideCircleTransform;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.resultanswerlayout)
public class ResultAnswerActivity extends ActivityDirector implements View.OnClickListener {
    @ViewInject(R.id.img_resultstar1)
    ImageView img_star_1;
    @ViewInject(R.id.img_resultstar2)
    ImageView img_star_2;
    @ViewInject(R.id.img_resultstar3)
    ImageView img_star_3;
    @ViewInject(R.id.img_resultstar4)
    ImageView img_star_4;
    @ViewInject(R.id.img_resultstar5)
    ImageView img_star_5;
    @ViewInject(R.id.btn_resatart)
    Button btn_restart;
    @ViewInject(R.id.btn_nextlevel)
    Button btn_next;
    @ViewInject(R.id.tv_resultanswer)
    TextView tv_result;
    @ViewInject(R.id.tv_resulttime)
    TextView tv_time;
    @ViewInject(R.id.img_bookTitle)
    private ImageView img_bookstitle;
    /**
     * Readable duration built in initData from the "time" extra; zero-valued parts are left out.
     */
    String resulttime;
    private int stars;
    private int passNo;
    private int bookId;
    /**
     * Total number of passes in the book, used only to stop the next button from going past the
     * last pass; it defaults to 10 when the extra is absent.
     */
    private int allpass;
    private String TAG = "ResultAnswerActivity";
    private String token;
    private String time;

    @Override
    public void initData() {
        token = APP.getInstance().getAccess_token();
        Intent intent = getIntent();
        // The "data" extra carries the number of stars earned, which updateView maps onto the five
        // star images.
        stars = intent.getIntExtra("data", 0);
        passNo = intent.getIntExtra("passNo", 0);
        bookId = intent.getIntExtra("bookId", 0);
        allpass = intent.getIntExtra("allpass", 10);
        Log.d(TAG, "initData: " + allpass);
        time = intent.getStringExtra("time");
        Log.d(TAG, "initData: " + time);
        // The time is expected as three colon-separated parts (hours, minutes, seconds); indexes 0
        // to 2 are read directly.
        String[] resultarr = time.split(":");
        Log.d(TAG, "时： " + resultarr[0] + "分" + resultarr[1] + "秒" + resultarr[2]);
        // Each part equal to "00" is skipped and the rest are joined with their unit: "00:05:30"
        // gives "05分30秒" and "01:00:07" gives "01时07秒", keeping leading zeros.
        if (!resultarr[0].equals("00")) {
            resulttime = resultarr[0] + "时";
        }
        if (!resultarr[1].equals("00")) {
            if (resulttime != null) {
                resulttime = resulttime + resultarr[1] + "分";
            } else {
                resulttime = resultarr[1] + "分";
            }
        }
        if (!resultarr[2].equals("00")) {
            if (resulttime != null) {
                resulttime = resulttime + resultarr[2] + "秒";
            } else {
                resulttime = resultarr[2] + "秒";
            }
        }

        btn_restart.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_time.setText("本次用时：" + resulttime);
        // The stars are drawn right away from intent data, while the cover arrives later from the
        // network.
        updateView();
        getDetailData();
    }


    @Override
    public void initView() {

    }

    @Override
    public void updateUI(Object data, Enum mark) {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum mark) {
        return null;
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void showTitle() {
        // Sets the screen title through the base class; the second argument is passed as true.
        initTitle("闯关结果", true);
    }

    @Override
    public void showView() {

    }

    /**
     * Lights the first N stars for N from 1 to 5: stars == 3 selects stars 1 to 3 and leaves 4 and
     * 5 normal. Any other value, including 0, negatives or more than 5, leaves all five normal.
     */
    public void updateView() {
        if (stars == 5) {
            img_star_1.setImageResource(R.drawable.star_selected);
            img_star_2.setImageResource(R.drawable.star_selected);
            img_star_3.setImageResource(R.drawable.star_selected);
            img_star_4.setImageResource(R.drawable.star_selected);
            img_star_5.setImageResource(R.drawable.star_selected);
        } else if (stars == 4) {
            img_star_1.setImageResource(R.drawable.star_selected);
            img_star_2.setImageResource(R.drawable.star_selected);
            img_star_3.setImageResource(R.drawable.star_selected);
            img_star_4.setImageResource(R.drawable.star_selected);
            img_star_5.setImageResource(R.drawable.star_normal);
        } else if (stars == 3) {
            img_star_1.setImageResource(R.drawable.star_selected);
            img_star_2.setImageResource(R.drawable.star_selected);
            img_star_3.setImageResource(R.drawable.star_selected);
            img_star_4.setImageResource(R.drawable.star_normal);
            img_star_5.setImageResource(R.drawable.star_normal);
        } else if (stars == 2) {
            img_star_1.setImageResource(R.drawable.star_selected);
            img_star_2.setImageResource(R.drawable.star_selected);
            img_star_3.setImageResource(R.drawable.star_normal);
            img_star_4.setImageResource(R.drawable.star_normal);
            img_star_5.setImageResource(R.drawable.star_normal);
        } else if (stars == 1) {
            img_star_1.setImageResource(R.drawable.star_selected);
            img_star_2.setImageResource(R.drawable.star_normal);
            img_star_3.setImageResource(R.drawable.star_normal);
            img_star_4.setImageResource(R.drawable.star_normal);
            img_star_5.setImageResource(R.drawable.star_normal);
        } else {
            img_star_1.setImageResource(R.drawable.star_normal);
            img_star_2.setImageResource(R.drawable.star_normal);
            img_star_3.setImageResource(R.drawable.star_normal);
            img_star_4.setImageResource(R.drawable.star_normal);
            img_star_5.setImageResource(R.drawable.star_normal);
        }
    }

    @Override
    public void onClick(View view) {
        // One intent targeting AnswerActivity serves both buttons, and each case fills in its own
        // extras.
        Intent intent = new Intent(this, AnswerActivity.class);
        switch (view.getId()) {
            case R.id.btn_resatart:
                // Restart sends the same bookId and passNo, so the same pass is answered again.
                intent.putExtra("bookId", bookId);
                intent.putExtra("passNo", passNo);
                startActivity(intent);
                // Finishing here means Back from the new answer screen does not return to this
                // result.
                finish();
                break;
            case R.id.btn_nextlevel:
                intent.putExtra("bookId", bookId);
                // The next pass number is checked against allpass, so on the last pass this
                // screen just closes instead of asking for a pass beyond the end.
                if (passNo + 1 > allpass) {
                    finish();
                    break;
                }
                intent.putExtra("passNo", passNo + 1);
                startActivity(intent);
                finish();
                break;
        }
    }

    public void getDetailData() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("bookId", bookId);
        client.get(this, "https://books.example/hamster-api/api/book/getBookDetail", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject json = JSONObject.parseObject(new String(responseBody));
                int code = json.getIntValue("code");
                if (code == 0) {
                    try {
                        JSONObject data = json.getJSONObject("data");
                        // The fallback image is the app logo cut into a circle, used by Glide if
                        // the cover fails to load.
                        Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.logo1);
                        BitmapDrawable bd = new BitmapDrawable(getResources(), BitmapToRound_Util.toRoundBitmap(bt));
                        // The server returns imgUrl as a path, which is appended to the host to
                        // form the full address.
                        String str1 = "https://books.example" + data.getString("imgUrl");

                        Glide.with(ResultAnswerActivity.this)
                                .load(str1)
                                .error(bd)
                                .transform(new GlideCircleTransform(ResultAnswerActivity.this))
                                .into(img_bookstitle);//显示到imageview
                    } catch (Exception e) {
                        // A reply without a data object makes data.getString throw, and that ends
                        // up here, leaving the title image as it was.
                        e.printStackTrace();
                    }
                } else if (code == 401) {
                    // This clears the session the same way PassPageActivity does: stored user,
                    // in-memory user and token, then every activity is finished and login is
                    // opened.
                    UserManage.getInstance().clearAll(ResultAnswerActivity.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
