/*
 * Collects two photos for real-name checks, a hand-held photo with the SIM card and a photo of the
 * SIM card, then submits them. Each retake button shows an example dialog, checks permission and
 * opens CameraSurfaceViewActivity. onActivityResult shows a thumbnail, and doConfirmResult then
 * watermarks, compresses and rewrites the file on a background thread and uploads it. The server
 * returns a picture name for each slot, and submit needs both names. In the register flow (the
 * default) submit forwards the names to FaceLivenessExpActivity. In the activation flow
 * savePicAttach saves them first. The fields filePath, mHoldPhotoName and position are shared by
 * every step of one capture, so each new capture overwrites them.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.Id2CardBean;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.PhotoUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.PhotoPopWindow;
import com.lannora.huax.telecom.widget.TipIccidDialog;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.ocr.ui.util.ImageUtil;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述:手持照和SIM卡照采集
 */
public class IdentificationOneActivity extends BaseActivity implements View.OnClickListener {

    //型流类型，true补登记类型，false激活类型流程。
    public static final String ISREGISTERORACTIVATION = "isRegisterOrActivation";
    //图片
    private ImageView titleImg;
    //示例按钮
    private TextView lookHandTv;
    private TextView lookSimTv;
    //图片框
    private ImageView handImg;
    private ImageView simImg;
    //重拍按钮
    private Button updateHandBtn;
    private Button updateSimBtn;
    //提交
    private Button nextBtn;
    //图片路径
    private String filePath = "";
    /**
     * Base name of the latest capture, set in turnCameraPicture. It names the local .jpg and is
     * sent as the fileName query parameter on upload.
     */
    private String mHoldPhotoName = "";
    /**
     * Which slot the current capture fills: 0 for the hand-held photo, 1 for the SIM photo. It is
     * set before the camera opens and read again when the result and the upload response arrive.
     */
    private int position = 0;
    //图片
    private Bitmap mBitmap;
    //图片文件路径
    private String handFilePath = "";
    private String simFilePath = "";
    /**
     * Picture names returned by the upload endpoint for slot 0 and slot 1. Submit is blocked until
     * both are non-empty.
     */
    private String picnamehandOne = "";
    private String picnamehandTwo = "";
    private String picnamert = "";
    //是否上传成功
    private boolean isHandSuccess = false;
    private boolean isSIMSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        initViews();
        picnamert = getIntent().getStringExtra("picnamert");
    }

    private void initViews() {
        CommNavigation titleBar = (CommNavigation) findViewById(R.id.titleBar);
        titleImg = findViewById(R.id.img_pic);
        lookHandTv = findViewById(R.id.look_hand);
        lookSimTv = findViewById(R.id.look_sim);
        handImg = findViewById(R.id.img_hand);
        simImg = findViewById(R.id.img_sim);
        updateHandBtn = findViewById(R.id.update_hand);
        updateSimBtn = findViewById(R.id.update_sim);
        nextBtn = findViewById(R.id.btn_next);
        lookHandTv.setOnClickListener(this);
        lookSimTv.setOnClickListener(this);
        updateHandBtn.setOnClickListener(this);
        updateSimBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        handImg.setOnClickListener(this);
        simImg.setOnClickListener(this);
        // The default is true, so a missing extra is treated as the register flow, the same as in
        // onClick.
        if (getIntent().getBooleanExtra(ISREGISTERORACTIVATION, true)) {
            //补登记流程
            titleImg.setImageResource(R.mipmap.bdjprogressbar_2);
            titleBar.setTittle("实名补登记");
        } else {
            //激活流程
            titleBar.setTittle("新卡激活");
            // The fee string is compared as text, so only an exact "0.00" picks progressbar23. A
            // value such as "0" or "10.00" picks progressbar35.
            if ("0.00".equals(Constant.NUMBERFEE)) {
                titleImg.setImageResource(R.mipmap.progressbar23);
            } else {
                titleImg.setImageResource(R.mipmap.progressbar35);
            }
        }
        // This runs after the flow branch, so user type "2" overrides whichever title was set
        // above and hides the progress image in both flows.
        if ("2".equals(getIntent().getStringExtra("realNameOpenUserType"))) {
            titleBar.setTittle("身份认证");
            titleImg.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //提交按钮
            case R.id.btn_next:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Checks the server-side names, not the local paths. A photo that was captured but
                // never uploaded, or whose upload failed, still blocks submission.
                if (TextUtils.isEmpty(picnamehandOne)) {
                    showToast("请上传手持照");
                    return;
                }
                if (TextUtils.isEmpty(picnamehandTwo)) {
                    showToast("请上传SIM卡照");
                    return;
                }
                if (getIntent().getBooleanExtra(ISREGISTERORACTIVATION, true)) {
                    //补登记流程
                    filePath = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg").getFilePath();
                    FileUtil.deleteFile(filePath);
                    Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("iccid", getIntent().getStringExtra("iccid"));
                    // Each identity extra this activity received is passed on unchanged, together
                    // with the two new picture names.
                    intent.putExtra("idcardbean", (Id2CardBean) getIntent().getSerializableExtra("idcardbean"));
                    intent.putExtra("picnamert", getIntent().getStringExtra("picnamert"));
                    intent.putExtra("picnamegh", getIntent().getStringExtra("picnamegh"));
                    intent.putExtra("firststart", true);
                    intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                    intent.putExtra("picnamehandOne", picnamehandOne);
                    intent.putExtra("picnamehandTwo", picnamehandTwo);
                    intent.putExtra("picnamehandNew", getIntent().getStringExtra("picnamehandNew"));
                    intent.putExtra("picAttachC", getIntent().getStringExtra("picAttachC"));
                    intent.putExtra("realNameOpenUserType", getIntent().getStringExtra("realNameOpenUserType"));
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back on the liveness screen does
                    // not return to it.
                    finish();
                } else {
                    //激活流程
                    savePicAttach();
                }
                break;
            case R.id.img_hand:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(handFilePath)) {
                    return;
                }
                // The pop window is given the full local path, not the thumbnail held by the
                // ImageView.
                PhotoPopWindow popWindow = new PhotoPopWindow(this);
                popWindow.show(handFilePath);
                break;
            case R.id.img_sim:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(simFilePath)) {
                    return;
                }
                PhotoPopWindow popWindow1 = new PhotoPopWindow(this);
                popWindow1.show(simFilePath);
                break;
            //示例按钮
            case R.id.look_hand:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }

                // The example dialogs have no click listener, so they only show instructions. The
                // retake buttons below show the same content and also add a listener that opens
                // the camera.
                TipIccidDialog dialog = new TipIccidDialog(IdentificationOneActivity.this);
                dialog.show();
                dialog.setCancelable(false);
                dialog.setcustomImage(R.mipmap.img_hand_one);

                dialog.setTextViewContent("请按示例持SIM卡拍摄验证身份", Html.fromHtml("1、必须本人露脸手持电话卡（<b><font color='#f65e46'>必须含小卡</font></b>）。" +
                        "<br/>2、<b><font color='#f65e46'>小卡上</font></b>iccid<b><font color='#f65e46'>数字</font></b>需清晰可辨认。<br/>" + "3、严禁拍摄其他屏幕图像！"));
                break;
            case R.id.look_sim:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }

                TipIccidDialog dialogSIM = new TipIccidDialog(IdentificationOneActivity.this);
                dialogSIM.show();
                dialogSIM.setCancelable(false);
                dialogSIM.setcustomImage(R.mipmap.img_sim);

                dialogSIM.setTextViewContent("请按示例提交身份证和电话卡照无需手持", Html.fromHtml("1、电话卡<b><font color='#f65e46'>必须含小卡</font></b>。" +
                        "<br/>2、<b><font color='#f65e46'>小卡上</font></b>iccid<b><font color='#f65e46'>数字</font></b>需清晰可辨认。<br/>" + "3、严禁拍摄其他屏幕图像！"));
                break;
            //重拍按钮
            case R.id.update_hand:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }

                TipIccidDialog dialog1 = new TipIccidDialog(IdentificationOneActivity.this);
                dialog1.show();
                dialog1.setCancelable(false);
                dialog1.setcustomImage(R.mipmap.img_hand_one);

                dialog1.setTextViewContent("请按示例持SIM卡拍摄验证身份", Html.fromHtml("1、必须本人露脸手持电话卡（<b><font color='#f65e46'>必须含小卡</font></b>）。" +
                        "<br/>2、<b><font color='#f65e46'>小卡上</font></b>iccid<b><font color='#f65e46'>数字</font></b>需清晰可辨认。<br/>" + "3、严禁拍摄其他屏幕图像！"));
                // The camera opens only when the user confirms the dialog. Closing it by other
                // means does nothing, because it is made non-cancelable.
                dialog1.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        //调用系统相机,调用自定义相机类去拍照
                        int isOpenCamera = new CameraRequestPermission().showCameraContacts(IdentificationOneActivity.this);
                        if (isOpenCamera != 1) {
                            showToast("请开启相机权限和储存权限");
                            return;
                        }
                        // position must be set before turnCameraPicture, which puts it into the
                        // camera intent. onActivityResult also reads it to pick the thumbnail
                        // slot.
                        position = 0;
                        // This size limit goes to the camera as CameraTakePhotoMaxValue, and
                        // onActivityResult passes the same value to doConfirmResult for this slot.
                        turnCameraPicture(2048);
                    }
                });
                break;
            case R.id.update_sim:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                TipIccidDialog dialogSIM2 = new TipIccidDialog(IdentificationOneActivity.this);
                dialogSIM2.show();
                dialogSIM2.setCancelable(false);
                dialogSIM2.setcustomImage(R.mipmap.img_sim);

                dialogSIM2.setTextViewContent("请按示例提交身份证和电话卡照无需手持", Html.fromHtml("1、电话卡<b><font color='#f65e46'>必须含小卡</font></b>。" +
                        "<br/>2、<b><font color='#f65e46'>小卡上</font></b>iccid<b><font color='#f65e46'>数字</font></b>需清晰可辨认。<br/>" + "3、严禁拍摄其他屏幕图像！"));
                dialogSIM2.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        //调用系统相机,调用自定义相机类去拍照
                        int isOpenCamera = new CameraRequestPermission().showCameraContacts(IdentificationOneActivity.this);
                        if (isOpenCamera != 1) {
                            showToast("请开启相机权限和储存权限");
                            return;
                        }
                        position = 1;
                        turnCameraPicture(500);
                    }
                });
                break;
        }
    }

    //拍照
    private void turnCameraPicture(int maxCameraPictureX) {
        // The name is the short date string, an underscore and Constant.JHPHONE. Two captures that
        // produce the same date string reuse the same file name and overwrite the file.
        mHoldPhotoName = TimeUtil.getStringDateShort2() + "_" + Constant.JHPHONE;
        filePath = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg").getFilePath();
        LogUtils.i("filepath------", filePath);
        Intent intent = new Intent(this, CameraSurfaceViewActivity.class);
        intent.putExtra("CAMERATAKEPHOTOSTR", mHoldPhotoName);
        intent.putExtra("CAMERATAKEPHOTOTYPESTR", position);
        intent.putExtra("CameraTakePhotoMaxValue", maxCameraPictureX);
        // Request code 101 is the only one onActivityResult handles. Other codes fall through
        // after the result-code checks.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 is Activity.RESULT_CANCELED. A cancelled capture returns silently and
        // leaves any file in place.
        if (resultCode == 0) {
            //没有数据返回直接返回上级
            return;
        }
        // Any other code that is not RESULT_OK is treated as a failure. The file is deleted and
        // the previous thumbnail and path stay unchanged.
        if (resultCode != RESULT_OK) {
            //拍照失败，删除图片
            filePath = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg").getFilePath();
            FileUtil.deleteFile(filePath);
            showToast("拍照失败");
            return;
        }
        //拍照
        if (requestCode == 101) {
            // Each branch passes the same size limit that turnCameraPicture handed to the camera,
            // 2048 for the hand-held photo and 500 for the SIM photo; doConfirmResult starts its
            // own thread only after the thumbnail is decoded here, since it rewrites the file.
            if (position == 0) {
                // The thumbnail is decoded at the ImageView's current size before the background
                // thread rewrites the file, so it shows the unwatermarked capture.
                mBitmap = PhotoUtil.getImageThumbnail(filePath, handImg.getWidth(), handImg.getHeight());
                doConfirmResult(2048);
                handImg.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                handImg.invalidate();
                // handFilePath is updated only here, so the preview window opens the file that
                // doConfirmResult rewrites in place.
                handFilePath = filePath;
            } else {
                mBitmap = PhotoUtil.getImageThumbnail(filePath, simImg.getWidth(), simImg.getHeight());
                doConfirmResult(500);
                simImg.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                simFilePath = filePath;
            }
        }
    }

    //进行图片处理：加水印、压缩后上传
    private void doConfirmResult(final int maxSize) {

        // This work runs off the main thread because it decodes, watermarks and re-encodes the
        // full image before uploading it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The bitmap must be decoded before the FileOutputStream is opened on the same
                    // path. Opening the stream truncates the file, and reading afterwards would
                    // find it empty.
                    Bitmap bitmap = PhotoUtil.GetBitmapByPath(filePath);
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                    try {
                        // The watermark text joins a fixed label, the current time from
                        // getShuiYinNowDate and Constant.chnlCode. The numeric arguments and the
                        // color are passed to ShuiYinImageUtil as they stand.
                        Bitmap bitmap2 = ShuiYinImageUtil.drawTextToLeftBottom(IdentificationOneActivity.this, bitmap, "仅用于示例通讯实名认证 " + getShuiYinNowDate() + " " + Constant.chnlCode, 6, Color.parseColor("#40FFFFFF"), 15, 0);
                        System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():" + (bitmap2.getRowBytes() * bitmap2.getHeight()) + "   " + bitmap2.getByteCount());
                        // ImageUtil.compressBitmap receives the per-slot limit from
                        // onActivityResult, which is 2048 for slot 0 and 500 for slot 1.
                        bitmap2 = ImageUtil.compressBitmap(bitmap2, maxSize);

                        // Quality 100 is passed to Bitmap.compress. The reduction in size comes
                        // from compressBitmap, not from the JPEG quality.
                        bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        System.out.println("bitmap.getRowBytes() * bitmap.getHeight():" + (bitmap2.getRowBytes() * bitmap2.getHeight()) + "   " + bitmap2.getByteCount());
                    } finally {
                        // The stream is closed in finally, so the file is flushed even when
                        // watermarking throws. The outer catch still skips the upload in that
                        // case.
                        fileOutputStream.close();
                    }
                    //上传
                    if (!TextUtils.isEmpty(filePath)) {
                        // mHoldPhotoName and position are read when the thread reaches this line.
                        // A new capture started before this point would change which name and slot
                        // are uploaded.
                        upLoadFile(mHoldPhotoName, position);
                    }
                } catch (Exception e) {
                    // Any failure while reading, watermarking or writing skips the upload, so the
                    // matching picnamehand field keeps its previous value and submission stays
                    // blocked if it was empty; 上传失败 is shown.
                    e.printStackTrace();
                    showToast("上传失败");
                }
            }
        }.start();
    }


    /**
     * 功能描述: 获取水印用的当前时间 yyyy/MM/dd HH:mm:ss
     */
    public String getShuiYinNowDate() {
        // A new SimpleDateFormat is built on each call. HH gives a 24-hour clock, so afternoon
        // times read 13 to 23.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String now = sdf.format(date);
        return now;
    }

    //position  0:手持照  1：SIM卡照
    private void upLoadFile(final String filePath, final int position) {
        // Gives the base class a record of this exact call through setMethod: the method name, its
        // (String, int) signature and the current arguments.
        ReActionMethod method = new ReActionMethod();
        method.setActionMethod(this, "upLoadFile", new Class[]{String.class, int.class}, new Object[]{filePath, position});
        setMethod(method);
        showWaiteWithText(getResources().getString(R.string.showwait));
        // This is a multipart POST with 30-second connect and read timeouts and one retry allowed
        // by xUtils.
        RequestParams params = new RequestParams("https://ams.example/api/uploadFileSas");
        params.setConnectTimeout(30 * 1000);
        params.setReadTimeout(30 * 1000);
        params.setMaxRetryCount(1);
        params.setMultipart(true);
        // The filePath parameter holds the base name passed from doConfirmResult. The file itself
        // is read from the field this.filePath below.
        params.addQueryStringParameter("fileName", filePath);
        params.addBodyParameter("fechType",String.valueOf(1));
        params.addBodyParameter("type",String.valueOf(3));
        params.addBodyParameter("orderId",Constant.ORDERID);
        // Authorization headers are built from the stored token. savePicAttach instead passes an
        // empty token and its JSON body.
        RequestAddHeader.addHeader(GetToken(this), "", params);
        // The file is read from the field when xUtils sends the request, so it is the path of the
        // latest capture at that moment.
        params.addBodyParameter("clientFile", new File(this.filePath), null);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("onSuccess", result);
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                // Only a result that passes CheckCode fills a slot. A failed check leaves
                // picnamehandOne or picnamehandTwo unchanged.
                if (CheckCode(requestResultBean)) {
                    successWaitDialog("图片上传成功");
                    try {
                        // position here is the final parameter captured at upload time, not the
                        // field. Each response fills the slot it was started for, even if another
                        // capture has begun since.
                        switch (position) {
                            case 0:
                                // Both slots read the same "picnamehand" key from the datas JSON
                                // string. Only the position decides where the value is stored.
                                JSONObject jsonObject = new JSONObject(requestResultBean.getDatas());
                                picnamehandOne = jsonObject.getString("picnamehand");
                                break;
                            case 1:
                                JSONObject jsonObject1 = new JSONObject(requestResultBean.getDatas());
                                picnamehandTwo = jsonObject1.getString("picnamehand");
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
                // onFinished runs after both success and error, so the wait dialog opened at the
                // start of the upload is always dismissed there.
                dismissWaitDialog();
            }
        });
    }

    //激活流程保存手持照和SIM卡照
    private void savePicAttach() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://ams.example/api/user/savePicAttach");
        JSONObject jsonObject = new JSONObject();
        // The orderId intent extra is preferred. Only when it is null or empty does the request
        // fall back to Constant.ORDERID.
        String orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            orderId = Constant.ORDERID;
        }
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("picAttachA", picnamehandOne);
            // picAttachA carries the hand-held photo name and picAttachB the SIM photo name. Both
            // are non-empty, because onClick checks them before calling this method.
            jsonObject.put("picAttachB", picnamehandTwo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(jsonObject.toString());
        // The header helper gets an empty token and the JSON body, unlike the upload, which passes
        // a token and no body.
        RequestAddHeader.addHeader("", jsonObject.toString(), params);
        LogUtils.d("json.toString()------", jsonObject.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                if (CheckCode(requestResultBean)) {
                    // After a successful save, only the latest capture's local file is deleted,
                    // because the path is rebuilt from mHoldPhotoName.
                    final FileUtil fileUtil = new FileUtil(IdentificationOneActivity.this, "hx/zzjh/image", mHoldPhotoName + ".jpg");
                    filePath = fileUtil.getFilePath();
                    FileUtil.deleteFile(filePath);
                    Intent intent;
                    // The activation flow expects a RegisterCommitBean under
                    // registerProcessNeedString. An ageType of "1" goes to the labor contract
                    // screen, and any other value goes to face liveness.
                    if ("1".equals(((RegisterCommitBean) getIntent().getSerializableExtra("registerProcessNeedString")).getAgeType())) {
                        intent = new Intent(IdentificationOneActivity.this, ActivationLaborContractActivity.class);
                    } else {
                        intent = new Intent(IdentificationOneActivity.this, FaceLivenessExp2Activity.class);
                    }
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("iccid", getIntent().getStringExtra("iccid"));
                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                    intent.putExtra("picnamert", getIntent().getStringExtra("picnamert"));
                    intent.putExtra("chnlCode", getIntent().getStringExtra("chnlCode"));
                    intent.putExtra("firststart", true);
                    intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                    intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra("registerProcessNeedString"));
                    turnActivity(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
                showToast("保存失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBitmap holds only the most recently decoded thumbnail, so that is the only bitmap
        // recycled here. A null check covers screens closed before any capture.
        if (mBitmap != null) {
            mBitmap.recycle();
            System.gc();
        }
    }
}
