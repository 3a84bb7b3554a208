/*
 * Payment-result screen whose backShop button is relabelled in initData and closes the screen on
 * click. The button field is filled through xUtils ViewInject, while ButterKnife only wires its
 * click to onClick.
 */
package aldafen.com.cangshu.ui.activity.shopping;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_success)
public class OrderSuccessActivity extends ActivityDirector {
    @ViewInject(R.id.backShop)
    TextView backShop;

    @Override
    public void showTitle() {
        initTitle("支付结果", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife requires a backShop view in the layout and throws otherwise.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Replaces the label the layout gives the button; ShopSuccessActivity uses the same layout
        // and keeps its label.
        backShop.setText("返回");
    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void updateUI(Object data, Enum operationEnum) {

    }

    @Override
    public Object getValue(Enum operationEnum) {
        return null;
    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.backShop)
    public void onClick() {
        // Ends only this activity and returns to the previous screen.
        finish();
    }

    @Override
    public void showView() {

    }
}
