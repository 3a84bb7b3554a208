/*
 * Shows one study-trip report page in a WebView. For a student's report, it also lets the user
 * toggle the report's excellent mark on the server. initData reads the user type to choose between
 * a share icon and a text button, takes the report from the first matching intent extra and builds
 * the page URL from it. The share icon shares that same url field, read at click time. setGood
 * posts the toggle and, on success, flips the label and the isGood field so the next tap sends the
 * opposite value.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.GoodReport;
import aldafen.com.cangshu.bean.StudentYX;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.bean.YanxueReport;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.ShareUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
* 研学报告详情页
* */
@ContentView(R.layout.ac_about_us)
public class ReportDetailActivity extends ActivityDirector implements View.OnClickListener {
	@ViewInject(R.id.left_iv)
	ImageView ivBack;
	@ViewInject(R.id.title_tv)
	TextView tvTitle;
	@ViewInject(R.id.right_tv)
	TextView tvRight;
	StudentYX yanxue;
	YanXue myyanxue;
	GoodReport report;
	@ViewInject(R.id.webview)
	WebView webview;
	@ViewInject(R.id.right_iv)
	ImageView share;
	String url;
		YanxueReport yanxueReport;
	@Override
	public void showView() {
	}

	private UserInfo userInfo;
	/**
	 * Value that the next setGood request sends, opposite to the mark shown on the button: 1 while
	 * it offers to set, 0 while it offers to cancel.
	 */
	private int isGood;
	@Override
	public void initData() {
		userInfo = APP.getInstance().getUserInfo();
		int type = userInfo.getType();
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		tvTitle.setText("研学报告");
		tvRight.setTextColor(Color.WHITE);
		tvRight.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// Type 0 users get the share icon and other users get the text button. The goodReport and
		// report branches below override this by hiding the button and showing the icon.
		if(type == 0){
			tvRight.setVisibility(View.INVISIBLE);
			share.setVisibility(View.VISIBLE);
		}else{
			share.setVisibility(View.INVISIBLE);
			tvRight.setVisibility(View.VISIBLE);
		}

		// Keys are checked in this order, and only the first one present is used.
		if (extras.containsKey("yanxue")) {
			yanxue = (StudentYX) extras.getSerializable("yanxue");
			Log.d("isgood==",""+yanxue.getIsGood());
			// An isGood of -1 leaves the button label unset. Otherwise 0 (not marked) offers to
			// set and sends 1, and any other value offers to cancel and sends 0.
			if(yanxue.getIsGood()!=-1){
				if(yanxue.getIsGood()==0){
					tvRight.setText("设置优秀");
					isGood=1;
				}else{
					tvRight.setText("取消优秀");
					isGood=0;
				}
			}
			tvRight.setOnClickListener(this);
		}else if (extras.containsKey("myyanxue")) {
			myyanxue = (YanXue) extras.getSerializable("myyanxue");
		}else if(extras.containsKey("goodReport")){
			tvRight.setVisibility(View.GONE);
			share.setVisibility(View.VISIBLE);
			report=(GoodReport) extras.getSerializable("goodReport");
		}
		else if(extras.containsKey("report")){
			yanxueReport=(YanxueReport) extras.getSerializable("report");
			tvRight.setVisibility(View.GONE);
			share.setVisibility(View.VISIBLE);
		}
		WebSettings settings=webview.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setBlockNetworkImage(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// All four sources give the same URL shape; template 3 and report 42 give
		// activityReport3.html?id=42. The student report takes its report id from its order.
		if(yanxue!=null){
			url= "https://api.example/hamster-api/h5/activityReport"+yanxue.getQuesTempId()+".html?id="+yanxue.getOrder().getReportId();
		}else if(myyanxue!=null){
			url= "https://api.example/hamster-api/h5/activityReport"+myyanxue.getQuesTempId()+".html?id="+myyanxue.getReportId();
		}else if(report!=null){
			url= "https://api.example/hamster-api/h5/activityReport"+report.getQuesTempId()+".html?id="+ report.getReportId();
		}else if(yanxueReport!=null){
			url= "https://api.example/hamster-api/h5/activityReport"+yanxueReport.getQuesTempId()+".html?id="+ yanxueReport.getReportId();
		}
		webview.loadUrl(url);
	}

	@Override
	public void showTitle() {
		initTitle("研学报告", R.drawable.q1, null, R.drawable.p6);
	}

	@Override
	public void initView() {
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil.shareWeb(ReportDetailActivity.this,url,"研学报告","研学报告",4);
			}
		});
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
	public void updateUI(Object obj, Enum requestType) {

	}

	@Override
	public Object getValue(Enum type) {
		return null;
	}

	@Override
	public void onClick(View v) {
		// The text button only sends a request when the report came from the yanxue extra, because
		// setGood reads that object's order for the report id.
		if(v.getId() == R.id.left_iv){
			finish();
		}else if(v.getId() == R.id.right_tv && yanxue != null){
			setGood();
		}
	}
	private void setGood() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", APP.getInstance().getAccess_token());
		params.put("id",yanxue.getOrder().getReportId());
		params.put("isGood",isGood);
		client.post(this, "https://api.example/hamster-api/api/center/teacher/setActivityReportGood", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String s = new String(responseBody);
				JSONObject object = JSONObject.parseObject(s);
				// Code 0 means success, 401 makes the app drop the session, and any other code
				// shows the server's msg.
				int code = object.getIntValue("code");
				if (code == 0) {
					EventBus.getDefault().post(new StickyEvent("setSuccess"));
					if(isGood==1){
						tvRight.setText("取消优秀");
						isGood=0;
					}else{
						tvRight.setText("设置优秀");
						isGood=1;
					}
				}else if (code == 401) {
					// Clears saved user data, the in-memory user and the token, finishes all
					// tracked activities and opens login.
					UserManage.getInstance().clearAll(ReportDetailActivity.this);
					APP.getInstance().setUserInfo(null);
					APP.getInstance().setAccess_token(null);
					ActivityCollector.finishAll();
					skipIntent(LoginActivity.class, false);
				}else {
					showShortToast(object.getString("msg"));
				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// The toast shows the exception message followed by the status code.
				showShortToast(throwable.getMessage() + i);
			}
		});
	}
}
