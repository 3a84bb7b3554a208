/*
 * Shows one question with three photo slots, each paired with a text box, and builds the answer
 * from them. Photo paths are shared with the hosting StartAnsActivity: a click stores the slot
 * number and a new file path on the activity and opens the capture dialog, and setImage later
 * reads the uploaded URLs back from the activity's url1–url3 fields. setQueInfo and setIndex must
 * be called before the view is created, because initData reads both. checkAnsIsNull copies the
 * typed texts into fields, so it has to run before getQueInfo for the saved answer to include
 * current input.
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

public class AnswerFiveFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set through setQueInfo before onViewCreated; initData reads its title and saved answer, and
     * getQueInfo replaces its answer.
     */
    private QueInfo queInfo;

    /**
     * Chooses the text length limit in initData; 0 also shows the title image.
     */
    private int pageIndex;
    private TextView timu;
    private ImageView ivTitle;
    private EditText etA, etB, etC;
    private ImageView ivA, ivB, ivC;
    /**
     * Filled in initData and used by onClick, so clicks rely on initData having run.
     */
    String photoDir;
    private String path = "";

    /**
     * Relative paths of uploaded photos, appended to the media host when loaded; an empty value
     * means the slot has no upload yet.
     */
    private String url1 = "";
    private String url2 = "";
    private String url3 = "";

    /**
     * Updated from the edit texts only in checkAnsIsNull, or restored from the saved answer in
     * initData.
     */
    private String ans1 = "";
    private String ans2 = "";
    private String ans3 = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ans_five, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivTitle = view.findViewById(R.id.iv_title);
        etA = view.findViewById(R.id.et_1);
        etB = view.findViewById(R.id.et_2);
        etC = view.findViewById(R.id.et_3);
        ivA = view.findViewById(R.id.iv_photo1);
        ivB = view.findViewById(R.id.iv_photo2);
        ivC = view.findViewById(R.id.iv_photo3);
        timu = view.findViewById(R.id.tv_timu);

        ivA.setOnClickListener(this);
        ivB.setOnClickListener(this);
        ivC.setOnClickListener(this);
        initData();
    }

    private void initData() {
        FileCarmeraUtils.init();
        photoDir = FileCarmeraUtils.getFileDir() + File.separator;

        // Limits per page: 0 gives 150 chars, 1 gives 10, 2 gives 5, 3 gives 50, and any other
        // index gives 150; setFilters replaces any filters already on the field.
        if (pageIndex == 0) {
            ivTitle.setVisibility(View.VISIBLE);
            etA.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            etA.setHint("150字以内的描述");
            etB.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            etB.setHint("150字以内的描述");
            etC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            etC.setHint("150字以内的描述");
        } else if (pageIndex == 1) {
            etA.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etA.setHint("10字以内的描述");
            etB.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etB.setHint("10字以内的描述");
            etC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            etC.setHint("10字以内的描述");
        } else if (pageIndex == 2) {
            etA.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            etA.setHint("5字以内的描述");
            etB.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            etB.setHint("5字以内的描述");
            etC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            etC.setHint("5字以内的描述");
        } else if (pageIndex == 3) {
            etA.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            etA.setHint("50字以内的描述");
            etB.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            etB.setHint("50字以内的描述");
            etC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            etC.setHint("50字以内的描述");
        } else {
            etA.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            etA.setHint("150字以内的描述");
            etB.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            etB.setHint("150字以内的描述");
            etC.setFilters(new InputFilter[]{new InputFilter.LengthFilter(150)});
            etC.setHint("150字以内的描述");
        }

        timu.setText(queInfo.getTitle());

        if (queInfo.getAnswer() != null) {
            String url = queInfo.getAnswer().getPhotoUrl();
            String photoAnswer = queInfo.getAnswer().getPhotoAnswer();
            // A limit of -1 keeps trailing empty strings, so a saved "a,b," still gives three parts
            // and the answer is restored.
            String[] texts = photoAnswer.split(",", -1);
            String[] urls = url.split(",", -1);
            // The answer is restored only when both lists have exactly three parts; for example a
            // saved "a,b" yields two parts, and nothing is filled in.
            if (urls.length == 3 && texts.length == 3) {
                ((StartAnsActivity) getActivity()).url1 = urls[0];
                ((StartAnsActivity) getActivity()).url2 = urls[1];
                ((StartAnsActivity) getActivity()).url3 = urls[2];
                url1 = urls[0];
                url2 = urls[1];
                url3 = urls[2];
                ans1 = texts[0];
                ans2 = texts[1];
                ans3 = texts[2];

                // Stored URLs are relative paths, so the media host prefix is added before loading
                // into each slot.
                Picasso.get().load("https://media.example" + urls[0]).into(ivA);
                Picasso.get().load("https://media.example" + urls[1]).into(ivB);
                Picasso.get().load("https://media.example" + urls[2]).into(ivC);
                etA.setText(texts[0]);
                etB.setText(texts[1]);
                etC.setText(texts[2]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Tags 1–3 tell the activity which slot the next image belongs to; the millisecond
        // timestamp keeps each capture's file name distinct within photoDir.
        switch (view.getId()) {
            case R.id.iv_photo1:
                ((StartAnsActivity) getActivity()).tag = 1;
                path = photoDir + System.currentTimeMillis() + ".jpg";
                ((StartAnsActivity) getActivity()).path = path;
                // The path is handed to both the activity and the dialog so the captured file can
                // be found after the dialog returns.
                TakePhotoUtil.creatDialog(getActivity(), path);
                break;
            case R.id.iv_photo2:
                ((StartAnsActivity) getActivity()).tag = 2;
                path = photoDir + System.currentTimeMillis() + ".jpg";
                ((StartAnsActivity) getActivity()).path = path;
                TakePhotoUtil.creatDialog(getActivity(), path);
                break;
            case R.id.iv_photo3:
                ((StartAnsActivity) getActivity()).tag = 3;
                path = photoDir + System.currentTimeMillis() + ".jpg";
                ((StartAnsActivity) getActivity()).path = path;
                TakePhotoUtil.creatDialog(getActivity(), path);
                break;
        }
    }

    @Override
    public void setQueInfo(QueInfo queInfo) {
        this.queInfo = queInfo;
    }

    /**
     * Joins the three texts and URLs with commas, so empty slots keep their place, for example
     * "a,,c". A comma typed inside a text is saved as "，", so the string still splits into three.
     */
    @Override
    public QueInfo getQueInfo() {
        QueInfo.AnswerBean answerBean = new QueInfo.AnswerBean();
        String answers = ans1.replace(",", "，") + "," + ans2.replace(",", "，") + "," + ans3.replace(",", "，");
        String urls = url1 + "," + url2 + "," + url3;
        answerBean.setPhotoAnswer(answers);
        answerBean.setPhotoUrl(urls);
        queInfo.setAnswer(answerBean);
        return queInfo;
    }

    /**
     * Returns 0 when all six values are empty, 2 when some but not all are filled, and 1 when all
     * three photos and texts are present; for example three photos with one blank text gives 2.
     */
    @Override
    public int checkAnsIsNull() {
        // Refreshes the text fields that getQueInfo joins, so the saved answer reflects what is
        // typed now.
        ans1 = etA.getText().toString();
        ans2 = etB.getText().toString();
        ans3 = etC.getText().toString();
        if (TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2) && TextUtils.isEmpty(url3) && TextUtils.isEmpty(ans1) && TextUtils.isEmpty(ans2) && TextUtils.isEmpty(ans3)) {
            return 0;
        } else if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2) || TextUtils.isEmpty(url3) || TextUtils.isEmpty(ans1) || TextUtils.isEmpty(ans2) || TextUtils.isEmpty(ans3)) {
            return 2;
        }
        return 1;
    }

    @Override
    public void setImage(int tag, Bitmap bitmap) {
        // All three URLs are reloaded from the activity, so an upload result for any slot reaches
        // the local fields here.
        url1 = ((StartAnsActivity) getActivity()).url1;
        url2 = ((StartAnsActivity) getActivity()).url2;
        url3 = ((StartAnsActivity) getActivity()).url3;
        // A tag outside 1–3 matches no case and changes no view.
        switch (tag) {
            case 1:
                // An empty URL for the slot is treated as a failed upload: the bitmap is not shown
                // and a retry toast appears instead.
                if (!TextUtils.isEmpty(url1)) {
                    ivA.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(getActivity(), "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(url2)) {
                    ivB.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(getActivity(), "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(url3)) {
                    ivC.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(getActivity(), "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void setIndex(int index) {
        this.pageIndex = index;
    }
}
