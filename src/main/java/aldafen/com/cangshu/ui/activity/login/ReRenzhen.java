/*
 * Resubmits a certification with two images, a qualification certificate and a school contract.
 * Tapping either image sets imageSlot and opens a picker; in onActivityResult the picture is
 * previewed, compressed and uploaded on worker threads, and the server path it returns fills
 * qualification or contract. Upload results reach the main thread through mHandler, which closes
 * the waiting dialog and shows a toast. On load, getTeacherExamine reads the current review state
 * to show earlier images or a rejection reason. The confirm button posts both stored paths; code 0
 * posts an UpDatePerson event and closes, and code 401 clears the session and returns to login.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.APP;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.eventBus.StickyEvent;
import aldafen.com.cangshu.utils.ActivityCollector;
import aldafen.com.cangshu.utils.FileCarmeraUtils;
import aldafen.com.cangshu.utils.ImageCompressUtil;
import aldafen.com.cangshu.utils.RealPathFromUriUtils;
import aldafen.com.cangshu.utils.TakePhotoUtil;
import aldafen.com.cangshu.utils.UploadFileUtil;
import aldafen.com.cangshu.utils.UserManage;
import aldafen.com.cangshu.widget.WaitingDailog;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_re_renzhen)
public class ReRenzhen extends ActivityDirector {
    @ViewInject(R.id.choose_pic1_iv)
    ImageView choose_pic1_iv;
    @ViewInject(R.id.choose_pic2_iv)
    ImageView choose_pic2_iv;
    @ViewInject(R.id.tv_zige)
    TextView tvZige;
    @ViewInject(R.id.tv_pinshu)
    TextView tvPinshu;
    @ViewInject(R.id.tvReject)
    TextView tvReject;
    @ViewInject(R.id.queren_btn)
    Button queren_btn;
    boolean isClick = false;
    ArrayList<Integer> classIds = new ArrayList<>();
    int gradeId;
    int schoolId;
    /**
     * Stays 0 in the shown code, so pressing confirm, which sets isLater to 0, always runs the
     * empty-path checks in toService.
     */
    int type = 0;
    /**
     * Directory from FileCarmeraUtils plus a trailing separator, set in initData; camera targets
     * are this prefix, the current time in milliseconds and .jpg, e.g. dir/<millis>.jpg.
     */
    String mFilePath;
    /**
     * Holds the camera target before capture, or the resolved file path of a gallery pick; the
     * camera branch of onActivityResult reads it back.
     */
    String path;
    String imgpath2;
    Bitmap bitmap;
    WaitingDailog waitingDailog;
    /**
     * Starts at -1 and is set to 0 only by the confirm button, which turns on the empty checks in
     * toService.
     */
    int isLater = -1;
    /**
     * 1 for the certificate image, 2 for the contract image. The upload threads read it when the
     * server answers, not when the image was tapped, so it picks the field filled at that moment.
     */
    public int imageSlot;
    /**
     * Each image tap records its slot and a fresh timestamped path, then passes that path to
     * TakePhotoUtil.creatDialog; the camera branch of onActivityResult later reads the same path.
     */
    @Event({R.id.queren_btn,R.id.choose_pic1_iv,R.id.choose_pic2_iv})
    private void  clickEvent(View v){
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.choose_pic1_iv:
                imageSlot = 1;
                path = mFilePath + System.currentTimeMillis() + ".jpg";
                TakePhotoUtil.creatDialog(ReRenzhen.this, path);
                break;
            case R.id.choose_pic2_iv:
                imageSlot = 2;
                path = mFilePath + System.currentTimeMillis() + ".jpg";
                TakePhotoUtil.creatDialog(ReRenzhen.this, path);
                break;
            case R.id.queren_btn:
                isLater = 0;
                toService();
                break;
        }
    }
    /**
     * Sends the token and both stored upload paths. When isLater and type are both 0, an empty
     * qualification or contract stops with a toast before any request is made.
     */
    private void toService() {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        if (isLater == 0 && type == 0) {
            if (TextUtils.isEmpty(qualification)) {
                showShortToast("请上传教师资格证");
                return ;
            }if (TextUtils.isEmpty(contract)) {
            showShortToast("请上传学校聘书");
            return ;
        }
        }
        params.put("qualification",qualification);
        params.put("contract",contract);
        client.post(this, "https://app.example/hamster-api/api/center/submitAuthentication",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is parsed with fastjson; code 0 posts UpDatePerson and finishes, 401
                // clears stored user data and the token, finishes every activity through
                // ActivityCollector and opens LoginActivity, and any other code shows the server
                // msg.
                JSONObject jsonObject=JSONObject.parseObject(new String(bytes));
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    showShortToast("提交成功");
                    EventBus.getDefault().post(new StickyEvent("UpDatePerson"));
                    finish();
                } else if (code == 401) {
                    UserManage.getInstance().clearAll(ReRenzhen.this);
                    APP.getInstance().setUserInfo(null);
                    APP.getInstance().setAccess_token(null);
                    ActivityCollector.finishAll();
                    skipIntent(LoginActivity.class, false);
                }else {
                    showShortToast(jsonObject.getString("msg"));
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The toast joins the prefix, the throwable message and the HTTP status code with
                // no separator.
                showShortToast("认证失败" + throwable.getMessage() + i);
            }
        });
    }

    /**
     * Loads the current review record. Without a status key nothing changes, and status 1 also
     * leaves the screen as it is. Failures are ignored.
     */
    public void getTeacherExamine() {
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("token", APP.getInstance().getAccess_token());
        client.get(this, "https://app.example/hamster-api/api/center/teacher/getTeacherExamine",params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JSONObject jsonObject=JSONObject.parseObject(new String(bytes));
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (!data.containsKey("status")) {
                        return;
                    }
                    if (data.getIntValue("status") != 1) {
                        if (data.getIntValue("status") == 0) {
                            // With a stored qualification, both returned paths are prefixed with
                            // the server host and loaded into the two views, and the confirm
                            // button is hidden so toService cannot be started from this screen.
                            if (data.getString("qualification") != null) {
                                showUploadImage("https://app.example"+data.getString("qualification"), choose_pic1_iv);
                                showUploadImage("https://app.example"+data.getString("contract"), choose_pic2_iv);
                                queren_btn.setVisibility(View.GONE);
                            }
                            // Status 0 hides the reject text whether or not images were returned.
                            tvReject.setVisibility(View.GONE);
                        } else {
                            if (data.getIntValue("status") == 2) {
                                // Status 2 shows refuseReason under a heading on a new line.
                                tvReject.setText("拒绝原因:\n" + data.getString("refuseReason"));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }
    /**
     * Runs on the main thread and reports upload results posted from worker threads. what 0 means
     * failure and what 1 means success. A non-zero server code from the saveBitmap uploads
     * sends no message, so the waiting dialog stays open.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before what is checked, so any message closes it.
            waitingDailog.dismiss();
            if (msg.what == 0) {
                showShortToast("上传失败");
            } else if (msg.what == 1) {
                showShortToast("上传成功");
            }
        }

        ;
    };

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        FileCarmeraUtils.init();
        mFilePath = FileCarmeraUtils.getFileDir() + File.separator;
    }
    @Override
    public void getDataLoc() {

    }

    @Override
    public void getDataNet() {
        getTeacherExamine();
    }

    @Override
    public void showTitle() {
        initTitle("重新认证",true);
    }

    @Override
    public void showView() {

    }

    @Override
    public void initView() {
        // Shown by each upload and cancelled in onDestroy.
        waitingDailog = new WaitingDailog(this);
    }

    @Override
    public void setViewClickListener() {

    }

    @Override
    public Object getValue(Enum e) {
        return null;
    }

    @Override
    public void updateUI(Object o, Enum e) {

    }
    /**
     * Server paths of the uploaded images. Worker threads write them when an upload returns code
     * 0, and toService reads them; each stays null until its upload succeeds.
     */
    String qualification = null;
    String contract = null;
    /**
     * Handles both image sources. A camera capture that does not return RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 77: picked from the gallery, 55: taken with the camera
        if (requestCode == 77) {
            // A gallery result without a data Intent does nothing, and the dialog is not shown.
            if (data != null) {
                Uri uri = data.getData();
                // Resolves the content Uri to a file path, because compression and upload both
                // take a file path.
                path = RealPathFromUriUtils.getRealPathFromUri(ReRenzhen.this, uri);
                try {
                    // If the stream cannot be opened, only the stack trace is printed and bitmap
                    // keeps its earlier value.
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Any slot other than 1 previews in the second view.
                if (imageSlot == 1) {
                    showUploadImage(uri.toString(), choose_pic1_iv);
                }else {
                    showUploadImage(uri.toString(), choose_pic2_iv);
                }
                // The dialog is dismissed only by mHandler, on the upload's answer.
                waitingDailog.show();
                File file = new File(path);
                // Compression runs on one worker thread, and its callback starts a second thread
                // for the upload. Results come back to the main thread only through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageCompressUtil.compressImage(ReRenzhen.this, path, new ImageCompressUtil.ProcessImgCallBack() {
                            @Override
                            public void compressSuccess(String compressedPath) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Uploads the compressed copy. The imgpath2 field stays
                                        // unchanged here.
                                        String upload = UploadFileUtil.toUpload(new File(compressedPath));
                                        if (TextUtils.isEmpty(upload)) {
                                            mHandler.sendEmptyMessage(0);

                                            return;
                                        }
                                        // A response with a non-zero code sets neither field
                                        // and is reported as a failure.
                                        JSONObject jsonObject = JSONObject.parseObject(upload);
                                        if (jsonObject.getIntValue("code") == 0) {
                                            if (imageSlot == 1) {
                                                qualification = jsonObject.getString("data");
                                            }else if (imageSlot == 2){
                                                contract = jsonObject.getString("data");

                                            }
                                            mHandler.sendEmptyMessage(1);
                                        } else {
                                            mHandler.sendEmptyMessage(0);
                                        }

                                    }
                                }).start();
                            }
                        });
                    }
                }).start();


            }

        } else if (requestCode == 55 && resultCode == RESULT_OK) {
            // path still holds the camera target set in clickEvent, or the value restored in
            // onRestoreInstanceState if the activity was recreated while the camera was open.
            Uri uri = Uri.fromFile(new File(path));
            if (imageSlot == 1) {
                showUploadImage(uri.toString(), choose_pic1_iv);
            }else {
                showUploadImage(uri.toString(), choose_pic2_iv);
            }
            waitingDailog.show();
            // Unlike the gallery branch, compression here is started from the calling thread.
            ImageCompressUtil.compressImage(ReRenzhen.this, path, new ImageCompressUtil.ProcessImgCallBack() {
                @Override
                public void compressSuccess(String imgpath) {
                    imgpath2 = imgpath;
                    Log.d("compressSuccess", "compressSuccess: " + imgpath2);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Uploads the camera's own file at path; the compressed path is kept
                            // only in imgpath2 and logged.
                            String upload = UploadFileUtil.toUpload(new File(path));
                            if (TextUtils.isEmpty(upload)) {
                                mHandler.sendEmptyMessage(0);

                                return;
                            }
                            JSONObject jsonObject = JSONObject.parseObject(upload);
                            if (jsonObject.getIntValue("code") == 0) {
                                if (imageSlot == 1) {
                                    qualification = jsonObject.getString("data");
                                }else if (imageSlot == 2){
                                    contract = jsonObject.getString("data");

                                }
                                mHandler.sendEmptyMessage(1);
                            } else {
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    }).start();
                }

            });
        }
        // Forwarded for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uploads an image and fills the current slot's field in the calling thread. Mode 1 first
     * writes the bitmap to zhenren1.jpg or zhenren2.jpg in external storage, replacing any old
     * file, then uploads it; other modes upload imageFile directly. A non-zero server code sends
     * no message. The return value is always renzhen.jpg in external storage.
     */
    @SuppressLint("SdCardPath")
    public String saveBitmap(final File imageFile, final int mode, Bitmap image) {
        String resultPath = Environment.getExternalStorageDirectory() + "/renzhen.jpg";
        String fileName = imageSlot == 1 ? "zhenren1" : "zhenren2";
        if (mode == 1) {
            File file = new File(Environment.getExternalStorageDirectory(), fileName + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                // For PNG the quality value 90 has no effect, since PNG is lossless.
                image.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                outStream.flush();
                outStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String upload = UploadFileUtil.toUpload(new File(file.getAbsolutePath()));

            if (TextUtils.isEmpty(upload)) {
                mHandler.sendEmptyMessage(0);

                return resultPath;
            }
            JSONObject jsonObject = JSONObject.parseObject(upload);
            if (jsonObject.getIntValue("code") == 0) {
                if (imageSlot == 1) {
                    qualification = jsonObject.getString("data");
                }else if (imageSlot == 2){
                    contract = jsonObject.getString("data");

                }
                mHandler.sendEmptyMessage(1);
            }
        } else {
            String upload = UploadFileUtil.toUpload(imageFile);
            if (TextUtils.isEmpty(upload)) {
                mHandler.sendEmptyMessage(0);
                return resultPath;
            }
            JSONObject jsonObject = JSONObject.parseObject(upload);
            if (jsonObject.getIntValue("code") == 0) {
                if (imageSlot == 1) {
                    qualification = jsonObject.getString("data");
                }else if (imageSlot == 2){
                    contract = jsonObject.getString("data");

                }
                mHandler.sendEmptyMessage(1);
            }
        }
        return resultPath;
    }

    /**
     * Receives int events from EventBus only to pass them to the superclass handler.
     */
    @Subscribe
    @Override
    public void onEvent(int position) {
        super.onEvent(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under keys path and i so that a camera result arriving after recreation still
        // knows the file and the slot.
        outState.putString("path", path);
        outState.putInt("i", imageSlot);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        path = savedInstanceState.getString("path");
        imageSlot = savedInstanceState.getInt("i");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the dialog, which may still be showing if an upload has not answered yet.
        waitingDailog.cancel();
    }

    /**
     * Null names are skipped. Glide loads URLs as well as content and file URI strings,
     * center-cropped into the view.
     */
    private void showUploadImage(String name, ImageView iv) {
        if (name != null) {
            Glide.with(this).load(name).centerCrop().into(iv);
        }

    }
}
