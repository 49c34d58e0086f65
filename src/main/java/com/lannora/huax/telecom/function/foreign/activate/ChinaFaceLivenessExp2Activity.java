/*
 * Drives a face-liveness capture and the server checks that follow it for SIM activation. The base
 * activity runs the mouth-then-eye liveness check and calls onLivenessCompletion, which ranks the
 * captured images, writes watermarked JPEGs and uploads the main one. After that, a chain of
 * background requests runs in order: main upload, face comparison, two action-photo uploads, then
 * face verification. Each step starts the next from its onFinished callback. Shared fields
 * (ifsuccess, picnamehand, actionPicId, photofileList) carry results between steps, and any
 * failure ends in ErrorTipDialog, which offers a restart of this same activity with the same
 * extras.
 */
package com.lannora.huax.telecom.function.foreign.activate;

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
import com.lannora.huax.telecom.widget.TipChinaActivationThreeDialog;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.ForeignFaceLivenessActivity;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;
import com.baidu.ocr.ui.util.TimeUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.lemonsoft.lemonbubble.LemonBubble;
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
 * Extends the base liveness screen; it uses the base's title_tv, progress, mIsCompletion, TAG,
 * showDialog and dismissDialog, and overrides onLivenessCompletion to receive the captured images.
 */
public class ChinaFaceLivenessExp2Activity extends ForeignFaceLivenessActivity {

    /**
     * Request code for the single combined camera and storage permission request made in onCreate.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    private final int NEED_CAMERA = 200;
    /**
     * 请求码
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private String filePath1 = "";
    private List list = new ArrayList();
    private AlertDialog.Builder alertDialog;
    private GoogleApiClient client;

    /**
     * Filled from the launch intent in onCreate and copied back into the restart intent by
     * ErrorTipDialog, so a retry keeps the same order, phone, ICCID, reference photo name and
     * channel.
     */
    private String iccid = "", phone = "", orderId = "", chnlCode = "", mHtPhotoName = "";
    /**
     * One name/path map per watermarked liveness image written by get2ActionPhoto; uploadActionPic
     * reads its first two entries.
     */
    private List<Map<String, String>> photofileList;
    /**
     * picnamehand is the server name of the uploaded main photo, set by upLoadFile and sent by
     * Anticipation and faceVerify; picnamert comes from the intent and is the photo the face is
     * compared against.
     */
    private String picnamehand = "", picnamert = "";
    /**
     * Server names returned for the two action-photo uploads; faceVerify appends picnamehand to it
     * before sending.
     */
    private List<String> actionPicId;
    private String actionPic1 = "";
    private String actionPic2 = "";
    /**
     * One entry per finished action-photo upload (true or false); upLoadActionResult acts only
     * once it holds two.
     */
    private List<Boolean> upLoadActionSucc;
    private boolean firststart = true;
    /**
     * Set only by a 200 response in faceVerify; its onFinished navigates on only when this is
     * true.
     */
    private boolean isIfsuccess = false;
    private int state;
    /**
     * Success flag shared by upLoadFile and Anticipation; each resets it to false before its
     * request, so onFinished sees only that request's result.
     */
    private boolean ifsuccess = false;
    private Toast mToast;
    /**
     * Default text for the comparison error dialog; Anticipation replaces it with the server's
     * English message plus ". Re-identify?" on a non-200, non-206 reply.
     */
    private String anticimessage = "Face identification failed. Re-identify?";
    /**
     * Set when the comparison reply has code 206; onFinished then sends the user to the result
     * screen instead of offering a retry.
     */
    private boolean ifOutLimit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Starts SDK initialisation and applies the face config before the base activity begins
        // detection; a failed init shows the reload dialog.
        initFaceSDK();
        // Permission is requested if either camera or storage is missing; both are asked for
        // together under one request code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CAMERA);
        }
        alertDialog = new AlertDialog.Builder(this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        //获取到参数 phone  iccid
        Intent intent = getIntent();
        if (intent != null) {
            // The phone number is also stored in the global Constant.JHPHONE for use elsewhere.
            Constant.JHPHONE = phone = intent.getStringExtra("phone");
            iccid = intent.getStringExtra("iccid");
            orderId = intent.getStringExtra("orderId");
            picnamert = intent.getStringExtra("picnamert");
            chnlCode = intent.getStringExtra("chnlCode");
            // Defaults to true when the extra is absent, so only a restart from ErrorTipDialog
            // (which passes false) skips the tip dialog.
            firststart = intent.getBooleanExtra("firststart", true);
        }
        title_tv.setText("Activate SIM");
        if (firststart) {
            //首次启动 弹框
            TipChinaActivationThreeDialog tipActiviteDialog = new TipChinaActivationThreeDialog(this);
            tipActiviteDialog.show();
            tipActiviteDialog.setOnListener(new TipChinaActivationThreeDialog.dialogInterface() {
                @Override
                public void dialogIsDismiss() {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress image depends on whether a fee is due: exactly "0.00" selects one image and
        // any other value, including null, selects the other.
        if ("0.00".equals(Constant.NUMBERFEE)) {
            //无需支付
            progress.setBackgroundResource(R.mipmap.img_foreign_progressbar23);
        } else {
            progress.setBackgroundResource(R.mipmap.img_foreign_progressbar35);
        }


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initFaceSDK() {

        // The callbacks may arrive off the UI thread, so both post to it; on failure the dialog
        // lets the user cancel (finish) or relaunch this screen.
        FaceSDKManager.getInstance().initialize(this, Constant.licenseID, Constant.licenseFileName, new IInitCallback() {
            @Override
            public void initSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "初始化成功");
                    }
                });
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);
                        ErrorTipDialog("Face identification initiation failed. Reload?");
                    }
                });
            }
        });
        setFaceConfig();
    }

    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // Two actions, mouth then eye; with random order turned off they run in this list order.
        List<LivenessTypeEnum> livenessTypeList = new ArrayList<LivenessTypeEnum>();
        livenessTypeList.add(LivenessTypeEnum.Mouth);
        livenessTypeList.add(LivenessTypeEnum.Eye);
        config.setLivenessTypeList(livenessTypeList);
        config.setLivenessRandom(false);
        // Number of actions to run when random order is on; here random is off.
        config.setLivenessRandomCount(2);
        config.setBlurnessValue(0.7f);//模糊度
        config.setBrightnessValue(82.0f);//光照
        config.setHeadPitchValue(8);//上下俯仰角度
        config.setHeadRollValue(8);//左右翻滚角度
        config.setHeadYawValue(8);//左右偏航角
        config.setMinFaceSize(200);//最小人脸
        config.setNotFaceValue(0.6f);//非人脸阀值
        config.setOcclusionValue(0.5f);//人脸遮挡 五官
        config.setSound(true);//语音开关
        config.setScale(1.0f);
        // Cropped face images are 480 wide by 640 high.
        config.setCropHeight(640);
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);
        config.setSecType(0);
        config.setTimeDetectModule(15000L);                         //检测时间
        config.setFaceFarRatio(0.4f);                       //过远阀值
        config.setFaceClosedRatio(1.0f);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * The base handler runs first; only a completed OK result (mIsCompletion set by the base)
     * starts the save-and-upload chain, while the two timeout statuses show a retry dialog and
     * other statuses do nothing here.
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        Log.d("-------", "OK");
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            Log.d("-------", "saveImage" + base64ImageSrcMap.size());
            saveImage(getBestImage(base64ImageCropMap, base64ImageSrcMap));
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout
                || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
            ErrorTipDialog("Face identification capture timeout. Re-identify?");
        }
    }

    /**
     * Ignored once the activity is finishing; otherwise shows a two-button dialog on the UI
     * thread. Cancel closes the screen. Confirm starts a fresh copy of this activity with the same
     * extras and firststart=false, then finishes this one.
     */
    private void ErrorTipDialog(final String message) {

        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonHello.getWarningHello("", message).addAction(new LemonHelloAction("Cancel", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction
                            helloAction) {
                        helloView.hide();
                        finish();
                    }
                })).addAction(new LemonHelloAction("Confirm", new LemonHelloActionDelegate() {
                    @Override
                    public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction
                            helloAction) {
                        helloView.hide();
                        Intent intentR = new Intent(ChinaFaceLivenessExp2Activity.this, ChinaFaceLivenessExp2Activity
                                .class);
                        intentR.putExtra("phone", phone);
                        intentR.putExtra("iccid", iccid);
                        intentR.putExtra("picnamert", picnamert);
                        intentR.putExtra("orderId", orderId);
                        intentR.putExtra("chnlCode", chnlCode);
                        intentR.putExtra("firststart", false);

                        // registerProcessNeedString is passed through unchanged so later screens
                        // in the flow still receive it.
                        intentR.putExtra("registerProcessNeedString", getIntent().getSerializableExtra
                                ("registerProcessNeedString"));
                        startActivity(intentR);
                        finish();
                    }
                })).showNew(ChinaFaceLivenessExp2Activity.this);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Sorts each map's entries by the number in the third "_"-separated part of the key, highest
     * first. For example, keys ending in 0.92 and 0.75 order as 0.92 then 0.75, because compare
     * returns 0.75.compareTo(0.92) < 0. Each key must have at least three parts and a numeric
     * third part. Only the source-image map feeds the result, which maps bestImage0, bestImage1, …
     * to base64 data in that order, so bestImage0 is the highest-quality frame. An empty or null
     * source map gives an empty result.
     */
    private HashMap<String, String> getBestImage(HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo>
            base64ImageSrcMap) {
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<>(base64ImageCropMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    //按key中第三段的质量值降序排列
                    String[] stringList1 = o1.getKey().split("_");
                    String quality_away_str1 = stringList1[2];
                    float quality_away1 = Float.valueOf(quality_away_str1);
                    String[] stringList2 = o2.getKey().split("_");
                    String quality_away_str2 = stringList2[2];
                    float quality_away2 = Float.valueOf(quality_away_str2);
                    return Float.valueOf(quality_away2).compareTo(Float.valueOf(quality_away1));

                }

            });
        }
        HashMap<String, String> bestimgs = new HashMap<>();
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> list = new ArrayList<>(base64ImageSrcMap.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    //按key中第三段的质量值降序排列
                    String[] stringList1 = o1.getKey().split("_");
                    String quality_away_str1 = stringList1[2];
                    float quality_away1 = Float.valueOf(quality_away_str1);
                    String[] stringList2 = o2.getKey().split("_");
                    String quality_away_str2 = stringList2[2];
                    float quality_away2 = Float.valueOf(quality_away_str2);
                    return Float.valueOf(quality_away2).compareTo(Float.valueOf(quality_away1));
                }
            });

            for (int i = 0; i < list.size(); i++) {
                bestimgs.put("bestImage" + i, list.get(i).getValue().getBase64());
            }
        }
        return bestimgs;
    }

    /**
     * Writes every ranked image first via get2ActionPhoto, then stamps the top frame (bestImage0)
     * with the watermark, saves it as JPEG quality 80 under hx/zzjh/image as date_phone.jpg, and
     * uploads it. A write failure shows the retry dialog and stops the chain.
     */
    private void saveImage(HashMap<String, String> bestImageMap) {
        // Watermark is a fixed text, the current date from TimeUtil and the global channel code,
        // drawn at the bottom left at size 14 in translucent white.
        String watermark = "仅用于星河通讯实名认证 " + TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode;
        Bitmap bitmap = ShuiYinImageUtil.drawTextToLeftBottom(this, base64ToBitmap(bestImageMap.get("bestImage0")),
                watermark, 14,
                Color.parseColor("#9AFFFFFF"), 10, 5);
        get2ActionPhoto(bestImageMap);
        try {
            mHtPhotoName = TimeUtil.getStringDateShort2() + "_" + phone;
            FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", mHtPhotoName + ".jpg");
            File file = new File(fileUtil.getFilePath());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            upLoadFile(mHtPhotoName, fileUtil.getFilePath());
        } catch (IOException e) {
            e.printStackTrace();
            ErrorTipDialog("Face identification failed. Re-identify?");
        }
    }

    /**
     * Watermarks and saves each image in the map and records its name and path in a new
     * photofileList. temp grows by 10 per image, so names become date10_phone, date20_phone and so
     * on, and they never collide with the main photo's date_phone. The list follows the HashMap's
     * iteration order, not the bestImage index. An image that fails to write is left out of the
     * list.
     */
    private void get2ActionPhoto(HashMap<String, String> bestImageMap) {
        Set<Map.Entry<String, String>> ENTRIES = bestImageMap.entrySet();
        photofileList = new ArrayList<>();
        int temp = 0;
        for (Map.Entry<String, String> strings : ENTRIES) {
            temp = temp + 10;
            String watermark = "仅用于星河通讯实名认证 " + TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode;
            Bitmap facePhotoImgs = ShuiYinImageUtil.drawTextToLeftBottom(this,
                    base64ToBitmap(strings.getValue()),
                    watermark, 14,
                    Color.parseColor("#9AFFFFFF"), 10, 5);
            try {
                String mHtPhotoName = TimeUtil.getStringDateShort2() + temp + "_" + phone;
                list.add(mHtPhotoName);

                FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", mHtPhotoName + ".jpg");
                File file = new File(fileUtil.getFilePath());
                FileOutputStream out = new FileOutputStream(file);
                facePhotoImgs.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                Map<String, String> args = new HashMap<>();
                args.put("name", mHtPhotoName);
                args.put("path", fileUtil.getFilePath());
                photofileList.add(args);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Describes this screen as a completed view action for the App Indexing calls made in onStart
     * and onStop.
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

        // Connects the indexing client and starts the view action; onStop ends the same action
        // before disconnecting, keeping the two calls paired.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /****************************上传动作一及拍照*****************************/
    public void upLoadFile(final String fileName, final String path) {
        // The progress bubble stays up across the comparison and the action uploads; it is hidden
        // on failure or after the action uploads finish.
        showWaiteWithText("");
        new Thread() {
            @Override
            public void run() {
                ifsuccess = false;
                RequestParams entity = new RequestParams("https://ams.telecom-app.example/api/uploadFileSas");
                entity.setConnectTimeout(60000);
                entity.setReadTimeout(60000);
                entity.setMaxRetryCount(3);
                entity.setMultipart(true);
                entity.addQueryStringParameter("fileName", fileName);
                entity.addBodyParameter("fechType", "1");
                entity.addBodyParameter("type", String.valueOf(3));
                RequestAddHeader.addHeader("", "", entity);
                entity.addBodyParameter("clientFile", new File(path), null);
                LogUtils.d("path", path);
                x.http().post(entity, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (resultBean.getCode() == 200) {
                            ifsuccess = true;
                            try {
                                JSONObject jsonObject = new JSONObject(resultBean.getDatas());
                                picnamehand = jsonObject.getString("picnamehand");
                                Constant.PICNAMEHAND = picnamehand;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Treats a 200 reply without a readable picnamehand as a failure,
                                // since the comparison step needs that name.
                                ifsuccess = false;
                            }
                        } else {
                            showToast(resultBean.getMsgEng());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e("onError", ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        if (!ifsuccess) {
                            dismissWaitDialog();
                            ErrorTipDialog("Face identification failed. Re-identify?");
                        } else {
                            Anticipation();
                        }
                    }
                });
            }
        }.start();
    }


    public void showWaiteWithText(final String content) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRoundProgress(ChinaFaceLivenessExp2Activity.this, content);
            }
        });
    }

    public void successWaitDialog(final String content) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRight(ChinaFaceLivenessExp2Activity.this, content, 2000);
            }
        });
    }

    public void dismissWaitDialog() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.hide();
            }
        });

    }

    public boolean CheckCode(RequestResultBean resultBean) {
        if (resultBean != null) {
            if (resultBean.getCode() == 200) {
                return true;

            } else {
                showToast(resultBean.getMsg());
                return false;
            }
        }
        return false;
    }

    /**
     * Skips null or empty text and finishing activities. It reuses one Toast, so a new message
     * replaces the shown text instead of queueing another toast.
     */
    public void showToast(final CharSequence text) {
        if (isFinishing()) {
            return;
        }
        if (text == null || text.equals("")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(ChinaFaceLivenessExp2Activity.this, text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        });
    }


    public void errorWaitDialog(final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showError(ChinaFaceLivenessExp2Activity.this, content, 2000);
            }
        });
    }


    /*****************************************通道服务层填写资料*******************************************/
    private void Anticipation() {
        new Thread() {
            public void run() {
                ifsuccess = false;
                // Both flags are reset so a value left from an earlier step cannot decide this
                // step's onFinished.
                ifOutLimit = false;
                RequestParams entity = new RequestParams("https://ams.telecom-app.example/api/faceComparisonSasNew");
                entity.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("picnamez", picnamert);//照片名称
                    json.put("piclivebest", picnamehand);//照片名称（人脸识别的照片的名称）
                    json.put("orderId", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                entity.setBodyContent(json.toString());
                // The header helper is given the exact body string, so the body must be set before
                // the headers are added.
                RequestAddHeader.addHeader("", json.toString(), entity);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(entity, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (resultBean.getCode() == 200) {
                            ifsuccess = true;
                        } else if (resultBean.getCode() == 206) {
                            ifOutLimit = true;
                        } else {
                            Log.d("==================", "" + resultBean.getMsg());
                            ifsuccess = false;
                            anticimessage = resultBean.getMsgEng() + ". Re-identify?";
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        if (!ifsuccess) {
                            if (ifOutLimit) {
                                //比对次数超过限制
                                Intent intent2 = new Intent(ChinaFaceLivenessExp2Activity.this, ChinaActivationResult2Activity
                                        .class);
                                intent2.putExtra("state", 2);
                                intent2.putExtra("registerProcessNeedString", getIntent().getSerializableExtra
                                        ("registerProcessNeedString"));
                                startActivity(intent2);
                                finish();
                            } else {
                                dismissWaitDialog();
                                ErrorTipDialog(anticimessage);
                            }
                        } else {
                            //上传本地图片
                            uploadActionPic();

                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 上传两张图片
     */
    private void uploadActionPic() {
        actionPicId = new ArrayList<>();
        upLoadActionSucc = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Name and path are read before the thread starts, so each thread uploads its own
            // file.
            Map<String, String> StringMap = photofileList.get(i);
            String path = StringMap.get("path");
            String name = StringMap.get("name");
            new Thread() {
                @Override
                public void run() {

                    RequestParams entity = new RequestParams("https://ams.telecom-app.example/api/uploadFileSas");
                    entity.setConnectTimeout(60000);
                    entity.setReadTimeout(60000);
                    entity.setMaxRetryCount(3);
                    entity.setMultipart(true);
                    entity.addQueryStringParameter("fileName", name);
                    entity.addBodyParameter("fechType", "1");
                    entity.addBodyParameter("type", String.valueOf(3));
                    RequestAddHeader.addHeader("", "", entity);
                    entity.addBodyParameter("clientFile", new File(path), null);
                    LogUtils.d("path", path);
                    x.http().post(entity, new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            LogUtils.d("onSuccess", result);
                            RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                            if (resultBean.getCode() == 200) {
                                ifsuccess = true;

                                try {
                                    JSONObject jsonObject = new JSONObject(resultBean.getDatas());
                                    String picnamehand = jsonObject.getString("picnamehand");
                                    actionPicId.add(picnamehand);
                                    upLoadActionSucc.add(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    upLoadActionSucc.add(false);
                                }
                            } else {
                                showToast(resultBean.getMsgEng());
                                upLoadActionSucc.add(false);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            LogUtils.e("onError", ex.toString());
                            upLoadActionSucc.add(false);

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            upLoadActionSucc.add(false);

                        }

                        @Override
                        public void onFinished() {
                            dismissWaitDialog();
                            // Constant.ACTIONID refers to the same list object, so the picnamehand
                            // that faceVerify later appends is visible there as well.
                            Constant.ACTIONID = actionPicId;
                            upLoadActionResult();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Runs only when both uploads have reported. Two successes start faceVerify and any failure
     * shows the retry dialog. Either way the local image directory is then deleted, because the
     * files are no longer needed.
     */
    private void upLoadActionResult() {
        if (upLoadActionSucc.size() == 2) {
            if (upLoadActionSucc.get(0) && upLoadActionSucc.get(1)) {
                faceVerify();
            } else {
                ErrorTipDialog("Submission failed. Re-identify?");
            }
            FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(ChinaFaceLivenessExp2Activity.this) + File.separator + "hx/zzjh/image");

        }
    }

    private void smileTimer() {
        showDialog();
        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 1700);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(ChinaFaceLivenessExp2Activity.this, ChinaSignInformActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra
                                ("registerProcessNeedString"));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, 2000);

    }

    /**
     * Shows the base dialog, hides it after 1700 ms, then at 2000 ms opens the sign-inform screen
     * with the order ID and passed-through process data and finishes. The timers run on their own
     * threads, so the navigation is posted to the UI thread.
     */
    private void smileTimerTwo() {
        showDialog();
        Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 1700);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(ChinaFaceLivenessExp2Activity.this, ChinaSignInformActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra
                                ("registerProcessNeedString"));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, 2000);

    }


    //两张图片上传成功后进行人脸验证
    private void faceVerify() {
        // The request then lists the two action-photo names followed by the main photo name, e.g.
        // [actionA, actionB, hand].
        actionPicId.add(picnamehand);
        new Thread() {
            @Override
            public void run() {
                RequestParams entity = new RequestParams("https://ams.telecom-app.example/api/faceVerify");
                entity.setCharset("UTF-8");
                // Uses fastjson's JSONObject so the list can be put directly as a JSON array under
                // opIds.
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                try {
                    json.put("opIds", actionPicId);//图片ids
                    json.put("svcNumber", Constant.PRODUCTNUMBER);//号码
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entity.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), entity);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(entity, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (resultBean.getCode() == 200) {
                            isIfsuccess = true;
                        } else {
                            // A non-200 reply or a network error shows a retry dialog; isIfsuccess
                            // stays false, so onFinished does nothing more.
                            ErrorTipDialog(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        ErrorTipDialog("Face identification failed. Re-identify?");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Only a 200 reply hides the progress bubble and starts the delayed move
                        // to the next screen.
                        if (isIfsuccess) {
                            dismissWaitDialog();
                            //跳转界面
                            smileTimerTwo();
                        }
                    }
                });
            }
        }.start();

    }
}
