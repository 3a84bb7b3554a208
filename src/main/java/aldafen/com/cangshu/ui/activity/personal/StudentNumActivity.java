/*
 * Collects a student registration number from a letter prefix and typed text, and returns it to
 * the caller as an activity result. initData fills listLetter from letters. The select icon opens
 * a one-column picker that writes the chosen letter into tvSchoolStatue. Save joins the prefix and
 * the typed text into the "studentNum" extra with RESULT_OK; back returns RESULT_CANCELED.
 * ButterKnife.bind in onCreate connects the three clicks to onClick.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *  学号输入窗口
 */
@ContentView(R.layout.activity_student_num)
public class StudentNumActivity extends ActivityDirector {

    @ViewInject(R.id.tvSchoolStatue)
    TextView tvSchoolStatue;
    @ViewInject(R.id.edtID)
    EditText edtID;
    /**
     * The 26 letters A to Z; their order is the order of the picker rows.
     */
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
    "N","O","P","Q","R","S","T","U","V",
            "W","X","Y","Z",};

    private ArrayList<String> listLetter;
    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public Object getValue(Enum codeTag) {
        return null;
    }

    @Override
    public void initData() {

        // Copied into an ArrayList because the picker takes a list.
        listLetter = new ArrayList<>();
        for (int i = 0;i<letters.length;i++){
            listLetter.add(letters[i]);
        }

    }

    @Override
    public void initView() {
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void updateUI(Object data, Enum codeTag) {

    }

    /**
     * 选择学籍号
     * @param list
     */
    private void showPickerView(final ArrayList<String> list) {
        // options1 is the row index into list. Picking the third row gives 2, which is "C".
        OptionsPickerView picker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(list == null || list.size() ==0){
                    return;
                }

                String letter = list.get(options1);
                tvSchoolStatue.setText(letter);
            }
        }).setTitleText("")
                .setDividerColor(getResources().getColor(R.color.split_line))
                .setTextColorCenter(getResources().getColor(R.color.split_line))
                .setCancelColor(getResources().getColor(R.color.text_grey_color))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();

        // Only one list is given, so the picker shows a single column.
        picker.setPicker(list);
        picker.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches onClick to the back, save and select views by id.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.imgPersonalBack, R.id.tvSaveInfo, R.id.imgSelectRegister})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgPersonalBack:
                Intent data = new Intent();
                // Cancel returns an empty intent, so the caller gets no "studentNum".
                setResult(RESULT_CANCELED,data);
                finish();
                break;
            case R.id.tvSaveInfo:
                // Only the typed part is required; the letter prefix may still be blank.
                if(TextUtils.isEmpty(edtID.getText().toString())){
                    showShortToast("请输入学籍号");
                }else{
                    Intent data1 = new Intent();
                    // Prefix "B" with typed "1234" returns "B1234".
                    data1.putExtra("studentNum",tvSchoolStatue.getText().toString() + edtID.getText().toString());
                    setResult(RESULT_OK,data1);
                    finish();
                }

                break;

            case R.id.imgSelectRegister:
                showPickerView(listLetter);
                break;
        }
    }
}
