/*
 * Photo-plus-description answer page that works through its host, which must be a StartAnsActivity
 * because the photo steps cast getActivity() to it. Tapping the photo sets the activity's tag to
 * 4, stores a new timestamped .jpg path on the activity and opens the photo dialog. The activity
 * later calls setImage with the resulting bitmap and keeps the uploaded photo path in url4.
 * checkAnsIsNull copies the text into ans, and getQueInfo saves ans together with url.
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

public class AnswerTwoFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivTitle, ivPhoto;
    private TextView timu;
    /**
     * url is the server path of the photo, path is the local file for a new capture, and ans is
     * the text copied by checkAnsIsNull.
     */
    String url, path, ans;
    QueInfo queInfo;

    private EditText etWords;
    private int pageIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ans_two, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etWords = view.findViewById(R.id.et_miaoshu1);
        ivPhoto = view.findViewById(R.id.iv_photo1);
        timu = view.findViewById(R.id.tv_timu);
        ivTitle = view.findViewById(R.id.iv_title);
        ivPhoto.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // Index 0 allows 150 characters and shows the title image, 1 allows 10, 2 allows 5, 3
        // allows 50, and any other index allows 150.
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
            String text = queInfo.getAnswer().getContent();
            // Saved text is restored only together with a non-empty photo path. That path is also
            // copied to the activity's url4, which setImage reads back.
            if (!TextUtils.isEmpty(url)) {
                Picasso.get().load("https://app.example" + url).into(ivPhoto);
                etWords.setText(text);
                ((StartAnsActivity) getActivity()).url4 = url;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_photo1:
                ((StartAnsActivity) getActivity()).tag = 4;
                FileCarmeraUtils.init();
                String dir = FileCarmeraUtils.getFileDir() + File.separator;
                // The millisecond timestamp gives each tap a fresh file name unless two taps land
                // in the same millisecond.
                path = dir + System.currentTimeMillis() + ".jpg";
                ((StartAnsActivity) getActivity()).path = path;
                TakePhotoUtil.creatDialog(getActivity(), path);
                break;
        }
    }


    @Override
    public void setQueInfo(QueInfo queInfo) {
        this.queInfo = queInfo;
    }

    @Override
    public QueInfo getQueInfo() {
        QueInfo.AnswerBean answerBean = new QueInfo.AnswerBean();
        answerBean.setContent(ans);
        answerBean.setPhotoUrl(url);
        queInfo.setAnswer(answerBean);
        return queInfo;
    }

    @Override
    public int checkAnsIsNull() {
        // etWords is null before the view exists, and in that case ans keeps its previous value.
        if (etWords != null)
            ans = etWords.getText().toString();
        // Returns 0 when both photo and text are empty, 2 when exactly one is present, and 1 when
        // both are. For example, a photo with no text gives 2.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(ans)) {
            return 0;
        } else if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ans)) {
            return 2;
        } else {
            return 1;
        }
    }


    @Override
    public void setImage(int tag, Bitmap bitmap) {
        url = ((StartAnsActivity) getActivity()).url4;
        // The bitmap is shown only for tag 4 with a non-empty url4; anything else shows a toast
        // asking for the upload to be repeated. url takes the activity's value in both cases.
        if (tag == 4 && !TextUtils.isEmpty(url)) {
            ivPhoto.setImageBitmap(bitmap);
        } else {
            Toast.makeText(getActivity(), "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setIndex(int i) {
        this.pageIndex = i;
    }
}
