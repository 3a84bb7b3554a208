/*
 * Reads the report extra, which may be a YanXue or a YanxueReport, to get the activityId, then
 * shows AnswerDay in flContainer.
 */
package aldafen.com.cangshu.ui.activity.huodong;

import java.io.Serializable;
import java.util.List;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.DayQue;
import aldafen.com.cangshu.bean.YanXue;
import aldafen.com.cangshu.bean.YanxueReport;

import org.xutils.view.annotation.ContentView;

/**
 * 研学报告答题：选择天数（AnswerDay），"report" 为 YanXue 或 YanxueReport
 */
@ContentView(R.layout.ac_container)
public class AnswerActivity extends ActivityDirector {

    YanXue report;
    int activityId;
    List<DayQue> dayList;

    @Override
    public void initData() {
        Serializable extra = getIntent().getSerializableExtra("report");
        // Only a YanXue fills report; a YanxueReport gives activityId alone, and any other extra
        // leaves report null and activityId 0.
        if (extra instanceof YanXue) {
            report = (YanXue) extra;
            activityId = report.getActivityId();
        } else if (extra instanceof YanxueReport) {
            activityId = ((YanxueReport) extra).getActivityId();
        }
        // Both fields are set before the fragment transaction is committed.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, AnswerDay.getInstance()).commit();
    }
}
