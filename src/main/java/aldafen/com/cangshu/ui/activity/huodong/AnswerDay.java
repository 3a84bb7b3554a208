/*
 * A fragment hosted by AnswerActivity that fetches the day list for the host's activity and
 * reveals up to three day images, each of which opens StartAnsActivity for its day. onViewCreated
 * builds the views first, then initData copies report and activityId from the host, collects the
 * three images into mList in fixed order and sends the request. A code-0 response stores the
 * parsed list both here and on the host and makes the matching images visible. A 401 response
 * clears the saved session and opens the login screen. Clicks then use dayList by index, so image
 * i always maps to dayList entry i.
 */
package aldafen.com.cangshu.ui.activity.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.bean.DayQue;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AnswerDay extends Fragment implements View.OnClickListener {

    /**
     * Index order matters: 0 is the first day image, 1 the second, 2 the third, matching both
     * showDayViews and the indexes used in onClick.
     */
    private List<ImageView> mList;
    ImageView ivFirst,ivSecond,ivThird;
    TextView tvTitle;
    ImageView ivBack;

    YanXue report;
    int activityId;
    List<DayQue> dayList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied against the container.
        return inflater.inflate(R.layout.fragment_answer_day,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initData puts the found image views into mList.
        initView(view);
        initData();

    }


    public void initData(){

        // These casts assume the host is AnswerActivity; any other host throws ClassCastException
        // here.
        report=((AnswerActivity)getActivity()).report;
        activityId=((AnswerActivity)getActivity()).activityId;

        dayList=new ArrayList<>();

        mList=new ArrayList<>();
        mList.add(ivFirst);
        mList.add(ivSecond);
        mList.add(ivThird);

        getDataNet();


}
public void initView(View view){

    ivFirst = view.findViewById(R.id.iv_first);
    ivSecond = view.findViewById(R.id.iv_second);
    ivThird = view.findViewById(R.id.iv_third);

    ivBack = view.findViewById(R.id.left_iv);
    tvTitle = view.findViewById(R.id.title_tv);

    tvTitle.setText("研学报告");

    ivBack.setVisibility(View.VISIBLE);

    ivFirst.setOnClickListener(this);
    ivSecond.setOnClickListener(this);
    ivThird.setOnClickListener(this);
    ivBack.setOnClickListener(this);

}

public void getDataNet(){

    // The host fields are read again so each request uses the host's current values, even when
    // called outside initData.
    activityId=((AnswerActivity)getActivity()).activityId;
    report=((AnswerActivity)getActivity()).report;

    AsyncHttpClient client=new AsyncHttpClient();
    final RequestParams params=new RequestParams();
    params.put("token", APP.getInstance().getAccess_token());
    params.put("activityId",activityId);
    client.get(getActivity(),"https://api.hamster.example/hamster-api/api/activity/getDayList",params,new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The response can arrive after the fragment has left its activity; getActivity is
            // then null, and returning avoids casts and toasts on a missing context.
            if (getActivity() == null) return;

            String jsonStr=new String(responseBody);
            Log.d("json == ",jsonStr);
            JSONObject jsonObject=JSONObject.parseObject(jsonStr);
            int code=jsonObject.getIntValue("code");
            if (code==0) {
                // Assigning the same list to the host lets other screens of AnswerActivity use the
                // days without another request.
                dayList=JSONArray.parseArray(jsonObject.getJSONArray("data").toString(),DayQue.class);
                ((AnswerActivity) getActivity()).dayList = dayList;
            // If the server returns more than three days, showDayViews throws
            // IndexOutOfBoundsException, because mList has only three views.
                showDayViews(dayList.size());

            } else if (code == 401) {

                // Code 401 ends the session: stored user data and token are cleared, every tracked
                // activity is finished, then the login screen is started.
                UserManage.getInstance().clearAll(getActivity());
                APP.getInstance().setUserInfo(null);
                APP.getInstance().setAccess_token(null);
                ActivityCollector.finishAll();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (getActivity() == null) return;
            // The status code is appended straight after the message with no separator.
            Toast.makeText(getActivity(),error.getMessage()+statusCode, Toast.LENGTH_SHORT).show();
        }
    });
}


    /**
     * Shows the first num images in order; for example num 2 makes the first and second visible,
     * and the third keeps whatever visibility the layout gave it.
     */
    private void showDayViews(int num){
    for(int i=0;i<num;i++){
        mList.get(i).setVisibility(View.VISIBLE);
    }
    }

    public static Fragment getInstance() {
        return new AnswerDay();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.iv_first:
                // A day with status 2 is not yet open, so a toast is shown and nothing starts; any
                // other status opens the day.
                if (dayList.get(0).getStatus()==2){
                    Toast.makeText(getActivity(),"还未到答题时间哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                openDay(0);
            break;

            case R.id.iv_second:
                if (dayList.get(1).getStatus()==2){
                    Toast.makeText(getActivity(),"还未到答题时间哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                openDay(1);
                break;

            case R.id.iv_third:
                if (dayList.get(2).getStatus()==2){
                    Toast.makeText(getActivity(),"还未到答题时间哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                openDay(2);
                break;

            case R.id.left_iv:
                // The header's back arrow behaves like the system back button of the host.
                getActivity().onBackPressed();
            break;
        }

    }

    /**
     * putExtra only accepts report and the DayQue because they are Serializable or Parcelable;
     * StartAnsActivity reads them under the keys report, day and activityId.
     */
    private void openDay(int num){
        final Intent intent=new Intent(getActivity(),StartAnsActivity.class);
        DayQue que=dayList.get(num);
        intent.putExtra("report",report);
        intent.putExtra("day",que);
        intent.putExtra("activityId",activityId);
        startActivity(intent);

    }
}
