/*
 * Three-row binary rating page. In each row, the left image sets that row's pick to 0 and the
 * right image sets it to 1, and both images are swapped so only the chosen side shows its
 * highlighted drawable. setIndex and setQueInfo must run before the view is created, since
 * initData shows the title image on page 0 and reads the title, the three row labels and any saved
 * answer from queInfo. The host then calls checkAnsIsNull to grade completeness and getQueInfo to
 * write the picks back as one comma-separated string.
 */
package aldafen.com.cangshu.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Typeface;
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

/**
 * Three-row rating page: each row has a left (0) and right (1) image, and the picks are kept in
 * pick1, pick2 and pick3.
 */
public class AnswerThreeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivTitle;
    private ImageView ivA, ivB, ivC, ivA1, ivB1, ivC1;
    private TextView tvA, tvB, tvC, timu;
    private QueInfo queInfo;
    private List<ImageView> leftImages;
    private List<ImageView> rightImages;
    private int pageIndex = 0;
    /**
     * Each pick stays -1 until its row is tapped, then holds 0 for the left side or 1 for the
     * right side.
     */
    private int pick1 = -1, pick2 = -1, pick3 = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ans_three, null);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivTitle = view.findViewById(R.id.iv_title);
        ivA = view.findViewById(R.id.iv_a);
        ivB = view.findViewById(R.id.iv_b);
        ivC = view.findViewById(R.id.iv_c);
        ivA1 = view.findViewById(R.id.iv_a1);
        ivB1 = view.findViewById(R.id.iv_b1);
        ivC1 = view.findViewById(R.id.iv_c1);
        tvA = view.findViewById(R.id.tv_a);
        tvB = view.findViewById(R.id.tv_b);
        tvC = view.findViewById(R.id.tv_c);
        timu = view.findViewById(R.id.tv_timu);

        ivA.setOnClickListener(this);
        ivB.setOnClickListener(this);
        ivC.setOnClickListener(this);
        ivA1.setOnClickListener(this);
        ivB1.setOnClickListener(this);
        ivC1.setOnClickListener(this);

        tvA.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置字体加粗
        tvB.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置字体加粗
        tvC.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置字体加粗
        initData();
    }

    private void initData() {
        // Only the first page shows the title image; on other pages its visibility is left
        // untouched.
        if (pageIndex == 0)
            ivTitle.setVisibility(View.VISIBLE);
        leftImages = new ArrayList<>();
        rightImages = new ArrayList<>();
        leftImages.add(ivA);
        leftImages.add(ivB);
        leftImages.add(ivC);
        rightImages.add(ivA1);
        rightImages.add(ivB1);
        rightImages.add(ivC1);

        timu.setText(queInfo.getTitle());
        tvA.setText(queInfo.getSubTitle1());
        tvB.setText(queInfo.getSubTitle2());
        tvC.setText(queInfo.getSubTitle3());

        if (queInfo.getAnswer() != null) {
            // A stored answer is restored only when it splits into exactly three parts, e.g.
            // "0,1,-1" gives pick1=0, pick2=1, pick3=-1. A part that is not an integer throws
            // NumberFormatException.
            String[] ans = queInfo.getAnswer().getExpressionAnswer().split(",");
            // A string with any other number of parts leaves all three picks at -1 and the images
            // as the layout drew them.
            if (ans.length == 3) {
                for (int i = 0; i < ans.length; i++) {


                    // The loop index maps parts 0, 1 and 2 to pick1, pick2 and pick3, so each part
                    // is stored for its own row.
                    if (i == 0) {
                        pick1 = Integer.parseInt(ans[0]);
                    } else if (i == 1) {
                        pick2 = Integer.parseInt(ans[1]);
                    } else {
                        pick3 = Integer.parseInt(ans[2]);
                    }
                    // A stored 0 draws the row with the left image highlighted, and any other
                    // value, including -1, draws the right image highlighted. For example, "0,1,1"
                    // highlights the left side in row one and the right side in rows two and
                    // three.
                    if (Integer.parseInt(ans[i]) == 0) {
                        if (i == 0) {
                            ivA.setImageResource(R.mipmap.biaoxianbucuo2);
                            ivA1.setImageResource(R.mipmap.jixujiayou);
                        } else if (i == 1) {
                            ivB.setImageResource(R.mipmap.biaoxianbucuo2);
                            ivB1.setImageResource(R.mipmap.jixujiayou);
                        } else {
                            ivC.setImageResource(R.mipmap.biaoxianbucuo2);

                            ivC1.setImageResource(R.mipmap.jixujiayou);
                        }
                    } else {
                        if (i == 0) {
                            ivA.setImageResource(R.mipmap.bianxianbucuo);
                            ivA1.setImageResource(R.mipmap.jixujiayou2);
                        } else if (i == 1) {
                            ivB.setImageResource(R.mipmap.bianxianbucuo);
                            ivB1.setImageResource(R.mipmap.jixujiayou2);
                        } else {
                            ivC.setImageResource(R.mipmap.bianxianbucuo);
                            ivC1.setImageResource(R.mipmap.jixujiayou2);
                        }
                    }
                }
            }

        }

    }

    private void setImage(int tag, ImageView img, ImageView img1) {
        if (tag == R.mipmap.biaoxianbucuo2) {
            img.setImageResource(tag);

        } else {
            img1.setImageResource(R.mipmap.jixujiayou);
        }
        if (tag == R.mipmap.jixujiayou2) {
            img1.setImageResource(tag);
        } else {
            img.setImageResource(R.mipmap.bianxianbucuo);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case redraws both images of its row, so one side is always highlighted and the
        // other plain, and then records the side in that row's pick. Tapping the same side again
        // just redraws the same state.
        switch (view.getId()) {
            case R.id.iv_a:
                ivA.setImageResource(R.mipmap.biaoxianbucuo2);
                ivA1.setImageResource(R.mipmap.jixujiayou);
                pick1 = 0;
                break;
            case R.id.iv_a1:
                ivA1.setImageResource(R.mipmap.jixujiayou2);
                ivA.setImageResource(R.mipmap.bianxianbucuo);
                pick1 = 1;
                break;
            case R.id.iv_b:
                ivB.setImageResource(R.mipmap.biaoxianbucuo2);
                ivB1.setImageResource(R.mipmap.jixujiayou);
                pick2 = 0;
                break;
            case R.id.iv_b1:
                ivB1.setImageResource(R.mipmap.jixujiayou2);
                ivB.setImageResource(R.mipmap.bianxianbucuo);
                pick2 = 1;
                break;
            case R.id.iv_c:
                ivC.setImageResource(R.mipmap.biaoxianbucuo2);
                ivC1.setImageResource(R.mipmap.jixujiayou);
                pick3 = 0;
                break;
            case R.id.iv_c1:
                ivC1.setImageResource(R.mipmap.jixujiayou2);
                ivC.setImageResource(R.mipmap.bianxianbucuo);
                pick3 = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void setQueInfo(QueInfo info) {
        this.queInfo = info;
    }

    @Override
    public QueInfo getQueInfo() {
        // A fresh bean replaces any saved answer on the shared queInfo, and only the expression
        // answer is set on it.
        QueInfo.AnswerBean answerBean = new QueInfo.AnswerBean();
        // Unpicked rows are written as -1. For example, picks 0, 1 and unset give "0,1,-1", which
        // splits back into three parts when initData reads it.
        answerBean.setExpressionAnswer(pick1 + "," + pick2 + "," + pick3);
        queInfo.setAnswer(answerBean);
        return queInfo;
    }

    @Override
    public int checkAnsIsNull() {
        // Returns 0 when no row is picked, 2 when some but not all rows are picked, and 1 when all
        // three are. For example, picks 1, -1, 0 give 2.
        if (pick1 == -1 && pick2 == -1 && pick3 == -1) {
            return 0;
        } else if (pick1 == -1 || pick2 == -1 || pick3 == -1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void setIndex(int i) {
        // The index is only stored here and takes effect at the next initData, which runs from
        // onViewCreated.
        this.pageIndex = i;
    }

    @Override
    public void setImage(int tag, Bitmap bitmap) {

    }

}
