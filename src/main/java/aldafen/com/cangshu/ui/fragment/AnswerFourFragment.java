/*
 * Shows one question with a single photo and a text description and builds the answer from them.
 * The photo URL is shared with the hosting StartAnsActivity through its url5 field, and the slot
 * is identified by tag 5. A click stores the tag and a new file path on the activity and opens the
 * capture dialog; setImage then reads url5 back and shows the bitmap only when an upload URL
 * exists. setQueInfo and setIndex must be set before the view is created, and checkAnsIsNull must
 * run before getQueInfo so the typed text is captured.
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
import android.widget.Toast;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.bean.QueInfo;
import aldafen.com.cangshu.ui.activity.huodong.StartAnsActivity;
import aldafen.com.cangshu.utils.FileCarmeraUtils;
import aldafen.com.cangshu.utils.TakePhotoUtil;

import com.squareup.picasso.Picasso;

import java.io.File;

public class AnswerFourFragment extends BaseFragment implements View.OnClickListener {

    QueInfo queInfo;

    private int pageIndex;
    private ImageView ivTitle;
    private EditText etWords;
    private ImageView ivPhoto;
    private TextView timu;

    /**
     * These start as null; TextUtils.isEmpty treats null as empty, so checkAnsIsNull works before
     * any photo or text exists.
     */
    String url, ans, path;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ans_four, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivTitle = view.findViewById(R.id.iv_title);

        etWords = view.findViewById(R.id.et_miaoshu);
        ivPhoto = view.findViewById(R.id.iv_photo);
        timu = view.findViewById(R.id.tv_timu);
        ivPhoto.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The same per-page limits as AnswerFiveFragment: 150, 10, 5 and 50 chars for pages 0–3,
        // and 150 for any other index.
        if (pageIndex == 0) {
            ivTitle.setVisibility(View.VISIBLE);
            etWords.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            etWords.setHint("150字以内的描述");
        } else if (pageIndex == 1) {
            etWords.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etWords.setHint("10字以内的描述");
        } else if (pageIndex == 2) {
            etWords.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            etWords.setHint("5字以内的描述");
        } else if (pageIndex == 3) {
            etWords.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            etWords.setHint("50字以内的描述");
        } else {
            etWords.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            etWords.setHint("150字以内的描述");
        }

        timu.setText(queInfo.getTitle());
        if (queInfo.getAnswer() != null) {
            url = queInfo.getAnswer().getPhotoUrl();
            String content = queInfo.getAnswer().getContent();
            // A saved answer is restored only when it has a photo URL; saved text without a photo
            // is not put back into the field.
            if (!TextUtils.isEmpty(url)) {
                ((StartAnsActivity) getActivity()).url5 = url;
                Picasso.get().load("https://media.example" + url).into(ivPhoto);
                etWords.setText(content);
                ans = content;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The file directory is resolved on each click, so this does not depend on initData having
        // run.
        if (view.getId() == R.id.iv_photo) {
            ((StartAnsActivity) getActivity()).tag = 5;
            FileCarmeraUtils.init();
            String photoDir = FileCarmeraUtils.getFileDir() + File.separator;
            path = photoDir + System.currentTimeMillis() + ".jpg";
            ((StartAnsActivity) getActivity()).path = path;
            TakePhotoUtil.creatDialog(getActivity(), path);
        }
    }

    @Override
    public void setQueInfo(QueInfo queInfo) {
        this.queInfo = queInfo;
    }

    /**
     * Uses ans as last set by checkAnsIsNull or restored in initData, not the field's live text.
     */
    @Override
    public QueInfo getQueInfo() {
        QueInfo.AnswerBean answerBean = new QueInfo.AnswerBean();
        answerBean.setContent(ans);
        answerBean.setPhotoUrl(url);
        queInfo.setAnswer(answerBean);
        return queInfo;
    }

    /**
     * Returns 0 when both photo and text are empty, 2 when only one is present, and 1 when both
     * are filled.
     */
    @Override
    public int checkAnsIsNull() {
        ans = etWords.getText().toString();
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(ans)) {
            return 0;
        } else if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ans)) {
            return 2;
        }
        return 1;
    }

    @Override
    public void setImage(int tag, Bitmap bitmap) {
        // The bitmap is shown only for tag 5 with a non-empty URL from the activity; any other tag
        // or a missing URL shows the failure toast.
        url = ((StartAnsActivity) getActivity()).url5;
        if (tag == 5 && !TextUtils.isEmpty(url)) {
            ivPhoto.setImageBitmap(bitmap);
        } else {
            Toast.makeText(getActivity(), "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setIndex(int index) {
        this.pageIndex = index;
    }
}
