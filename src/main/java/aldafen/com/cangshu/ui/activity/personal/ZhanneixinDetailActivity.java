/*
 * Shows one site message passed as the serializable "msg" extra, filling the title, time and
 * content labels. A missing extra leaves the labels as laid out.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.model.XiaoxiModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 站内信详情
 */
@ContentView(R.layout.ac_zhanneixin_detail)
public class ZhanneixinDetailActivity extends ActivityDirector {

    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvContent)
    TextView tvContent;

    @Override
    public void initData() {
        // The sender must put a XiaoxiModel under "msg", because any other type would fail this
        // cast.
        XiaoxiModel msg = (XiaoxiModel) intent.getSerializableExtra("msg");
        if (msg != null) {
            tvTitle.setText(msg.getTitle());
            tvTime.setText(msg.getCreateDate());
            tvContent.setText(msg.getContent());
        }
    }

    @Override
    public void showTitle() {
        initTitle("站内信", true);
    }
}
