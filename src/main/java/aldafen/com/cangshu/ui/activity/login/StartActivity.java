/*
 * Decides where the app goes at launch from the tokens saved by UserManage. A missing access token
 * goes straight to AdvertisementActivity with type 2. Otherwise checkToken validates the token,
 * getNewToken may swap in fresh tokens using the refresh token, and getUserInfoFromService loads
 * the user. The token field is shared across these callbacks, so each request sends the latest
 * value. Only a successful user fetch whose data has a type key routes with type 1, after a 1500
 * ms delay; every other handled outcome, network failures included, routes with type 2 and
 * finishes this activity.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.utils.HandlerUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nicodelee.utils.JsonUtils;

import java.util.Map;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_start)
public class StartActivity extends ActivityDirector {

    /**
     * Refresh token read from storage in initData; only getNewToken sends it.
     */
    String refreshToken;
    /**
     * Access token sent by checkToken and getUserInfoFromService; getNewToken overwrites it so the
     * follow-up user request carries the fresh value.
     */
    String token;
    String password;
    private TextView tvTime;

    @Override
    public void showTitle() {
    }

    @Override
    public void initData() {
        refreshToken = UserManage.getInstance().getRefreshToken(this);
        token = UserManage.getInstance().getAccessToken(this);
        // Only null counts as logged out here; an empty stored string still goes through
        // checkToken and is judged by the server.
        if (token == null) {
            Intent intent = new Intent(this, AdvertisementActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        } else {
            checkToken();
        }
    }

    @Override
    public void initView() {
        tvTime = findViewById(R.id.tv_time);
        // The time label is hidden, so this screen shows only its layout while the requests run.
        tvTime.setVisibility(View.GONE);
    }

    @Override
    public void showView() {
    }

    @Override
    public void setViewClickListener() {
    }

    @Override
    public void getDataLoc() {
    }

    @Override
    public void getDataNet() {
    }

    @Override
    public void updateUI(Object data, Enum type) {
    }

    @Override
    public Object getValue(Enum type) {
        return null;
    }

    /*检验一下保存的access_token是否有效*/
    public void checkToken() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        client.post(this, "https://api.example/hamster-api/api/autho/checkToken", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // The code is read through a Map and cast to int, so the response must carry a
                // numeric code field.
                int code = (int) JsonUtils.readValue(json, Map.class).get("code");
                // The stored token is put into APP before the code is checked, so APP holds it on
                // every successful response, including 401 until getNewToken replaces it.
                APP.getInstance().setAccess_token(token);
                if (code == 0) {
                    //获取用户信息
                    getUserInfoFromService();
                } else if (code == 401) {
                    //去刷新access_token
                    getNewToken();
                } else {
                    // Any code other than 0 or 401 treats the user as logged out and routes with
                    // type 2.
                    Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed check shows a toast with the status code appended, then takes the same
                // type 2 route as an invalid token.
                showShortToast("token验证失败" + statusCode);
                Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
            }
        });
    }

    private void getNewToken() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("refreshToken", refreshToken);
        client.post(this, "https://api.example/hamster-api/api/autho/getToken", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                boolean isSuccess = jsonObject.getIntValue("code") == 0;

                if (isSuccess) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    String access_token = jsonData.getString("access_token");
                    String refresh_token = jsonData.getString("refresh_token");
                    // Both new tokens are saved, and the field and APP are updated before the user
                    // fetch, because getUserInfoFromService reads the token field; skipping this
                    // would resend the expired token.
                    UserManage.getInstance().saveToken(StartActivity.this, access_token, refresh_token);
                    token = access_token;
                    APP.getInstance().setAccess_token(access_token);
                    //获取用户信息
                    getUserInfoFromService();
                } else {
                    // A non-zero refresh result means the session cannot be renewed, so the user
                    // goes the logged-out route.
                    Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finish();
                }
            }

            // A network failure here falls back to the not-logged-in route.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
            }
        });
    }

    private void getUserInfoFromService() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        // The user profile is fetched with GET, passing the token as a query parameter.
        client.get(this, "https://api.example/hamster-api/api/center/getUserInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject = JSONObject.parseObject(new String(responseBody));
                boolean isSuccess = jsonObject.getIntValue("code") == 0;
                if (isSuccess) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");

                    // A null data object is treated like a failed login and routes with type 2.
                    boolean dataMissing = jsonData == null || jsonData.equals("");
                    if (dataMissing) {
                        Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        finish();
                    }else {
                        // Only data containing a type key counts as a complete profile. It is
                        // parsed into UserInfo, put into APP and saved, and the type 1 route is
                        // posted to the main handler 1500 ms later, so the start screen stays
                        // visible during the delay.
                        if (jsonData.containsKey("type")) {
                            UserInfo userInfo = JSONObject.parseObject(jsonObject.getJSONObject("data").toString(), UserInfo.class);
                            APP.getInstance().setUserInfo(userInfo);
                            UserManage.getInstance().saveUser(userInfo, StartActivity.this);
                            HandlerUtil.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 1500);
                        } else {
                            // Data without a type key routes with type 2, so the user is not
                            // treated as logged in.
                            Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    // A non-zero code from the user request also falls back to the type 2 route.
                    Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finish();
                }
            }

            // A network failure here also falls back to the not-logged-in route.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Intent intent = new Intent(StartActivity.this, AdvertisementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                finish();
            }
        });
    }
}
