/*
 * Shows one pass entry built from a serialized PassListInfo in the fragment arguments, and opens
 * AnswerActivity for that pass. initData reads the pass object, the book id and the pass count,
 * and wires the cgImg click. initView then fills in the time label, the pass-number image and the
 * cover image loaded by Glide, and picks the layout and star display from hasPass, status and
 * starNum. onClick starts AnswerActivity with the same three ints from either button. initView
 * dereferences passlist, so initData must have run first.
 */
package aldafen.com.cangshu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.FragmentDirector;
import aldafen.com.cangshu.bean.PassListInfo;
import aldafen.com.cangshu.ui.activity.book.AnswerActivity;
import aldafen.com.cangshu.utils.ZQImageViewRoundOval;

import com.bumptech.glide.Glide;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_passlist)
public class PassListFragment extends FragmentDirector implements View.OnClickListener {
    @ViewInject(R.id.towImg)
    private ImageView towImg;
    @ViewInject(R.id.oneImg)
    private ImageView oneImg;
    @ViewInject(R.id.threeImg)
    private ImageView threeImg;
    @ViewInject(R.id.fourImg)
    private ImageView fourImg;
    @ViewInject(R.id.fiveImg)
    private ImageView fiveImg;
    @ViewInject(R.id.diImg)
    private ImageView diImg;
    @ViewInject(R.id.imageView2)
    private ImageView imageView2;
    @ViewInject(R.id.suoLinearLayout)
    private LinearLayout suoLinearLayout;
    @ViewInject(R.id.cgImg)
    private ImageView cgImg;

    @ViewInject(R.id.hasPassImg)
    private ImageView hasPassImg;

    @ViewInject(R.id.useTimeLayout)
    private LinearLayout useTimeLayout;
    @ViewInject(R.id.llWindLayout)
    private LinearLayout llWindLayout;
    @ViewInject(R.id.cgLayout)
    private LinearLayout cgLayout;
    @ViewInject(R.id.useTimeTxt)
    private TextView useTimeTxt;
    @ViewInject(R.id.img_passlist_icon)
    ZQImageViewRoundOval img_icon;
    @ViewInject(R.id.img_passlist_iconinfo)
    ImageView img_icon_info;
    /**
     * Read from the argument key "subjetc", which must match the sender's key exactly as spelled;
     * if the key is absent, this is null and initView throws on its first access.
     */
    private PassListInfo passlist;
    private int bookId;
    private int passCount;

    @Override
    public void initData() {
        passlist = (PassListInfo) getArguments().getSerializable("subjetc");
        // Missing int arguments default to 0; passCount is passed on as "allpass".
        bookId = getArguments().getInt("bookId");
        passCount = getArguments().getInt("num");
        // Only cgImg gets its listener here; imageView2 gets its listener in initView.
        cgImg.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Reads minutes from characters 3–4 and seconds from characters 6–7 of the time's string
        // form, so that string must be at least 8 characters long; characters 0–1 are never shown.
        if (passlist.getUseTime() != null) {
            // With zero minutes only seconds are shown: "00:00:35" gives "35秒", while "00:02:35"
            // goes to the else branch and gives "02分35秒", keeping the leading zero.
            if ("00".equals(passlist.getUseTime().toString().substring(3, 5))) {
                String seconds = passlist.getUseTime().toString().substring(6, 8);
                useTimeTxt.setText(seconds + "秒");
            } else {
                String minutes = passlist.getUseTime().toString().substring(3, 5);
                String seconds = passlist.getUseTime().toString().substring(6, 8);
                useTimeTxt.setText(minutes + "分" + seconds + "秒");

            }

        } else {
            // A null use time shows a fixed zero label instead of being parsed.
            useTimeTxt.setText("0分0秒");
        }


        imageView2.setOnClickListener(this);
        // Pass numbers 1 to 5 each pick a fixed image; any other value leaves diImg as the layout
        // sets it. The else branch of hasPass below may replace this image.
        if (passlist.getPassNo() == 1) {
            diImg.setImageResource(R.drawable.diyiguan);
        } else if (passlist.getPassNo() == 2) {
            diImg.setImageResource(R.drawable.dierguan);
        } else if (passlist.getPassNo() == 3) {
            diImg.setImageResource(R.drawable.disanguan);
        } else if (passlist.getPassNo() == 4) {
            diImg.setImageResource(R.drawable.disiguan);
        } else if (passlist.getPassNo() == 5) {
            diImg.setImageResource(R.drawable.diwuguan1);
        }
        Log.d("PassListFragment", "initView: " + "https://app.example" + passlist.getPassImg());
        // Type 2 is set before the Glide load so the view is configured when the image arrives.
        img_icon.setType(2);
        // The pass image path is appended to a fixed host prefix; if the load fails, place_holder
        // is shown instead.
        Glide.with(getActivity())
                .load("https://app.example" + passlist.getPassImg())
                .error(R.mipmap.place_holder)
                .into(img_icon);

        // hasPass 0 selects the branch that shows star and status details; any other value takes
        // the else branch further down.
        if (passlist.getHasPass() == 0) {
            hasPassImg.setImageResource(R.drawable.passbackground);
            img_icon_info.setImageResource(R.drawable.circle);

            // Status 0 shows cgLayout and hides imageView2, so cgImg is the only click target that
            // starts the pass in this state.
            if (passlist.getStatus() == 0) {
                hasPassImg.setImageResource(R.drawable.passbackground);
                cgLayout.setVisibility(View.VISIBLE);
                llWindLayout.setVisibility(View.GONE);
                suoLinearLayout.setVisibility(View.GONE);
                useTimeLayout.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
            } else if (passlist.getStatus() == 1) {//重新闯关
                cgLayout.setVisibility(View.GONE);
                hasPassImg.setImageResource(R.drawable.passbackground);
                img_icon_info.setVisibility(View.VISIBLE);
                img_icon_info.setImageResource(R.drawable.r);
                imageView2.setImageResource(R.drawable.chongxinchuangguan);
            } else if (passlist.getStatus() == 2) {//重复闯关
                img_icon_info.setVisibility(View.VISIBLE);
                cgLayout.setVisibility(View.GONE);
                hasPassImg.setImageResource(R.drawable.passbackground);
                img_icon_info.setImageResource(R.drawable.e);
                imageView2.setImageResource(R.drawable.chongfuchuanggaun);
            }

            // starNum N from 1 to 5 lights the first N stars; for example, 3 selects one, tow and
            // three and leaves four and five normal.
            if (passlist.getStarNum() == 1) {

                oneImg.setImageResource(R.drawable.star2_selected);
                towImg.setImageResource(R.drawable.star2_normal);
                threeImg.setImageResource(R.drawable.star2_normal);
                fourImg.setImageResource(R.drawable.star2_normal);
                fiveImg.setImageResource(R.drawable.star2_normal);
            } else if (passlist.getStarNum() == 2) {
                oneImg.setImageResource(R.drawable.star2_selected);
                towImg.setImageResource(R.drawable.star2_selected);
                threeImg.setImageResource(R.drawable.star2_normal);
                fourImg.setImageResource(R.drawable.star2_normal);
                fiveImg.setImageResource(R.drawable.star2_normal);

            } else if (passlist.getStarNum() == 3) {// 3颗星
                oneImg.setImageResource(R.drawable.star2_selected);
                towImg.setImageResource(R.drawable.star2_selected);
                threeImg.setImageResource(R.drawable.star2_selected);
                fourImg.setImageResource(R.drawable.star2_normal);
                fiveImg.setImageResource(R.drawable.star2_normal);
            } else if (passlist.getStarNum() == 4) {
                oneImg.setImageResource(R.drawable.star2_selected);
                towImg.setImageResource(R.drawable.star2_selected);
                threeImg.setImageResource(R.drawable.star2_selected);
                fourImg.setImageResource(R.drawable.star2_selected);
                fiveImg.setImageResource(R.drawable.star2_normal);
            } else if (passlist.getStarNum() == 5) {
                oneImg.setImageResource(R.drawable.star2_selected);
                towImg.setImageResource(R.drawable.star2_selected);
                threeImg.setImageResource(R.drawable.star2_selected);
                fourImg.setImageResource(R.drawable.star2_selected);
                fiveImg.setImageResource(R.drawable.star2_selected);
            } else {
                oneImg.setImageResource(R.drawable.star2_normal);
                towImg.setImageResource(R.drawable.star2_normal);
                threeImg.setImageResource(R.drawable.star2_normal);
                fourImg.setImageResource(R.drawable.star2_normal);
                fiveImg.setImageResource(R.drawable.star2_normal);
            }

        } else {
            // This branch hides imageView2 and never sets cgLayout, so its clickability depends on
            // the layout's default visibility.
            suoLinearLayout.setVisibility(View.VISIBLE);
            hasPassImg.setImageResource(R.drawable.q);
            llWindLayout.setVisibility(View.GONE);
            useTimeLayout.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);


            // Replaces the pass-number image chosen earlier with its "2" variant; pass numbers
            // outside 1 to 5 keep whatever diImg already shows.
            if (passlist.getPassNo() == 1) {
                diImg.setImageResource(R.drawable.diyiguan2);
            } else if (passlist.getPassNo() == 2) {
                diImg.setImageResource(R.drawable.dierguan2);
            } else if (passlist.getPassNo() == 3) {
                diImg.setImageResource(R.drawable.disanguan2);
            } else if (passlist.getPassNo() == 4) {
                diImg.setImageResource(R.drawable.disiguan2);
            } else if (passlist.getPassNo() == 5) {
                diImg.setImageResource(R.drawable.diwuguan2);
            }
        }

    }

    /**
     * Returns null for every enum value.
     */
    @Override
    public Object getValue(Enum valueEnum) {
        return null;
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void updateUI(Object dao, Enum valueEnum) {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void onNetChange() {

    }

    @Override
    public void showView() {

    }


    @Override
    public void onClick(View view) {
        // Both buttons build identical extras, so the two cases differ only in which view was
        // tapped.
        switch (view.getId()) {
            case R.id.imageView2://闯关
                Intent intent = new Intent(getActivity(), AnswerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("bookId", bookId);
                // AnswerActivity receives bookId, passNo and the pass count; status and star data
                // are not passed on.
                bundle.putInt("passNo", passlist.getPassNo());
                // passCount comes from the "num" argument but is sent under the key "allpass".
                bundle.putInt("allpass", passCount);

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // Same extras as the imageView2 case; the listener for this view is registered in
            // initData rather than initView.
            case R.id.cgImg:
                Intent intent2 = new Intent(getActivity(), AnswerActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("bookId", bookId);
                bundle2.putInt("passNo", passlist.getPassNo());
                bundle2.putInt("allpass", passCount);

                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
