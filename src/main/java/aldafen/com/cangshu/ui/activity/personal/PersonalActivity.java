/*
 * Shows and edits the signed-in user's profile. getDataLoc fills the screen from the UserInfo
 * cached on APP, the rows open yes/no dialogs or child screens, and tvSavePersonalInfo sends the
 * edited fields to the editUserInfo endpoint through changeInfo. Changing the avatar runs as a
 * chain of activity results: a camera or gallery pick leads to TakePhotoUtil.crop, and the crop
 * result is compressed and uploaded on a worker thread. mHandler then shows the new image on the
 * main thread. The uploaded path is kept in imageUrl and only reaches the profile when changeInfo
 * runs later, while the flags moreThan150cm and isCarsickness are shared between getDataLoc,
 * creatSelectDialog and changeInfo.
 */
package aldafen.com.cangshu.ui.activity.personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.bean.UserInfo;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.http.callback.StringDialogCallback;
import aldafen.com.cangshu.ui.activity.login.LoginActivity;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.FileCarmeraUtils;
import aldafen.com.cangshu.utils.GlideCircleTransform;
import aldafen.com.cangshu.utils.ImageCompressUtil;
import aldafen.com.cangshu.utils.TakePhotoUtil;
import aldafen.com.cangshu.utils.UploadFileUtil;
import aldafen.com.cangshu.utils.UserManage;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人资料
 */

@ContentView(R.layout.ac_person)
public class PersonalActivity extends ActivityDirector {
    @ViewInject(R.id.shenfen_tv)
    TextView tvShenfen;
    @ViewInject(R.id.tvHeight)
    TextView tvHeight;   //身高是否超过一百五十厘米

    @ViewInject(R.id.tvOther)
    TextView tvOther;//是否有其他身体状况
    @ViewInject(R.id.tvCarsickness)
    TextView tvCarsickness;//是否晕车
    /**
     * A 0/1 flag that changeInfo sends as morethan150cm; getDataLoc seeds it from UserInfo and the
     * yes/no dialog on tvHeight overwrites it.
     */
    private int moreThan150cm;//是否超过一百五十厘米
    /**
     * A 0/1 flag that changeInfo sends as isCarsickness; getDataLoc seeds it from UserInfo and the
     * yes/no dialog on tvCarsickness overwrites it.
     */
    private int isCarsickness;//是否晕车
    @ViewInject(R.id.nickname_tv)//昵称控件
            TextView nickname_tv;
    @ViewInject(R.id.touxiang_iv)
    ImageView headimg; // 用户头像

    /**
     * Built in onClick when the avatar row is tapped and passed to TakePhotoUtil.creatDialog. It
     * is read again when the camera returns with request code 55, and onSaveInstanceState keeps it
     * across recreation.
     */
    String photoPath;//头像拍照存储路径
    String path1;//选择图片
    /**
     * Set by TakePhotoUtil.crop on both the gallery path and the camera path, and read when the
     * crop returns with request code 99.
     */
    Uri cropuri;//裁剪之后的图片
    /**
     * Stays null until an upload succeeds, then holds the server-relative path from the reply's
     * data field. mHandler prefixes it with the host to display it, and changeInfo sends it as
     * headImg.
     */
    String imageUrl;//上传之后的地址
    String realFilePath;//真实图片路径
    String compressedPath;//压缩后的图片路径
    UserInfo userInfo;

    /**
     * Request code for PersonOtherActivity; it has to differ from 55, 77, 99 and 112, or
     * onActivityResult would take the wrong branch.
     */
    final int OTHERREASON = 1;//其他原因对应的requestcode
    File headFile;

    /**
     * Opens a bottom sheet with yes, no and cancel rows for one of the two flag rows. Yes writes 是
     * into the given view and sets the flag matching its id to 1, no writes 否 and sets it to 0,
     * and cancel changes nothing. For example, tapping llHeight passes tvHeight, and choosing yes
     * leaves moreThan150cm = 1; a view with any other id only gets its text changed.
     */
    public void creatSelectDialog(final TextView view) {
        final Dialog dialog = new Dialog(PersonalActivity.this,
                R.style.MyDialog2);
        dialog.setContentView(R.layout.dialog_select);
        dialog.show();
        // The window attributes are adjusted after show(): bottom gravity, zero decor padding and
        // MATCH_PARENT width make the sheet span the whole bottom edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle); // 添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        RelativeLayout rl_yes = dialog
                .findViewById(R.id.rlYes);
        RelativeLayout rl_no = dialog.findViewById(R.id.rlNo);
        LinearLayout quxiao = dialog.findViewById(R.id.quxiao);
        rl_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view.setText("是");
                switch (view.getId()) {
                    case R.id.tvHeight:
                        moreThan150cm = 1;
                        break;
                    case R.id.tvCarsickness:
                        isCarsickness = 1;
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        rl_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view.setText("否");
                switch (view.getId()) {
                    case R.id.tvHeight:
                        moreThan150cm = 0;
                        break;
                    case R.id.tvCarsickness:
                        isCarsickness = 0;
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 从缓存中抓取需要的数据
     */
    @Override
    public void getDataLoc() {
        // userInfo comes from the in-memory cache on APP and must be non-null here. It is kept in
        // the field so changeInfo can reuse its headImg and gender.
        userInfo = APP.getInstance().getUserInfo();
        // 设置头像
        Glide.with(PersonalActivity.this).load("https://app.example" + userInfo.getHeadImg())
                .placeholder(R.drawable.ico_cangshu_circle).error(R.drawable.ico_cangshu_circle)
                .override(35, 35).transform(new GlideCircleTransform(this)).into(headimg);
        tvShenfen.setText("学生");
        // When the user's own nick is null or empty, the nick on the student record is shown
        // instead.
        if(TextUtils.isEmpty(userInfo.getNick())){
            nickname_tv.setText(userInfo.getStudentBean().getNick());
        }else{
            nickname_tv.setText(userInfo.getNick());
        }

        // Each flag copies the stored value as it is, but only 1 shows 是. Any other value, say 2,
        // shows 否 while the field still holds 2 until the dialog changes it.
        isCarsickness = userInfo.getIsCarsickness();
        if (userInfo.getIsCarsickness() == 1) {
            tvCarsickness.setText("是");
        } else {
            tvCarsickness.setText("否");
        }
        moreThan150cm = userInfo.getMorethan150cm();
        if (userInfo.getMorethan150cm() == 1) {
            tvHeight.setText("是");
        } else {
            tvHeight.setText("否");
        }
        tvOther.setText(userInfo.getOtherConditions());

    }

    @Override
    public void getDataNet() {

    }

    @Override
    public Object getValue(Enum data) {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void updateUI(Object data, Enum type) {

    }

    @Override
    public void showTitle() {

    }

    @Override
    public void showView() {

    }
    /**
     * ButterKnife binds this in onCreate through PersonalActivity_ViewBinding, with one debounced
     * listener per listed id.
     */
    @OnClick({R.id.modify_pwd_rl,R.id.tvSavePersonalInfo,R.id.xingming_rl,R.id.touxiang_rl,R.id.llCarsickness,R.id.llHeight,R.id.rlOther,R.id.rlMore,R.id.imgPersonalBack})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.modify_pwd_rl:
                skipIntent(ModifyPwdActivity.class,false);
                break;
            case R.id.tvSavePersonalInfo:
                changeInfo();
                break;
            case R.id.xingming_rl:
                // onActivityResult matches request code 112 and copies the returned nickName extra
                // into nickname_tv.
                startActivityForResult(new Intent(PersonalActivity.this, ModifyNickNameActivity.class), 112);

                break;
            case R.id.touxiang_rl:
                // A timestamped jpg path in the camera directory is prepared before the picker
                // dialog opens, so the camera result (request code 55) knows where the photo was
                // written.
                FileCarmeraUtils.init();
                String path = FileCarmeraUtils.getFileDir() + File.separator;
                File dir = new File(path);
                if (!dir.exists())
                    dir.mkdirs();
                photoPath = path + (System.currentTimeMillis()) + ".jpg";
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                if (file.exists())
                    file.delete();
                TakePhotoUtil.creatDialog(this, photoPath);
                break;
            case R.id.llCarsickness:
                creatSelectDialog(tvCarsickness);
                break;
            case R.id.llHeight:
                creatSelectDialog(tvHeight);
                break;
            case R.id.rlOther:
                Intent intent1 = new Intent(PersonalActivity.this, PersonOtherActivity.class);
                // The current text is passed as info so the editor can start from it; the reply
                // comes back under request code OTHERREASON.
                intent1.putExtra("info",tvOther.getText().toString());
                startActivityForResult(intent1, OTHERREASON);
                break;
            case R.id.rlMore:
                skipIntent(PersonMoreActivity.class,false);
                break;
            case R.id.imgPersonalBack:
                finish();
                break;

        }
    }

    /**
     * 保存用户信息
     */
    public void changeInfo() {
        // Most values come from the screen and the two flag fields; only headImg (when nothing was
        // uploaded) and gender come from userInfo, and email is sent as an empty string.
        HttpParams params = new HttpParams();

        // If nothing was uploaded in this session, the cached headImg is sent again, so saving
        // keeps the current avatar.
        if (imageUrl == null) {
            params.put("headImg", userInfo.getHeadImg(), new boolean[0]);
        } else {
            params.put("headImg", imageUrl, new boolean[0]);
        }
        params.put("gender",userInfo.getGender(), new boolean[0]);
        params.put("nick", nickname_tv.getText().toString(), new boolean[0]);
        params.put("email", "", new boolean[0]);
        params.put("isCarsickness", isCarsickness, new boolean[0]);
        params.put("otherConditions", tvOther.getText().toString(), new boolean[0]);
        params.put("morethan150cm",moreThan150cm, new boolean[0]);

        // The token travels as a request parameter alongside the form fields, and tag(this) labels
        // the request with this activity.
        OkGo.<String>post("https://app.example/hamster-api/api/center/editUserInfo").params("token",
                APP.getInstance().getAccess_token(),
                new boolean[0]).params(params)
                .tag(this).execute(new StringDialogCallback(PersonalActivity.this){
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject=JSONObject.parseObject(response.body());
                String msg=jsonObject.getString("msg");
                int code=jsonObject.getIntValue("code");
                // Code 0 means success and broadcasts UpDatePerson on EventBus. Code 401 means the
                // session is gone: stored user data and token are wiped, every activity tracked by
                // ActivityCollector is finished and LoginActivity opens. Any other code shows the
                // server's msg.
                if(code==0){
                    EventBus.getDefault().post(new StickyEvent("UpDatePerson"));
                    showShortToast("保存成功");
                }else if(code==401){
                    UserManage.clearAll(PersonalActivity.this);

                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }else{
                    showShortToast(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // The gallery result is accepted whenever data is non-null, and the picked Uri goes
        // straight to cropping.
        if (requestCode == 77) {//在相册中选择图片之后
            if (data != null) {
                Uri uri = data.getData();
                Log.d("datacut", data.toString());
                cropuri = TakePhotoUtil.crop(this, uri);
            }
        } else if (requestCode == 55 && resultCode == RESULT_OK) {//拍照返回

            // photoPath must still hold the path chosen before the camera opened;
            // onRestoreInstanceState brings it back if the activity was recreated.
            cropuri = TakePhotoUtil.crop(this, Uri.fromFile(new File(photoPath)));

        } else if (requestCode == 99 && resultCode == RESULT_OK) {//自定义裁切框裁切后跳至此处

            // cropuri is resolved to a real file path and then compressed. UploadFileUtil.toUpload
            // returns its reply synchronously, so the upload runs on a new thread and reports back
            // to the main thread through mHandler.
            ContentResolver contentResolver = this.getContentResolver();
            try {
                BitmapFactory.decodeStream(contentResolver.openInputStream(cropuri));
                realFilePath = TakePhotoUtil.getRealFilePath(PersonalActivity.this, cropuri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            ImageCompressUtil.compressImage(PersonalActivity.this, realFilePath, new ImageCompressUtil.ProcessImgCallBack() {
                @Override
                public void compressSuccess(String imgPath) {
                    compressedPath = imgPath;
                    Log.d("compressSuccess", "compressSuccess: " + new File(compressedPath).exists());
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    String json = UploadFileUtil.toUpload(new File(compressedPath));
                                    // An empty reply or a nonzero code becomes message 0 (failure).
                                    if (TextUtils.isEmpty(json)) {
                                        mHandler.sendEmptyMessage(0);
                                    } else {
                                        JSONObject jsonObject = JSONObject.parseObject(json);
                                        int code = jsonObject.getIntValue("code");

                                        if (code == 0) {
                                            // imageUrl is written before message 1 is sent, so
                                            // mHandler can show the new image and a later
                                            // changeInfo sends it.
                                            imageUrl = jsonObject.getString("data");
                                            mHandler.sendEmptyMessage(1);
                                        } else {
                                            mHandler.sendEmptyMessage(0);
                                        }
                                    }
                                }
                            }
                    ).start();
                }
            });


        } else if (requestCode == 112) {//修改用户昵称

            // On cancel the current text stays.
            if (resultCode == RESULT_OK) {

                // This only updates the screen; the server receives the new nick when changeInfo
                // runs.
                String nickname = data.getStringExtra("nickName");
                nickname_tv.setText(nickname);

            }

        }else if (requestCode == OTHERREASON) {// 其他原因

            if (resultCode == RESULT_OK) {

                String other = data.getStringExtra("other");
                tvOther.setText(other);

            }

        }

        // super runs after the local branches for every request code, so the base class still sees
        // each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 提交服务器更新头像
     */
    private void tijiao(String imageUrl) {
        if(TextUtils.isEmpty(imageUrl)){
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        params.put("headImg", imageUrl);
        client.post(PersonalActivity.this, "https://app.example/hamster-api/api/center/editUserInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                JSONObject jsonObject = JSONObject.parseObject(json);

                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    EventBus.getDefault().post(new StickyEvent("UpDatePerson"));
                    showShortToast("上传成功");
                    userInfo.setHeadImg(PersonalActivity.this.imageUrl);
                    APP.getInstance().setUserInfo(userInfo);
                    UserManage.getInstance().saveUser(userInfo, PersonalActivity.this);
                } else if (code == 401) {
                    UserManage.clearAll(PersonalActivity.this);

                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                } else {
                    showShortToast(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @SuppressLint("SdCardPath")
    public String saveBitmap(Bitmap bitmap) {

        headFile = new File(Environment.getExternalStorageDirectory(), "head.png");
        if (headFile.exists()) {
            headFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(headFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);//将图片以PNG格式写入文件
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Environment.getExternalStorageDirectory() + "/head.png";
    }

    private void showUploadImage(String imageUrl) {
        if (imageUrl != null) {
            Glide.with(this)
                    .load(imageUrl)
                    .centerCrop()

                    .into(headimg);
        }
    }

    /**
     * Receives upload outcomes from the worker thread. what 0 shows a failure toast; what 1 loads
     * the host-prefixed imageUrl into headimg as a 35 by 35 circle, the same way getDataLoc loads
     * the cached avatar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showShortToast("上传失败");
            } else if (msg.what == 1) {

                Glide.with(PersonalActivity.this).
                        load("https://app.example" + imageUrl).
                        placeholder(R.drawable.ico_cangshu_circle).
                        error(R.drawable.ico_cangshu_circle).
                        override(35, 35).
                        transform(new GlideCircleTransform(PersonalActivity.this)).
                        into(headimg);
                showShortToast("上传成功");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires the onClick ids through PersonalActivity_ViewBinding, which requires every one of
        // those views to exist in the window at this point.
        ButterKnife.bind(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoPath is saved so the camera return path (code 55) can still find the photo if the
        // activity is recreated while the camera is in front.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when saved state exists, so savedInstanceState is non-null here.
        photoPath = savedInstanceState.getString("photoPath");
    }
}
