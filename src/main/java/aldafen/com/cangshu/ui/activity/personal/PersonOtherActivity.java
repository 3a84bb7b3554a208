/*
 * Text editor for other health notes. It prefills the field from the "info" extra and, when the
 * right title text is tapped, returns the trimmed text as the "other" extra with RESULT_OK.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.widget.EditText;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 其他身体状况：带回 "other"
 */
@ContentView(R.layout.ac_person_other)
public class PersonOtherActivity extends ActivityDirector {

    @ViewInject(R.id.et_other)
    EditText etOther;

    @Override
    public void initData() {
        String info = intent.getStringExtra("info");
        if (info != null) {
            etOther.setText(info);
            // Puts the cursor after the prefilled text so that typing appends to it.
            etOther.setSelection(info.length());
        }
    }

    @Override
    public void showTitle() {
        initTitle("其他情况", R.drawable.q1, "保存", -1);
    }

    @Override
    public void rightTextClick() {
        Intent data = new Intent();
        data.putExtra("other", etOther.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
