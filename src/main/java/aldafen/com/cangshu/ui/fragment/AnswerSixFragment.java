/*
 * Free-text answer page with one question title and a single text box. The host must call setIndex
 * and setQueInfo before the view is created, because initData reads pageIndex to pick the box's
 * length limit and dereferences queInfo for the title and any saved answer. When the answer is
 * saved, checkAnsIsNull copies the box text into content, and getQueInfo wraps that copied text in
 * a new answer.
 */
package aldafen.com.cangshu.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.QueInfo;

public class AnswerSixFragment extends BaseFragment implements View.OnClickListener {

    TextView tvTimu;
    EditText et_context;
    QueInfo queInfo;
    /**
     * Text copied by the last checkAnsIsNull call. It is null until that call, so getQueInfo saves
     * null if it runs first.
     */
    String content;
    private int pageIndex;
    private ImageView ivTitle;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ans_six, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTimu = view.findViewById(R.id.tv_timu);
        et_context = view.findViewById(R.id.et_context);
        ivTitle = view.findViewById(R.id.iv_title);

        initData();
    }

    private void initData() {
        // The page index picks the character limit: 0 gives 150 and shows the title image, 1 gives
        // 10, 2 gives 5, 3 gives 50, and any other index falls back to 150. Each hint states the
        // same limit as its filter.
        if (pageIndex == 0) {
            ivTitle.setVisibility(View.VISIBLE);
            et_context.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            et_context.setHint("150字以内的描述");
        } else if (pageIndex == 1) {
            et_context.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            et_context.setHint("10字以内的描述");
        } else if (pageIndex == 2) {
            et_context.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            et_context.setHint("5字以内的描述");
        } else if (pageIndex == 3) {
            et_context.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            et_context.setHint("50字以内的描述");
        } else {
            et_context.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            et_context.setHint("150字以内的描述");
        }


        tvTimu.setText(queInfo.getTitle());
        // A saved answer refills the box; without one the box starts empty.
        if (queInfo.getAnswer() != null) {
            et_context.setText(queInfo.getAnswer().getContent());
        }
    }

    @Override
    public void setQueInfo(QueInfo queInfo) {
        this.queInfo = queInfo;
    }

    @Override
    public QueInfo getQueInfo() {

        QueInfo.AnswerBean answerBean = new QueInfo.AnswerBean();
        answerBean.setContent(content);
        queInfo.setAnswer(answerBean);
        return queInfo;
    }

    @Override
    public int checkAnsIsNull() {
        content = et_context.getText().toString();
        // Returns 0 for empty text and 1 otherwise, so a single space already counts as answered.
        if (TextUtils.isEmpty(content)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void setImage(int tag, Bitmap bitmap) {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void setIndex(int i) {
        this.pageIndex = i;
    }
}
