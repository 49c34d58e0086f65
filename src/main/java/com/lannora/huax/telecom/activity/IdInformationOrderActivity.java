/*
 * Collects a subscriber's identity card details and three photos (card front, card back and a
 * handheld photo), checks them with the server, and submits the number-opening order. Each capture
 * button records the shot in mPhotoType, filePath and a name field, then starts the camera screen;
 * onActivityResult shows a thumbnail and hands the file to doConfirmResult, which stamps a
 * watermark and calls upLoadFile. The upload reply fills the form from recognised card data, or,
 * for the handheld shot, runs faceVerify, whose pass leads to Anticipation setting judgeIDsuccess.
 * OpenUser validates everything, then chains the submit request into checkcard and
 * getOpenCardInfo, which passes a result to the next through checksuccess before navigating. A
 * separate SMS-code request drives a one-second Timer that counts down on the button through
 * handler.
 */
package com.lannora.huax.telecom.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.ReActionMethod;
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
import java.util.Timer;
import java.util.TimerTask;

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
 * Serves as the click listener for every interactive view, dispatching on view id in onClick.
 */
public class IdInformationOrderActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Form inputs that the upload reply fills from recognised card data and that OpenUser reads
     * back trimmed; the matching layouts below are the boxes OpenUser outlines in red when a field
     * is missing.
     */
    private EditText idissuing_et, idnumber_et, idnation_et, idsex_et, address_et, idusername_et, contactphone_et,et_msg_code;
    private RelativeLayout idissuing_rl, idusername_rl, idnumber_rl, idbirthday_rl, idnation_rl, idsex_rl;
    private LinearLayout contactphone_ll, endtime_ll, starttime_ll, address_ll,msg_code_layout, iv_return;
    private TextView endtime_tv, starttime_tv, idbirthday_tv;
    private Button account_next2_btn,btn_phone_code, uploadidmain_btn, uploadidother_btn, uploadidhold_btn;
    private ImageView img_pic, idmain_iv, idother_iv, idhold_iv;
    private LinearLayout idmain_ll, idother_ll, idhold_ll;

    /**
     * onActivityResult accepts this request code only with RESULT_OK and a non-empty contentType
     * extra; the capture buttons in onClick launch the camera with code 101, which has its own
     * branch there.
     */
    public static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Seconds left before the SMS button is enabled again; handler case 1 lowers it once per timer
     * tick and case 0 puts it back to 60.
     */
    private int countdown = 60;

    /**
     * Created by each successful SMS send; handler case 0 and onDestroy cancel it so no ticks keep
     * posting messages.
     */
    private Timer timer;

    /**
     * Written by the capture buttons before the camera starts and read again when the shot comes
     * back and when upLoadFile sends it as the type field and parses the reply, so it must still
     * name the shot being uploaded until that reply arrives.
     */
    private int mPhotoType;// 照片类型，1：主面，2：副面，3：手持照片
    /**
     * Each name is the date string from TimeUtil.getStringDateShort2 plus "_" and the phone
     * number; with ".jpg" added it is both the camera output file under hx/zzjh/image and the
     * fileName sent on upload, and the previews and cleanup rebuild the path from it.
     */
    private String mMainPhotoName = "", mOtherPhotoName = "", mHoldPhotoName = "";
    /**
     * Set true when a captured shot comes back with RESULT_OK; the image views open a preview only
     * when their flag is true, and OpenUser requires all three flags together with the server
     * names.
     */
    private boolean mMainPhotoExist = false;
    private boolean mOtherPhotoExist = false;
    private boolean mHoldPhotoExist = false;
    /**
     * Absolute path of the file being worked on. Capture sets it before the camera starts; the
     * thumbnail, watermark and upload read it; the cancel branch, faceVerify failure and
     * getOpenCardInfo cleanup overwrite it.
     */
    private String filePath = "";
    /**
     * Taken from the "phone" and "iccid" intent extras in onCreate, or from Constant.JHPHONE and
     * Constant.JHICCID when there is no intent; both are sent to the server and forwarded by
     * turnActivity.
     */
    private String phonenumber = "";
    private String iccidnumber = "";
    /**
     * Names the server returns for the uploaded front, back and handheld photos; empty means that
     * shot has not been accepted yet, and OpenUser refuses to submit until all three are
     * non-empty.
     */
    private String picnamez = "";
    private String picnamef = "";
    private String picnamehand = "";
    private String orderid = "";
    /**
     * At 1 the upload reply is parsed for card fields and the handheld shot is face-checked; any
     * other value only stores the returned picture names, and at 2 SetFocus does nothing.
     */
    private int fechType = 1;
    /**
     * Request code for the runtime permission request made by the preview clicks;
     * onRequestPermissionsResult reacts only to this code.
     */
    private final int NEED_CAMERA = 200;
    /**
     * Result flag shared by OpenUser, checkcard and getOpenCardInfo: each clears it before
     * posting, its onSuccess sets it when CheckCode passes, and its onFinished reads it to decide
     * whether to go on to the next request.
     */
    boolean checksuccess = false;
    /**
     * Filled from the getOpenCardInfo reply; orderId and chnlCode are forwarded to the next screen
     * by turnActivity.
     */
    private String orderId = "";
    private String chnlCode = "";
    private String picname = "";
    /**
     * Set from the ID-number field in OpenUser and passed to checkcard once the submit request
     * succeeds.
     */
    private String idnumber = "";
    /**
     * Read from the getOpenCardInfo reply with optString, so a missing key gives an empty string;
     * only "1" selects the labor-contract screen, any other value selects the liveness screen.
     */
    private String ageType = "0";

    /**
     * True once an upload reply passes CheckCode and parses without error; upLoadFile's onFinished
     * leaves the wait dialog to successWaitDialog when it is true and dismisses it otherwise.
     */
    boolean ifsuccess = false;
    /**
     * Set only by Anticipation, true only when the front and handheld comparison returns code 200;
     * OpenUser will not submit while it is false.
     */
    private boolean judgeIDsuccess = false;

    /**
     * Shown by OpenUser and by the Anticipation failure dialog; Anticipation replaces it with the
     * server message plus a retry prompt when a comparison fails.
     */
    private String anticimessage = "识别失败";
    /**
     * Holds the latest thumbnail so onDestroy can recycle it.
     */
    private Bitmap mBitmap;

    /**
     * Comes in through the intent, receives ageType from getOpenCardInfo and is forwarded to the
     * next screen.
     */
    private RegisterCommitBean registerCommitBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phone and ICCID fall back to empty strings when the extras are missing, so later string
        // comparisons and concatenations do not meet null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idinformatiionocrtow);
        Intent intent = getIntent();
        if (intent != null) {
            phonenumber = intent.getStringExtra("phone") == null ? "" : intent.getStringExtra("phone");
            iccidnumber = intent.getStringExtra("iccid") == null ? "" : intent.getStringExtra("iccid");
        } else {
            phonenumber = Constant.JHPHONE;
            iccidnumber = Constant.JHICCID;
        }
        registerCommitBean = (RegisterCommitBean) intent.getSerializableExtra("registerProcessNeedString");
        // Binds views only after the extras are read, because the capture file names built in
        // onClick include phonenumber.
        findviewbyid();
    }

    /**
     * Asks for storage permissions first, then binds each view and routes its clicks to onClick.
     */
    private void findviewbyid() {
        verifyStoragePermissions(this);
        btn_phone_code = (Button) findViewById(R.id.btn_phone_code);
        msg_code_layout = (LinearLayout) findViewById(R.id.msg_code_layout);
        et_msg_code = (EditText) findViewById(R.id.et_msg_code);

        idhold_ll = (LinearLayout) findViewById(R.id.idhold_ll);
        idmain_ll = (LinearLayout) findViewById(R.id.idmain_ll);
        idother_ll = (LinearLayout) findViewById(R.id.idother_ll);
        endtime_ll = (LinearLayout) findViewById(R.id.endtime_ll);
        starttime_ll = (LinearLayout) findViewById(R.id.starttime_ll);
        contactphone_ll = (LinearLayout) findViewById(R.id.contactphone_ll);

        account_next2_btn = (Button) findViewById(R.id.account_next2_btn);
        account_next2_btn.setOnClickListener(this);

        endtime_tv = (TextView) findViewById(R.id.endtime_tv);
        endtime_tv.setOnClickListener(this);

        starttime_tv = (TextView) findViewById(R.id.starttime_tv);
        starttime_tv.setOnClickListener(this);

        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        address_ll.setOnClickListener(this);
        iv_return = (LinearLayout) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        idbirthday_tv = (TextView) findViewById(R.id.idbirthday_tv);
        idbirthday_tv.setOnClickListener(this);

        idissuing_rl = (RelativeLayout) findViewById(R.id.idissuing_rl);
        idissuing_rl.setOnClickListener(this);
        idusername_rl = (RelativeLayout) findViewById(R.id.idusername_rl);
        idusername_rl.setOnClickListener(this);

        idnumber_rl = (RelativeLayout) findViewById(R.id.idnumber_rl);
        idnumber_rl.setOnClickListener(this);

        idbirthday_rl = (RelativeLayout) findViewById(R.id.idbirthday_rl);
        idbirthday_rl.setOnClickListener(this);
        idnation_rl = (RelativeLayout) findViewById(R.id.idnation_rl);
        idnation_rl.setOnClickListener(this);

        idsex_rl = (RelativeLayout) findViewById(R.id.idsex_rl);
        idsex_rl.setOnClickListener(this);

        idissuing_et = (EditText) findViewById(R.id.idissuing_et);

        idnumber_et = (EditText) findViewById(R.id.idnumber_et);
        idnation_et = (EditText) findViewById(R.id.idnation_et);
        idsex_et = (EditText) findViewById(R.id.idsex_et);
        address_et = (EditText) findViewById(R.id.address_et);
        idusername_et = (EditText) findViewById(R.id.idusername_et);
        contactphone_et = (EditText) findViewById(R.id.contactphone_et);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        // Plain string comparison, so only the exact text "0.00" picks progressbar23; a fee such
        // as "0" or "0.0" shows progressbar35.
        if ("0.00".equals(Constant.NUMBERFEE)) {
            img_pic.setImageResource(R.mipmap.progressbar23);
        } else {
            img_pic.setImageResource(R.mipmap.progressbar35);
        }
        idother_iv = (ImageView) findViewById(R.id.idother_iv);
        idother_iv.setOnClickListener(this);
        idmain_iv = (ImageView) findViewById(R.id.idmain_iv);
        idmain_iv.setOnClickListener(this);
        idhold_iv = (ImageView) findViewById(R.id.idhold_iv);
        idhold_iv.setOnClickListener(this);
        uploadidmain_btn = (Button) findViewById(R.id.uploadidmain_btn);
        uploadidmain_btn.setOnClickListener(this);
        uploadidother_btn = (Button) findViewById(R.id.uploadidother_btn);
        uploadidother_btn.setOnClickListener(this);
        uploadidhold_btn = (Button) findViewById(R.id.uploadidhold_btn);
        uploadidhold_btn.setOnClickListener(this);

        btn_phone_code.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Most actions sit behind ViewClickCheckUtils.isFastDoubleClick, so a second tap in quick
        // succession is ignored instead of starting a second screen or request.
        switch (v.getId()) {
            case R.id.iv_return:
                if (!ViewClickCheckUtils.isFastDoubleClick()) {
                    finish();
                }
                break;
            case R.id.address_ll:

                // Tapping a row moves focus and the keyboard into its text field through SetFocus.
                SetFocus(address_et);
                break;
            case R.id.idissuing_rl:

                SetFocus(idissuing_et);

                break;
            case R.id.idnumber_rl:

                SetFocus(idnumber_et);

                break;
            // The date and birthday views have no click action here; their text is filled from the
            // upload reply.
            case R.id.endtime_tv:

                break;
            case R.id.starttime_tv:

                break;
            case R.id.idbirthday_tv:

                break;
            case R.id.idnation_rl:

                SetFocus(idnation_et);
                break;
            case R.id.idsex_rl:

                SetFocus(idsex_et);
                break;
            case R.id.idusername_rl:

                SetFocus(idusername_et);
                break;
            // Capture requires storage and the permissions checked by CameraRequestPermission.
            // mPhotoType, the file name and filePath are all set before the camera starts because
            // onActivityResult reads them when the shot returns.
            case R.id.uploadidmain_btn:
                if (!ViewClickCheckUtils.isFastDoubleClick()) {
                    if (FileUtil.isSDCardEnable()) {
                        if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                            mPhotoType = 1;
                            // The same date-plus-phone pattern is used for all three shots, so
                            // taking two shots while getStringDateShort2 returns the same text
                            // gives two names that are identical.
                            mMainPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                            FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image",
                                    mMainPhotoName + ".jpg");
                            filePath = fileUtil.getFilePath();
                            Intent intentCamera = new Intent(this, PostIdentityCardActivity.class);
                            intentCamera.putExtra("CAMERATAKEPHOTOSTR", mMainPhotoName);
                            // The camera screen's type extra is 0, 1 or 2 for front, back and
                            // handheld, one less than mPhotoType.
                            intentCamera.putExtra("CAMERATAKEPHOTOTYPESTR", 0);
                            // Request code 101 leads to the branch of onActivityResult that
                            // deletes the file on cancel or watermarks and uploads it on success.
                            startActivityForResult(intentCamera, 101);
                        } else {
                            showToast("请开启相机权限和储存权限");
                        }

                    } else {
                        showToast("请检查SD卡");
                    }
                }
                break;
            // Same flow as the front button, with mPhotoType 2 and camera type 1.
            case R.id.uploadidother_btn:
                if (!ViewClickCheckUtils.isFastDoubleClick()) {
                    if (FileUtil.isSDCardEnable()) {
                        if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                            mPhotoType = 2;
                            mOtherPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                            FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image",
                                    mOtherPhotoName + ".jpg");
                            filePath = fileUtil.getFilePath();

                            Intent intentCamera = new Intent(this, PostIdentityCardActivity.class);
                            intentCamera.putExtra("CAMERATAKEPHOTOSTR", mOtherPhotoName);
                            intentCamera.putExtra("CAMERATAKEPHOTOTYPESTR", 1);
                            startActivityForResult(intentCamera, 101);
                        } else {
                            showToast("请开启相机权限和储存权限");
                        }

                    } else {
                        showToast("请检查SD卡");
                    }
                }
                break;
            // Same flow as the front button, with mPhotoType 3 and camera type 2.
            case R.id.uploadidhold_btn:
                if (!ViewClickCheckUtils.isFastDoubleClick()) {
                    if (FileUtil.isSDCardEnable()) {
                        if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                            mPhotoType = 3;
                            mHoldPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                            FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image",
                                    mHoldPhotoName + ".jpg");
                            filePath = fileUtil.getFilePath();
                            Intent intentCamera = new Intent(this, PostIdentityCardActivity.class);
                            intentCamera.putExtra("CAMERATAKEPHOTOSTR", mHoldPhotoName);
                            intentCamera.putExtra("CAMERATAKEPHOTOTYPESTR", 2);
                            startActivityForResult(intentCamera, 101);
                        } else {
                            showToast("请开启相机权限和储存权限");
                        }

                    } else {
                        showToast("请检查SD卡");
                    }
                }
                break;
            // A preview opens only with all three permissions granted and a captured front photo;
            // without the permissions they are requested, and with them but no photo the tap does
            // nothing.
            case R.id.idmain_iv:
                if (!ViewClickCheckUtils.isFastDoubleClick()) {
                    int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                        if (mMainPhotoExist) {
                            FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", mMainPhotoName + ".jpg");

                            PhotoPopWindow window = new PhotoPopWindow(this);
                            window.show(fileUtil.getFilePath());
                        }
                    } else {
                        //没有权限
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, NEED_CAMERA);
                    }
                }
                break;
            // The back and handheld previews check and request only the camera and write
            // permissions, not the read permission.
            case R.id.idother_iv:
                if (!ViewClickCheckUtils.isFastDoubleClick()) {
                    int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                        if (mOtherPhotoExist) {
                            FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", mOtherPhotoName + ".jpg");

                            PhotoPopWindow window = new PhotoPopWindow(this);
                            window.show(fileUtil.getFilePath());
                        }
                    } else {
                        //没有权限
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                    }

                }
                break;
            case R.id.idhold_iv:
                if (!ViewClickCheckUtils.isFastDoubleClick()) {
                    int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (cameraPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED) {
                        if (mHoldPhotoExist) {
                            FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg");
                            PhotoPopWindow window = new PhotoPopWindow(this);
                            window.show(fileUtil.getFilePath());
                        }
                    } else {
                        //没有权限
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                    }
                }
                break;
            case R.id.account_next2_btn:
                if (!ViewClickCheckUtils.isFastDoubleClick()) {
                    // OpenUser does all validation itself and starts the submit chain only when
                    // every check passes.
                    OpenUser();
                }

                break;
            // 发送验证码
            case R.id.btn_phone_code:
                // Validates the contact number before asking for a code, with IsPhoneNew here
                // while OpenUser checks the same field with IsPhone.
                if (!ViewClickCheckUtils.isFastDoubleClick()) {

                    //判断紧急联系人是否为空
                    if(TextUtils.isEmpty(contactphone_et.getText().toString().trim())){
                        showToast("请输入紧急联系人电话");
                        return;
                    }
                    if (!MachesUtil.IsPhoneNew(contactphone_et.getText().toString().trim())) {

                        showToast("请输入合规的手机号码");
                        return;
                    }

                    // sendSmsCode starts the countdown only after the server accepts the request.
                    sendSmsCode();
                }

                break;

        }
    }

    /**
     * Skipped entirely when fechType is 2. toggleSoftInput flips the keyboard, so it shows the
     * keyboard when hidden and hides it when already shown.
     */
    private void SetFocus(EditText ET) {
        if (fechType != 2) {
            ET.requestFocus();
            InputMethodManager imm = (InputMethodManager) ET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Handles three request codes independently: 2 sends a broadcast, REQUEST_CODE_CAMERA shows
     * and uploads directly, and 101 either cleans up a cancelled shot or shows, watermarks and
     * uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A successful result for request code 2 broadcasts SCANBLUETOOTH_BROADCAST.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            sendBroadcast(new Intent("SCANBLUETOOTH_BROADCAST"));
        }

        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String fileType = data.getStringExtra("contentType");
                if (!TextUtils.isEmpty(fileType)) {
                    // mPhotoType was set by the capture button that started the camera; any value
                    // other than 1 or 2 is treated as the handheld shot.
                    if (mPhotoType == 1) {
                        Log.d("filePath Width", filePath + " " + idmain_iv.getWidth());
                        // The thumbnail is decoded at the view's current width and height, then
                        // shrunk further by Bitmap2Small with factor 2 before display.
                        mBitmap = PhotoUtil.getImageThumbnail(filePath, idmain_iv.getWidth(), idmain_iv.getHeight());
                        idmain_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                        upLoadFile(mMainPhotoName);
                        mMainPhotoExist = true;
                    } else if (mPhotoType == 2) {
                        Log.d("filePath Width", filePath + " " + idother_iv.getWidth());
                        mBitmap = PhotoUtil.getImageThumbnail(filePath, idother_iv.getWidth(), idother_iv.getHeight());
                        idother_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                        upLoadFile(mOtherPhotoName);
                        mOtherPhotoExist = true;
                    } else {
                        Log.d("filePath Width", filePath + " " + idhold_iv.getWidth());
                        mBitmap = PhotoUtil.getImageThumbnail(filePath, idhold_iv.getWidth(), idhold_iv.getHeight());
                        idhold_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                        upLoadFile(mHoldPhotoName);
                        mHoldPhotoExist = true;
                    }

                }
            }
        }

        // Any result other than RESULT_OK counts as a failed shot, including the user backing out
        // of the camera screen.
        if (requestCode == 101) {
            if (resultCode != Activity.RESULT_OK) {
                showToast("拍照失败");
                // Stays empty if mPhotoType is outside 1 to 3, in which case the path rebuilt
                // below ends in just ".jpg".
                String fileName = "";
                switch (mPhotoType) {
                    case 1:
                        fileName = mMainPhotoName;
                        break;
                    case 2:
                        fileName = mOtherPhotoName;
                        break;
                    case 3:
                        fileName = mHoldPhotoName;
                        break;
                }
                // Rebuilds the path from the shot's name and deletes it so a cancelled capture
                // leaves no partial file behind; filePath is left pointing at that deleted file.
                FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", fileName + ".jpg");
                filePath = fileUtil.getFilePath();
                FileUtil.deleteFile(filePath);
            } else {
                if (mPhotoType == 1) {
                    // doConfirmResult runs on its own thread and overwrites filePath, so the
                    // thumbnail here is read from the same path before that thread starts.
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, idmain_iv.getWidth(), idmain_iv.getHeight());
                    idmain_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    doConfirmResult(mMainPhotoName);
                    // The flag turns true before the upload reply arrives, so OpenUser also checks
                    // the server name to know the shot was accepted.
                    mMainPhotoExist = true;
                } else if (mPhotoType == 2) {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, idother_iv.getWidth(), idother_iv.getHeight());
                    idother_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    doConfirmResult(mOtherPhotoName);
                    mOtherPhotoExist = true;
                } else {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, idhold_iv.getWidth(), idhold_iv.getHeight());
                    idhold_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    doConfirmResult(mHoldPhotoName);
                    mHoldPhotoExist = true;
                }

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new ticks, and clearing the handler drops countdown messages
        // already queued, so nothing touches the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        // Recycles the last thumbnail, whose pixels may still be held by an ImageView being torn
        // down.
        if (mBitmap != null) {
            mBitmap.recycle();
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation before leaving. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Two-button warning with the giveuptip text: cancel only closes the dialog, confirm closes it
     * and finishes the activity.
     */
    private void showTip() {

        LemonHello
                .getWarningHello(getResources().getString(R.string.giveuptip), "")
                .addAction(
                        new LemonHelloAction("取消", new LemonHelloActionDelegate() {

                            @Override
                            public void onClick(LemonHelloView view,
                                                LemonHelloInfo info, LemonHelloAction action) {
                                view.hide();
                            }
                        }))
                .addAction(
                        new LemonHelloAction("确定", Color.RED,
                                new LemonHelloActionDelegate() {

                                    @Override
                                    public void onClick(LemonHelloView view,
                                                        LemonHelloInfo info, LemonHelloAction action) {
                                        view.hide();
                                        finish();
                                    }
                                })).show(this);

    }

    /**
     * @param fileName
     * @Description: 用Post方法上传文件
     */
    public void upLoadFile(final String fileName) {
        // Records this call and its fileName argument as a ReActionMethod through setMethod;
        // onFinished checks getIfAction on the same object before touching the wait dialog.
        ReActionMethod method = new ReActionMethod();
        method.setActionMethod(this, "upLoadFile", new Class[]{String.class}, new Object[]{fileName});
        setMethod(method);
        showWaiteWithText(getResources().getString(R.string.showwait));

        new Thread() {
            public void run() {
                // Cleared at the start of every upload so onFinished reflects only this request.
                ifsuccess = false;
                RequestParams params = new RequestParams("https://api.telecom-service.example/api/uploadFileSas");
                // Connect and read timeouts are 30 seconds each with at most one retry, so one
                // upload can take a few minutes before onError.
                params.setConnectTimeout(30000);
                params.setReadTimeout(30000);
                params.setMaxRetryCount(1);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", fileName);
                // fechType and mPhotoType are read when the request is built, so the type sent is
                // whatever shot was selected last, not necessarily the one fileName belongs to.
                params.addBodyParameter("fechType", String.valueOf(fechType));
                params.addBodyParameter("type", String.valueOf(mPhotoType));
                params.addBodyParameter("orderId", orderid);
                RequestAddHeader.addHeader(GetToken(IdInformationOrderActivity.this), "", params);
                // The file is taken from filePath at send time, which must still be the path
                // doConfirmResult just rewrote.
                File file = new File(filePath);
                params.addBodyParameter("clientFile", file, null);
                LogUtils.d("path", filePath);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // CheckCode decides success from the reply; on failure nothing here sets
                        // state, so ifsuccess stays false and onFinished dismisses the dialog.
                        if (CheckCode(requestResultBean)) {
                            ifsuccess = true;
                            // Clears the highlight OpenUser puts on missing photo boxes once any
                            // upload succeeds.
                            idmain_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
                            idother_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
                            idhold_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
                            successWaitDialog("上传成功");
                            JSONObject obj;
                            try {
                                obj = new JSONObject(requestResultBean.getDatas());

                                // cardInfo is itself JSON text; each card field is an object whose
                                // words member carries the recognised text. getString on a nested
                                // object returns its JSON text, which new JSONObject then
                                // reparses.
                                if (fechType == 1) {
                                    if (mPhotoType == 1) {
                                        String cardInfo = obj.getString("cardInfo");
                                        JSONObject jsonObject = new JSONObject(cardInfo);
                                        String name2 = jsonObject.getString("姓名");
                                        JSONObject jsname = new JSONObject(name2);
                                        final String name = jsname.getString("words");

                                        String sex = jsonObject.getString("性别");
                                        JSONObject jssex = new JSONObject(sex);
                                        final String sex1 = jssex.getString("words");

                                        String address = jsonObject.getString("住址");
                                        JSONObject jsaddress = new JSONObject(address);
                                        final String address1 = jsaddress.getString("words");

                                        String idnumber = jsonObject.getString("公民身份号码");
                                        JSONObject jsidnumber = new JSONObject(idnumber);
                                        final String idnumber1 = jsidnumber.getString("words");

                                        // The value under the 出生 key is what fills the birthday
                                        // view below.
                                        String issueauthority = jsonObject.getString("出生");
                                        JSONObject jsissueauthority = new JSONObject(issueauthority);
                                        final String issueauthority1 = jsissueauthority.getString("words");
                                        String nation = jsonObject.getString("民族");
                                        JSONObject jsnation = new JSONObject(nation);
                                        final String nation1 = jsnation.getString("words");
                                        // picnamez is stored only after every card field parsed,
                                        // so a reply missing any field throws first and leaves
                                        // picnamez unchanged.
                                        picnamez = obj.getString("picnamez");

                                        // View updates are posted with runOnUiThread; the parsed
                                        // values are captured in final locals for the Runnable.
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                idusername_et.setText(name);
                                                idnumber_et.setText(idnumber1);
                                                idnation_et.setText(nation1);
                                                idsex_et.setText(sex1);
                                                address_et.setText(address1);
                                                idbirthday_tv.setText(issueauthority1);

                                            }
                                        });

                                        // Handles the order where the handheld shot was uploaded
                                        // before the front: both names now exist, so the
                                        // comparison runs here; the opposite order is covered by
                                        // faceVerify.
                                        if (!TextUtils.isEmpty(picnamehand)) {
                                            Anticipation(picnamehand);
                                        }

                                    } else if (mPhotoType == 2) {
                                        String cardInfo = obj.getString("cardInfo");
                                        JSONObject jsonObject = new JSONObject(cardInfo);
                                        String issuingauthority = jsonObject.getString("签发机关");
                                        JSONObject jsissuingauthority = new JSONObject(issuingauthority);
                                        final String issuingauthority1 = jsissuingauthority.getString("words");

                                        String certvalidDate = jsonObject.getString("签发日期");
                                        JSONObject jscertvalidDate = new JSONObject(certvalidDate);
                                        final String certvalidDate1 = jscertvalidDate.getString("words");

                                        String certexpDate = jsonObject.getString("失效日期");
                                        JSONObject jscertexpDate = new JSONObject(certexpDate);
                                        final String certexpDate1 = jscertexpDate.getString("words");


                                        picnamef = obj.getString("picnamef");
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {

                                                idissuing_et.setText(issuingauthority1);
                                                starttime_tv.setText(certvalidDate1);
                                                endtime_tv.setText(certexpDate1);
                                            }
                                        });


                                    } else {

                                        // The handheld name is stored first because faceVerify and
                                        // Anticipation both test it for emptiness.
                                        picnamehand = obj.getString("picnamehand");
                                        faceVerify(picnamehand);
                                    }

                                } else {

                                    // With any fechType other than 1 only the returned picture
                                    // name is kept and no recognition or face check is done.
                                    if (mPhotoType == 1) {

                                        picnamez = obj.getString("picnamez");

                                    } else if (mPhotoType == 2) {

                                        picnamef = obj.getString("picnamef");
                                    } else {

                                        picnamehand = obj.getString("picnamehand");

                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ifsuccess = false;
                                showToast("上传失败");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e("onError", ex.toString());
                        // Only a toast; ifsuccess is still false, so onFinished dismisses the wait
                        // dialog.
                        showToast("上传失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // When getIfAction reports true the dialog is left alone; otherwise it is
                        // dismissed only on failure, since a success has already replaced it
                        // through successWaitDialog.
                        if (method.getIfAction()) {
                        } else {
                            if (!ifsuccess) {
                                dismissWaitDialog();

                            }
                        }

                    }

                });
            }

        }.start();

    }

    /**
     * Reads and trims every field, clears old highlights, then runs checks in a fixed order; the
     * first failing check outlines its box in red, shows a toast and returns, so only one problem
     * is reported per tap.
     */
    public void OpenUser() {
        final String idissuing = idissuing_et.getText().toString().trim();
        final String idusername = idusername_et.getText().toString().trim();
        // Stored globally before validation, so even a rejected attempt updates the saved user
        // name.
        Constant.OLD_USER_NAME = idusername;
        idnumber = idnumber_et.getText().toString().trim();
        final String idnation = idnation_et.getText().toString().trim();
        final String idsex = idsex_et.getText().toString().trim();
        final String address = address_et.getText().toString().trim();
        final String contactPhone = contactphone_et.getText().toString().trim();
        final String starttime = starttime_tv.getText().toString().trim();
        String endtimet = endtime_tv.getText().toString().trim();

        // The long-term expiry text is replaced by a fixed numeric date far in the future so the
        // numeric expiry comparison below can treat it like any other date.
        String endtime = endtimet.equals("长期") ? "20991231" : endtimet;

        final String idbirthday = idbirthday_tv.getText().toString().trim();
        // Resets every box to its normal background first, so only the field failing this time
        // stays highlighted.
        idmain_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
        idother_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
        idhold_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
        idissuing_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idusername_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idnumber_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idnation_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idsex_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        address_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        contactphone_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idbirthday_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        endtime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        starttime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        // Contact phone, name, sex, nation, birthday, ID number, address, issuing authority, start
        // and end dates are checked in that order; the date rows get no focus because they are
        // TextViews.
        if (contactPhone.equals("")) {
            contactphone_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(contactphone_et);
            showToast("请完善信息");
            return;
        }
        if (idusername.equals("")) {
            idusername_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(idusername_et);
            showToast("请完善信息");
            return;
        }
        if (idsex.equals("")) {
            idsex_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(idsex_et);
            showToast("请完善信息");
            return;
        }
        if (idnation.equals("")) {
            idnation_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(idnation_et);
            showToast("请完善信息");
            return;
        }
        if (idbirthday.equals("")) {
            idbirthday_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
            return;
        }
        if (idnumber.equals("")) {
            idnumber_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(idnumber_et);
            showToast("请完善信息");
            return;
        }
        if (address.equals("")) {
            address_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(address_et);
            showToast("请完善信息");
            return;
        }
        if (idissuing.equals("")) {
            idissuing_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(idissuing_et);
            showToast("请完善信息");
            return;
        }
        if (starttime.equals("")) {
            starttime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
            return;
        }
        if (endtime.equals("")) {
            endtime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
            return;
        }
        // Format check on the contact number, run only after every field is known to be non-empty.
        if (!MachesUtil.IsPhone(contactPhone)) {
            contactphone_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(contactphone_et);
            showToast("请输入合规的手机号码");
            return;
        }
        // When IsTime accepts the expiry it is compared as an integer with today's value from
        // getStringDateShort3; expiry equal to today passes, only a smaller expiry is rejected. A
        // value IsTime rejects highlights the expiry row instead.
        if (MachesUtil.IsTime(endtime)) {
            int cardtime = Integer.valueOf(TimeUtil.getStringDateShort3());
            if (cardtime > Integer.valueOf(endtime)) {
                showToast("身份证已过期");
                return;
            }
        } else {
            endtime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请检查身份证有效期");
            return;
        }

        // Each photo needs both the server name and the local flag; faceVerify clears picnamehand
        // on rejection, so a refused handheld photo blocks submission here even though its flag
        // stays true.
        if (picnamez.equals("") || !mMainPhotoExist) {
            idmain_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg4));
            showToast("请先完善信息");
            return;
        }
        if (picnamef.equals("") || !mOtherPhotoExist) {
            idother_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg4));
            showToast("请先完善信息");
            return;
        }
        if (picnamehand.equals("") || !mHoldPhotoExist) {

            idhold_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg4));
            showToast("请先完善信息");
            return;
        }

        // 联系人电话是否为空
        if(TextUtils.isEmpty(contactphone_et.getText().toString().trim())){
            contactphone_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(contactphone_et);
            showToast("请先完善信息");
            return;
        }
        // 验证码是否为空
        if(TextUtils.isEmpty(et_msg_code.getText().toString().trim())){
            msg_code_layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            SetFocus(et_msg_code);
            showToast("请先完善信息");
            return;
        }

        //判断身份识别是否通过
        if (!judgeIDsuccess) {
            showToast(anticimessage);
            return;
        }

        // Registered without arguments so it can be recorded through setMethod, the same way as
        // upLoadFile.
        ReActionMethod method = new ReActionMethod();
        method.setActionMethod(this, "OpenUser", null, null);
        setMethod(method);
        // Cleared before the request because onFinished reads it to decide whether to continue to
        // checkcard.
        checksuccess = false;
        showWaiteWithText(getResources().getString(R.string.showwait));

        new Thread() {
            public void run() {
                RequestParams params = new RequestParams("https://api.telecom-service.example/api/user/openUserWithSmsCode");
                params.setCharset("UTF-8");
                JSONObject jsonobject = new JSONObject();
                try {
                    // The body carries the service number, ICCID, the three server picture names,
                    // every card field, the contact phone and the SMS code the user typed.
                    jsonobject.put("svcNumber", phonenumber);
                    jsonobject.put("fechType", fechType);
                    jsonobject.put("iccid", iccidnumber);
                    jsonobject.put("picnamez", picnamez);
                    jsonobject.put("picnamef", picnamef);
                    jsonobject.put("picnamehand", picnamehand);
                    jsonobject.put("custcertno", idnumber);
                    jsonobject.put("custname", idusername);
                    jsonobject.put("gender", idsex);
                    jsonobject.put("nation", idnation);
                    jsonobject.put("birthdayDate", idbirthday);
                    jsonobject.put("address", address);
                    jsonobject.put("issuingauthority", idissuing);
                    jsonobject.put("certvalidDate", starttime);
                    jsonobject.put("certexpDate", endtime);
                    jsonobject.put("linkPhone", contactphone_et.getText().toString().trim());
                    jsonobject.put("smsCode", et_msg_code.getText().toString().trim());
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
                params.setBodyContent(jsonobject.toString());
                // The header is built from an empty first argument and the body text, unlike
                // upLoadFile which passes the value from GetToken.
                RequestAddHeader.addHeader("", jsonobject.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);

                        if (CheckCode(requestResultBean)) {

                            checksuccess = true;

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {

                        // On success the wait dialog stays up and checkcard continues the chain;
                        // on any failure or error the dialog is dismissed here and the user stays
                        // on this screen.
                        if (checksuccess == true) {
                            checkcard(idnumber);

                        } else {
                            dismissWaitDialog();

                        }

                    }

                });
            }

        }.start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is inspected, so a denied camera triggers the toast while a
        // denied storage permission after a granted camera does not.
        if (requestCode == NEED_CAMERA) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("该功能需要相机和读写文件权限");
            }
        }
    }

    /**
     * Last step of the submit chain: posts the service number and card number, keeps orderId,
     * chnlCode and ageType from the reply, and on success deletes the local photos and opens the
     * next screen.
     */
    public void getOpenCardInfo(final String phone, final String iccid) {
        // Cleared first because checkcard set it true just before calling this method.
        checksuccess = false;
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams(
                        "https://api.telecom-service.example/api/user/getSvcNumAndCardInfo");
                params.setCharset("UTF-8");
                JSONObject jsonobject = new JSONObject();
                try {
                    jsonobject.put("svcNumber", phone);
                    jsonobject.put("cardNumber", iccid);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                params.setBodyContent(jsonobject.toString());
                RequestAddHeader.addHeader("", jsonobject.toString(), params);
                LogUtils.d("json.toString()------", jsonobject.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(requestResultBean)) {
                            try {
                                JSONObject obj = new JSONObject(requestResultBean.getDatas());
                                // orderId is also kept in Constant.ORDERID for other screens.
                                orderId = obj.getString("orderId");
                                Constant.ORDERID = orderId;
                                chnlCode = obj.getString("chnlCode");
                                picname = obj.getString("picnamez");

                                // Set only after the three getString calls succeed, so a reply
                                // missing orderId, chnlCode or picnamez leaves it false and no
                                // navigation happens.
                                checksuccess = true;
                                ageType = obj.optString("ageType");
                                registerCommitBean.setAgeType(ageType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        handleError(ex);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Dismisses the wait dialog on every outcome before deciding whether to
                        // navigate.
                        dismissNoWaitDialog();
                        if (checksuccess == true) {

                            // Deletes all three local photo files by rebuilding their paths from
                            // the stored names; filePath ends up pointing at the handheld photo's
                            // deleted file.
                            FileUtil fileUtil = new FileUtil(
                                    IdInformationOrderActivity.this, "hx/zzjh/image",
                                    mMainPhotoName + ".jpg");
                            filePath = fileUtil.getFilePath();
                            FileUtil.deleteFile(filePath);
                            FileUtil fileUtil2 = new FileUtil(
                                    IdInformationOrderActivity.this, "hx/zzjh/image",
                                    mOtherPhotoName + ".jpg");
                            filePath = fileUtil2.getFilePath();
                            FileUtil.deleteFile(filePath);
                            FileUtil fileUtil3 = new FileUtil(
                                    IdInformationOrderActivity.this, "hx/zzjh/image",
                                    mHoldPhotoName + ".jpg");
                            filePath = fileUtil3.getFilePath();
                            FileUtil.deleteFile(filePath);

                            // 记录iccid
                            Constant.JHICCID = iccidnumber;
                            // The phone saved here is the argument, which checkcard supplies from
                            // phonenumber.
                            Constant.JHPHONE = phone;
                            String numberOperType = getIntent().getStringExtra("numberOperType");
                            // numberOperType "0" or "1" goes to IdentificationOneActivity; any
                            // other value picks by ageType, with "1" going to the labor-contract
                            // screen and anything else to the liveness screen.
                            switch (numberOperType) {
                                case "0":
                                case "1":
                                    turnActivity(IdentificationOneActivity.class);
                                    break;

                                default:
                                    if ("1".equals(ageType)) {
                                        turnActivity(ActivationLaborContractActivity.class);
                                    } else {//活体检测
                                        turnActivity(FaceLivenessExp2Activity.class);
                                    }
                                    break;
                            }

                        }

                    }

                });
            }

        }.start();

    }

    /**
     * Middle step of the submit chain: posts the ID number and service number and, on a passing
     * reply, continues to getOpenCardInfo with Constant.ICCIDTY as the card number rather than
     * iccidnumber.
     */
    private void checkcard(final String cardnumber) {
        checksuccess = false;
        // The wait dialog is shown again here while the one from OpenUser is still up.
        showWaiteWithText(getResources().getString(R.string.showwait));
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams("https://api.telecom-service.example/api/user/chackCustcertnoSas");
                params.setCharset("UTF-8");
                JSONObject jsonobject = new JSONObject();
                try {
                    jsonobject.put("custcertno", cardnumber);
                    jsonobject.put("svcNumber", phonenumber);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                params.setBodyContent(jsonobject.toString());
                RequestAddHeader.addHeader("", jsonobject.toString(), params);
                LogUtils.d("json.toString()------", jsonobject.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);

                        if (CheckCode(requestResultBean)) {

                            checksuccess = true;

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        handleError(ex);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {


                        // Failure dismisses the dialog and ends the chain; success leaves it for
                        // getOpenCardInfo to dismiss.
                        if (checksuccess == true) {
                            getOpenCardInfo(phonenumber, Constant.ICCIDTY);
                        } else {
                            dismissWaitDialog();
                        }
                        LogUtils.d("onFinished", "onFinished");
                    }

                });
            }

        }.start();
    }

    /**
     * Forwards phone, ICCID, order id, channel code and the bean to the next screen; picnamez
     * travels under the key "picnamert", and EXTRA_SMBDJ and numberOperType are copied from this
     * activity's own intent.
     */
    private void turnActivity(Class<?> myClass) {
        Intent intent = new Intent(this, myClass);
        intent.putExtra("phone", phonenumber);
        intent.putExtra("iccid", iccidnumber);
        intent.putExtra("orderId", orderId);
        intent.putExtra("picnamert", picnamez);
        intent.putExtra("chnlCode", chnlCode);
        intent.putExtra("firststart", true);
        intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
        intent.putExtra("numberOperType", getIntent().getStringExtra("numberOperType"));
        intent.putExtra("isRegisterOrActivation", false);
        intent.putExtra("registerProcessNeedString", registerCommitBean);
        // Hands the finished intent to the turnActivity overload that takes an Intent.
        turnActivity(intent);
    }

    /**
     * @param handPicName
     * @Description: 身份证识别
     */
    private void Anticipation(String handPicName) {
        // The wait dialog set here is dismissed in onFinished whatever the outcome.
        showWaiteWithText("正在进行证件比对，请稍等");
        judgeIDsuccess = false;
        RequestParams params = new RequestParams("https://api.telecom-service.example/api/faceComparisonSas");
        params.setCharset("UTF-8");
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("picnamez", picnamez);
            jsonobject.put("picnamehand", handPicName);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        params.setBodyContent(jsonobject.toString());
        RequestAddHeader.addHeader("", jsonobject.toString(), params);
        LogUtils.d("json.toString()------", jsonobject.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);

                // Only code 200 counts as a match. This flag is the single gate OpenUser checks
                // before submitting. It is cleared when the comparison starts, so a network error
                // leaves it false; the message keeps its previous value.
                if (requestResultBean.getCode() == 200) {
                    // 验证成功
                    judgeIDsuccess = true;
                } else {
                    judgeIDsuccess = false;
                    anticimessage = requestResultBean.getMsg() + ",请重新识别！";

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Any outcome that leaves judgeIDsuccess false, including a network error, shows
                // anticimessage in a one-button warning posted to the UI thread.
                dismissWaitDialog();
                if (judgeIDsuccess == false) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            LemonHello
                                    .getWarningHello("", anticimessage)
                                    .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {

                                        @Override
                                        public void onClick(LemonHelloView view,
                                                            LemonHelloInfo info,
                                                            LemonHelloAction action) {
                                            view.hide();
                                        }
                                    }))
                                    .show(IdInformationOrderActivity.this);

                        }
                    });

                }
            }

        });
    }

    /**
     * @param name
     * @Description:水印图片
     */
    private void doConfirmResult(final String name) {

        new Thread() {
            public void run() {
                super.run();
                FileOutputStream fos = null;
                try {
                    // The bitmap must be decoded before the stream is opened, because opening a
                    // FileOutputStream on the same path truncates the file.
                    Bitmap bitmap = PhotoUtil.GetBitmapByPath(filePath);
                    fos = new FileOutputStream(filePath);
                    // The watermark colour #40FFFFFF is white at alpha 0x40, which is 64 of 255 or
                    // about 25 percent opacity.
                    Bitmap bitmap2 = ShuiYinImageUtil.drawTextToLeftBottom(IdInformationOrderActivity.this, bitmap, "仅用于示例通信实名认证 " + com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode,
                            6, Color.parseColor("#40FFFFFF"), 15, 0);


                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():" + bitmap2.getRowBytes() * bitmap2.getHeight() + "   " + bitmap2.getByteCount());
                    Bitmap bitmap4 = ImageUtil.compressBitmap(bitmap2, 150);

                    // JPEG quality 100 is applied to the bitmap returned by compressBitmap, which
                    // replaces the original file contents.
                    bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight():" + bitmap4.getRowBytes() * bitmap4.getHeight() + "   " + bitmap4.getByteCount());
                    // Closed before upLoadFile so the upload reads a complete file; the close in
                    // finally is then a second, harmless close.
                    fos.close();
                    if (!TextUtils.isEmpty(filePath)) {
                        // Starts the upload from this worker thread; upLoadFile starts a further
                        // thread for the request itself.
                        upLoadFile(name);
                    }
                } catch (Exception e) {
                    // Any failure in decoding, drawing or writing skips the upload, so no server
                    // name is stored for this shot.
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

            }
        }.start();

    }

    /**
     * @Description: 活体比对
     */
    private void faceVerify(final String handPicName) {
        List<String> list = new ArrayList<String>();
        list.add(handPicName);
        // Built with fastjson rather than org.json so the Java List is serialised directly as a
        // JSON array.
        com.alibaba.fastjson.JSONObject jsonobjecthavemore = new com.alibaba.fastjson.JSONObject();
        RequestParams params = new RequestParams("https://api.telecom-service.example/api/faceVerify");
        params.setCharset("UTF-8");
        try {
            jsonobjecthavemore.put("opIds", list);
            jsonobjecthavemore.put("svcNumber", phonenumber);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        params.setBodyContent(jsonobjecthavemore.toString());
        RequestAddHeader.addHeader("", jsonobjecthavemore.toString(), params);
        LogUtils.d("json.toString()------", jsonobjecthavemore.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);

                if (requestResultBean.getCode() == 200) {
                    // The comparison needs the front name too; if the front is uploaded later, the
                    // front branch of upLoadFile starts it instead.
                    if (!TextUtils.isEmpty(picnamehand) && !TextUtils.isEmpty(picnamez)) {
                        Anticipation(handPicName);
                    }

                } else {
                    showToast("请上传正确的现场本人免冠照片");
                    // Clearing the name and the preview forces a new handheld shot, since OpenUser
                    // requires picnamehand; the local file is deleted as well.
                    picnamehand = "";
                    idhold_iv.setImageBitmap(null);
                    FileUtil fileUtil = new FileUtil(
                            IdInformationOrderActivity.this, "hx/zzjh/image",
                            mHoldPhotoName + ".jpg");
                    filePath = fileUtil.getFilePath();
                    FileUtil.deleteFile(filePath);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
                handleError(ex);
                // A network error clears the handheld name and preview the same way as a
                // rejection, but leaves the local file in place.
                picnamehand = "";
                idhold_iv.setImageBitmap(null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://api.telecom-service.example/api/commonRes/sendSmsCode");
        params.setCharset("UTF-8");
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("linkPhone", contactphone_et.getText().toString().trim());
            jsonobject.put("smsCodeType", "OPEN_USER_RESERVATION");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------", jsonobject.toString());
        params.setBodyContent(jsonobject.toString());
        RequestAddHeader.addHeader("", jsonobject.toString(), params);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                // Parsed directly with fastjson instead of ResultUtils, and judged on code 200
                // alone rather than CheckCode.
                RequestResultBean requestResultBean = JSON.parseObject(
                        result, RequestResultBean.class);
                if (requestResultBean.getCode() != 200) {
                    showToast(requestResultBean.getMsg());
                } else {
                    timer = new Timer();
                    // Ticks immediately and then every 1000 ms. From 60, the first tick shows
                    // "60s重新获取" and leaves 59; the tick seeing 1 shows "1s" and leaves 0; the next
                    // tick sends message 0 and resets, so the button stays disabled for about 60
                    // seconds.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // countdown is read on the timer thread but changed only on the main
                            // thread inside handler, so each tick reports the value left by the
                            // previous message.
                            if (countdown <= 0) {
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }, 0, 1000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are passed to handleError and the countdown is not started, so the user
                // can tap again at once.
                handleError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
            }
        });
    }

    /**
     * Built in a field initializer, so it binds to the thread that creates the activity and all
     * button changes run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 重新开始计时
                case 0:
                    // Case 0 puts the button back to its enabled state and text, stops the timer
                    // and resets countdown for the next send.
                    btn_phone_code.setEnabled(true);
                    btn_phone_code.setBackground(getResources().getDrawable(R.drawable.btn_bg));
                    btn_phone_code.setText("获取验证码");
                    timer.cancel();
                    countdown = 60;
                    break;
                // 没有到时间，继续计时
                case 1:
                    // Case 1 keeps the button disabled and grey while showing the seconds left.
                    btn_phone_code.setEnabled(false);
                    btn_phone_code.setBackground(getResources().getDrawable(R.drawable.btn_bg_gray));
                    btn_phone_code.setText(countdown + "s重新获取");
                    // The decrement runs only while counting, so a reset keeps the full value.
                    countdown--;
                    break;
            }
        }
    };
}
