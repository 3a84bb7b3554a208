/*
 * Lets the user edit a remark for a school payment item and then reopens the payment screen with
 * it. initData reads remarks, itemName, classId, ID and itemPrice from the launching intent and
 * puts the remark into the edit box. onClick starts ImmediatePayActivity with the same five keys
 * and then finishes this screen. The back image sends the remark as it arrived, while the finish
 * text sends whatever is typed, so only the finish button keeps an edit.
 */
package aldafen.com.cangshu.ui.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_remarks)
public class RemarksActivity extends ActivityDirector implements View.OnClickListener{

    private ImageView backImg;

    public EditText remarksEdit;

    private TextView tvFinish;

    /**
     * These values come from the launching intent and are kept only to be sent back unchanged; an
     * extra that was absent stays null and is forwarded as null.
     */
    private String classId,ID,itemName,itemPrice,remarks;


    @Override
    public void showView() {
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {
        tvFinish = findViewById(R.id.tvFinish);
        backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        tvFinish.setText("完成");
        tvFinish.setOnClickListener(this);
        remarksEdit = findViewById(R.id.remarksEdit);
        Intent intent = getIntent();
        remarks = intent.getStringExtra("remarks");
        remarksEdit.setText(remarks);
        itemName = intent.getStringExtra("itemName");
        classId = intent.getStringExtra("classId");
        ID = intent.getStringExtra("ID");
        itemPrice = intent.getStringExtra("itemPrice");
    }

    @Override
    public void initView() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public Object getValue(Enum enumObj) {
        return null;
    }

    @Override
    public void updateUI(Object data, Enum enumObj) {

    }


    @Override
    public void getDataNet() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backImg:
                // The bundle keys match the ones read in initData, so the item's identity and
                // price make the round trip unchanged; only the remark can differ.
                Intent intent = new Intent(this,ImmediatePayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("remarks",remarks);
                bundle.putString("itemName",itemName);
                bundle.putString("classId",classId);
                bundle.putString("ID",ID);
                bundle.putString("itemPrice",itemPrice);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing after the start removes this screen from the back stack, so backing
                // out of the payment screen does not land here again.
                finish();
                break;
            case R.id.tvFinish:
                Intent intent1 = new Intent(this,ImmediatePayActivity.class);
                Bundle bundle1 = new Bundle();
                // This reads the live text, so clearing the box sends an empty string rather than
                // the earlier remark.
                bundle1.putString("remarks",remarksEdit.getText().toString());
                bundle1.putString("itemName",itemName);
                bundle1.putString("classId",classId);
                bundle1.putString("ID",ID);
                bundle1.putString("itemPrice",itemPrice);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                finish();
                break;
        }
    }
}
