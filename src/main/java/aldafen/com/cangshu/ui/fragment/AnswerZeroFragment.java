/*
 * Single-choice answer page with four options A to D; tapping either an option's letter icon or
 * its text selects that option. mIndex holds the choice as 1 to 4, or 0 for none. choose resets
 * all four icons to their unselected drawables before highlighting the chosen one. setIndex and
 * setQueInfo must come before view creation, because initData reads pageIndex and reads the
 * question, option texts and saved choice from queInfo.
 */
package aldafen.com.cangshu.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.QueInfo;

import java.util.ArrayList;
import java.util.List;

public class AnswerZeroFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivTitle;
    private ImageView ivA, ivB, ivC, ivD;
    private TextView tvA, tvB, tvC, tvD;
    private TextView timu;
    /**
     * 0 means nothing is chosen; getQueInfo saves this value as the selected answer.
     */
    private int mIndex = 0;
    private int pageIndex = 0;

    private QueInfo queInfo;
    private List<ImageView> ivList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ans_zero, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivTitle = view.findViewById(R.id.iv_title);
        ivA = view.findViewById(R.id.iv_a);
        ivB = view.findViewById(R.id.iv_b);
        ivC = view.findViewById(R.id.iv_c);
        ivD = view.findViewById(R.id.iv_d);
        timu = view.findViewById(R.id.tv_timu);
        tvA = view.findViewById(R.id.tv_a);
        tvB = view.findViewById(R.id.tv_b);
        tvC = view.findViewById(R.id.tv_c);
        tvD = view.findViewById(R.id.tv_d);
        tvA.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvC.setOnClickListener(this);
        tvD.setOnClickListener(this);
        ivA.setOnClickListener(this);
        ivB.setOnClickListener(this);
        ivC.setOnClickListener(this);
        ivD.setOnClickListener(this);

        initData();
    }

    private void initData() {
        // Only page 0 shows the title image.
        if (pageIndex == 0)
            ivTitle.setVisibility(View.VISIBLE);
        // ivList must be filled before clearAllColor runs, because that loop iterates over the
        // list's size.
        ivList = new ArrayList<>();

        ivList.add(ivA);
        ivList.add(ivB);
        ivList.add(ivC);
        ivList.add(ivD);
        clearAllColor();

        timu.setText(queInfo.getTitle());
        if (queInfo.getAnswer() != null) {
            // A saved choice is redrawn through choose, which also sets mIndex, so an untouched
            // page saves the same answer again.
            choose(queInfo.getAnswer().getSelectAnswer());
        }
        tvA.setText(queInfo.getAnswerA());
        tvB.setText(queInfo.getAnswerB());
        tvC.setText(queInfo.getAnswerC());
        tvD.setText(queInfo.getAnswerD());
    }

    private void choose(int i) {
        // mIndex takes whatever value it is given. A value outside 1 to 4 leaves every icon
        // unselected but is still nonzero, so checkAnsIsNull reports the page as answered.
        mIndex = i;
        clearAllColor();
        if (i == 1) {
            ivA.setImageResource(R.mipmap.a);
        } else if (i == 2) {
            ivB.setImageResource(R.mipmap.b);
        } else if (i == 3) {
            ivC.setImageResource(R.mipmap.c);
        } else if (i == 4) {
            ivD.setImageResource(R.mipmap.d);
        }
    }

    private void clearAllColor() {
        for (int i = 0; i < ivList.size(); i++) {
            ivA.setImageResource(R.mipmap.a2);
            ivB.setImageResource(R.mipmap.b2);
            ivC.setImageResource(R.mipmap.c2);
            ivD.setImageResource(R.mipmap.d2);
        }
    }

    @Override
    public void onClick(View view) {
        // Icon and text ids share cases, so both views of an option select the same index.
        switch (view.getId()) {
            case R.id.iv_a:
            case R.id.tv_a:
                choose(1);
                break;
            case R.id.iv_b:
            case R.id.tv_b:
                choose(2);
                break;
            case R.id.iv_c:
            case R.id.tv_c:
                choose(3);
                break;
            case R.id.iv_d:
            case R.id.tv_d:
                choose(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void setQueInfo(QueInfo queInfo) {
        this.queInfo = queInfo;
    }

    @Override
    public QueInfo getQueInfo() {
        // A new bean replaces any saved answer, and only the selected index is set on it.
        QueInfo.AnswerBean answerBean = new QueInfo.AnswerBean();
        answerBean.setSelectAnswer(mIndex);
        queInfo.setAnswer(answerBean);
        return queInfo;
    }

    @Override
    public int checkAnsIsNull() {

        // Returns 0 when no option is chosen and 1 otherwise.
        if (mIndex == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void setIndex(int i) {
        this.pageIndex = i;
    }

    @Override
    public void setImage(int tag, Bitmap bitmap) {

    }
}
