/*
 * Collects the three identity photos for a number reservation: the card's front, its back and a
 * handheld portrait. Each upload button saves a camera shot to a file named from a timestamp and
 * the service number. onActivityResult shows the shot, then doConfirmResult watermarks it on a
 * worker thread and hands it to upLoadFile. The server's reply fills the form from the card text
 * and returns a stored picture name. On submit, faceVerify checks the form and calls the
 * face-verify service, Anticipation compares the front photo with the portrait, and only then is
 * the reservation bean filled and passed to ReservationPhoneCommitActivity.
 */
package com.lannora.huax.telecom.reservation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.PostIdentityCardActivity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.PostReservationCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.manager.HttpManger;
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

import net.lemonsoft.lemonhello.LemonHello;
import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 号码预约信息录入
 */

public class ReservationUpdateIdCardActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout personNumLayout;
    private LinearLayout address_ll;
    private LinearLayout iv_return;
    private TextView title_tv;

    /**
     * Frames around the three photo slots; faceVerify swaps them to normal_bg4 to flag a missing
     * photo, and both faceVerify and a successful upload reset them to normal_bg3.
     */
    private LinearLayout idmain_ll;
    private LinearLayout idother_ll;
    private LinearLayout idhold_ll;

    private Button uploadidmain_btn;
    private Button uploadidother_btn;
    private Button uploadidhold_btn;
    private Button account_next2_btn;

    /**
     * Thumbnails of the taken photos; tapping one opens the full saved file in a PhotoPopWindow,
     * but only once the matching m…PhotoExist flag is set.
     */
    private ImageView idmain_iv;
    private ImageView idother_iv;
    private ImageView idhold_iv;
    private ImageView img_pic;

    /**
     * Filled from the server's card text after an upload and read back by faceVerify; the end date
     * may hold the literal "长期", which faceVerify turns into a fixed far-future date.
     */
    private TextView idbirthday_tv;
    private TextView endtime_tv;
    private TextView starttime_tv;

    /**
     * Prefilled from the card text but still editable, so faceVerify and Anticipation read their
     * current, trimmed contents rather than the server values.
     */
    private EditText idissuing_et;
    private EditText idnumber_et;
    private EditText idnation_et;
    private EditText idsex_et;
    private EditText address_et;
    private EditText idusername_et;

    //识别所需要的控件id
    private RelativeLayout idissuing_rl;
    /**
     * faceVerify resets each of these to normal_bg2 and gives the first empty field a redstroke
     * border, so at most one field is marked per attempt.
     */
    private RelativeLayout idusername_rl;
    private RelativeLayout idnumber_rl;
    private RelativeLayout idbirthday_rl;
    private RelativeLayout idnation_rl;
    private RelativeLayout idsex_rl;
    private LinearLayout starttime_ll;
    private LinearLayout endtime_ll;

    /**
     * Holds only the most recent thumbnail decoded in onActivityResult; onDestroy recycles it.
     */
    private Bitmap mBitmap;
    //当前拍摄的照片类型：1 正面，2 反面，3 免冠照
    private int mPhotoType;

    //联系人相关
    private LinearLayout contactphone_ll;
    /**
     * Local base file names, built as timestamp + "_" + service number when an upload button is
     * pressed; ".jpg" is appended whenever the path is resolved in the shared image directory.
     */
    private String mMainPhotoName = "";//照片名
    private String mOtherPhotoName = "";//照片名
    private String mHoldPhotoName = "";//照片名

    /**
     * True once a shot for that slot was returned and shown; cleared when processing fails, and
     * for the portrait also when face verification rejects it.
     */
    private boolean mMainPhotoExist = false;//照片是否存在
    private boolean mOtherPhotoExist = false;//照片是否存在
    private boolean mHoldPhotoExist = false;//照片是否存在
    /**
     * Names the server returns for the stored front, back and portrait pictures; faceVerify
     * requires all three to be non-empty, and they are copied into the bean before moving on.
     */
    private String picnamez = "";
    private String picnamef = "";
    private String picnamehand = "";
    /**
     * Path of the photo currently being taken or processed, shared by the click handlers,
     * onActivityResult, doConfirmResult and upLoadFile, so it always refers to the last slot that
     * set it.
     */
    private String filePath = "";

    private final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code for the runtime camera/storage permission request, matched in
     * onRequestPermissionsResult.
     */
    private final int NEED_CAMERA = 200;

    /**
     * Reservation data passed in by the previous screen; its service number names the photo files,
     * and this screen adds the card fields before forwarding it.
     */
    private PostReservationCommitBean postReservationCommitBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idinformatiionocrtow);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The bean is dereferenced without a null check when a photo is taken, so callers must
        // always supply this extra.
        postReservationCommitBean = (PostReservationCommitBean) getIntent().getSerializableExtra("PostReservationCommitStr");
        findviewbyid();
    }

    /**
     * Binds every view and sets click listeners; it must run before any handler, since all
     * handlers use these fields directly.
     */
    private void findviewbyid() {
        personNumLayout = (LinearLayout) findViewById(R.id.personNumLayout);
        // The person-count row in this shared layout is not used by this screen.
        personNumLayout.setVisibility(View.GONE);
        iv_return = (LinearLayout) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("号码预约");

        idhold_ll = (LinearLayout) findViewById(R.id.idhold_ll);
        idmain_ll = (LinearLayout) findViewById(R.id.idmain_ll);
        idother_ll = (LinearLayout) findViewById(R.id.idother_ll);
        address_ll = (LinearLayout) findViewById(R.id.address_ll);
        endtime_ll = (LinearLayout) findViewById(R.id.endtime_ll);
        starttime_ll = (LinearLayout) findViewById(R.id.starttime_ll);

        idissuing_rl = (RelativeLayout) findViewById(R.id.idissuing_rl);
        idusername_rl = (RelativeLayout) findViewById(R.id.idusername_rl);
        idnumber_rl = (RelativeLayout) findViewById(R.id.idnumber_rl);
        idbirthday_rl = (RelativeLayout) findViewById(R.id.idbirthday_rl);
        idnation_rl = (RelativeLayout) findViewById(R.id.idnation_rl);
        idsex_rl = (RelativeLayout) findViewById(R.id.idsex_rl);

        account_next2_btn = (Button) findViewById(R.id.account_next2_btn);
        account_next2_btn.setOnClickListener(this);
        idbirthday_tv = (TextView) findViewById(R.id.idbirthday_tv);
        endtime_tv = (TextView) findViewById(R.id.endtime_tv);
        starttime_tv = (TextView) findViewById(R.id.starttime_tv);

        idissuing_et = (EditText) findViewById(R.id.idissuing_et);
        idnumber_et = (EditText) findViewById(R.id.idnumber_et);
        idnation_et = (EditText) findViewById(R.id.idnation_et);
        idsex_et = (EditText) findViewById(R.id.idsex_et);
        address_et = (EditText) findViewById(R.id.address_et);
        idusername_et = (EditText) findViewById(R.id.idusername_et);

        img_pic = (ImageView) findViewById(R.id.img_pic);
        img_pic.setBackgroundResource(R.mipmap.reservation_idcard);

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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_next2_btn: {
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // The portrait's server name is passed as the single operator id for face
                // verification; when it is still empty, faceVerify's photo checks stop the
                // request.
                faceVerify(picnamehand);
            }
            break;
            case R.id.idhold_iv: {
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Tapping a thumbnail needs both camera and storage permission; if either is
                // missing, the request is made and the tap does nothing more, so the user must tap
                // again after granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                    return;
                }
                if (mHoldPhotoExist) {
                    FileUtil file = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg");
                    String filepath = file.getFilePath();
                    PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                    photoPopWindow.show(filepath);
                }
            }
            break;
            case R.id.idmain_iv: {

                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                    return;

                }
                if (mMainPhotoExist) {
                    FileUtil file = new FileUtil(this, "hx/zzjh/image", mMainPhotoName + ".jpg");
                    String filepath = file.getFilePath();
                    PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                    photoPopWindow.show(filepath);
                }

            }
            break;
            case R.id.idother_iv: {
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                    return;

                }
                if (mOtherPhotoExist) {
                    FileUtil file = new FileUtil(this, "hx/zzjh/image", mOtherPhotoName + ".jpg");
                    String filepath = file.getFilePath();
                    PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                    photoPopWindow.show(filepath);
                }
            }
            break;
            case R.id.iv_return: {
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
            break;
            // Each upload button sets mPhotoType, creates a fresh file name and resets filePath
            // before opening the camera screen, because onActivityResult and doConfirmResult read
            // those fields afterwards.
            case R.id.uploadidhold_btn: {
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    CameraRequestPermission cameraRequestPermission = new CameraRequestPermission();
                    // Any result other than 1 from CameraRequestPermission is treated as missing
                    // permission, and the camera screen is not opened.
                    if (cameraRequestPermission.showCameraContacts(this) != 1) {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                    mPhotoType = 3;
                    mHoldPhotoName = TimeUtil.getStringDateShort2() + "_" + postReservationCommitBean.getSvcNumber();
                    FileUtil file = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg");
                    filePath = file.getFilePath();
                    Intent intent = new Intent(this, PostIdentityCardActivity.class);
                    intent.putExtra("CAMERATAKEPHOTOSTR", mHoldPhotoName);
                    // The camera screen gets its own type code: 0 front, 1 back, 2 portrait. These
                    // are one less than mPhotoType's 1, 2, 3, so keep both in step when adding a
                    // type.
                    intent.putExtra("CAMERATAKEPHOTOTYPESTR", 2);
                    startActivityForResult(intent, 101);
                } else {
                    showToast("请检查SD卡");
                }
            }
            break;
            case R.id.uploadidmain_btn: {
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    CameraRequestPermission cameraRequestPermission = new CameraRequestPermission();
                    if (cameraRequestPermission.showCameraContacts(this) != 1) {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                    mPhotoType = 1;
                    mMainPhotoName = TimeUtil.getStringDateShort2() + "_" + postReservationCommitBean.getSvcNumber();
                    FileUtil file = new FileUtil(this, "hx/zzjh/image", mMainPhotoName + ".jpg");
                    filePath = file.getFilePath();
                    Intent intent = new Intent(this, PostIdentityCardActivity.class);
                    intent.putExtra("CAMERATAKEPHOTOSTR", mMainPhotoName);
                    // Front of the card: mPhotoType 1, camera type 0.
                    intent.putExtra("CAMERATAKEPHOTOTYPESTR", 0);
                    startActivityForResult(intent, 101);

                } else {
                    showToast("请检查SD卡");
                }
            }
            break;
            case R.id.uploadidother_btn: {
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    CameraRequestPermission cameraRequestPermission = new CameraRequestPermission();
                    if (cameraRequestPermission.showCameraContacts(this) != 1) {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                    mPhotoType = 2;
                    mOtherPhotoName = TimeUtil.getStringDateShort2() + "_" + postReservationCommitBean.getSvcNumber();
                    FileUtil file = new FileUtil(this, "hx/zzjh/image", mOtherPhotoName + ".jpg");
                    filePath = file.getFilePath();
                    Intent intent = new Intent(this, PostIdentityCardActivity.class);
                    intent.putExtra("CAMERATAKEPHOTOSTR", mOtherPhotoName);
                    // Back of the card: mPhotoType 2, camera type 1.
                    intent.putExtra("CAMERATAKEPHOTOTYPESTR", 1);
                    startActivityForResult(intent, 101);
                } else {
                    showToast("请检查SD卡");
                }
            }
            break;
        }
    }

    /**
     * 调用相机拍照的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101, used by all three upload buttons, is handled; the slot is
        // identified by mPhotoType, not by the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // On cancel or failure, the file reserved for the current slot is deleted. With an
            // unknown type the name is empty and the path resolves to just ".jpg" in the image
            // directory.
            if (resultCode != Activity.RESULT_OK) {
                showToast("拍照失败");
                String photoName;
                switch (mPhotoType) {
                    case 1:
                        photoName = mMainPhotoName;
                        break;
                    case 2:
                        photoName = mOtherPhotoName;
                        break;
                    case 3:
                        photoName = mHoldPhotoName;
                        break;
                    default:
                        photoName = "";
                }
                FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", photoName + ".jpg");
                filePath = fileUtil.getFilePath();
                FileUtil.deleteFile(filePath);
                return;
            }
            if (mPhotoType == 1) {
                //加载到ImageView中
                // The thumbnail is decoded at the view's current size, and Bitmap2Small reduces it
                // further before display. Only the latest bitmap is kept in mBitmap, for recycling
                // in onDestroy.
                mBitmap = PhotoUtil.getImageThumbnail(filePath, idmain_iv.getWidth(), idmain_iv.getHeight());
                idmain_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                mMainPhotoExist = true;
                // The watermark and upload start only after the thumbnail is shown, and run on a
                // worker thread.
                doConfirmResult(mMainPhotoName);
            } else if (mPhotoType == 2) {
                mBitmap = PhotoUtil.getImageThumbnail(filePath, idother_iv.getWidth(), idother_iv.getHeight());
                idother_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                mOtherPhotoExist = true;
                doConfirmResult(mOtherPhotoName);
            } else {
                mBitmap = PhotoUtil.getImageThumbnail(filePath, idhold_iv.getWidth(), idhold_iv.getHeight());
                idhold_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                mHoldPhotoExist = true;
                doConfirmResult(mHoldPhotoName);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
            System.gc();
        }
    }

    /**
     * Uploads the file at filePath as multipart form data, with fileName as a query parameter and
     * mPhotoType as the "type" field. The reply is parsed according to mPhotoType as read at that
     * moment, which sets picnamez, picnamef or picnamehand and fills the form.
     */
    public void upLoadFile(final String fileName) {
        ReActionMethod method = new ReActionMethod();
        // Records this call as receiver, method name, parameter types and argument, and passes it
        // to setMethod, so the base activity holds a description of the pending upload.
        method.setActionMethod(this, "upLoadFile", new Class[]{String.class}, new Object[]{fileName});
        setMethod(method);
        showWaiteWithText(getResources().getString(R.string.showwait));
        // The request is built on a new thread; filePath and mPhotoType are read when that thread
        // runs, not when upLoadFile is called.
        new Thread() {
            @Override
            public void run() {
                //上传文件
                ifsuccess = false;
                RequestParams params = new RequestParams("https://ams.service.example/api/uploadFileSas");
                params.setConnectTimeout(30 * 1000);
                params.setReadTimeout(30 * 1000);//超时时间.
                // 30 s connect and read timeouts with at most one retry, so a stalled upload can
                // keep the wait dialog up for about a minute or more.
                params.setMaxRetryCount(1);//超时重试的次数
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", fileName);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", String.valueOf(mPhotoType));
                // The upload sends the stored token and an empty body string to the header helper,
                // whereas the JSON calls below send an empty token with the body.
                RequestAddHeader.addHeader(GetToken(ReservationUpdateIdCardActivity.this), "", params);
                String filepath = filePath;
                params.addBodyParameter("clientFile", new File(filepath), null);
                LogUtils.d("path", filepath);
                // On success the wait dialog is dismissed first; a reply that fails CheckCode
                // leaves ifsuccess false and changes nothing else here.
                HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        dismissNoWaitDialog();
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(requestResultBean)) {
                            ifsuccess = true;
                            //恢复背景
                            idmain_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
                            idother_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
                            idhold_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
                            successWaitDialog("上传成功");
                            try {
                                // datas is itself a JSON string. Its "cardInfo" is read as a
                                // string and parsed again, and each card field is an object whose
                                // "words" holds the recognised text.
                                JSONObject jsonObject = new JSONObject(requestResultBean.getDatas());
                                if (mPhotoType == 1) {
                                    // Front side: name, sex, address, ID number, birth date and
                                    // ethnicity are all read before anything is set. One missing
                                    // key throws JSONException, and then picnamez keeps its old
                                    // value and no field changes.
                                    String cardInfo = jsonObject.getString("cardInfo");
                                    JSONObject jsonObject1 = new JSONObject(cardInfo);
                                    String name = jsonObject1.getString("姓名");
                                    JSONObject jsonObject2 = new JSONObject(name);
                                    final String name1 = jsonObject2.getString("words");
                                    String sex = jsonObject1.getString("性别");
                                    JSONObject jsonObject3 = new JSONObject(sex);
                                    final String sex1 = jsonObject3.getString("words");
                                    String address = jsonObject1.getString("住址");
                                    JSONObject jsonObject4 = new JSONObject(address);
                                    final String address1 = jsonObject4.getString("words");
                                    String idcardnumber = jsonObject1.getString("公民身份号码");
                                    JSONObject jsonObject5 = new JSONObject(idcardnumber);
                                    final String idcardnumber1 = jsonObject5.getString("words");
                                    String birthday = jsonObject1.getString("出生");
                                    JSONObject jsonObject6 = new JSONObject(birthday);
                                    final String birthday1 = jsonObject6.getString("words");
                                    String nation = jsonObject1.getString("民族");
                                    JSONObject jsonObject7 = new JSONObject(nation);
                                    final String nation1 = jsonObject7.getString("words");
                                    // picnamez is stored only after every front field was parsed,
                                    // so a stored front name always comes with a full set of
                                    // recognised fields.
                                    picnamez = jsonObject.getString("picnamez");
                                    // The recognised text is posted to the UI thread; it
                                    // overwrites whatever the user has typed in these fields.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            idusername_et.setText(name1);
                                            idnumber_et.setText(idcardnumber1);
                                            idnation_et.setText(nation1);
                                            idsex_et.setText(sex1);
                                            address_et.setText(address1);
                                            idbirthday_tv.setText(birthday1);
                                        }
                                    });

                                } else if (mPhotoType == 2) {
                                    // Back side: issuing authority, issue date and expiry date;
                                    // picnamef is set only if all three keys are present.
                                    String cardInfo = jsonObject.getString("cardInfo");
                                    JSONObject jsonObject1 = new JSONObject(cardInfo);
                                    String issuingauthority = jsonObject1.getString("签发机关");
                                    JSONObject jsonObject2 = new JSONObject(issuingauthority);
                                    final String issuingauthority1 = jsonObject2.getString("words");
                                    String exptiredate = jsonObject1.getString("签发日期");
                                    JSONObject jsonObject3 = new JSONObject(exptiredate);
                                    final String exptiredate1 = jsonObject3.getString("words");
                                    String effectivedate = jsonObject1.getString("失效日期");
                                    JSONObject jsonObject4 = new JSONObject(effectivedate);
                                    final String effectivedate1 = jsonObject4.getString("words");
                                    picnamef = jsonObject.getString("picnamef");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            idissuing_et.setText(issuingauthority1);
                                            // The issue date goes to starttime_tv and the expiry
                                            // date to endtime_tv, which faceVerify later sends as
                                            // the valid-from and expiry dates.
                                            starttime_tv.setText(exptiredate1);
                                            endtime_tv.setText(effectivedate1);

                                        }
                                    });

                                } else {

                                    // A portrait upload returns no card text; only its stored name
                                    // is kept for face verification.
                                    picnamehand = jsonObject.getString("picnamehand");

                                }

                            } catch (JSONException e) {
                                // Any missing key or malformed nested JSON leads here. The upload
                                // itself succeeded, but the user is asked to retake the photo.
                                e.printStackTrace();
                                showToast("证件识别失败，请重新拍照上传");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String ex) {
                        // A transport failure shows the message from HttpManger and leaves all
                        // picture names and flags as they were.
                        dismissNoWaitDialog();
                        showToast(ex);
                    }
                });
            }

        }.start();
    }

    /**
     * 申请相机权限的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, the camera permission, is checked; an empty array from a
        // cancelled request is also treated as denied, so a toast is shown.
        if (requestCode == NEED_CAMERA) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("该功能需要相机和读写文件权限");
            }
        }
    }

    /**
     * Message shown when face comparison fails. It keeps the last server message, so after a
     * network error the dialog may repeat an earlier reason or the default text.
     */
    private String anticimessage = "识别失败";

    /**
     * Asks the comparison service to match the stored front photo with the given portrait.
     * onFinished then either shows the failure dialog or fills the bean and opens the next screen,
     * so nothing moves on unless the reply code was 200.
     */
    private void Anticipation(String picnameHand, final String startTime, final String endTime) {
        showWaiteWithText("正在进行证件比对，请稍等");
        // Reset before the request, so a cancelled or failed call is treated as a failed
        // comparison in onFinished.
        judgeIDsuccess = false;
        RequestParams params = new RequestParams("https://ams.service.example/api/faceComparisonSas");
        params.setCharset("UTF-8");
        // Unlike faceVerify, this body is built with org.json; a put failure is only logged, and
        // the request is sent with whatever was added.
        final JSONObject json = new JSONObject();
        try {
            json.put("picnamez", picnamez);
            json.put("picnamehand", picnameHand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());
        x.http().post(params,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // Only code 200 counts as a match; any other code builds the message from
                        // the server's msg plus a prompt to retry.
                        if (requestResultBean.getCode() == 200) {
                            judgeIDsuccess = true;
                        } else {
                            judgeIDsuccess = false;
                            anticimessage = requestResultBean.getMsg() + ",请重新识别！";
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // 网路请求失败
                        handleError(ex);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        dismissNoWaitDialog();
                        if (!judgeIDsuccess) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LemonHello.getWarningHello("", anticimessage)
                                            .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                                                @Override
                                                public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                                    helloView.hide();
                                                }
                                            }))
                                            .show(ReservationUpdateIdCardActivity.this);
                                }
                            });
                            return;
                        }
                        // The bean gets the current trimmed form text, not the raw server values,
                        // so the user's edits are what is submitted.
                        postReservationCommitBean.setPicnamez(picnamez);
                        postReservationCommitBean.setPicnamef(picnamef);
                        postReservationCommitBean.setPicnamehand(picnamehand);
                        postReservationCommitBean.setCustname(idusername_et.getText().toString().trim());
                        postReservationCommitBean.setCustcertno(idnumber_et.getText().toString().trim());
                        postReservationCommitBean.setGender(idsex_et.getText().toString().trim());
                        postReservationCommitBean.setNation(idnation_et.getText().toString().trim());
                        postReservationCommitBean.setBirthdayDate(idbirthday_tv.getText().toString().trim());
                        postReservationCommitBean.setAddress(address_et.getText().toString().trim());
                        postReservationCommitBean.setIssuingauthority(idissuing_et.getText().toString().trim());
                        // startTime is the issue date text; endTime is the expiry date after
                        // faceVerify swapped "长期" for its fixed far-future value.
                        postReservationCommitBean.setCertvalidDate(startTime);
                        postReservationCommitBean.setCertexpDate(endTime);
                        Intent intent = new Intent(ReservationUpdateIdCardActivity.this, ReservationPhoneCommitActivity.class);
                        intent.putExtra("PostReservationCommitStr", postReservationCommitBean);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Runs off the UI thread: it watermarks the photo at filePath in place, then uploads it under
     * the given name, for any of the three photo types. Any
     * failure, including a failed decode, ends the chain, nothing is uploaded and the user is
     * asked to take the photo again.
     */
    private void doConfirmResult(final String photoName) {
        // The worker thread leaves the UI free while the full-size image is decoded, watermarked
        // and re-encoded.
        new Thread() {
            @Override
            public void run() {
                super.run();

                FileOutputStream fileOutputStream = null;
                try {
                    // The photo must be decoded before the output stream is opened, because
                    // opening the stream truncates the same file.
                    Bitmap bitmap = PhotoUtil.GetBitmapByPath(filePath);
                    fileOutputStream = new FileOutputStream(filePath);
                    // The watermark text joins a fixed label, the current watermark time and the
                    // reservation's channel code, separated by spaces.
                    String text = "仅用于示例通信实名认证" + " " + com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " " + postReservationCommitBean.getChnlCode();
                    // The colour is ARGB: white with alpha 0x40, about 25% opacity, so the text
                    // stays faint over the card.
                    Bitmap bitmap1 = ShuiYinImageUtil.drawTextToLeftBottom(ReservationUpdateIdCardActivity.this, bitmap, text, 6, Color.parseColor("#40FFFFFF"), 15, 0);
                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():" + bitmap1.getRowBytes() * bitmap1.getHeight() + "   " + bitmap1.getByteCount());
                    bitmap1 = ImageUtil.compressBitmap(bitmap1, 150);
                    // The watermarked image replaces the original file as a quality-100 JPEG; the
                    // file upLoadFile sends is this rewritten one.
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight():" + bitmap1.getRowBytes() * bitmap1.getHeight() + "   " + bitmap1.getByteCount());
                    fileOutputStream.close();
                    // Nulling the stream after closing it tells the catch block the file was
                    // written completely and must not be deleted.
                    fileOutputStream = null;
                    // The upload is skipped when no path is set; upLoadFile then starts its own
                    // thread for the request.
                    if (!TextUtils.isEmpty(filePath)) {
                        upLoadFile(photoName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Only when the stream was opened, meaning the file may be truncated, is it
                    // closed and deleted; a decode failure leaves the original file in place.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception ignored) {
                        }
                        FileUtil.deleteFile(filePath);
                    }
                    // Clearing the thumbnail and flags touches views, so it is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPhotoProcessFailed(photoName);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Finds the slot by comparing the name with each current slot name. If two slots happen to
     * share a name, the front is checked first, then the back, so the earlier one is cleared.
     */
    private void onPhotoProcessFailed(String photoName) {
        if (photoName.equals(mMainPhotoName)) {
            mMainPhotoExist = false;
            idmain_iv.setImageBitmap(null);
        } else if (photoName.equals(mOtherPhotoName)) {
            mOtherPhotoExist = false;
            idother_iv.setImageBitmap(null);
        } else if (photoName.equals(mHoldPhotoName)) {
            mHoldPhotoExist = false;
            idhold_iv.setImageBitmap(null);
        }
        showToast("照片处理失败，请重新拍照");
    }

    /**
     * Set to true only by a successful upload reply; no code in this class reads it.
     */
    boolean ifsuccess = false;
    /**
     * Result of the last face comparison, written in Anticipation's callbacks and read in its
     * onFinished.
     */
    private boolean judgeIDsuccess = false;

    //交互
    private void faceVerify(final String opId) {
        // All values are read and trimmed up front; the checks below see only these copies.
        final String idcardissuingauthority = idissuing_et.getText().toString().trim();
        final String idcardusername = idusername_et.getText().toString().trim();
        final String idcardnumber = idnumber_et.getText().toString().trim();
        final String idnation = idnation_et.getText().toString().trim();
        final String idsex = idsex_et.getText().toString().trim();
        final String address = address_et.getText().toString().trim();
        final String starttime = starttime_tv.getText().toString().trim();
        String endtime = endtime_tv.getText().toString().trim();
        // A long-term card stores "长期" as its expiry. It is swapped for a fixed far-future date in
        // digit form so the date check and the integer comparison below can handle it.
        if (endtime.equals("长期")) {
            endtime = "20991231";
        }
        final String idbirthday = idbirthday_tv.getText().toString().trim();

        //恢复背景全部恢复
        idmain_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
        // All highlights are cleared first, so only the first failing check below is marked.
        idother_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
        idhold_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg3));
        idissuing_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idusername_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idnumber_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idnation_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idsex_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        address_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        idbirthday_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        endtime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));
        starttime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg2));

        // Checks run in a fixed order: name, sex, ethnicity, birth date, ID number, address,
        // issuing authority, start, end, end-date format, expiry, then the three photos. The first
        // failure stops the chain.
        if (idcardusername.equals("")) {
            //设置姓名输入框背景为红色边框
            idusername_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (idsex.equals("")) {
            //设置性别输入框背景为红色边框
            idsex_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (idnation.equals("")) {
            //设置民族输入框背景为红色边框
            idnation_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (idbirthday.equals("")) {
            //设置出生输入框背景为红色边框
            idbirthday_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (idcardnumber.equals("")) {
            //设置身份证号输入框背景为红色边框
            idnumber_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (address.equals("")) {
            //设置住址输入框背景为红色边框
            address_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (idcardissuingauthority.equals("")) {
            //设置签发机关输入框背景为红色边框
            idissuing_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (starttime.equals("")) {
            //设置签发日期输入框背景为红色边框
            starttime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (endtime.equals("")) {
            //设置失效日期输入框背景为红色边框
            endtime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请完善信息");
        } else if (!MachesUtil.IsTime(endtime)) {
            endtime_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
            showToast("请检查身份证有效期");
        } else if (Integer.valueOf(TimeUtil.getStringDateShort3()) > Integer.valueOf(endtime)) {
            showToast("身份证已过期");
        } else if (picnamez.equals("") || !mMainPhotoExist) {
            idmain_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg4));
            showToast("请重新上传反面照片");
        } else if (picnamef.equals("") || !mOtherPhotoExist) {
            //设置身份证反面框背景为红色边框
            idother_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg4));
            showToast("请重新上传正面照片");
        } else if (picnamehand.equals("") || !mHoldPhotoExist) {
            idhold_ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.normal_bg4));
            //设置免冠照框背景为红色边框
            showToast("请重新上传免冠照片照片");
        } else {
            // The wait dialog stays open on success, since Anticipation shows its own text and
            // dismisses it in onFinished.
            showWaiteWithText(getResources().getString(R.string.showwait));
            final String endtime2 = endtime;
            // The portrait name is sent as a one-element opIds array together with the
            // reservation's service number.
            ArrayList<String> opIds = new ArrayList<>();
            opIds.add(opId);
            RequestParams params = new RequestParams("https://ams.service.example/api/faceVerify");
            params.setCharset("UTF-8");
            // The body is built with fastjson; it is also passed to the header helper with an
            // empty token, the same as in Anticipation.
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            try {
                json.put("opIds", opIds);
                json.put("svcNumber", postReservationCommitBean.getSvcNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.setBodyContent(json.toString());
            RequestAddHeader.addHeader("", json.toString(), params);
            LogUtils.d("json.toString()------", json.toString());
            HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
                @Override
                public void onSuccess(String result) {
                    RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                    // Only code 200 leads on to the comparison, with the form's start date and the
                    // adjusted end date.
                    if (requestResultBean.getCode() == 200) {
                        Anticipation(opId, starttime, endtime2);
                    } else {
                        // A rejected portrait resets its slot and deletes the local file, so the
                        // user must take a new one before submitting again.
                        dismissNoWaitDialog();
                        showToast("请上传正确的现场本人免冠照片");
                        // Clearing picnamehand blocks the next submit until a new portrait is
                        // uploaded. mHoldPhotoExist is cleared as the local file is deleted.
                        picnamehand = "";
                        mHoldPhotoExist = false;
                        idhold_iv.setImageBitmap(null);
                        FileUtil file = new FileUtil(ReservationUpdateIdCardActivity.this, "hx/zzjh/image", mHoldPhotoName + ".jpg");
                        filePath = file.getFilePath();
                        FileUtil.deleteFile(filePath);
                    }
                }

                @Override
                public void onFailure(String ex) {
                    dismissNoWaitDialog();
                    showToast(ex);
                }
            });
        }
    }
}
