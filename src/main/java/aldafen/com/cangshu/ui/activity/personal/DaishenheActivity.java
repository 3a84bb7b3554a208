/*
 * Screen with the ac_shenhe_dai layout and a title. All the base-class hooks are empty.
 * getTeacherExamine sends a GET with the session token. When the reply has code 0 and its data
 * object has a status key, it stores that value in the status field. The switch on status has no
 * actions yet, so nothing in the UI changes.
 */
package aldafen.com.cangshu.ui.activity.personal;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.ac_shenhe_dai)
public class DaishenheActivity extends ActivityDirector {

    /**
     * Last status read from the server. It stays 0 until a successful reply that contains a status
     * key arrives.
     */
    int status;
    int type;

    @Override
    public void getDataNet() {

    }

    @Override
    public void updateUI(Object outcome, Enum taskid) {
    }

    @Override
    public void showTitle() {
        initTitle("待审核", true);
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum taskID) {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    public void getTeacherExamine() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        // Passing the activity as context ties the request to this screen in AsyncHttpClient. The
        // handler below reads and writes this activity's fields.
        client.get(DaishenheActivity.this, "https://api.example/hamster-api/api/center/teacher/getTeacherExamine", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject object = JSONObject.parseObject(new String(responseBody));
                int code = object.getIntValue("code");
                // Codes other than 0 are ignored, as are failed requests (onFailure is empty), so
                // status keeps its earlier value.
                switch (code) {
                    case 0:
                        JSONObject data = object.getJSONObject("data");
                        // An early return when the key is missing keeps getIntValue from
                        // overwriting status with 0 for a reply that simply left the field out.
                        if (!data.containsKey("status")) return;
                        status = data.getIntValue("status");
                        switch (status) {
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    public void showView() {
    }
}
