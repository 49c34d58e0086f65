/*
 * Runs the transferee's side of a phone-number transfer: the user enters the number, takes front,
 * back and hand-held ID photos, and each photo is watermarked, compressed and uploaded for
 * recognition. The recognized card fields and the server picture names are kept in fields. Once
 * the number is valid and all picture checks pass, butSetAsh enables the find button, which chains
 * opIdCheck, a confirmation dialog and queryTransferInfo to show the order. Accept calls
 * conditionCheck and forwards everything to the next screen; reject posts status "0" and
 * re-queries. filePath and mPhotoType are shared by capture, result handling and upload, so only
 * one photo can be in flight at a time.
 */
package com.lannora.huax.telecom.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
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
import com.lannora.huax.telecom.widget.dialog.MyBombPromptAdapter;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 便民业务受让人受理页面
 */
public class TransferAcceptpActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_ta_reject;
    private Button bt_ta_accept;
    private LinearLayout ll_query;
    private LinearLayout ll_query_but;
    private TextView tv_ta_phone;
    private TextView tv_package_name;
    private TextView tv_offset;
    private TextView tv_calls;
    private TextView tv_deadline;
    private ImageView iv_ta_type;
    private Button transfer_find;
    private EditText transfer_phone;
    private LinearLayout ll_upload_positive;
    private LinearLayout ll_upload_reverse;
    private LinearLayout ll_not_query;
    private LinearLayout ll_not_apply;

    /**
     * Path of the photo currently being captured. Each capture click rewrites it,
     * onActivityResult, doConfirmResult and upLoadFile read it, and the upload's onFinished
     * rewrites it again while deleting files.
     */
    private String filePath = "";
    private static final int REQUEST_CODE_CAMERA = 102;
    private ImageView rt_iv;
    private ImageView gh_iv;
    private ImageView uprt_iv;
    private ImageView upgh_iv;
    private TextView uprt_tv;
    private TextView upgh_tv;
    /**
     * Photo base names have the form "<date>_<phonenumber>". Each name is the local file name
     * without ".jpg", the fileName query value of its upload, and the key used to rebuild the path
     * for deletion in onFinished.
     */
    private String mRtPhotoName = "";
    private String mGhPhotoName = "";
    private String mRxPhotoName = "";
    /**
     * 1 = front of the card, 2 = back, 3 = hand-held photo. This value picks the thumbnail view in
     * onActivityResult, the "type" body field of the upload, and the branch that parses the upload
     * response.
     */
    private int mPhotoType;
    /**
     * Reset to false at the start of every upload thread and set true only by a fully parsed
     * success branch. onFinished shows the failure dialog whenever it is still false.
     */
    private boolean ifsuccess = false;

    private CameraRequestPermission cameraRequestPermission;
    /**
     * Server-side picture names returned by the front ("picnamez") and back ("picnamef") uploads.
     * picnamert is also the reference image for the face comparison, and both are forwarded by
     * conditionCheck.
     */
    private String picnamert = "";
    private String picnamegh = "";
    private ImageView idmain_iv;
    private ImageView idother_iv;
    private ImageView idhold_iv;
    private Button uploadidmain_btn;
    private Button uploadidother_btn;
    private Button uploadidhold_btn;
    /**
     * Server id of the hand-held photo. It is reset to "" whenever face verification fails, so a
     * non-empty value means the last hand-held photo passed verification. It is sent as opId by
     * opIdCheck.
     */
    private String picnamehand = "";
    /**
     * Index 0 to 4 are filled by the front upload (name, gender, ethnicity, birth date, address),
     * and 5 to 7 by the back upload (issuing authority, issue date, expiry date). The whole array
     * is passed on by conditionCheck.
     */
    private String [] information = new String[8];//身份证信息

    /**
     * Readiness flags. isPicnamert is set by the front upload, isPicnamegh by the back upload, and
     * isPicNameRx by a passing face comparison. butSetAsh enables the find button only when all
     * three and isPhone are true.
     */
    private boolean isPicnamegh = false;
    private boolean isPicnamert = false;
    private boolean isPicNameRx = false;
    private boolean isPhone = false;
    /**
     * The number shown in the dialog and sent by conditionCheck. showWarmPrompt first takes it
     * from the input field, and queryTransferInfo then replaces it with the svcNumber the server
     * returns.
     */
    private String phone;
    /**
     * Stays "" until queryTransferInfo succeeds. rejectedOperation sends it, and conditionCheck
     * forwards it.
     */
    private String order_id = "";
    /**
     * Set from the query response. Only the exact value "1" routes Accept to
     * TransferLaborContractActivity; any other value, including "", routes to
     * TransferManageActivity.
     */
    private String ageType = "0";  //0为常规


    /**
     * The latest full thumbnail decoded in onActivityResult. It is kept so onDestroy can recycle
     * it.
     */
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_acceptp);
        findviewbyid();
        // Seeds phonenumber from the shared constant so photo names carry a number before the user
        // types. A valid 11-digit entry later overwrites it.
        if (!Constant.PHONE.equals("")) {
            phonenumber = Constant.PHONE;
        }
    }

    private void findviewbyid() {
        // Requests storage permission and registers this activity as the camera-permission
        // listener before any view is wired. The capture branches of onClick depend on both.
        verifyStoragePermissions(this);
        cameraRequestPermission = new CameraRequestPermission();
        cameraRequestPermission.setOnCheckCameraPermissionListener(this);
        ll_not_query = findViewById(R.id.ll_not_query);
        ll_not_apply = findViewById(R.id.ll_not_apply);

        ll_query = findViewById(R.id.ll_query);
        ll_query_but = findViewById(R.id.ll_query_but);
        tv_ta_phone = findViewById(R.id.tv_ta_phone);
        tv_package_name = findViewById(R.id.tv_package_name);
        tv_offset = findViewById(R.id.tv_offset);
        tv_calls = findViewById(R.id.tv_calls);
        tv_deadline = findViewById(R.id.tv_deadline);
        iv_ta_type = findViewById(R.id.iv_ta_type);
        transfer_find = findViewById(R.id.transfer_find);
        // The find button starts with no listener. butSetAsh attaches this activity as its
        // listener only after every check has passed.
        transfer_find.setOnClickListener(null);

        bt_ta_reject = findViewById(R.id.bt_ta_reject);
        bt_ta_accept = findViewById(R.id.bt_ta_accept);
        bt_ta_accept.setOnClickListener(this);
        bt_ta_reject.setOnClickListener(this);
        ll_upload_positive = findViewById(R.id.ll_upload_positive);
        ll_upload_reverse = findViewById(R.id.ll_upload_reverse);
        ll_upload_positive.setOnClickListener(this);
        ll_upload_reverse.setOnClickListener(this);
        rt_iv = findViewById(R.id.rt_iv);
        gh_iv = findViewById(R.id.gh_iv);
        uprt_iv = findViewById(R.id.uprt_iv);
        upgh_iv = findViewById(R.id.upgh_iv);
        uprt_tv = findViewById(R.id.uprt_tv);
        upgh_tv = findViewById(R.id.upgh_tv);

        transfer_phone = findViewById(R.id.transfer_phone);
        transfer_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span. Only exactly 11 characters
                // accepted by MachesUtil.IsPhoneNew set isPhone and copy the text into
                // phonenumber. For example, deleting one digit leaves 10 characters, so isPhone
                // becomes false while phonenumber keeps the last valid number.
                String trim = transfer_phone.getText().toString();
                int length = trim.length();
                if (length == 11) {
                    boolean phoneNew = MachesUtil.IsPhoneNew(trim);
                    if (phoneNew) {
                        isPhone = true;
                        phonenumber = trim;
                    } else {
                        isPhone = false;
                    }
                } else {
                    isPhone = false;
                }
                // Re-evaluated on every keystroke, so editing the number can disable the find
                // button again.
                butSetAsh();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idmain_iv = findViewById(R.id.idmain_iv);
        idother_iv = findViewById(R.id.idother_iv);
        idhold_iv = findViewById(R.id.idhold_iv);

        uploadidmain_btn = findViewById(R.id.uploadidmain_btn);
        uploadidother_btn = findViewById(R.id.uploadidother_btn);
        uploadidhold_btn = findViewById(R.id.uploadidhold_btn);

        uploadidmain_btn.setOnClickListener(this);
        uploadidother_btn.setOnClickListener(this);
        uploadidhold_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch first drops rapid repeat taps through ViewClickCheckUtils, so a double tap
        // cannot start two captures or two requests.
        switch (v.getId()) {
            case R.id.bt_ta_reject:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                rejectedOperation();
                break;
            case R.id.bt_ta_accept:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                conditionCheck();
                break;
            // The card's front photo can be started from either the panel or the button. A capture
            // needs available storage and showCameraContacts returning 1. It then records the
            // photo type, builds a name and path under hx/zzjh/image, and opens
            // PostIdentityCardActivity with that name and side index 0 under request code 101.
            case R.id.ll_upload_positive:
            case R.id.uploadidmain_btn:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    int flag = cameraRequestPermission.showCameraContacts(TransferAcceptpActivity.this);
                    if (flag != 1) {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                    // mPhotoType must be set before the camera screen opens, because
                    // onActivityResult relies on it alone to decide which view and name the result
                    // belongs to.
                    mPhotoType = 1;
                    mRtPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                    FileUtil mFileUtil = new FileUtil(TransferAcceptpActivity.this, "hx/zzjh/image", mRtPhotoName + ".jpg");
                    filePath = mFileUtil.getFilePath();

                    Intent intent = new Intent(this, PostIdentityCardActivity.class);
                    intent.putExtra("CAMERATAKEPHOTOSTR", mRtPhotoName);
                    intent.putExtra("CAMERATAKEPHOTOTYPESTR", 0);
                    startActivityForResult(intent, 101);

                } else {
                    showToast("请检查SD卡");
                }
                break;
            case R.id.ll_upload_reverse:
            case R.id.uploadidother_btn:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    int flag = cameraRequestPermission.showCameraContacts(TransferAcceptpActivity.this);
                    if (flag != 1) {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                    mPhotoType = 2;
                    mGhPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                    FileUtil mFileUtil = new FileUtil(TransferAcceptpActivity.this, "hx/zzjh/image", mGhPhotoName + ".jpg");
                    filePath = mFileUtil.getFilePath();

                    Intent intent = new Intent(this, PostIdentityCardActivity.class);
                    intent.putExtra("CAMERATAKEPHOTOSTR", mGhPhotoName);
                    // Side index 1 tells the camera screen this is the back of the card. The
                    // hand-held branch passes 2.
                    intent.putExtra("CAMERATAKEPHOTOTYPESTR", 1);
                    startActivityForResult(intent, 101);
                } else {
                    showToast("请检查SD卡");
                }
                break;
            // This branch is only reachable after butSetAsh has attached the listener, so all
            // photo checks and the number check have passed.
            case R.id.transfer_find:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                opIdCheck();
                break;
            case R.id.uploadidhold_btn:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Unlike the card photos, the hand-held photo requires a validated number first,
                // because its file name and the faceVerify request both use phonenumber.
                if (!isPhone) {
                    showToast("请确认过户手机号码输入无误");
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    int flag = cameraRequestPermission.showCameraContacts(TransferAcceptpActivity.this);
                    if (flag != 1) {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                    mPhotoType = 3;
                    mRxPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                    FileUtil mFileUtil = new FileUtil(TransferAcceptpActivity.this, "hx/zzjh/image", mRxPhotoName + ".jpg");
                    filePath = mFileUtil.getFilePath();

                    Intent intent = new Intent(this, PostIdentityCardActivity.class);
                    intent.putExtra("CAMERATAKEPHOTOSTR", mRxPhotoName);
                    intent.putExtra("CAMERATAKEPHOTOTYPESTR", 2);
                    startActivityForResult(intent, 101);
                } else {
                    showToast("请检查SD卡");
                }
                break;
            default:
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 101 is handled. A cancelled or failed capture shows a toast and leaves
        // the stored names and flags untouched.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (mPhotoType == 1) {
                    // The photo is decoded at the target view's measured size and then reduced
                    // again with factor 2 before display. doConfirmResult then processes the full
                    // file on disk, not this thumbnail.
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, idmain_iv.getWidth(), idmain_iv.getHeight());
                    Bitmap b = PhotoUtil.Bitmap2Small(mBitmap, 2);
                    idmain_iv.setImageBitmap(b);
                    doConfirmResult(mRtPhotoName);
                } else if (mPhotoType == 2) {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, idother_iv.getWidth(), idother_iv.getHeight());
                    Bitmap b = PhotoUtil.Bitmap2Small(mBitmap, 2);
                    idother_iv.setImageBitmap(b);
                    doConfirmResult(mGhPhotoName);
                } else if (mPhotoType == 3) {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, idhold_iv.getWidth(), idhold_iv.getHeight());
                    Bitmap b = PhotoUtil.Bitmap2Small(mBitmap, 2);
                    idhold_iv.setImageBitmap(b);
                    doConfirmResult(mRxPhotoName);
                }
            } else {
                showToast("拍照失败");
            }
        }
    }

    /**
     * 上传图片
     */
    public void upLoadFile(final String fileName) {
        showWaiteWithText(getResources().getString(R.string.showwait));

        // The whole request is built on a fresh thread. mPhotoType and filePath are read both here
        // and in the callbacks, so they must not change until the upload finishes.
        new Thread() {
            @Override
            public void run() {

                ifsuccess = false;

                String url = "https://ams.telecom.example/api/uploadFileSas";
                RequestParams params = new RequestParams(url);
                //设置超时时间 单位:ms
                params.setConnectTimeout(30 * 1000);
                params.setReadTimeout(30 * 1000);

                // multipart body: fechType "1", type set to mPhotoType, and the file as
                // clientFile. fileName travels as a query parameter. Both timeouts are 30 s and
                // one retry is allowed.
                params.setMaxRetryCount(1);
                // 指定请求内容是multipart格式
                params.setMultipart(true);
                // 添加string参数参数
                params.addQueryStringParameter("fileName", fileName);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", String.valueOf(mPhotoType));
                // 添加header
                RequestAddHeader.addHeader("1", "", params);

                // Snapshots filePath, because onFinished reassigns the field while it deletes
                // files.
                String filePh = filePath;

                File file11 = new File(filePh);
                params.addBodyParameter("clientFile", file11, null);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess------", result);

                        RequestResultBean requestResultBean;
                        requestResultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(requestResultBean)) {
                            try {
                                // In the front branch, cardInfo is itself a JSON string. Each
                                // field value inside it is another JSON string whose "words" entry
                                // holds the text. Any missing key throws JSONException, which
                                // leaves ifsuccess false so onFinished reports the failure.
                                JSONObject object = new JSONObject(requestResultBean.getDatas());
                                if (mPhotoType == 1) {
                                    String cardInfo = object.getString("cardInfo");
                                    JSONObject object1 = new JSONObject(cardInfo);
                                    String object_name = object1.getString("姓名");
                                    JSONObject object_11 = new JSONObject(object_name);
                                    String name_str = object_11.getString("words");

                                    String object_xingbie = object1.getString("性别");
                                    JSONObject object_22 = new JSONObject(object_xingbie);
                                    String xingbie_str = object_22.getString("words");

                                    String object_ddaz = object1.getString("住址");
                                    JSONObject object_33 = new JSONObject(object_ddaz);
                                    String ddaz_str = object_33.getString("words");

                                    String object_shofe = object1.getString("公民身份号码");
                                    JSONObject object_44 = new JSONObject(object_shofe);
                                    String shofe_str = object_44.getString("words");

                                    String object_csrq = object1.getString("出生");
                                    JSONObject object_55 = new JSONObject(object_csrq);
                                    String csrq_str = object_55.getString("words");


                                    String object_mz = object1.getString("民族");
                                    JSONObject object_66 = new JSONObject(object_mz);
                                    String mz_str = object_66.getString("words");

                                    // The recognized name goes to Constant.OLD_USER_NAME and the
                                    // ID number to Constant.CARDNUM. opIdCheck, queryTransferInfo
                                    // and conditionCheck all read the card number later.
                                    Constant.OLD_USER_NAME = name_str;
                                    information[0] = name_str;
                                    information[1] = xingbie_str;
                                    information[2] = mz_str;
                                    information[3] = csrq_str;
                                    information[4] = ddaz_str;

                                    Constant.CARDNUM = shofe_str;
                                    picnamert = object.getString("picnamez");
                                    isPicnamert = true;
                                    ifsuccess = true;
                                    successWaitDialog("上传成功");
                                    // If the hand-held photo has already passed verification, the
                                    // comparison is rerun against the new front picture, so the
                                    // two photos can be taken in either order. This branch does
                                    // not refresh the button itself; Anticipation does.
                                    if (!TextUtils.isEmpty(picnamehand)) {
                                        Anticipation(picnamehand);
                                    }
                                } else if (mPhotoType == 2) {
                                    String cardInfo = object.getString("cardInfo");
                                    JSONObject object1 = new JSONObject(cardInfo);
                                    String object_qfjg = object1.getString("签发机关");
                                    JSONObject object_11 = new JSONObject(object_qfjg);
                                    String qfjg_str = object_11.getString("words");

                                    String object_qfrq = object1.getString("签发日期");
                                    JSONObject object_22 = new JSONObject(object_qfrq);
                                    String qfrq_str = object_22.getString("words");

                                    String object_sxrq = object1.getString("失效日期");
                                    JSONObject object_33 = new JSONObject(object_sxrq);
                                    String sxrq_str = object_33.getString("words");

                                    // A long-term expiry text is replaced by the fixed date
                                    // 20991231, so information[7] always holds a date string.
                                    if (sxrq_str.equals("长期")) {
                                        sxrq_str = "20991231";
                                    }
                                    information[5] = qfjg_str;
                                    information[6] = qfrq_str;
                                    information[7] = sxrq_str;

                                    picnamegh = object.getString("picnamef");
                                    // If any back-side field came back empty, only a retake toast
                                    // is shown. isPicnamegh and ifsuccess stay false, so
                                    // onFinished also shows the failure dialog.
                                    if (qfjg_str.equals("") || qfjg_str == null || qfrq_str.equals("") || qfrq_str == null || sxrq_str.equals("") || sxrq_str == null) {
                                        showToast("图片太过模糊，请重新上传！");
                                    } else {
                                        isPicnamegh = true;
                                        ifsuccess = true;
                                        successWaitDialog("上传成功");
                                        butSetAsh();
                                    }
                                } else if (mPhotoType == 3) {
                                    // For the hand-held photo, the upload success only stores the
                                    // id. faceVerify decides whether the id is kept, and it
                                    // triggers the comparison.
                                    picnamehand = object.getString("picnamehand");
                                    ifsuccess = true;
                                    successWaitDialog("上传成功");
                                    faceVerify(picnamehand);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ifsuccess = false;
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e("onError", ex.toString());

                        showToast("上传失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Runs after both success and error. It rebuilds the local paths of all
                        // three photos from their names and deletes each, whichever type was
                        // uploaded, so a retake always writes a fresh file. filePath ends up
                        // pointing at the hand-held path.
                        FileUtil mFileUtil = new FileUtil(TransferAcceptpActivity.this, "hx/zzjh/image", mRtPhotoName + ".jpg");
                        filePath = mFileUtil.getFilePath();

                        FileUtil.deleteFile(filePath);
                        FileUtil mFileUtil1 = new FileUtil(TransferAcceptpActivity.this, "hx/zzjh/image", mGhPhotoName + ".jpg");
                        filePath = mFileUtil1.getFilePath();

                        FileUtil.deleteFile(filePath);
                        FileUtil mFileUtil2 = new FileUtil(TransferAcceptpActivity.this, "hx/zzjh/image", mRxPhotoName + ".jpg");
                        filePath = mFileUtil2.getFilePath();

                        FileUtil.deleteFile(filePath);
                        LogUtils.d("onFinished", "onFinished");
                        // On error this dialog follows the "上传失败" toast from onError. It also
                        // follows the retake toast when the back fields were empty.
                        if (!ifsuccess) {
                            errorWaitDialog("上传失败");
                        }
                    }
                });
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last decoded thumbnail. The bitmaps shown in the ImageViews come from
        // Bitmap2Small and are not recycled here.
        if (mBitmap != null){
            mBitmap.recycle();
            System.gc();
        }
    }
    /**
     * 改变过户开户按钮背景
     */
    private void butSetAsh() {
        // Turns the listener and the look on or off together. For example, with a valid number and
        // both card sides uploaded but a failed comparison, isPicNameRx is false, so the listener
        // is removed and the greyed ta_find_bg style is applied.
        if (isPhone && isPicnamegh && isPicnamert && isPicNameRx) {
            transfer_find.setOnClickListener(this);
            transfer_find.setBackground(getResources().getDrawable(R.drawable.ta_accept_bg));
            transfer_find.setTextColor(getResources().getColor(R.color.normal_white));

        } else {
            transfer_find.setOnClickListener(null);
            transfer_find.setBackground(getResources().getDrawable(R.drawable.ta_find_bg));
            transfer_find.setTextColor(getResources().getColor(R.color.normal_ba));
        }
    }

    /**
     * The number used in photo names and as svcNumber in faceVerify. It comes from Constant.PHONE
     * or from the last valid 11-digit entry.
     */
    private String phonenumber;

    private void showWarmPrompt() {
        // Takes the trimmed input as the number to confirm. "确认办理" continues to queryTransferInfo,
        // while "暂不办理" closes the whole activity.
        phone = transfer_phone.getText().toString().trim();
        MyBombPromptAdapter.Builder builder = new MyBombPromptAdapter.Builder(TransferAcceptpActivity.this);
        builder.setContent("尊敬的用户，手机号码为" + phone + "将过户到您的名下，该号码截至目前产生的实时话费金额将从老机主账户划拨到您的账户，过户操作涉及到手机号码所属权，请问是否确认进行过户？");
        builder.setRight("确认办理", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                queryTransferInfo();
            }
        });
        builder.setLeft("暂不办理", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * 受让方二次验证校验接口
     */
    private void conditionCheck() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        String url = "https://www.telecom.example/MVNO-WX/app/cust/transferConditionCheckSecond";
        RequestParams params = new RequestParams(url);
        //设置请求参数的编码, 服务器返回的默认编码(根据Content-Type解析).
        params.setCharset("UTF-8");
        // 添加string参数参数
        JSONObject json = new JSONObject();

        try {
            // certType is the fixed "01". certNum comes from the front-card upload, and telPhone
            // from the query, so Accept only makes sense after queryTransferInfo has succeeded.
            json.put("certNum", Constant.CARDNUM);
            json.put("certType", "01");
            json.put("telPhone", phone);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());

        // 添加header
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());

        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResultBean;
                requestResultBean = ResultUtils.GetResultBean(result);
                if (CheckCode(requestResultBean)) {
                    Intent intent;
                    // The next screen is chosen by the ageType from the query. Both targets
                    // receive the same extras: order id, number, both card picture names, the
                    // 8-field information array and the hand-held id.
                    if ("1".equals(ageType)) {
                        intent = new Intent(TransferAcceptpActivity.this, TransferLaborContractActivity.class);
                    } else {
                        intent = new Intent(TransferAcceptpActivity.this, TransferManageActivity.class);
                    }
                    intent.putExtra("order_id", order_id);
                    intent.putExtra("phone", phone);
                    intent.putExtra("picnamert", picnamert);
                    intent.putExtra("picnamegh", picnamegh);
                    intent.putExtra("information", information);
                    intent.putExtra("picnamehand", picnamehand);

                    startActivity(intent);
                } else {
                    showToast(requestResultBean.getMsg());
                }
            }

            @Override
            public void onFailure(String ex) {
                dismissNoWaitDialog();
                showToast(ex);
            }
        });

    }


    /*
     *
     *查询过户信息
     * */
    private void queryTransferInfo() {
        // The request is built on a separate thread like upLoadFile, and xUtils delivers the
        // result to the callbacks. It sends the card number from the front upload and the number
        // confirmed in the dialog.
        showWaiteWithText(getResources().getString(R.string.showwait));
        new Thread() {
            @Override
            public void run() {
                String url = "https://ams.telecom.example/api/transferUser/appQueryTransferInfo";
                RequestParams params = new RequestParams(url);
                //设置请求参数的编码, 服务器返回的默认编码(根据Content-Type解析).
                params.setCharset("UTF-8");
                // 添加string参数参数
                JSONObject json = new JSONObject();

                try {
                    json.put("newUserCertNum", Constant.CARDNUM);
                    json.put("svcNumber", phone);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());

                // 添加header
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);

                        dismissNoWaitDialog();
                        RequestResultBean requestResultBean;
                        requestResultBean = ResultUtils.GetResultBean(result);
                        // The raw code is checked here instead of CheckCode, so that each result
                        // can pick its panel. 200 shows the order details, 704 shows the
                        // ll_not_apply panel, and any other code shows the ll_not_query panel.
                        // Each case also toasts the server message.
                        if (requestResultBean.getCode() == 200) {
                            try {
                                JSONObject object = new JSONObject(requestResultBean.getDatas());
                                String status = object.getString("status");
                                String svcNumber = object.getString("svcNumber");
                                String productName = object.getString("productName");
                                String productDesc = object.getString("productDesc");
                                String realCharge = object.getString("realCharge");
                                String cutOffTime = object.getString("cutOffTime");
                                // order_id and phone are replaced from the response, so later
                                // reject and accept calls use the server's values.
                                order_id = object.getString("orderId");
                                // optString returns "" when the key is absent, which makes Accept
                                // route to TransferManageActivity.
                                ageType = object.optString("ageType");
                                tv_ta_phone.setText(svcNumber);
                                phone = svcNumber;
                                tv_package_name.setText(productName);
                                tv_offset.setText(productDesc);
                                tv_calls.setText(realCharge + "元");
                                tv_deadline.setText(cutOffTime);
                                // All panels are hidden first. The accept/reject row is shown
                                // again only for status "12". Statuses "9" and "99" only change
                                // the icon, and any other status keeps whatever icon was already
                                // there.
                                ll_not_query.setVisibility(View.GONE);
                                ll_not_apply.setVisibility(View.GONE);
                                ll_query_but.setVisibility(View.GONE);
                                ll_query.setVisibility(View.VISIBLE);
                                if ("12".equals(status)) {
                                    //待过户
                                    iv_ta_type.setImageDrawable(getResources().getDrawable(R.mipmap.can_receive));

                                    ll_query_but.setVisibility(View.VISIBLE);
                                } else if ("9".equals(status)) {
                                    //有效期已过
                                    iv_ta_type.setImageDrawable(getResources().getDrawable(R.mipmap.lost_efficacy));
                                } else if ("99".equals(status)) {
                                    //受让方已拒绝
                                    iv_ta_type.setImageDrawable(getResources().getDrawable(R.mipmap.be_rejected));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (requestResultBean.getCode() == 704) {
                            ll_not_query.setVisibility(View.GONE);
                            ll_query.setVisibility(View.GONE);
                            ll_query_but.setVisibility(View.GONE);
                            ll_not_apply.setVisibility(View.VISIBLE);
                            showToast(requestResultBean.getMsg());
                        } else {
                            ll_not_query.setVisibility(View.VISIBLE);
                            ll_query.setVisibility(View.GONE);
                            ll_query_but.setVisibility(View.GONE);
                            ll_not_apply.setVisibility(View.GONE);
                            showToast(requestResultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissNoWaitDialog();
                        showToast(HttpManger.handleError(ex));
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }.start();
    }

    /**
     * 拒绝受理
     */
    private void rejectedOperation() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        // Posts the order id from the last query together with status "0". On success the order is
        // queried again, so the panel and its icon reflect the new status.
        String url = "https://ams.telecom.example/api/transferUser/appAcceptTransferOrder";
        RequestParams params = new RequestParams(url);
        //设置请求参数的编码, 服务器返回的默认编码(根据Content-Type解析).
        params.setCharset("UTF-8");
        // 添加string参数参数
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", order_id);
            json.put("status", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());

        // 添加header
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResultBean;
                requestResultBean = ResultUtils.GetResultBean(result);
                if (CheckCode(requestResultBean)) {
                    queryTransferInfo();
                }

            }

            @Override
            public void onFailure(String ex) {
                dismissNoWaitDialog();
                showToast(ex);
            }
        });
    }

    /**
     * Watermarks the photo at filePath with the channel code and the current time, compresses it,
     * saves it, then uploads it under photoName. Any exception stops the chain before upload, and
     * a failure toast is shown.
     */
    private void doConfirmResult(final String photoName) {  //核对过户信息   实名上传图片

        // Runs on its own thread because decoding, watermarking and compressing a full photo is
        // slow.
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileOutputStream out1 = null;
                try {
                    // The image must be decoded before the FileOutputStream is opened, because
                    // opening the stream truncates the same file.
                    Bitmap bitmap = PhotoUtil.GetBitmapByPath(filePath);
                    out1 = new FileOutputStream(filePath);

                    // 加水印后压缩写回原文件
                    Bitmap textBitmap1 = ShuiYinImageUtil.drawTextToLeftBottom(TransferAcceptpActivity.this,
                            bitmap,
                            "仅用于示例通信实名认证 " + com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode, 6, Color.parseColor("#40FFFFFF"), 15, 0);

                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight()-----:" + (textBitmap1.getRowBytes() * textBitmap1.getHeight()) + "   " + textBitmap1.getByteCount());
                    Bitmap bitmap2 = ImageUtil.compressBitmap(textBitmap1, 150);

                    // Written as JPEG at quality 100 back over the original path. The stream is
                    // closed before the upload starts so the uploaded file is complete.
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, out1);
                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight()-----:" + (bitmap2.getRowBytes() * bitmap2.getHeight()) + "   " + bitmap2.getByteCount());
                    out1.close();

                    if (!TextUtils.isEmpty(filePath)) {
                        upLoadFile(photoName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("textBitmap1------", "null");
                    if (out1 != null) {
                        try {
                            out1.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }
                    showToast("上传失败");
                }
            }

        }.start();

    }


    private void faceVerify(final String picid) {  //人脸验证
        // fastjson's JSONObject is used here so the ArrayList is serialized as a JSON array. The
        // body is opIds [picid] plus svcNumber set to phonenumber.
        ArrayList<String> picids = new ArrayList<>();
        picids.add(picid);
        String url = "https://ams.telecom.example/api/faceVerify";
        RequestParams params = new RequestParams(url);
        //设置请求参数的编码, 服务器返回的默认编码(根据Content-Type解析).
        params.setCharset("UTF-8");
        // 添加string参数参数
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        try {
            json.put("opIds", picids);
            json.put("svcNumber", phonenumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());

        // 添加header
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean requestResultBean;
                requestResultBean = ResultUtils.GetResultBean(result);
                if(requestResultBean.getCode() == 200){
                    // The comparison starts only if the front picture already exists. Otherwise
                    // the front upload starts it later through its non-empty picnamehand check.
                    if (!TextUtils.isEmpty(picnamehand) && !TextUtils.isEmpty(picnamert)){
                        Anticipation(picid);
                    }
                }else {
                    showToast("请上传正确的现场本人免冠照片");
                    // Clearing the id and the thumbnail forces a retake, and it also stops a later
                    // front upload from starting a comparison with the rejected photo.
                    picnamehand = "";
                    idhold_iv.setImageBitmap(null);
                }

            }

            @Override
            public void onFailure(String ex) {
                showToast(ex);
                picnamehand = "";
                idhold_iv.setImageBitmap(null);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name. The body pairs the front picture
     * (picnamez) with the given hand-held id, and the result only updates isPicNameRx and the
     * button state.
     */
    private void Anticipation(String picnamehand) {  //人像比对
        showWaiteWithText("正在进行证件比对，请稍等");
        String url = "https://ams.telecom.example/api/faceComparisonSas";
        RequestParams params = new RequestParams(url);
        //设置请求参数的编码, 服务器返回的默认编码(根据Content-Type解析).
        params.setCharset("UTF-8");
        // 添加string参数参数
        JSONObject json = new JSONObject();
        try {
            json.put("picnamez", picnamert);
            json.put("picnamehand", picnamehand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());

        // 添加header
        RequestAddHeader.addHeader("", json.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResultBean;
                requestResultBean = ResultUtils.GetResultBean(result);
                if (requestResultBean.getCode() == 200) {
                    isPicNameRx = true;
                } else {
                    isPicNameRx = false;
                    // The message is stored in a field so the Runnable posted to the UI thread can
                    // read it. The warning dialog is shown through LemonHello and closes on its
                    // only action.
                    anticimessage = requestResultBean.getMsg() + ",请重新识别！";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LemonHello.getWarningHello("", anticimessage)
                                    .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                                        @Override
                                        public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                            helloView.hide();
                                        }
                                    })).show(TransferAcceptpActivity.this);
                        }
                    });

                }
                // Runs for both the 200 and the non-200 response. onFailure only clears the flag
                // and leaves the button as it was.
                butSetAsh();//查询是否可过户
            }

            @Override
            public void onFailure(String ex) {
                isPicNameRx = false;
                showToast(ex);
                dismissNoWaitDialog();
            }
        });
    }

    /**
     * Default text that Anticipation overwrites before every warning it shows.
     */
    private String anticimessage = "识别失败";

    /**
     * Reached only from the enabled find button. It sends the verified hand-held id as opId with
     * the card number, and only a 200 response opens the confirmation dialog.
     */
    private void opIdCheck() {   //过户校验
        showWaiteWithText(getResources().getString(R.string.showwait));
        String url = "https://ams.telecom.example/api/opId2Check";
        RequestParams params = new RequestParams(url);
        //设置请求参数的编码, 服务器返回的默认编码(根据Content-Type解析).
        params.setCharset("UTF-8");
        // 添加string参数参数
        JSONObject json = new JSONObject();
        try {
            json.put("opId", picnamehand);
            json.put("custcertno", Constant.CARDNUM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());

        // 添加header
        RequestAddHeader.addHeader("", json.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResultBean;
                requestResultBean = ResultUtils.GetResultBean(result);
                if (requestResultBean.getCode() == 200) {
                    showWarmPrompt();


                } else {
                    showToast(requestResultBean.getMsg());

                }

            }

            @Override
            public void onFailure(String ex) {
                showToast(ex);
                dismissNoWaitDialog();
            }
        });
    }

    public void uploadConfig() {
        // Sends an empty JSON object. On a passing CheckCode the integer uploadConfig is stored in
        // Constant.CANLOCALUPLOADFLAG. If the key is missing, the JSONException is caught and the
        // flag keeps its value, and a network failure is ignored.
        String url = "https://ams.telecom.example/api/user/appCanLocalUpload";
        RequestParams params = new RequestParams(url);
        //设置请求参数的编码, 服务器返回的默认编码(根据Content-Type解析).
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();

        params.setBodyContent(json.toString());

        // 添加header
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());

        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean requestResultBean;
                requestResultBean = ResultUtils.GetResultBean(result);
                if (CheckCode(requestResultBean)) {
                    try {
                        JSONObject object = new JSONObject(requestResultBean.getDatas());
                        Constant.CANLOCALUPLOADFLAG = object.getInt("uploadConfig");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(String ex) {

            }
        });
    }


}
