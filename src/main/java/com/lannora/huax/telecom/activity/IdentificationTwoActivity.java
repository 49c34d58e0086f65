/*
 * Collects two identity photos, one of the person holding a handwritten note and the SIM card and
 * one of the card with the ID card, and uploads each to the server. Each button shows a tip
 * dialog, checks camera permission, sets position and starts the camera. onActivityResult shows a
 * thumbnail, then doConfirmResult stamps a watermark on a background thread and calls upLoadFile.
 * The returned server names fill picnamehandOne and picnamehandTwo, and Next needs both. Next then
 * either forwards the extras to FaceLivenessExpActivity or saves the names with savePicAttach
 * before opening FaceLivenessExp2Activity.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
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
import com.lannora.huax.telecom.widget.PhotoPopWindow;
import com.lannora.huax.telecom.widget.TipIccidDialog;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.ocr.ui.util.ImageUtil;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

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

public class IdentificationTwoActivity extends BaseActivity implements View.OnClickListener {

    private Button nextBtn;

    private TextView lookHandTv;
    private TextView lookSimTv;

    private ImageView handImg;
    private ImageView simImg;

    private Button updateHandBtn;
    private Button updateSimBtn;

    /**
     * Full-size thumbnail of the latest photo; it is recycled in onDestroy. The scaled copy shown
     * in the ImageView is a separate bitmap.
     */
    private Bitmap mBitmap;

    // 拍照路径
    private String filePath = "";

    //照相保存的名称
    private String mHoldPhotoName = "";

    //0：手持照   1：SIM卡照
    private int position = 0;

    //手持照图片路径
    private String handFilePath = "";

    //SIM卡照图片路径
    private String simFilePath = "";

    /**
     * Server-side names from the upload response for the hand photo (One) and the SIM photo (Two).
     * They stay empty until an upload succeeds, and the Next button checks them.
     */
    private String picnamehandOne = "";
    private String picnamehandTwo = "";
    /**
     * Name of the earlier ID photo, taken from the launching intent and sent as picnamez by
     * Anticipation.
     */
    private String picnamert = "";
    private ImageView titleImg;

    private boolean isHandSuccess = false;
    private boolean isSIMSuccess = false;

    /**
     * Outcome and message of the last Anticipation request. If the server rejects the request, the
     * message is replaced with its msg plus a retry hint, and the warning dialog shows it.
     */
    private boolean ifsuccess = false;
    private String anticimessage = "识别失败";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_identification);

        initViews();

        // Read after initViews; nothing in initViews needs it.
        picnamert = getIntent().getStringExtra("picnamert");
    }

    private void initViews() {
        CommNavigation commNavigation = (CommNavigation) findViewById(R.id.titleBar);
        titleImg = (ImageView) findViewById(R.id.img_pic);

        lookHandTv = (TextView) findViewById(R.id.look_hand);
        lookSimTv = (TextView) findViewById(R.id.look_sim);

        handImg = (ImageView) findViewById(R.id.img_hand);
        handImg.setBackgroundResource(R.mipmap.img_hand_two);
        simImg = (ImageView) findViewById(R.id.img_sim);

        updateHandBtn = (Button) findViewById(R.id.update_hand);
        updateSimBtn = (Button) findViewById(R.id.update_sim);

        nextBtn = (Button) findViewById(R.id.btn_next);

        lookHandTv.setOnClickListener(this);
        lookSimTv.setOnClickListener(this);

        updateHandBtn.setOnClickListener(this);
        updateSimBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        handImg.setOnClickListener(this);
        simImg.setOnClickListener(this);

        // The extra defaults to true, so a launch without it takes the re-registration path in
        // both initViews and onClick.
        boolean isREA = getIntent().getBooleanExtra("isRegisterOrActivation", true);
        if (isREA) {
            titleImg.setImageResource(R.mipmap.bdjprogressbar_2);
            commNavigation.setTittle("实名补登记");
        } else {
            commNavigation.setTittle("新卡激活");
            // This is an exact string match, so only "0.00" picks progressbar23. For example, "0"
            // or "0.0" falls to progressbar35.
            if ("0.00".equals(Constant.NUMBERFEE)) {
                titleImg.setImageResource(R.mipmap.progressbar23);
            } else {
                titleImg.setImageResource(R.mipmap.progressbar35);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Both names are set only in upLoadFile's success callback, so a photo that was
                // taken but not uploaded still blocks this step.
                if (TextUtils.isEmpty(picnamehandOne)) {
                    showToast("请上传手持照");
                    return;
                }
                if (TextUtils.isEmpty(picnamehandTwo)) {
                    showToast("请上传SIM卡照");
                    return;
                }
                boolean isREA = getIntent().getBooleanExtra("isRegisterOrActivation", true);
                if (isREA) {
                    // Re-registration path: the request extras plus both uploaded names go to the
                    // liveness screen, and this screen is finished so Back does not return to it.
                    Intent intent = new Intent(IdentificationTwoActivity.this, FaceLivenessExpActivity.class);
                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("iccid", getIntent().getStringExtra("iccid"));
                    intent.putExtra("idcardbean", getIntent().getSerializableExtra("idcardbean"));
                    intent.putExtra("picnamert", getIntent().getStringExtra("picnamert"));
                    intent.putExtra("picnamegh", getIntent().getStringExtra("picnamegh"));
                    intent.putExtra("firststart", true);
                    intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                    intent.putExtra("picnamehandOne", picnamehandOne);
                    intent.putExtra("picnamehandTwo", picnamehandTwo);
                    intent.putExtra("picAttachC", getIntent().getStringExtra("picAttachC"));
                    startActivity(intent);
                    finish();
                } else {
                    // Activation path: the names must first be saved against the order, and
                    // savePicAttach moves on only after the server accepts them.
                    savePicAttach();
                }
                break;
            case R.id.look_hand:
                TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                tipIccidDialog.show();
                tipIccidDialog.setcustomImage(R.mipmap.img_hand_two);
                String tip7 = "请持SIM卡拍摄验证身份";
                tipIccidDialog.setTextViewContent(tip7, Html.fromHtml("1、必须本人手持<font color='#f65e46'>手写</font>纸条、以及SIM卡。\n" +
                        "2、人脸、纸条、板卡的信息需清晰可见。\n" +
                        "3、纸条内抄写如下内容：<font color='#f65e46'>保证本人使用，承担易主所产生的一切“法律”责任和后果，结尾处签名、日期。</font>"));

                break;
            case R.id.look_sim:
                TipIccidDialog tipIccidDialog2 = new TipIccidDialog(this);
                tipIccidDialog2.show();
                tipIccidDialog2.setcustomImage(R.mipmap.img_sim);
                tipIccidDialog2.title.setText("请将板卡和身份证按如下格式拍摄清晰");
                tipIccidDialog2.title.setVisibility(View.VISIBLE);
                break;
            case R.id.img_hand:
                // Tapping the preview does nothing until a photo has been taken for this slot.
                if (TextUtils.isEmpty(handFilePath)) {
                    return;
                }
                PhotoPopWindow popHand = new PhotoPopWindow(this);
                popHand.show(handFilePath);
                break;
            case R.id.img_sim:
                if (TextUtils.isEmpty(simFilePath)) {
                    return;
                }
                PhotoPopWindow popSIM = new PhotoPopWindow(this);
                popSIM.show(simFilePath);
                break;
            case R.id.update_hand:
                TipIccidDialog handTipDialog = new TipIccidDialog(this);
                handTipDialog.show();
                handTipDialog.setcustomImage(R.mipmap.img_hand_two);
                String tip2 = "请持SIM卡拍摄验证身份";
                handTipDialog.setTextViewContent(tip2, Html.fromHtml("1、必须本人手持<font color='#f65e46'>手写</font>纸条、以及SIM卡。\n" +
                        "2、人脸、纸条、板卡的信息需清晰可见。\n" +
                        "3、纸条内抄写如下内容：<font color='#f65e46'>保证本人使用，承担易主所产生的一切“法律”责任和后果，结尾处签名、日期。</font>"));
                // The camera starts only from the dialog's confirm click. It also needs
                // showCameraContacts to return 1; any other return value leaves position and the
                // camera untouched.
                handTipDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        int ifCamera = new CameraRequestPermission().showCameraContacts(IdentificationTwoActivity.this);
                        if (ifCamera == 1) {
                            // position has to be set before the camera starts, because
                            // onActivityResult and doConfirmResult read it to pick the target
                            // slot.
                            position = 0;
                            turnCameraPicture();
                        }
                    }
                });
                break;
            case R.id.update_sim:
                TipIccidDialog sidTipDialog = new TipIccidDialog(this);
                sidTipDialog.show();
                sidTipDialog.setcustomImage(R.mipmap.img_sim);
                sidTipDialog.title.setText("请将板卡和身份证按如下格式拍摄清晰");
                sidTipDialog.title.setVisibility(View.VISIBLE);
                sidTipDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        int ifCamera = new CameraRequestPermission().showCameraContacts(IdentificationTwoActivity.this);
                        if (ifCamera == 1) {
                            position = 1;
                            turnCameraPicture();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void turnCameraPicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The photo name is a short date string plus the phone number in Constant.JHPHONE. The
        // same name is later sent as the upload's fileName query parameter.
        mHoldPhotoName = TimeUtil.getStringDateShort2() + "_" + Constant.JHPHONE;
        filePath = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg").getFilePath();

        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.lannora.huaxiang.telecom.activity.fileprovider", new File(filePath));
        } else {
            imageUri = Uri.fromFile(new File(filePath));
        }

        // Lets the camera app write the picture to the content Uri. Without this grant it cannot
        // save to EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 101 is the only code that onActivityResult handles.
        startActivityForResult(intent, 101);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This check runs for every request code, so any cancelled or failed result shows the
        // photo-failed toast.
        if (resultCode != RESULT_OK) {
            showToast("拍照失败");
            return;
        }

        switch (requestCode) {
            case 101:
                // The thumbnail is decoded below before the watermark and upload start. Both read
                // the same file at filePath.

                if (position == 0) {
                    // The image is decoded to the ImageView's current size and then reduced again
                    // with factor 2 before display. The file on disk is not changed here.
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, handImg.getWidth(), handImg.getHeight());
                    Bitmap bitmap = PhotoUtil.Bitmap2Small(mBitmap, 2);
                    handImg.setImageBitmap(bitmap);
                    handImg.invalidate();

                    // Remembers which file belongs to this slot so tapping the thumbnail can
                    // preview it.
                    handFilePath = filePath;
                } else {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, simImg.getWidth(), simImg.getHeight());
                    Bitmap bitmap = PhotoUtil.Bitmap2Small(mBitmap, 2);
                    simImg.setImageBitmap(bitmap);

                    simFilePath = filePath;
                }

                doConfirmResult();

                break;
        }
    }

    /**
     * Runs off the UI thread because it fully decodes, watermarks and re-encodes the photo. It
     * uses the filePath, mHoldPhotoName and position fields as they are when run() executes.
     */
    private void doConfirmResult() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileOutputStream fileOutputStream = null;
                try {
                    // The photo has to be decoded before the FileOutputStream is created: opening
                    // the stream truncates the same file, so the original pixels would be lost.
                    Bitmap b1 = PhotoUtil.GetBitmapByPath(filePath);
                    fileOutputStream = new FileOutputStream(filePath);//这里把bitmap转换成输出流保存到本地

                    //把水印和时间写入照片
                    Bitmap bitmap = null;

                    // Draws the notice text, the current time and Constant.chnlCode in the
                    // bottom-left corner. The colour #40FFFFFF is white at about 25% alpha (0x40 =
                    // 64 of 255).
                    bitmap = ShuiYinImageUtil.drawTextToLeftBottom(IdentificationTwoActivity.this, b1, "仅用于示例通信实名认证" + " " + getShuiYinNowDate() + " " + Constant.chnlCode, 6, Color.parseColor("#40FFFFFF"), 15, 0);
                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():" + (bitmap.getRowBytes() * bitmap.getHeight()) + "   " + bitmap.getByteCount());
                    // The bitmap is reduced by compressBitmap with the value 500 and then written
                    // as JPEG at quality 100, overwriting the captured file. The upload sends this
                    // watermarked file.
                    bitmap = ImageUtil.compressBitmap(bitmap, 500);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight():" + (bitmap.getRowBytes() * bitmap.getHeight()) + "   " + bitmap.getByteCount());
                    fileOutputStream.close();

                    if (!TextUtils.isEmpty(filePath)) {
                        //上传文件
                        upLoadFile(mHoldPhotoName, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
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
     * The pattern "yyyy/MM/dd HH:mm:ss" always gives 19 characters with a 24-hour clock in the
     * device's default time zone.
     */
    public String getShuiYinNowDate() {
        Date date = new Date();
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String str = localSimpleDateFormat.format(date);
        return str;
    }

    /**
     * The filePath parameter is the photo name and is sent as the fileName query value, while the
     * multipart file comes from the filePath field. position is final and captured by the
     * callback, so the result fills the slot that was current when the upload started, even if the
     * field changes later.
     */
    private void upLoadFile(String filePath, final int position) {
        ReActionMethod method = new ReActionMethod();
        // Stores this method's name, parameter types and arguments in a ReActionMethod and passes
        // it to the base activity through setMethod.
        method.setActionMethod(this, "upLoadFile", new Class[]{String.class, int.class}, new Object[]{filePath, position});
        setMethod(method);


        showWaiteWithText(getResources().getString(R.string.showwait));

        RequestParams params = new RequestParams("https://ams.example/api/uploadFileSas");
        params.setConnectTimeout(30000);//超时
        params.setReadTimeout(30000);
        // At most one retry after a failure, each attempt with 30-second connect and read
        // timeouts.
        params.setMaxRetryCount(1);//设置请求重试次数

        // Multipart is needed because clientFile below is a File body part.
        params.setMultipart(true);//有上传文件时使用multipart表单, 否则上传原始文件流.
        params.addQueryStringParameter("fileName", filePath);
        params.addBodyParameter("fechType", String.valueOf(1));
        params.addBodyParameter("type", String.valueOf(3));
        params.addBodyParameter("orderId", Constant.ORDERID);
        // The token header is added before the file part. Its second argument is empty here, while
        // savePicAttach passes the JSON body instead.
        RequestAddHeader.addHeader(GetToken(IdentificationTwoActivity.this), "", params);
        params.addBodyParameter("clientFile", new File(this.filePath), null);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("onSuccess", result);
                RequestResultBean bean = ResultUtils.GetResultBean(result);
                // The picture name is taken only when CheckCode accepts the result. A JSON error
                // is printed, and the slot's name stays as it was, so Next keeps blocking for an
                // empty slot.
                if (CheckCode(bean)) {
                    successWaitDialog("图片上传成功");

                    try {
                        switch (position) {
                            case 0:
                                // The datas field is parsed as JSON, and its picnamehand value
                                // becomes the name for the hand slot.
                                picnamehandOne = new org.json.JSONObject(bean.getDatas()).getString("picnamehand");
                                break;
                            case 1:
                                picnamehandTwo = new org.json.JSONObject(bean.getDatas()).getString("picnamehand");
                                break;
                        }
                    } catch (org.json.JSONException e) {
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the wait dialog from the start of upLoadFile is
                // always closed.
                dismissWaitDialog();
                LogUtils.d("onFinished", "onFinished");
            }
        });
    }

    /**
     * Sends orderId and both uploaded names as a JSON body with UTF-8 charset. The same JSON
     * string is passed to addHeader with an empty token.
     */
    private void savePicAttach() {
        showWaiteWithText(getResources().getString(R.string.showwait));

        RequestParams params = new RequestParams("https://ams.example/api/user/savePicAttach");
        params.setCharset("UTF-8");

        org.json.JSONObject json = new org.json.JSONObject();

        try {
            json.put("orderId", Constant.ORDERID);
            // picAttachA is the hand photo and picAttachB is the SIM photo; onClick has already
            // checked that neither is empty.
            json.put("picAttachA", picnamehandOne);
            json.put("picAttachB", picnamehandTwo);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);

                // Only an accepted response moves on to FaceLivenessExp2Activity. Errors are
                // logged and shown, and the wait dialog is closed in onFinished in every case.
                if (CheckCode(resultBean)) {
                    Intent intent = new Intent(IdentificationTwoActivity.this, FaceLivenessExp2Activity.class);

                    intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    intent.putExtra("iccid", getIntent().getStringExtra("iccid"));
                    // orderId and chnlCode come from this activity's own intent extras, not from
                    // Constant.ORDERID, which was sent in the request.
                    intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
                    intent.putExtra("picnamert", getIntent().getStringExtra("picnamert"));
                    intent.putExtra("chnlCode", getIntent().getStringExtra("chnlCode"));
                    intent.putExtra("firststart", true);
                    intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                    turnActivity(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.d("ex------", ex.toString());
                showToast("保存失败");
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
     * Asks the server to compare the earlier ID photo (picnamert) with the given hand photo name.
     * Only code 200 counts as a match, and a match marks isHandSuccess only when the current slot
     * is 0.
     */
    private void Anticipation(String imgPath) {
        RequestParams params = new RequestParams("https://ams.example/api/faceComparisonSas");
        params.setCharset("UTF-8");
        org.json.JSONObject json = new org.json.JSONObject();

        try {
            json.put("picnamez", picnamert);
            json.put("picnamehand", imgPath);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);

                // resultBean is used without a null check, and getCode must be exactly 200; any
                // other code stores the server message for the warning dialog.
                if (resultBean.getCode() == 200) {
                    ifsuccess = true;
                    if (position == 0) {
                        isHandSuccess = true;
                    }
                } else {
                    ifsuccess = false;
                    anticimessage = resultBean.getMsg() + ",请重新识别！";
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error leaves ifsuccess unchanged, so onFinished shows the dialog only if the
                // last stored outcome was a failure.
                LogUtils.d("ex------", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissWaitDialog();
                if (!ifsuccess) {
                    // The warning dialog is shown through runOnUiThread so it always appears on
                    // the UI thread, whichever thread delivers onFinished.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            LemonHello.getWarningHello("", anticimessage).addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                                @Override
                                public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                    helloView.hide();
                                }
                            })).show(IdentificationTwoActivity.this);
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the latest full thumbnail is recycled; earlier ones were replaced when a new photo
        // was taken.
        if (null != mBitmap) {
            mBitmap.recycle();

            System.gc();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The camera app can cause Android to destroy this activity while it is in the foreground.
        // Saving the paths, slot and names lets onActivityResult and Next work after the activity
        // is recreated.
        super.onSaveInstanceState(outState);

        outState.putBoolean("isHandSuccess", isHandSuccess);
        outState.putString("filePath", filePath);
        outState.putString("mHoldPhotoName", mHoldPhotoName);
        outState.putInt("position", position);
        outState.putString("handFilePath", handFilePath);
        outState.putString("simFilePath", simFilePath);
        outState.putString("picnamehandOne", picnamehandOne);
        outState.putString("picnamehandTwo", picnamehandTwo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // Photo paths and uploaded names are stored by the single-argument overload.
        outState.putBoolean("isHandSuccess", isHandSuccess);
        Log.e("eeee1", "" + isHandSuccess);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Missing keys fall back to empty strings and slot 0, the same values as the field
        // initialisers. The ImageViews are not refilled here, but the stored paths still allow
        // tapping for a preview.
        isHandSuccess = savedInstanceState.getBoolean("isHandSuccess");
        filePath = savedInstanceState.getString("filePath", "");
        mHoldPhotoName = savedInstanceState.getString("mHoldPhotoName", "");
        position = savedInstanceState.getInt("position", 0);
        handFilePath = savedInstanceState.getString("handFilePath", "");
        simFilePath = savedInstanceState.getString("simFilePath", "");
        picnamehandOne = savedInstanceState.getString("picnamehandOne", "");
        picnamehandTwo = savedInstanceState.getString("picnamehandTwo", "");
        Log.e("eeee", "" + isHandSuccess);
    }
}
