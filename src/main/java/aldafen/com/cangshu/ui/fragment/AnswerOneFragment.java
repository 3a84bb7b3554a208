/*
 * Shows a single-choice question with four options, A to D. Each option has a letter badge and a
 * picture, and tapping either selects that option. The selection is kept as a number from 1 to 4
 * in mIndex, where 0 means nothing is chosen. setQueInfo and setIndex must be called before the
 * view is created. This question type takes no photo, so setImage does nothing.
 */
package aldafen.com.cangshu.ui.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.QueInfo;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AnswerOneFragment extends BaseFragment implements View.OnClickListener {

    private QueInfo queInfo;
    private int pageIndex;
    private TextView timu;
    private ImageView ivTitle;
    private ImageView ivA, ivB, ivC, ivD;
    private SimpleDraweeView sdvA, sdvB, sdvC, sdvD;
    /**
     * Built in initData; clearAllColor loops over its size, so it must be filled before any badge
     * is reset.
     */
    private List<ImageView> ivList;
    /**
     * 0 means no choice; 1–4 map to A–D, as set by choose.
     */
    private int mIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ans_one, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivTitle = view.findViewById(R.id.iv_title);
        ivA = view.findViewById(R.id.iv_a);
        ivB = view.findViewById(R.id.iv_b);
        ivC = view.findViewById(R.id.iv_c);
        ivD = view.findViewById(R.id.iv_d);
        sdvA = view.findViewById(R.id.sdv_a);
        sdvB = view.findViewById(R.id.sdv_b);
        sdvC = view.findViewById(R.id.sdv_c);
        sdvD = view.findViewById(R.id.sdv_d);
        timu = view.findViewById(R.id.tv_timu);

        ivA.setOnClickListener(this);
        ivB.setOnClickListener(this);
        ivC.setOnClickListener(this);
        ivD.setOnClickListener(this);

        sdvA.setOnClickListener(this);
        sdvB.setOnClickListener(this);
        sdvC.setOnClickListener(this);
        sdvD.setOnClickListener(this);

        initData();
    }

    /**
     * The badges are reset before a saved choice is restored, so only the restored option shows as
     * selected.
     */
    private void initData() {
        if (pageIndex == 0) {
            ivTitle.setVisibility(View.VISIBLE);
        }
        ivList = new ArrayList<>();
        ivList.add(ivA);
        ivList.add(ivB);
        ivList.add(ivC);
        ivList.add(ivD);
        clearAllColor();

        timu.setText(queInfo.getTitle());
        if (queInfo.getAnswer() != null) {
            // The stored number goes straight to choose; for example 3 marks option C and sets
            // mIndex to 3.
            int select = queInfo.getAnswer().getSelectAnswer();
            choose(select);
        }
        // Option pictures are relative paths from the question, loaded with the media host
        // prefixed.
        sdvA.setImageURI(Uri.parse("https://media.example" + queInfo.getAnswerA()));
        sdvB.setImageURI(Uri.parse("https://media.example" + queInfo.getAnswerB()));
        sdvC.setImageURI(Uri.parse("https://media.example" + queInfo.getAnswerC()));
        sdvD.setImageURI(Uri.parse("https://media.example" + queInfo.getAnswerD()));

    }


    /**
     * Resets every badge to its unselected image and then marks the chosen one; a value outside
     * 1–4 leaves all badges unselected but is still stored in mIndex.
     */
    private void choose(int select) {
        mIndex = select;
        clearAllColor();
        if (select == 1) {
            ivA.setImageResource(R.mipmap.a);
        } else if (select == 2) {
            ivB.setImageResource(R.mipmap.b);
        } else if (select == 3) {
            ivC.setImageResource(R.mipmap.c);
        } else if (select == 4) {
            ivD.setImageResource(R.mipmap.d);
        }
    }

    /**
     * Sets each badge to its unselected image; initData must have built ivList before this runs.
     */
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
        // Badge and picture ids share cases, so tapping either part of an option selects it.
        switch (view.getId()) {
            case R.id.iv_a:
            case R.id.sdv_a:
                choose(1);
                break;
            case R.id.iv_b:
            case R.id.sdv_b:
                choose(2);
                break;
            case R.id.iv_c:
            case R.id.sdv_c:
                choose(3);
                break;
            case R.id.iv_d:
            case R.id.sdv_d:
                choose(4);
                break;
        }
    }

    @Override
    public void setQueInfo(QueInfo queInfo) {
        this.queInfo = queInfo;
    }

    /**
     * Both branches store mIndex, so 0 is saved when nothing has been picked.
     */
    @Override
    public QueInfo getQueInfo() {
        QueInfo.AnswerBean answerBean = new QueInfo.AnswerBean();
        if (mIndex == 0) {
            answerBean.setSelectAnswer(0);
        } else {
            answerBean.setSelectAnswer(mIndex);
        }
        queInfo.setAnswer(answerBean);
        return queInfo;
    }

    /**
     * Only 0 (no choice) or 1 (answered) can come back, since a single choice is never partly
     * answered.
     */
    @Override
    public int checkAnsIsNull() {
        if (mIndex == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Left empty because this question type has no photo upload.
     */
    @Override
    public void setImage(int tag, Bitmap bitmap) {

    }

    @Override
    public void setIndex(int index) {
        this.pageIndex = index;
    }

}
