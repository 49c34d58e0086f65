/*
 * Runs a face liveness check for a card query or a card cancellation, then pushes the captured
 * photos through a chain of server calls before it opens the result screen. When the inherited
 * liveness flow completes, the source images are ranked, watermarked and written as JPEG files.
 * The top image is uploaded, and its returned name is compared against the ID photo name passed
 * in. After that, two action photos are uploaded in parallel, and all returned names are sent for
 * verification. Each step is started only from the previous step's onFinished callback, with
 * ifsuccess, picnamehand, actionPicId and photofileList carrying state between steps. Any failure
 * ends in a dialog that either closes the screen or relaunches it with the same extras.
 */
package com.lannora.huax.telecom.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.widget.TipActivationDialog;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.lemonsoft.lemonbubble.LemonBubble;
import net.lemonsoft.lemonhello.LemonHello;
import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Extends the face SDK's liveness screen, so camera capture and the action prompts come from the
 * parent class; this subclass only configures them and handles the result.
 */
public class FaceLivenessCardNumExpActivity extends FaceLivenessActivity {
    private AlertDialog.Builder alertDialog;
    /**
     * Taken from the launching intent. It is forwarded on retry, sent as custcertno in
     * verification, and passed to the result screens.
     */
    private String iccid = "";
    /**
     * Used in every saved file name and sent as svcNumber in verification.
     */
    private String phone = "";
    /**
     * Name of the front photo file without the extension; it doubles as the fileName query
     * parameter of its upload.
     */
    private String mHtPhotoName = "";
    /**
     * Server-side name of the uploaded front photo, set in upLoadFile and read by Anticipation and
     * faceVerifyTwo.
     */
    private String picnamehand="";
    /**
     * ID photo name from the launching intent; it is compared against the front photo and carried
     * into the relaunch intent on retry.
     */
    private String picnamert="";
    private String picnamegh="";
    /**
     * Server names sent as opIds for verification; it is replaced with a new list in onResume and
     * at the start of uploadActionPic.
     */
    private List<String> actionPicId =new ArrayList<>();
    /**
     * One map per saved image, with "name" and "path" keys; uploadActionPic reads entries 0 and 1.
     */
    private List<Map<String,String>> photofileList = new ArrayList<>();
    /**
     * Gets one entry per finished action upload; upLoadActionResult acts only once it holds two.
     */
    private List<Boolean> upLoadActionSucc = new ArrayList<>();
    /**
     * A single toast reused by showToast.
     */
    private Toast mToast;
    /**
     * Request code for the combined camera and storage permission request.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private GoogleApiClient client;
    /**
     * onCreate shows the activation tip dialog whenever this is true.
     */
    private boolean firststart =true;
    /**
     * Set only when verification returns code 200; onFinished of that request checks it before
     * leaving the screen.
     */
    private boolean isIfsuccess=false;
    /**
     * Shared by the front upload, the comparison and the action uploads; each callback sets it,
     * and onFinished reads it to choose the next step.
     */
    private boolean ifsuccess=false;
    /**
     * Retry prompt shown after a failed comparison; a non-200 reply replaces it with the server
     * message plus the retry question.
     */
    private String anticimessage = "人脸识别失败,是否要重新识别？";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK initialization and configuration start before the permission prompt. Initialization
        // reports its result asynchronously through the callback.
        initFaceSDK();
        // 动态权限申请
        if ((ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                ||ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together whenever either one is missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CAMERA);
        }
        // Stored builder for an AlertDialog; this class's visible error prompts go through
        // ErrorTipDialog instead.
        alertDialog = new AlertDialog.Builder(FaceLivenessCardNumExpActivity.this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        picnamert = getIntent().getStringExtra("picnamert");
        iccid = getIntent().getStringExtra("iccid");
        // The "type" extra must be present, because equals is called on it; "0" selects the query
        // title and "1" selects the cancel title, and any other value leaves the title unchanged.
        String type = getIntent().getStringExtra("type");
        if(type.equals("0")){
            title_tv.setText("号卡查询");
        }else if (type.equals("1")){
            title_tv.setText("号卡退订");
        }
        // firststart starts as true on every new instance, so the tip also appears after a
        // relaunch from the retry dialog.
        if(firststart){
            TipActivationDialog activationDialog = new TipActivationDialog(FaceLivenessCardNumExpActivity.this);
            activationDialog.show();
            // The listener does nothing; dismissing the tip only returns to the liveness screen.
            activationDialog.setOnListener(() -> {});
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears server names from an earlier attempt so that upLoadFile's limit of two starts
        // again from an empty list.
        actionPicId = new ArrayList<>();
        setProgressImage4();
    }

    private void initFaceSDK() {
        // Initializes the SDK singleton with the license id and file from Constant. Both callbacks
        // post their work to the UI thread, because they may arrive on another thread.
        FaceSDKManager.getInstance().initialize(FaceLivenessCardNumExpActivity.this, Constant.licenseID, Constant.licenseFileName, new IInitCallback() {
            @Override
            public void initSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e(TAG, "初始化成功");
                    }
                });
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);
                        // An initialization failure offers a retry, and the retry relaunches this
                        // screen.
                        ErrorTipDialog("人脸识别初始化失败,是否重新加载");
                    }
                });
            }
        });
        // Applied as soon as initialize returns, without waiting for initSuccess.
        setFaceConfig();
    }

    private void setFaceConfig() {
        // Reads the singleton's current config, changes it and writes it back, so settings not
        // touched here keep their previous values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> liveList = new ArrayList<>();
        // With random order turned off, the user is asked for the mouth action first and the eye
        // action second.
        liveList.add(LivenessTypeEnum.Mouth);
        liveList.add(LivenessTypeEnum.Eye);
        config.setLivenessTypeList(liveList);
        config.setLivenessRandom(false);
        config.setLivenessRandomCount(2);
        config.setBlurnessValue(0.7f);
        config.setBrightnessValue(82f);
        config.setHeadPitchValue(8);
        config.setHeadRollValue(8);
        config.setHeadYawValue(8);
        config.setMinFaceSize(200);

        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setSound(true);
        config.setScale(1);
        // Crops are 480 wide and 640 tall; setEnlargeRatio below sets how much the face box is
        // widened before cropping.
        config.setCropHeight(640);
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);
        config.setSecType(0);
        // The detection time is 15000 ms, which is 15 seconds.
        config.setTimeDetectModule(15000);  //读秒
        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1f);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        Log.d("-------","OK");
        // Images are saved only for an OK status with the inherited mIsCompletion flag set. The
        // two timeout codes lead to a retry prompt, and every other status is ignored here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            Log.d("-------","saveImage" + base64ImageSrcMap.size());
            // Source images are ranked and saved, which starts the upload chain.
            saveImage(getBestImage(base64ImageCropMap, base64ImageSrcMap));
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout
                || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
            ErrorTipDialog("人脸识别采集超时,是否要重新识别？");
        }
    }

    /**
     * Shows a two-button warning. It posts to the UI thread, so callbacks on any thread can call
     * it, and it does nothing once the activity is finishing.
     */
    private void ErrorTipDialog(String s) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonHello.getWarningHello("", s)
                        .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView view, LemonHelloInfo helloInfo, LemonHelloAction action) {
                                view.hide();
                                // Cancel hides the dialog and closes the screen.
                                finish();//将此Activity彻底销毁掉
                            }
                        }))
                        .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView view, LemonHelloInfo helloInfo, LemonHelloAction action) {
                                view.hide();
                                // Confirm starts a fresh instance with the same iccid and
                                // picnamert and then finishes this one, so every field, including
                                // firststart and the lists, starts over.
                                Intent intent=new Intent(FaceLivenessCardNumExpActivity.this,FaceLivenessCardNumExpActivity.class);
                                intent.putExtra("iccid",iccid);
                                String type = getIntent().getStringExtra("type");
                                // Only type "0" or "1" is copied; any other value leaves the new
                                // intent without a type, and its onCreate would then fail on
                                // equals.
                                if("0".equals(type)){
                                    intent.putExtra("type","0");
                                }else if("1".equals(type)){
                                    intent.putExtra("type","1");
                                }
                                intent.putExtra("picnamert",picnamert);
                                startActivity(intent);
                                finish();
                            }
                        })).showNew(FaceLivenessCardNumExpActivity.this);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Ranks source images by score and returns them as "bestImage0", "bestImage1" and so on, with
     * the highest score first.
     */
    private HashMap<String, String> getBestImage(
            HashMap<String, ImageInfo> base64ImageCropMap,
            HashMap<String, ImageInfo> base64ImageSrcMap) {
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entryListCrop = new ArrayList<Map.Entry<String, ImageInfo>>(
                    base64ImageCropMap.entrySet());
            Collections.sort(entryListCrop,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, ImageInfo> o1,
                                           Map.Entry<String, ImageInfo> o2) {
                            // Each key must have at least three underscore-separated parts, and
                            // the third part must parse as a float; otherwise split indexing or
                            // Float.valueOf throws.
                            String[] s1Array = o1.getKey().split("_");
                            String s1 = s1Array[2];
                            String[] s2Array = o2.getKey().split("_");
                            String s2 = s2Array[2];
                            Float s1Angle = Float.valueOf(s1);
                            return Float.valueOf(s2).compareTo(s1Angle);
                        }
                    });
        }
        HashMap<String, String> images = new HashMap<>();
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entryList = new ArrayList<Map.Entry<String, ImageInfo>>(
                    base64ImageSrcMap.entrySet());
            // Sorts in descending order because s2 is compared to s1. For example, keys x_y_0.9
            // and x_y_0.5 produce bestImage0 from 0.9 and bestImage1 from 0.5.
            Collections.sort(entryList,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, ImageInfo> o1,
                                           Map.Entry<String, ImageInfo> o2) {
                            String[] s1Array = o1.getKey().split("_");
                            String s1 = s1Array[2];
                            String[] s2Array = o2.getKey().split("_");
                            String s2 = s2Array[2];
                            Float s1Angle = Float.valueOf(s1);
                            return Float.valueOf(s2).compareTo(s1Angle);
                        }
                    });
            // Every entry is kept, not just the best one, because get2ActionPhoto needs further
            // images for the action uploads.
            for (int i = 0; i < entryList.size(); i++) {
                Map.Entry<String, ImageInfo> bestImageEntry = entryList.get(i);
                ImageInfo bestImageInfo = bestImageEntry.getValue();
                String base64ImageBest = bestImageInfo.getBase64();
                // Only the base64 string is kept; the ImageInfo objects are dropped.
                images.put("bestImage" + i, base64ImageBest);
            }
        }
        return images;
    }

    private void saveImage(HashMap<String, String> images) {
        //人脸正面拍照
        Bitmap bitmap = ShuiYinImageUtil.drawTextToLeftBottom(FaceLivenessCardNumExpActivity.this,
                base64ToBitmap(images.get("bestImage0")),
                "仅用于示例通讯实名认证 "+ TimeUtil.getShuiYinNowDate() + " " +Constant.chnlCode,14,
                Color.parseColor("#9AFFFFFF"),10,5);
        //动作识别拍照
        get2ActionPhoto(images);
        try {
            // File name is the short date string, an underscore, and phone.
            mHtPhotoName = TimeUtil.getStringDateShort2()+"_"+phone;
            FileUtil fileServerImg = new FileUtil(FaceLivenessCardNumExpActivity.this, "hx/zzjh/image",mHtPhotoName+".jpg");
            File lastServerPic = new File(fileServerImg.getFilePath());
            FileOutputStream outLastServer = new FileOutputStream(lastServerPic);
            // JPEG quality 80; the same setting is used for the action photos.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outLastServer);
            outLastServer.close();
            // Starts the server chain: upload, then comparison, then action uploads, then
            // verification.
            upLoadFile(mHtPhotoName,fileServerImg.getFilePath());
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure skips the upload and offers a retry.
            ErrorTipDialog("人脸识别失败,是否要重新识别？");
        }
    }

    /**
     * Describes this page for the App Indexing API. onStart and onStop each build it, so start and
     * end report the same action.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("FaceLivenessExp Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client is connected before indexing starts.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Indexing ends before the client disconnects, which is the reverse of the onStart order.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * 文件上传
     * @param fileName
     * @param strUri
     */
    public void upLoadFile(final String fileName, final String strUri) {
        // The progress bubble stays up through comparison and action uploads; it is removed on a
        // failure here, on a failed comparison, or when the action uploads finish.
        showWaiteWithText(getResources().getString(R.string.showwait));
        new Thread(){
            @Override
            public void run() {
                // Reset so that a stale true from earlier cannot let a failed upload continue.
                ifsuccess = false;
                RequestParams params = new RequestParams("https://service.example/api/uploadFileSas");
                // Connect and read timeouts are 60 seconds each, and xUtils retries up to 3 times.
                params.setConnectTimeout(1000 * 60);
                params.setReadTimeout(1000 * 60);
                params.setMaxRetryCount(3);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", fileName);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", String.valueOf(3));
                RequestAddHeader.addHeader("", "", params);
                String strLongPth = strUri;
                File fileLongPic = new File(strLongPth);
                // The file is sent as the multipart part "clientFile"; the null argument passes no
                // explicit content type.
                params.addBodyParameter("clientFile",fileLongPic,null);
                LogUtils.d("path",strLongPth);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean resultBean = ResultUtils
                                .GetResultBean(result);
                        // A non-200 reply makes CheckCode show the server message as a toast, and
                        // ifsuccess stays false.
                        if (CheckCode(resultBean)) {
                            ifsuccess = true;
                            try {
                                JSONObject data = new JSONObject(resultBean.getDatas());
                                picnamehand = data.getString("picnamehand");
                                // Keeps at most two names in the list, so repeated successes
                                // cannot grow it.
                                if(actionPicId.size()<2){
                                    actionPicId.add(picnamehand);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A reply without a readable picnamehand counts as failure, so
                                // onFinished offers a retry.
                                ifsuccess = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors only log; ifsuccess stays false, so onFinished shows the retry
                        // prompt.
                        LogUtils.e("onError", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // Runs after success, error or cancel, which makes it the single place
                        // where the next step is chosen.
                        if (!ifsuccess) {
                            dismissWaitDialog();
                            ErrorTipDialog("人脸识别失败,是否要重新识别？");
                        }else {
                            Anticipation();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Posts to the UI thread, so upload threads can also call it.
     */
    public void showWaiteWithText(final String text) {
        runOnUiThread(new Runnable() {
            public void run() {
                LemonBubble.showRoundProgress(FaceLivenessCardNumExpActivity.this, text);
            }
        });
    }

    /**
     * Shows a success mark for 2000 ms, that is 2 seconds.
     */
    public void successWaitDialog(final String waitText) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LemonBubble.showRight(FaceLivenessCardNumExpActivity.this, waitText,
                        2000);
            }
        });
    }

    public void dismissWaitDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                LemonBubble.hide();
            }
        });
    }

    /**
     * Returns true only for code 200. Any other code shows the server message, for example code
     * 500 with a message gives a toast and false, while a null bean returns false with no toast.
     */
    public boolean CheckCode(RequestResultBean resultBean) {
        if (resultBean != null) {
            if (resultBean.getCode() == 200)
                return true;
            else
                showToast(resultBean.getMsg());
        }
        return false;
    }

    public void showToast(final CharSequence waitText) {
        if (isFinishing()) {
            return;
        }
        // A null or empty message is skipped, so a server reply without msg shows nothing.
        if (waitText == null || waitText.equals("")) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Reuses a single Toast and only changes its text, so quick successive messages
                // replace one another instead of queuing.
                if (mToast == null) {
                    mToast = Toast.makeText(FaceLivenessCardNumExpActivity.this, waitText, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(waitText);
                }
                mToast.show();
            }
        });
    }

    /**
     * 将正面人脸图片与证件照进行比对
     */
    private void Anticipation() {
        Thread thread=  new Thread(){
            @Override
            public void run() {
                // Reset so the outcome depends only on this comparison's reply.
                ifsuccess = false;
                org.xutils.http.RequestParams params = new RequestParams("https://service.example/api/faceComparisonSas");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // The body holds both server-side names; picnamehand was set by the successful
                    // upload that started this step.
                    json.put("picnamez", picnamert);
                    json.put("picnamehand", picnamehand);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                params.setBodyContent(json.toString());
                // The same JSON string is passed to addHeader and set as the body.
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils
                                .GetResultBean(result);
                        if (resultBean.getCode()==200) {
                            ifsuccess = true;
                        }else {
                            ifsuccess = false;
                            // The server message becomes the retry prompt, so the user sees why
                            // the match failed.
                            anticimessage = resultBean.getMsg()+",是否要重新识别？";
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors only log; ifsuccess stays false, so onFinished shows whatever
                        // anticimessage currently holds.
                        LogUtils.d("ex------", ex.toString());
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                        if(!ifsuccess){
                            dismissWaitDialog();
                            ErrorTipDialog(anticimessage);
                        }else{
                            // Action uploads start only after a successful match.
                            uploadActionPic();
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * 提交已上传的人脸图片进行核验
     */
    private void faceVerifyTwo(){
        // The front photo name is added only if it is absent, so the list keeps no duplicate of it
        // after the action names.
        if(!actionPicId.contains(picnamehand)){
            actionPicId.add(picnamehand);
        }
        new Thread(){
            @Override
            public void run() {
                org.xutils.http.RequestParams params = new RequestParams("https://service.example/api/faceVerify");
                params.setCharset("UTF-8");
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                try {
                    // Sends the list of server names under opIds; fastjson serializes it as a JSON
                    // array.
                    json.put("opIds", actionPicId);
                    json.put("svcNumber", phone);
                    json.put("custcertno", iccid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils
                                .GetResultBean(result);
                        if (resultBean.getCode() == 200) {
                            isIfsuccess = true;
                        }else {
                            // A non-200 reply shows the server message in the retry dialog, and
                            // isIfsuccess stays false, so onFinished does nothing.
                            ErrorTipDialog(resultBean.getMsg());
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        // The toast names the cause, and the retry dialog follows in every case.
                        if (ex instanceof HttpException) { // 网络错误
                            showToast("网络错误");
                        } else if (ex instanceof ConnectException) { // 网络错误
                            showToast("请检查网络");
                        } else {
                            showToast("网络错误");
                        }
                        ErrorTipDialog("人脸识别失败,是否要重新识别？");
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                        // Reads type from the intent again; "0" opens the query result and "1"
                        // opens the cancel screen, each with iccid.
                        if (isIfsuccess) {
                            String type = getIntent().getStringExtra("type");
                            if(type.equals("0")){
                                Intent intent = new Intent(FaceLivenessCardNumExpActivity.this, CardNumResultActivity.class);
                                intent.putExtra("iccid",iccid);
                                startActivity(intent);
                            }else if (type.equals("1")){
                                Intent intentResult1 = new Intent(FaceLivenessCardNumExpActivity.this, CardNumCancelActivity.class);
                                intentResult1.putExtra("iccid",iccid);
                                startActivity(intentResult1);
                            }
                            // Finished only on success, so the liveness screen is not left on the
                            // back stack behind the result.
                            finish();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 横检动作提交图片
     * @param images
     */
    private void get2ActionPhoto(HashMap<String,String> images){
        // Iterates in HashMap order, which does not follow the bestImage numbering, so bestImage0
        // can land at any position.
        Set set = images.entrySet();
        photofileList = new ArrayList<>();
        int dex = 0;
        for (Object o : set) {
            // The counter runs 10, 20, 30 and so on, which keeps names distinct within one
            // timestamp, for example date + "10_" + phone and date + "20_" + phone.
            dex = dex + 10;
            Map.Entry mapEntry = (Map.Entry) o;
            Bitmap bitmap = ShuiYinImageUtil.drawTextToLeftBottom(FaceLivenessCardNumExpActivity.this,
                    base64ToBitmap((String) mapEntry.getValue()),
                    "仅用于示例通讯实名认证 "+com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode,
                    14,Color.parseColor("#9AFFFFFF"),10,5);
            FileUtil fileServerImg = null;
            try {
                // This local variable shadows the field, so the front photo name set in saveImage
                // is not overwritten.
                String mHtPhotoName = com.baidu.ocr.ui.util.TimeUtil.getStringDateShort2()+dex+"_"+phone;
                fileServerImg = new FileUtil(FaceLivenessCardNumExpActivity.this, "hx/zzjh/image",mHtPhotoName+".jpg");
                File lastServerPic = new File(fileServerImg.getFilePath());
                FileOutputStream outLastServer = new FileOutputStream(lastServerPic);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outLastServer);
                outLastServer.close();
                Map<String,String> map = new HashMap<>();
                map.put("name",mHtPhotoName);
                map.put("path",fileServerImg.getFilePath());
                LogUtils.i("path------",fileServerImg.getFilePath());
                photofileList.add(map);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the first two saved images in parallel, one thread each, and collects one result per
     * upload.
     */
    private void uploadActionPic(){
        actionPicId = new ArrayList<>();
        upLoadActionSucc = new ArrayList<>();
        // Exactly two uploads are made; photofileList must hold at least two entries, or get
        // throws IndexOutOfBoundsException.
        for (int i= 0 ;i < 2;i++){
            Map<String,String> map = photofileList.get(i);
            // Path and name are read into locals before the thread starts, so each thread uses its
            // own entry.
            String iPath = map.get("path");
            String iName = map.get("name");
            new Thread(){
                @Override
                public void run() {
                    RequestParams params = new RequestParams("https://service.example/api/uploadFileSas");
                    params.setConnectTimeout(1000 * 60);
                    params.setReadTimeout(1000 * 60);
                    params.setMaxRetryCount(3);
                    params.setMultipart(true);
                    params.addQueryStringParameter("fileName", iName);
                    params.addBodyParameter("fechType", "1");
                    params.addBodyParameter("type", String.valueOf(3));
                    RequestAddHeader.addHeader("", "", params);
                    File fileLongPic = new File(iPath);
                    params.addBodyParameter("clientFile",fileLongPic,null);
                    LogUtils.d("path",iPath);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.d("onSuccess", result);
                            RequestResultBean resultBean = ResultUtils
                                    .GetResultBean(result);
                            if (CheckCode(resultBean)) {
                                // Only upLoadActionSucc decides the outcome here; ifsuccess is set
                                // but not read on this path.
                                ifsuccess = true;
                                try {
                                    JSONObject data = new JSONObject(resultBean.getDatas());
                                    String picnameAction = data.getString("picnamehand");
                                    // A name already in the list counts as a failed upload, so two
                                    // identical replies cannot pass.
                                    if(!actionPicId.contains(picnameAction)){
                                        actionPicId.add(picnameAction);
                                        upLoadActionSucc.add(true);
                                    }else {
                                        upLoadActionSucc.add(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    upLoadActionSucc.add(false);
                                }
                            }else {
                                upLoadActionSucc.add(false);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            LogUtils.e("onError--------", ex.toString());
                            // Each of success, error and cancel adds exactly one entry, so two
                            // finished uploads give a size of two.
                            upLoadActionSucc.add(false);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            upLoadActionSucc.add(false);
                        }

                        @Override
                        public void onFinished() {
                            // Both uploads run this step; the first dismiss hides the bubble, and
                            // upLoadActionResult waits for the second.
                            dismissWaitDialog();
                            upLoadActionResult();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 动作识别上传完成后进行判断
     */
    private void upLoadActionResult(){
        // The first upload to finish sees size 1 and returns without acting; the second sees size
        // 2 and decides.
        if (upLoadActionSucc.size() == 2) {
            // Verification starts only when both uploads returned new, distinct names; otherwise
            // the user is offered a retry.
            if (upLoadActionSucc.get(0) && upLoadActionSucc.get(1)) {
                faceVerifyTwo();
            } else {
                ErrorTipDialog("信息提交失败,是否要重新识别？");
            }
            // Deletes the local image folder once both results are known, whether or not they
            // succeeded.
            FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(this) + File.separator + "hx/zzjh/image");
        }
    }
}
