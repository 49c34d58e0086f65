/*
 * Guides the user through photographing the front and back of an ID card and a bare-headed
 * hand-held photo, then checks that data on the server before moving to the next step. onClick
 * reserves a local file name, stores its path in filePath and the kind in mPhotoType, and starts
 * PostIdentityCardActivity with request code 101. onActivityResult shows a thumbnail and calls
 * doConfirmResult, which watermarks and rewrites the file and then calls upLoadFile; the upload
 * response is handled by mPhotoType and fills idcardbean and the server picture names. The
 * hand-held upload starts faceVerify and then Anticipation, which compares it with the front
 * picture. The Next button checks the collected data, optionally runs checkcard, then turnActivity
 * checks every bean field and opIdCheck opens the next screen.
 */
package com.lannora.huax.telecom.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.Id2CardBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.PhotoUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.PhotoPopWindow;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.ocr.ui.util.ImageUtil;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.lemonsoft.lemonhello.LemonHello;
import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 真卡实名制
 */

public class IdCardOcrActivity extends BaseActivity implements View.OnClickListener {

    private Button next, uploadrt_bt, uploadgh_bt;
    /**
     * Thumbnail of the most recent successful capture; each new capture replaces it and onDestroy
     * recycles whichever one is left.
     */
    private Bitmap mBitmap;
    private ImageView idmain_iv, idother_iv, idhold_iv;
    private Button uploadidmain_btn, uploadidother_btn, uploadidhold_btn;
    private EditText idusername_et;
    private TextView idcardnumber_tv;
    /**
     * Tapping these shows the saved front or back photo, but only after a capture of that side has
     * succeeded.
     */
    private ImageView rt_iv, gh_iv;
    /**
     * Taken from the launching intent. The phone is part of every local photo name and every
     * server request, and both values are forwarded to the next screen by opIdCheck.
     */
    private String phonenumber, iccid;
    /**
     * Picture names returned by the server for the front, back and hand-held uploads. An empty
     * value means that picture is not accepted yet, and Next refuses to continue. picnamehand is
     * reset to empty when the face check or comparison fails.
     */
    private String picnamert = "", picnamegh = "", picnamehand = "";
    private ImageView tittleimage2;
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Local base names in the form date text, underscore, phone; the file itself is the name plus
     * ".jpg" under hx/zzjh/image.
     */
    private String mRtPhotoName = "", mGhPhotoName = "", mRxPhotoName = "";
    /**
     * Set to true once a front or back capture returns RESULT_OK; they only gate the preview
     * popups.
     */
    private boolean mGhPhotoExist = false, mRtPhotoExist = false;
    /**
     * 1 = front, 2 = back, 3 = hand-held. onClick sets it, onActivityResult and the upload
     * callback read it, and it is sent as the upload "type".
     */
    private int mPhotoType;
    /**
     * Absolute path of the most recently reserved photo file. It is shared by all three photo
     * kinds, so it always describes the latest capture.
     */
    private String filePath = "";
    /**
     * Cleared at the start of every upload and set only when the response passes CheckCode and its
     * data parses; onFinished reports failure whenever it is still false.
     */
    private boolean ifsuccess = false;
    /**
     * Request code used when the preview taps ask for camera and storage permission.
     */
    private final int NEED_CAMERA = 200;
    /**
     * Filled by the front and back recognition results; Next overwrites the name with the edited
     * text, and opIdCheck passes the whole bean on.
     */
    private Id2CardBean idcardbean = new Id2CardBean();
    /**
     * True only when the last back-side upload produced a non-empty issuing authority, issue date
     * and expiry date.
     */
    private boolean isPicnamegh = false;
    /**
     * Expected ID number from the intent; it is compared with the recognised number only on the
     * EXTRA_SMBDJ path.
     */
    private String idcardnumber;
    /**
     * Copy of the hand-held picture name made right after faceVerify is started. The failure paths
     * shown clear picnamehand but not this field, and opIdCheck sends this value.
     */
    private String picnamehandNew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcardocr);
        initdata();
        findview();
    }

    /**
     * 处理数据
     */
    private void initdata() {
        // Asks for storage access when the screen opens; the Next button checks storage permission
        // again before it does anything.
        verifyStoragePermissions(IdCardOcrActivity.this);
        Intent intent = getIntent();
        // Any missing extra becomes an empty string, so later equals calls and file names never
        // see null. Without an intent, the phone and ICCID fall back to Constant values and
        // idcardnumber stays null.
        if (null != intent) {
            phonenumber = intent.getStringExtra("phone") == null ? "" : intent.getStringExtra("phone");
            iccid = intent.getStringExtra("iccid") == null ? "" : intent.getStringExtra("iccid");
            idcardnumber = intent.getStringExtra("idcardnumber") == null ? "" : intent.getStringExtra("idcardnumber");

        } else {
            phonenumber = Constant.JHPHONE;
            iccid = Constant.JHICCID;
        }
    }


    /**
     * 寻找控件
     */
    private void findview() {

        //上面的公共标题栏
        CommNavigation mCommNavigation = findViewById(R.id.titleBar);
        tittleimage2 = findViewById(R.id.tittleimage2);

        // Progress image: the EXTRA_SMBDJ flow has its own image. Otherwise the image depends on
        // whether Constant.NUMBERFEE is exactly "0.00".
        if (this.getIntent().getBooleanExtra("EXTRA_SMBDJ",
                false)) {
            tittleimage2.setImageResource(R.mipmap.bdjprogressbar_2);
        } else {
            if ("0.00".equals(Constant.NUMBERFEE)) {
                tittleimage2.setImageResource(R.mipmap.progressbar23);
            } else {
                tittleimage2.setImageResource(R.mipmap.progressbar35);
            }
        }

        next = (Button) findViewById(R.id.idcardnext_btn);

        uploadrt_bt = findViewById(R.id.uploadrt_bt);
        uploadgh_bt = findViewById(R.id.uploadgh_bt);

        next.setOnClickListener(this);
        uploadrt_bt.setOnClickListener(this);
        uploadgh_bt.setOnClickListener(this);

        idusername_et = findViewById(R.id.idusername_et);
        idcardnumber_tv = findViewById(R.id.idcardnumber_tv);
        rt_iv = findViewById(R.id.rt_iv);
        gh_iv = findViewById(R.id.gh_iv);
        rt_iv.setOnClickListener(this);
        gh_iv.setOnClickListener(this);

        // User type "2" renames the title bar and hides the progress image. This runs after the
        // image is chosen, so it overrides that choice.
        if ("2".equals(this.getIntent().getStringExtra("realNameOpenUserType"))) {
            mCommNavigation.setTittle("身份认证");
            tittleimage2.setVisibility(View.GONE);
        }

        /**证件照片控件*/
        idmain_iv = findViewById(R.id.idmain_iv);
        // main, other and hold map to photo types 1, 2 and 3. Each slot's button shares onClick
        // with the older upload buttons.
        idother_iv = findViewById(R.id.idother_iv);
        idhold_iv = findViewById(R.id.idhold_iv);

        uploadidmain_btn = findViewById(R.id.uploadidmain_btn);
        uploadidother_btn = findViewById(R.id.uploadidother_btn);
        uploadidhold_btn = findViewById(R.id.uploadidhold_btn);
        uploadidmain_btn.setOnClickListener(this);
        uploadidother_btn.setOnClickListener(this);
        uploadidhold_btn.setOnClickListener(this);

    }


    /**
     * 检查身份证是否实名过
     *
     * @param cardnumber 身份证号
     */
    private void checkcard(final String cardnumber) {

        // Cleared before the request, so a success left over from an earlier call cannot trigger
        // navigation in onFinished.
        checksuccess = false;
        showWaiteWithText(getResources().getString(R.string.showwait));
        // The thread only builds and sends the request; the result arrives through the callback
        // methods below.
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams
                        ("https://api.telecom.example/api/user/chackCustcertnoSas");

                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("custcertno", cardnumber);
                    json.put("svcNumber", phonenumber);

                } catch (JSONException e) {
                    // If building the JSON fails, the error is only logged and the request is
                    // still sent with whatever was built.
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean requestResult = ResultUtils.GetResultBean(result);
                        // Only a result that passes CheckCode marks the card as usable; any other
                        // reply leaves checksuccess false, so onFinished stays on this screen.
                        if (CheckCode(requestResult)) {
                            checksuccess = true;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        handleError(ex);
                    }


                    @Override
                    public void onFinished() {
                        // onFinished runs after both success and error, so the wait dialog is
                        // always closed here, and navigation happens only on success.
                        dismissWaitDialog();
                        if (checksuccess) {
                            //把之前上传到本地的图片也删除
                            FileUtil rt = new FileUtil(IdCardOcrActivity.this, "hx/zzjh/image", mRtPhotoName + ".jpg");
                            filePath = rt.getFilePath();
                            FileUtil.deleteFile(filePath);
                            FileUtil gh = new FileUtil(IdCardOcrActivity.this, "hx/zzjh/image", mGhPhotoName + ".jpg");
                            filePath = gh.getFilePath();
                            FileUtil.deleteFile(filePath);
                            // numberOperType "0" or "1" leads to IdentificationOneActivity and any
                            // other value to FaceLivenessExpActivity. In both cases turnActivity
                            // checks the bean and runs opIdCheck first.
                            switch (getIntent().getStringExtra("numberOperType")) {
                                case "0":
                                case "1":
                                    turnActivity(IdentificationOneActivity.class);
                                    break;
                                default:
                                    turnActivity(FaceLivenessExpActivity.class);
                            }
                        }
                        LogUtils.d("onFinished", "onFinished");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            }
        }.start();
    }

    /**
     * Written by the checkcard callbacks and read in its onFinished.
     */
    boolean checksuccess = false;

    @Override
    public void onClick(View v) {
        // The three capture cases run the same guards: debounce, SD card present, and
        // showCameraContacts returning 1. If any guard fails, the case returns before the previous
        // name and path are replaced.
        switch (v.getId()) {
            case R.id.uploadidmain_btn:
            case R.id.uploadrt_bt:
                //判断上传权限
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    CameraRequestPermission mCameraRequestPermission = new CameraRequestPermission();
                    int status = mCameraRequestPermission.showCameraContacts(this);
                    if (status == 1) {
                    } else {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                } else {
                    showToast("请检查SD卡");
                    return;
                }
                // Reserves the front photo: its type, a fresh name and filePath. filePath is built
                // from the same directory and name that are passed to the capture screen, so
                // onActivityResult can find the file there.
                mPhotoType = 1;
                mRtPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                FileUtil rt = new FileUtil(this, "hx/zzjh/image", mRtPhotoName + ".jpg");
                filePath = rt.getFilePath();

                Intent intent = new Intent(IdCardOcrActivity.this, PostIdentityCardActivity.class);
                intent.putExtra("CAMERATAKEPHOTOSTR", mRtPhotoName);
                // The capture screen's type is one less than mPhotoType: 0 front, 1 back, 2
                // hand-held.
                intent.putExtra("CAMERATAKEPHOTOTYPESTR", 0);
                // All three captures use request code 101; mPhotoType tells them apart when the
                // result returns.
                startActivityForResult(intent, 101);
                break;
            case R.id.uploadidother_btn:
            case R.id.uploadgh_bt:
                //判断上传权限
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    CameraRequestPermission mCameraRequestPermission = new CameraRequestPermission();
                    int status = mCameraRequestPermission.showCameraContacts(this);
                    if (status == 1) {
                    } else {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                } else {
                    showToast("请检查SD卡");
                    return;
                }
                mPhotoType = 2;
                mGhPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                FileUtil gh = new FileUtil(this, "hx/zzjh/image", mGhPhotoName + ".jpg");
                filePath = gh.getFilePath();

                Intent intent2 = new Intent(IdCardOcrActivity.this, PostIdentityCardActivity.class);
                intent2.putExtra("CAMERATAKEPHOTOSTR", mGhPhotoName);
                intent2.putExtra("CAMERATAKEPHOTOTYPESTR", 1);
                startActivityForResult(intent2, 101);
                break;
            case R.id.idcardnext_btn:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // If storage access is missing, the case asks for it and returns, so the user has
                // to tap Next again after granting it.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
                    return;
                }
                // The pictures are checked in the order front, back, hand-held, and only the first
                // missing one is reported.
                if (picnamert.equals("")) {
                    showToast("请上传身份证头像面");
                    return;
                }
                if (picnamegh.equals("")) {
                    showToast("请上传身份证国徽面");
                    return;
                }
                if (picnamehand.equals("")) {
                    showToast("请上传免冠照片");
                    return;
                }
                String username = idusername_et.getText().toString().trim();
                if (username.equals("")) {
                    showToast("请检查姓名");
                    return;
                }

                // The expiry date comes from the back-side upload. When MachesUtil.IsTime accepts
                // it, the date and today's TimeUtil.getStringDateShort3 value are compared as
                // integers, and a larger today value means the card has expired. Long-term cards
                // were given a fixed far value in upLoadFile, so they pass.
                String certexpDate = idcardbean.getCertexpDate();
                //判断是否过期
                if (MachesUtil.IsTime(certexpDate)) {
                    if (Integer.valueOf(TimeUtil.getStringDateShort3()) > Integer.valueOf(certexpDate)) {
                        showToast("身份证已过期");
                        return;
                    }
                }
                // The typed name must equal the certName extra exactly; a missing extra fails this
                // check as well.
                if (!username.equals(getIntent().getStringExtra("certName"))) {
                    showToast("请检查姓名是否正确");
                    return;
                }
                // The confirmed typed name replaces the recognised one before the bean is checked
                // and passed on.
                idcardbean.setCustname(username);
                    // On the EXTRA_SMBDJ path the recognised number must match the expected
                    // idcardnumber and the back-side dates must be present; the server check in
                    // checkcard is skipped. Otherwise checkcard decides whether to continue.
                    if (getIntent().getBooleanExtra("EXTRA_SMBDJ",
                            false)) {
                        if (!idcardnumber.equals(idcardbean.getCustcertno())) {
                            showToast("请上传正确的身份证！");
                        } else if (!isPicnamegh) {
                            showToast("未获取到身份证日期信息，请重新上传！");
                        } else {
                            switch (getIntent().getStringExtra("numberOperType")) {
                                case "0":
                                case "1":
                                    turnActivity(IdentificationOneActivity.class);
                                    break;
                                default:
                                    turnActivity(FaceLivenessExpActivity.class);
                            }
                        }
                    } else {
                        checkcard(idcardbean.getCustcertno());
                    }

                break;
            // The preview needs camera and write permission. Without them it requests both under
            // NEED_CAMERA; with them it opens only if a front capture has succeeded, rebuilding
            // the path from mRtPhotoName.
            case R.id.rt_iv:
                //查看已拍的人像面照片
                if (ContextCompat.checkSelfPermission(IdCardOcrActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission
                        (IdCardOcrActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (mRtPhotoExist) {
                        PhotoPopWindow popWindow = new PhotoPopWindow(IdCardOcrActivity.this);
                        FileUtil rts = new FileUtil(this, "hx/zzjh/image", mRtPhotoName + ".jpg");
                        String rtfilepath = rts.getFilePath();
                        popWindow.show(rtfilepath);
                    }
                } else {
                    ActivityCompat.requestPermissions(IdCardOcrActivity.this, new String[]{Manifest
                            .permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;
            case R.id.gh_iv:
                if (ContextCompat.checkSelfPermission(IdCardOcrActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission
                        (IdCardOcrActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (mGhPhotoExist) {
                        PhotoPopWindow popWindow = new PhotoPopWindow(IdCardOcrActivity.this);
                        FileUtil ghs = new FileUtil(this, "hx/zzjh/image", mGhPhotoName + ".jpg");
                        String ghfilepath = ghs.getFilePath();
                        popWindow.show(ghfilepath);
                    }
                } else {
                    ActivityCompat.requestPermissions(IdCardOcrActivity.this, new String[]{Manifest
                            .permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;
            // Same flow as the front capture but with type 3. There is no "exists" flag for this
            // photo, so it has no preview.
            case R.id.uploadidhold_btn://拍免冠照片
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    CameraRequestPermission mCameraRequestPermission = new CameraRequestPermission();
                    int status = mCameraRequestPermission.showCameraContacts(this);
                    if (status == 1) {
                    } else {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                } else {
                    showToast("请检查SD卡");
                    return;
                }
                mPhotoType = 3;
                mRxPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                FileUtil rx = new FileUtil(this, "hx/zzjh/image", mRxPhotoName + ".jpg");
                filePath = rx.getFilePath();

                Intent intent1 = new Intent(IdCardOcrActivity.this, PostIdentityCardActivity.class);
                intent1.putExtra("CAMERATAKEPHOTOSTR", mRxPhotoName);
                intent1.putExtra("CAMERATAKEPHOTOTYPESTR", 2);
                startActivityForResult(intent1, 101);
                break;
        }
    }


    /**
     * 相机返回
     *
     * @param requestCode 101  代表相机
     * @param resultCode  成功OK
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the capture request code 101 are handled.
        if (requestCode == 101) {
            // A cancelled or failed capture deletes the file reserved for it: the front name for
            // type 1, the back name for type 2 and the hand-held name for type 3.
            if (resultCode != RESULT_OK) {
                // 拍照失败时删除本地图片
                showToast("拍照失败");
                String name;
                switch (mPhotoType) {
                    case 1:
                        name = mRtPhotoName;
                        break;
                    case 2:
                        name = mGhPhotoName;
                        break;
                    case 3:
                        name = mRxPhotoName;
                        break;
                    default:
                        name = "";
                        break;
                }
                FileUtil gh = new FileUtil(this, "hx/zzjh/image", name + ".jpg");
                filePath = gh.getFilePath();
                FileUtil.deleteFile(filePath);
                return;
            }
            // 如果成功了 就显示图片
            if (mPhotoType == 1) {
                mRtPhotoExist = true;
                mBitmap = PhotoUtil.getImageThumbnail(filePath, idmain_iv.getWidth(), idmain_iv.getHeight());
                idmain_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                doConfirmResult(mRtPhotoName);

            } else if (mPhotoType == 2) {
                mGhPhotoExist = true;
                mBitmap = PhotoUtil.getImageThumbnail(filePath, idother_iv.getWidth(), idother_iv.getHeight());
                idother_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                doConfirmResult(mGhPhotoName);
            } else if (mPhotoType == 3) {
                mBitmap = PhotoUtil.getImageThumbnail(filePath, idhold_iv.getWidth(), idhold_iv.getHeight());
                idhold_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                doConfirmResult(mRxPhotoName);
            }
        }
    }


    /**
     * 上传文件
     */
    public void upLoadFile(final String filename) {
        showWaiteWithText(getResources().getString(R.string.showwait));
        new Thread() {
            @Override
            public void run() {
                // The flag is reset inside the worker thread, right before the request is built.
                ifsuccess = false;
                RequestParams params = new RequestParams
                        ("https://api.telecom.example/api/uploadFileSas");//上传图像
                // 30-second connect and read timeouts, with at most one retry.
                params.setConnectTimeout(30000);
                params.setReadTimeout(30000);
                params.setMaxRetryCount(1);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", filename);
                params.addBodyParameter("fechType", "1");
                // The type is read from mPhotoType when the request is built, and the response
                // handler below reads it again when the reply arrives.
                params.addBodyParameter("type", String.valueOf(mPhotoType));
                RequestAddHeader.addHeader("1", "", params);
                // Copies filePath at this moment, so the request uses the file path as it was when
                // the thread ran.
                String tempfilePath = filePath;
                params.addBodyParameter("clientFile", new File(tempfilePath), null);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean requestResult = ResultUtils.GetResultBean(result);
                        if (CheckCode(requestResult)) {
                            ifsuccess = true;
                            successWaitDialog("上传成功");
                            try {
                                JSONObject json = new JSONObject(requestResult.getDatas());
                                if (mPhotoType == 1) {

                                    //正面面
                                    String cardInfo = json.getString("cardInfo");
                                    final JSONObject jsonObject = new JSONObject(cardInfo);


                                    final JSONObject jsonObjectname = new JSONObject(jsonObject.getString("姓名"));
                                    final String username = jsonObjectname.getString("words");
                                    final JSONObject jsonObject_xb = new JSONObject(jsonObject.getString("性别"));
                                    String xb = jsonObject_xb.getString("words");
                                    final JSONObject jsonObject_dz = new JSONObject(jsonObject.getString("住址"));
                                    String address = jsonObject_dz.getString("words");
                                    final JSONObject jsonObject_certtno = new JSONObject(jsonObject
                                            .getString("公民身份号码"));
                                    final String certno = jsonObject_certtno.getString("words");
                                    final JSONObject jsonObject_birthday = new JSONObject(jsonObject.getString("出生"));
                                    String birthday = jsonObject_birthday.getString("words");
                                    final JSONObject jsonObject_nation = new JSONObject(jsonObject.getString("民族"));
                                    String nation = jsonObject_nation.getString("words");

                                    // The recognised name and ID number are also stored in the
                                    // shared Constant fields, besides the bean.
                                    Constant.OLD_USER_NAME = username;
                                    idcardbean.setCustname(username);
                                    idcardbean.setGender(xb);
                                    idcardbean.setAddress(address);
                                    idcardbean.setCustcertno(certno);
                                    idcardbean.setBirthdayDate(birthday);
                                    idcardbean.setNation(nation);
                                    Constant.JHIDCARDNUM = certno;
                                    // The server name of the front picture; Next requires it, and
                                    // Anticipation sends it as picnamez.
                                    picnamert = json.getString("picnamez");

                                    //更新UI，在主线程中刷新ui
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            idusername_et.setText(username);
                                            idcardnumber_tv.setText(certno);
                                        }
                                    });

                                    // If the hand-held photo was uploaded before the front, the
                                    // face comparison is started here, now that the front picture
                                    // exists.
                                    if (!TextUtils.isEmpty(picnamehand)) {
                                        Anticipation(picnamehand);
                                    }

                                } else if (mPhotoType == 2) {
                                    // Cleared first, so a back upload that fails or lacks a field
                                    // cannot keep the true value from an earlier upload.
                                    isPicnamegh = false;
                                    String cardInfo = json.getString("cardInfo");
                                    JSONObject jsonObject = new JSONObject(cardInfo);
                                    String issuingauthority = new JSONObject(jsonObject.getString("签发机关")).getString
                                            ("words");
                                    String certvalidDate = new JSONObject(jsonObject.getString("签发日期")).getString
                                            ("words");
                                    String certexpDate = new JSONObject(jsonObject.getString("失效日期")).getString
                                            ("words");
                                    // A long-term card ("长期") gets the fixed value 20991231, so
                                    // the numeric expiry check on Next always passes for it.
                                    if (certexpDate.equals("长期"))
                                        certexpDate = "20991231";

                                    picnamegh = json.getString("picnamef");

                                    idcardbean.setIssuingauthority(issuingauthority);
                                    idcardbean.setCertvalidDate(certvalidDate);
                                    idcardbean.setCertexpDate(certexpDate);
                                    if (!issuingauthority.equals("") && null != issuingauthority
                                            && !certvalidDate.equals("") && null != certvalidDate && !certexpDate.equals("") && null != certexpDate) {
                                        isPicnamegh = true;
                                    }
                                } else if (mPhotoType == 3) {
                                    successWaitDialog("上传成功");
                                    // The hand-held name is stored first because faceVerify's
                                    // success path and the Next checks both read picnamehand.
                                    picnamehand = json.getString("picnamehand");
                                    faceVerify(picnamehand);
                                    picnamehandNew = picnamehand;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ifsuccess = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only a toast here; onFinished follows with the failure dialog because
                        // ifsuccess is still false.
                        LogUtils.e("onError", ex.toString());
                        showToast("上传失败");
                    }


                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        if (!ifsuccess) {
                            errorWaitDialog("上传失败");
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last thumbnail is held in a field, so only that one is recycled.
        if (mBitmap != null) {
            mBitmap.recycle();
            System.gc();
        }
    }

    /**
     * 跳转页面
     */
    private void turnActivity(Class<?> myClass) {
        // Nine bean fields are checked in a fixed order, and the first empty one is reported.
        // Address, birth date, name, ID number, gender and ethnicity come from the front; the
        // expiry date, issue date and issuing authority come from the back. Only when all nine are
        // present does opIdCheck run.
        if (TextUtils.isEmpty(idcardbean.getAddress())) {
            showToast("地址未识别成功，请重新上传身份证");
            return;
        }
        if (TextUtils.isEmpty(idcardbean.getBirthdayDate())) {
            showToast("出生日期未识别成功，请重新上传身份证");
            return;
        }
        if (TextUtils.isEmpty(idcardbean.getCustname())) {
            showToast("姓名未识别成功，请重新上传身份证");
            return;
        }
        if (TextUtils.isEmpty(idcardbean.getCertexpDate())) {
            showToast("失效日期未识别成功，请重新上传身份证");
            return;
        }
        if (TextUtils.isEmpty(idcardbean.getCertvalidDate())) {
            showToast("生效日期未识别成功，请重新上传身份证");
            return;
        }
        if (TextUtils.isEmpty(idcardbean.getCustcertno())) {
            showToast("身份证号码未识别成功，请重新上传身份证");
            return;
        }
        if (TextUtils.isEmpty(idcardbean.getGender())) {
            showToast("性别未识别成功，请重新上传身份证");
            return;
        }
        if (TextUtils.isEmpty(idcardbean.getIssuingauthority())) {
            showToast("签证机关未识别成功，请重新上传身份证");
            return;
        }
        if (TextUtils.isEmpty(idcardbean.getNation())) {
            showToast("民族未识别成功，请重新上传身份证");
            return;
        }
        opIdCheck(myClass);
    }

    /**
     * Kept as a field so the dialog Runnable in Anticipation can read the message built from the
     * server's reply.
     */
    private String anticimessage = "识别失败";

    /**
     * 给照片加水印并压缩保存，然后上传
     *
     * @param fileName 照片名称
     */
    private void doConfirmResult(final String fileName) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The bitmap is decoded before the output stream opens. Opening a FileOutputStream
                // on the same path truncates the file, so reversing these steps would read an
                // empty file.
                FileOutputStream fOut = null;
                try {
                    Bitmap bitmap = PhotoUtil.GetBitmapByPath(filePath);
                    fOut = new FileOutputStream(filePath);
                    // Watermark text: a fixed phrase, the current time from the OCR TimeUtil, and
                    // Constant.chnlCode.
                    String shuiyinstring = "仅用于示例通信实名认证 " + com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " " +
                            Constant.chnlCode;
                    // The color #40FFFFFF is white with alpha 0x40, that is 64 of 255, about 25%
                    // opaque.
                    Bitmap bitmap2 = ShuiYinImageUtil.drawTextToLeftBottom(IdCardOcrActivity.this, bitmap, shuiyinstring, 6, Color.parseColor("#40FFFFFF"), 15, 0);

                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():" + bitmap2
                            .getRowBytes() * bitmap2.getHeight() + "   " + bitmap2.getByteCount());

                    bitmap = ImageUtil.compressBitmap(bitmap2, 300);
                    // compressBitmap is called with 300, and the result is then written as JPEG at
                    // the highest quality setting, 100, over the original file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight():" + bitmap.getRowBytes() * bitmap
                            .getHeight() + "   " + bitmap.getByteCount());
                    fOut.close();
                    // The upload starts only after the file has been written and closed. Any
                    // exception above skips the upload and shows a failure toast.
                    if (!TextUtils.isEmpty(filePath)) {
                        upLoadFile(fileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The stream is closed on the error path too. The toast below reports the
                    // failure, and no upload is started.
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    showToast("上传失败");
                }
            }
        }.start();
    }

    /**
     * 活体检测
     */
    private void faceVerify(final String picName) {
        // The server expects a list of picture names, so the single hand-held name is wrapped in a
        // one-element list.
        final List<String> list = new ArrayList<>();
        list.add(picName);

        RequestParams params = new RequestParams
                ("https://api.telecom.example/api/faceVerify");
        params.setCharset("UTF-8");
        // Here fastjson's JSONObject serialises the list as a JSON array, unlike the org.json
        // bodies used elsewhere.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        try {
            json.put("opIds", list);
            json.put("svcNumber", phonenumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean requestResult = ResultUtils.GetResultBean(result);
                // On code 200 the comparison runs only if the front picture is already uploaded.
                // Otherwise the later front upload starts it.
                if (requestResult.getCode() == 200) {
                    if (!TextUtils.isEmpty(picnamehand) && !TextUtils.isEmpty(picnamert)) {
                        Anticipation(picName);
                    }
                } else {
                    // A rejected photo clears both the stored name and the image, so Next asks for
                    // the hand-held photo again.
                    showToast("请上传正确的现场本人免冠照片");
                    picnamehand = "";
                    idhold_iv.setImageBitmap(null);
                }

            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                picnamehand = "";
                idhold_iv.setImageBitmap(null);
            }
        });


    }

    /**
     * Compares the front picture stored in picnamert with the given hand-held picture. On code 200
     * it only closes the wait dialog and leaves picnamehand set. Any other code clears picnamehand
     * and shows a warning with a single OK action that hides it.
     */
    private void Anticipation(String picNamehand) {
        showWaiteWithText("正在进行证件比对，请稍等");
        RequestParams params = new RequestParams
                ("https://api.telecom.example/api/faceComparisonSas");
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            json.put("picnamez", picnamert);
            json.put("picnamehand", picNamehand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);

        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResult = ResultUtils.GetResultBean(result);
                if (requestResult.getCode() != 200) {
                    picnamehand = "";
                    // The server message is combined with a retry prompt and shown in the warning
                    // dialog below.
                    anticimessage = requestResult.getMsg() + ",请重新识别！";
                    //更新UI，在主线程中刷新ui
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LemonHello.getWarningHello("", anticimessage).
                                    addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                                        @Override
                                        public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo,
                                                            LemonHelloAction action) {
                                            helloView.hide();
                                        }
                                    })).show(IdCardOcrActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request also clears picnamehand, so Next blocks until the hand-held
                // photo is taken again.
                picnamehand = "";
                showToast(error);
                dismissNoWaitDialog();
            }
        });
    }

    /**
     * 身份证认证
     */
    private void opIdCheck(final Class<?> myClass) {
        // Sends the hand-held picture name (picnamehandNew) together with the recognised ID
        // number. Only code 200 leads to the next screen; any other code shows the server message.
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams
                ("https://api.telecom.example/api/opId2Check");
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        try {
            json.put("opId", picnamehandNew);
            json.put("custcertno", idcardbean.getCustcertno());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResult = ResultUtils.GetResultBean(result);
                if (requestResult.getCode() == 200) {
                    // The next screen gets the phone, ICCID, the bean and both card picture names.
                    // EXTRA_SMBDJ, realNameOpenUserType and picAttachC are passed on unchanged
                    // from this screen's intent, and firststart and isRegisterOrActivation are set
                    // to true.
                    Intent intent1 = new Intent(IdCardOcrActivity.this, myClass);
                    intent1.putExtra("phone", phonenumber);
                    intent1.putExtra("iccid", iccid);
                    intent1.putExtra("idcardbean", idcardbean);
                    intent1.putExtra("picnamert", picnamert);
                    intent1.putExtra("picnamegh", picnamegh);
                    intent1.putExtra("firststart", true);
                    intent1.putExtra("EXTRA_SMBDJ",
                            getIntent().getBooleanExtra("EXTRA_SMBDJ",
                                    false));
                    intent1.putExtra("isRegisterOrActivation", true);
                    intent1.putExtra("realNameOpenUserType", getIntent()
                            .getStringExtra("realNameOpenUserType"));
                    intent1.putExtra("picAttachC", getIntent()
                            .getStringExtra("picAttachC"));
                    intent1.putExtra("picnamehandNew", picnamehandNew);
                    // This call uses the turnActivity overload that takes an Intent, not the local
                    // validating method above, which takes a class.
                    turnActivity(intent1);
                } else {
                    showToast(requestResult.getMsg());
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                dismissNoWaitDialog();
            }
        });
    }
}
