/*
 * Shows today's month, day and weekday above a calendar and marks the days this month on which the
 * user signed in. initData reads today from the CalendarView and from an ICU Calendar, then hands
 * the calendar an empty scheme map. getDataNet calls getSignDates, which sends the token and month
 * and writes the month's sign-in count. It then adds a scheme entry for each signed day to the
 * shared map and hands the whole map back to the calendar. Code 401 logs out to the login screen,
 * other codes toast the server message, and request failures toast the error.
 */
package aldafen.com.cangshu.ui.fragment;

import android.icu.util.Calendar;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.SignDates;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.CalendarView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.shouyeviewpager3)
public class ShouyeViewpager3Fragment extends FragmentDirector {

    Unbinder unbinder;

    @ViewInject(R.id.tvCalendar)
    TextView tvCalendar;
    @ViewInject(R.id.calendarView)
    CalendarView calendarView;

    @ViewInject(R.id.countTv)
    TextView countTv;
    /**
     * This uses the ICU Calendar, which is why initData carries a RequiresApi for API level N.
     */
    Calendar today;
    String week;
    private int year;
    private int curMonth;
    private int curDay;

    private List<SignDates> datesList;


    /**
     * The order matches Calendar.DAY_OF_WEEK, which counts Sunday as 1 through Saturday as 7.
     */
    String weekdays[] = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /**
     * The keys are each Calendar's toString, so marking the same day again replaces its entry
     * rather than adding another; the map is never cleared, so marks build up across loads.
     */
    private Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initData() {

        today = Calendar.getInstance();
        // Subtracting 1 turns DAY_OF_WEEK into an array index; for example, Wednesday is 4 and
        // gives weekdays[3].
        week = weekdays[today.get(Calendar.DAY_OF_WEEK) - 1];
        // year, curMonth and curDay come from the calendar view; getSignDates relies on year and
        // curMonth, which are 0 until this runs.
        year = calendarView.getCurYear();
        curMonth = calendarView.getCurMonth();
        curDay = calendarView.getCurDay();
        // For example, March 5 on a Wednesday shows "3月5日 Wednesday".
        tvCalendar.setText(curMonth + "月" + curDay + "日 " + week);

        // No day is marked at start; the server results are added to the map later.
        calendarView.setSchemeDate(map);
    }

    /**
     * Builds a calendar-view day that carries the given scheme text, so that setSchemeDate can
     * mark it.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, String flag) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(flag);
        return calendar;
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tvCalendar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCalendar:

                break;
        }
    }

    @Override
    public void setViewClickListener() {

    }
    @Override
    public Object getValue(Enum tag) {
        return null;
    }
    @Override
    public void initView() {

    }
    @Override
    public void getDataLoc() {

    }
    @Override
    public void getDataNet() {
        // The sign-in dates are loaded through the base class's network-data hook.
        getSignDates();
    }
    @Override
    public void onNetChange() {

    }
    @Override
    public void showTitle() {

    }
    @Override
    public void showView() {

    }
    @Override
    public void updateUI(Object object, Enum tag) {

    }

    private void getSignDates() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        // The month is not zero-padded and ends with a dash; for example, year Y with month 3
        // sends "Y-3-".
        params.put("month", year + "-" + curMonth + "-");
        client.get(getActivity(), "https://reading.example/hamster-api/api/home/getSignDates", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
                Log.d("onSuccess", "onSuccess: " + s);
                JSONObject jsonObject = JSONObject.parseObject(s);
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    if (jsonObject.containsKey("data")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("signDates");
                        // The array is turned back into text and parsed into typed SignDates
                        // objects.
                        datesList = JSONArray.parseArray(jsonArray.toString(), SignDates.class);
                        // The count is inserted as the server sent it; for example, a count of 5
                        // shows "本月坚持打卡5天".
                        countTv.setText("本月坚持打卡" + jsonObject.getString("count") + "天");
                        // mark each signed day of the current month on the calendar
                        for (SignDates signDates : datesList) {
                            // Only entries with state 1 are marked, and each takes its day from
                            // the server but its year and month from the values read in initData.
                            if (signDates.getState() == 1) {
                                com.haibin.calendarview.Calendar calendar = getSchemeCalendar(year, curMonth, signDates.getDay(), "2");
                                map.put(calendar.toString(), calendar);
                            }
                        }
                        // The whole map is handed over again, so earlier marks stay visible too.
                        calendarView.setSchemeDate(map);
                    }
                } else if (code == 401) {
                    // The stored user and token are cleared before the activity stack closes and
                    // login starts.
                    UserManage.getInstance().clearAll(getActivity());
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    Log.d("MainActivity", "onSuccess: ");
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The toast joins the error message and the status code with no separator; for
                // example, "timeout" with status 0 shows "timeout0".
                showShortToast(throwable.getMessage() + i);
            }
        });
    }


}
