/*
 * Payment-result screen on the same layout as OrderSuccessActivity, but it leaves the backShop
 * label as the layout defines it; tapping backShop finishes the activity. Apart from the title,
 * every ActivityDirector hook is empty.
 */
package aldafen.com.cangshu.ui.activity.shopping;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_shop_success)
public class ShopSuccessActivity extends ActivityDirector {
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
