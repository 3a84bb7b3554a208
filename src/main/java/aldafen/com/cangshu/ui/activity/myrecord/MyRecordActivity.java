/*
 * Displays the signed-in user's record (total stars, wins, avatar and nickname), taken from the
 * user info held by APP, and routes taps to related screens. initData fills the views once.
 * onClick, wired through MyRecordActivity_ViewBinding, closes the screen or opens PersonalActivity
 * or TeacherInfoActivity, RecordActivity, GradedsActivity or FriendChangerActivity.
 */
package aldafen.com.cangshu.ui.activity.myrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.ui.activity.book.GradedsActivity;
import aldafen.com.cangshu.ui.activity.personal.PersonalActivity;
import aldafen.com.cangshu.ui.activity.personal.TeacherInfoActivity;
import aldafen.com.cangshu.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_record)
public class MyRecordActivity extends ActivityDirector {

    @ViewInject(R.id.imgMyIcon)
    ImageView imgMyIcon;
    @ViewInject(R.id.tvName)
    TextView tvName;
    @ViewInject(R.id.tvGetStar)
    TextView tvGetStar;
    @ViewInject(R.id.tvWinNum)
    TextView tvWinNum;



    private UserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showTitle() {

    }

    @Override
    public void initData() {
        // Reads the user once; nothing in this class refreshes these values later, for example on
        // resume.
        userInfo=APP.getInstance().getUserInfo();
        tvGetStar.setText(userInfo.getTotalStar()+"");
        tvWinNum.setText(userInfo.getTotalWin()+"");
        // The avatar path is appended to the host string, loaded at 100 by 100 with a circular
        // transform, and replaced by the default icon when loading fails.
        Glide.with(this).load("https://api.example"+userInfo.getHeadImg()).override(100,100)
                .error(R.drawable.ico_cangshu_circle)
                .transform(new GlideCircleTransform(this))
                .into(imgMyIcon);
        tvName.setText("昵称:"+userInfo.getNick());
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void getDataLoc() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum key) {
        return null;
    }

    @Override
    public void updateUI(Object data, Enum key) {

    }

    @OnClick({R.id.imgBack, R.id.tvFriendRecord,R.id.llThroughLevel,R.id.llThroughFriend,R.id.imgMyIcon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgMyIcon:
                // Type 0 opens PersonalActivity and any other type opens TeacherInfoActivity; the
                // user is read from APP again here rather than from the userInfo field.
                if (APP.getInstance().getUserInfo().getType()==0){
                    skipIntent(PersonalActivity.class,false);
                }else {
                    skipIntent(TeacherInfoActivity.class,false);
                }
                break;
            case R.id.tvFriendRecord:
                skipIntent(RecordActivity.class,false);
                break;
            case R.id.llThroughLevel:
                skipIntent(GradedsActivity.class,false);
                break;
            case R.id.llThroughFriend:
                skipIntent(FriendChangerActivity.class,false);
                break;
        }
    }

}
