/*
 * Collects a name, an optional email and two document photos, and returns them to the calling
 * activity in a result Bundle. Tapping a photo slot records the slot in imageSlot and a target
 * file path, then opens the photo dialog. onActivityResult compresses the picked or captured image
 * into that path, previews it with Glide and starts a worker thread that uploads it through
 * saveBitmap. The upload stores the server's returned string in qualification or contract and
 * posts to mHandler, which closes the waiting dialog and shows a toast on the main thread.
 * queren_btn requires both stored strings; yanzheng_btn does not.
 */
package aldafen.com.cangshu.ui.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import aldafen.com.cangshu.R;
import aldafen.com.cangshu.app.ActivityBuilder.Impl.ActivityDirector;
import aldafen.com.cangshu.ui.util.CompressBitmap;
import aldafen.com.cangshu.utils.FileCarmeraUtils;
import aldafen.com.cangshu.utils.TakePhotoUtil;
import aldafen.com.cangshu.utils.UploadFileUtil;
import aldafen.com.cangshu.widget.WaitingDailog;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.nicodelee.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ac_upload_info)
public class UploadInfoActivity extends ActivityDirector {

    /**
     * Submit button that returns the result with isLater set to 1 and without requiring any
     * uploaded photo.
     */
    @ViewInject(R.id.yanzheng_btn)
    Button yanzheng_btn;
    @ViewInject(R.id.name_et)
    EditText etName;
    @ViewInject(R.id.youxiang_et)
    EditText etEmail;
    @ViewInject(R.id.tv_zige)
    TextView tvZige;
    @ViewInject(R.id.choose_pic1_iv)
    ImageView choose_pic1_iv;
    @ViewInject(R.id.choose_pic2_iv)
    ImageView choose_pic2_iv;
    @ViewInject(R.id.tv_pinshu)
    TextView tvPinshu;

    /**
     * Waiting dialog shown while an upload runs. It is created in initView, dismissed by mHandler
     * on each upload message and cancelled in onDestroy.
     */
    private WaitingDailog dialog;

    ArrayList<Integer> classIds;
    int comeFrom;

    /**
     * Read only by showOrRemoveView: true hides the photo labels and both pickers.
     */
    boolean isClick = false;
    int gradeId;
    int schoolId;
    int type = 0;
    /**
     * Result flag for the caller: -1 until a submit button is pressed, then 1 for yanzheng_btn and
     * 0 for queren_btn.
     */
    int isLater = -1;


    /**
     * One handler, registered through the xUtils Event annotation, for both submit buttons, the
     * two photo slots and the back icon.
     */
    @Event({R.id.yanzheng_btn, R.id.queren_btn, R.id.choose_pic1_iv, R.id.choose_pic2_iv, R.id.left_iv})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.yanzheng_btn:

                // The bundle is built before validation, so it captures whatever qualification and
                // contract hold now. Each is null if its upload has not succeeded yet.
                isLater = 1;
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("qualification", qualification);
                bundle.putString("contract", contract);
                bundle.putString("name", etName.getText().toString());
                bundle.putString("email", etEmail.getText().toString());
                bundle.putInt("isLater", isLater);
                intent1.putExtra("Bundle", bundle);
                // Checks run in this order: a blank name stops with a toast, a blank email is
                // accepted and returns RESULT_OK at once, and a non-blank email must pass
                // checkEmail. Photos are not checked on this path.
                if (StringUtils.isBlank(etName.getText().toString())) {
                    showShortToast("请输入姓名");
                    return;
                } else if (StringUtils.isBlank(etEmail.getText().toString())) {
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                    return;
                } else if (!checkEmail(etEmail.getText().toString())) {
                    showShortToast("邮箱格式错误");
                    return;
                } else {
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                }
                break;

            case R.id.choose_pic1_iv:
                // imageSlot picks which ImageView shows the preview and whether the upload result
                // lands in qualification (1) or contract (2).
                imageSlot = 1;

                FileCarmeraUtils.init();
                mFilePath = FileCarmeraUtils.getFileDir() + File.separator;
                path = mFilePath + System.currentTimeMillis() + ".jpg";
                // For slot 1 the file ends up as zheng1_<millis>.jpg under DCIM/cangshu on
                // external storage. onActivityResult later reads this same path field.
                path = Environment.getExternalStorageDirectory()
                        + "/DCIM/cangshu/" + "zheng1_"
                        + System.currentTimeMillis() + ".jpg";
                TakePhotoUtil.creatDialog(this, path);
                break;
            case R.id.choose_pic2_iv:
                imageSlot = 2;

                FileCarmeraUtils.init();
                mFilePath = FileCarmeraUtils.getFileDir() + File.separator;
                // Slot 2 uses the FileCarmeraUtils directory with a bare millisecond timestamp as
                // the file name.
                path = mFilePath + System.currentTimeMillis() + ".jpg";
                TakePhotoUtil.creatDialog(this, path);
                break;
            case R.id.left_iv:
                // Back icon returns RESULT_CANCELED with no data. Besides the submit buttons it is
                // the only exit, because onKeyDown consumes Back.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.queren_btn:
                isLater = 0;
                Intent intent = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putString("qualification", qualification);
                bundle1.putString("contract", contract);
                bundle1.putString("name", etName.getText().toString());
                bundle1.putString("email", etEmail.getText().toString());
                bundle1.putInt("isLater", isLater);
                intent.putExtra("Bundle", bundle1);
                // Confirm checks the name, then the slot 1 upload result, then the slot 2 upload
                // result, then the email. A blank email is still accepted, while a non-blank one
                // must pass checkEmail.
                if (StringUtils.isBlank(etName.getText().toString())) {
                    showShortToast("请输入姓名");
                    return;
                } else if (StringUtils.isBlank(qualification)) {
                    showShortToast("请上传教师资格证或身份证正面");
                    return;
                } else if (StringUtils.isBlank(contract)) {
                    showShortToast("请上传招聘书或省份证反面");
                    return;
                } else if (StringUtils.isBlank(etEmail.getText().toString())) {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                } else if (!checkEmail(etEmail.getText().toString())) {
                    showShortToast("邮箱格式错误");
                    return;
                } else {
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }


    /**
     * Toggles the two labels and both image pickers together. With isClick true they are GONE and
     * take no space; with false they are visible.
     */
    private void showOrRemoveView() {
        if (isClick) {
            tvPinshu.setVisibility(View.GONE);
            tvZige.setVisibility(View.GONE);
            choose_pic1_iv.setVisibility(View.GONE);
            choose_pic2_iv.setVisibility(View.GONE);
        } else {
            tvPinshu.setVisibility(View.VISIBLE);
            tvZige.setVisibility(View.VISIBLE);
            choose_pic1_iv.setVisibility(View.VISIBLE);
            choose_pic2_iv.setVisibility(View.VISIBLE);
        }
    }


    public static boolean checkEmail(String email) {
        boolean flag = false;
        try {
            String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            flag = Pattern.compile(check).matcher(email).matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


    @Override
    public void updateUI(Object object, Enum requestCode) {

    }

    @Override
    public void getDataLoc() {
    }

    @Override
    public void getDataNet() {

    }

    @Override
    public void initView() {
        // The dialog must exist before any photo result arrives, because onActivityResult shows it
        // and mHandler dismisses it.
        dialog = new WaitingDailog(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void setViewClickListener() {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public Object getValue(Enum requestCode) {
        return null;
    }

    @Override
    public void showTitle() {
        initTitle("上传身份信息", true);
    }

    @Override
    public void showView() {


    }


    /**
     * Slot (1 or 2) that the pending pick or capture belongs to. It is set on click, read by
     * onActivityResult and by saveBitmap on the worker thread, and kept across recreation in
     * onSaveInstanceState.
     */
    public int imageSlot;
    String mFilePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 77) {//从相册中获取相片
            // Acts only when the result carries a URI. The picked image's real file path is
            // compressed into path and decoded into the bitmap field, then uploaded with mode 1,
            // which re-encodes that bitmap.
            if (data != null && data.getData() != null) {
                if (imageSlot == 1) {
                    showUploadImage(data.getData(), choose_pic1_iv);
                } else {
                    showUploadImage(data.getData(), choose_pic2_iv);
                }
                // The dialog is shown before the upload thread starts and is closed when the
                // thread posts message 0 or 1.
                dialog.show();
                // In mode 1 saveBitmap does not upload tempFile; it writes the captured bitmap to
                // its own zhenren file and uploads that.
                final File tempFile = new File(path);
                CompressBitmap.compressImage(TakePhotoUtil.getRealFilePath(this,data.getData()),path);
                bitmap = BitmapFactory.decodeFile(path);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        path1 = saveBitmap(tempFile, 1, bitmap);
                    }
                }).start();
            }
        } else {
            if (requestCode == 55) {//相机获取图片进行展示
                Log.d("caremaInfo==", "path=" + path);
                final File tempFile = new File(path);
                final Uri uri = Uri.fromFile(tempFile);


//				选择带回来的图片，进行压缩处理
                CompressBitmap.compressImage(path,path);
                bitmap = BitmapFactory.decodeFile(path);
                // Preview and upload happen only if the captured file exists. Mode 0 uploads
                // tempFile itself, which was compressed in place above.
                if (tempFile.exists() && tempFile.toString().length() > 0) {
                    if (imageSlot == 1) {
                        showUploadImage(uri, choose_pic1_iv);
                    } else {
                        showUploadImage(uri, choose_pic2_iv);
                    }
                    dialog.show();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            path1 = saveBitmap(tempFile, 0, bitmap);
                            Log.d("run==", path1);
                        }
                    }).start();
                }
            }
        }

        // super runs after the local handling, so the base class still sees every result,
        // including the two codes handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null URI leaves the ImageView unchanged. Otherwise Glide loads the URI string
     * asynchronously, center-cropped into the given view.
     */
    private void showUploadImage(Uri uri, ImageView imageView) {
        if (uri == null) {
            return;
        } else {

            Glide.with(UploadInfoActivity.this).load(uri.toString())
                    .centerCrop().into(imageView);
        }
    }

    /**
     * bitmap is set on the main thread in onActivityResult and read by the upload thread. path is
     * the capture and compression target, and path1 receives saveBitmap's fixed return path.
     */
    Bitmap bitmap;
    String path;
    String path1;
    File path2;
    File file;

    /**
     * Runs on a worker thread. It uploads the image and stores the server's "data" in
     * qualification or contract according to imageSlot. mode selects only the upload source: 1
     * means re-encode the bitmap, anything else means send tempFile. The returned path is always
     * the fixed renzhen.jpg path, whether or not the upload succeeded.
     */
    @SuppressLint("SdCardPath")
    public String saveBitmap(File tempFile, int mode, Bitmap bitmap) {
        // The returned value is fixed here and does not depend on which file is written or
        // uploaded.
        String resultPath = Environment.getExternalStorageDirectory()
                + "/renzhen.jpg";
        final File dir = Environment.getExternalStorageDirectory();

        File file;
        String name = "";
        // Slot 1 writes zhenren1.jpg and any other slot value writes zhenren2.jpg.
        if (imageSlot == 1) {
            name = "zhenren1";
        } else {
            name = "zhenren2";
        }

        if (mode == 1) {
            //保存到文件中
            file = new File(dir, name + ".jpg");

            // Any earlier file for the same slot is deleted before the new one is written.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = null;
            // A RuntimeException here, such as a null bitmap after a failed decode, posts message
            // 0 and returns without uploading. FileNotFoundException and IOException are only
            // logged, and the upload below still runs.
            try {
                out = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
                return resultPath;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // An empty response sends message 0, which dismisses the dialog with a failure toast.
            // A non-zero code also sends message 0.
            String s = UploadFileUtil.toUpload(file);
            if (TextUtils.isEmpty(s)) {
                mHandler.sendEmptyMessage(0);
                return resultPath;
            } else {
                // Success means code 0: the server's data string is stored for the current slot
                // and message 1 reports success. A slot other than 1 or 2 stores nothing but still
                // reports success.
                JSONObject jsonObject = JSONObject.parseObject(s);
                if (jsonObject.getIntValue("code") == 0) {
                    if (imageSlot == 1) {
                        qualification = jsonObject.getString("data");
                    } else {
                        if (imageSlot == 2) {
                            contract = jsonObject.getString("data");
                        }
                    }

                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(0);
                }

            }
        } else {
            // With a mode other than 1, tempFile is uploaded as it is, so the bitmap argument is
            // not used on this path.
            final String s = UploadFileUtil.toUpload(tempFile);

            if (TextUtils.isEmpty(s)) {
                mHandler.sendEmptyMessage(0);
                return resultPath;
            } else {
                JSONObject jsonObject = JSONObject.parseObject(s);
                if (jsonObject.getIntValue("code") == 0) {
                    if (imageSlot == 1) {
                        qualification = jsonObject.getString("data");
                        Log.d("saveBitmap",qualification);
                    } else {
                        if (imageSlot == 2) {
                            contract = jsonObject.getString("data");
                            Log.d("saveBitmap",contract);
                        }
                    }

                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(0);
                }

            }
        }

        return resultPath;
    }

    /**
     * Created together with the activity, so it handles messages on the main thread; the upload
     * thread posts here instead of touching views. Each message closes the waiting dialog first,
     * then 0 shows a failure toast and 1 a success toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
            if (msg.what == 0) {
                showShortToast("上传失败");
            } else if (msg.what == 1) {
                showShortToast("上传成功");
            }
        }
    };


    /**
     * Server data strings from the slot 1 and slot 2 uploads. Both are null until an upload
     * succeeds, are written by the worker thread and are read by the submit buttons.
     */
    String qualification = null;
    String contract = null;


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // path and imageSlot are saved because the activity can be recreated while the camera or
        // gallery is in front, and onActivityResult needs both afterwards.
        outState.putString("path", path);
        outState.putInt("i", imageSlot);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores both values before the pending result is delivered to onActivityResult.
        path = savedInstanceState.getString("path");
        imageSlot = savedInstanceState.getInt("i");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the waiting dialog if an upload is still running when the activity is destroyed.
        dialog.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
