/*
 * Runs a face-liveness check, mouth then eye, on top of the SDK's liveness screen, then sends the
 * result to a server. When capture completes, the frames are ranked by the score in their keys and
 * the best one is watermarked, saved as a JPEG and uploaded. The server's name for that picture
 * goes into a comparison request, and success there uploads two more watermarked frames saved
 * earlier by get2ActionPhoto. Each stage posts from a new thread and starts the next stage from
 * its callback's onFinished, so the order is upload, compare, action uploads, then result check.
 * Outcomes go into static fields on Constant, and any failure shows a dialog that either finishes
 * or relaunches this activity with the same extras.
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
import com.lannora.huax.telecom.widget.TipActivationTwoDialog;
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

public class FaceLivenessExp3Activity extends FaceLivenessActivity {
    private final int NEED_CAMERA = 200;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    /**
     * Request code for the single combined camera and storage permission request made in onCreate.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private Toast mToast;
    private AlertDialog.Builder alertDialog;
    private String filePath1 = "";
    private String bestImagePath;
    /**
     * Sent as the "state" extra to the result screen by smileTimer.
     */
    private int state;
    /**
     * Holds the file name of every action photo get2ActionPhoto writes, across calls.
     */
    private List list = new ArrayList();
    /**
     * Server-side names of the action pictures, in the order their uploads complete rather than in
     * index order.
     */
    private List<String> actionPicId;
    /**
     * Gets one entry per finished action upload; upLoadActionResult acts only once it holds two.
     */
    private List<Boolean> upLoadActionSucc;
    /**
     * Name and path pairs for each frame file that was written. It is rebuilt on every
     * get2ActionPhoto call, and uploadActionPic reads entries 0 and 1.
     */
    private List<Map<String, String>> photofileList;

    private String phone = "";
    private String mHtPhotoName = "";
    /**
     * Server-assigned name of the uploaded best image, taken from the upload response and sent to
     * the comparison request.
     */
    private String picnamehand = "";
    /**
     * Picture name received from the intent. It is the other side of the comparison and is carried
     * into every retry launch.
     */
    private String picnamert = "";
    private String actionPic1 = "";
    private String actionPic2 = "";
    /**
     * False only when ErrorTipDialog relaunches the activity, which suppresses the tip dialog on
     * retries.
     */
    private boolean firststart = true;
    /**
     * Shared between each request's onSuccess and onFinished. It is reset at the start of each
     * request thread, and onFinished branches on it.
     */
    private boolean ifsuccess = false;
    /**
     * Text for the retry dialog after a failed comparison; a non-200, non-206 response replaces it
     * with the server message.
     */
    private String anticimessage = "人脸识别失败,是否要重新识别？";
    /**
     * Set when the comparison returns code 206. The activity then finishes without offering a
     * retry.
     */
    private boolean ifOutLimit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised and configured before the permission check, so setup does not
        // wait for the permission result.
        initFaceSDK();
        // Both permissions are requested together if either one is missing; no result handler
        // appears here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // ask for permissions
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CAMERA);
        }
        alertDialog = new AlertDialog.Builder(this);
        // Built here because onStart connects it, and onStart runs after onCreate.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            Constant.JHPHONE = phone;
            picnamert = intent.getStringExtra("picnamert");
            firststart = intent.getBooleanExtra("firststart", true);
            // Clears any outcome from an earlier run to code "0" with an empty prompt, so a new
            // attempt never reports stale results.
            Constant.OLD_CODE = "0";
            Constant.OLD_PROMPT = "";
        }
        title_tv.setText("人脸识别");
        setProgressImage4();
        // The tip dialog appears only on a first launch, and its dismiss callback does nothing.
        if (firststart) {
            TipActivationTwoDialog dialog = new TipActivationTwoDialog(this);
            dialog.show();
            dialog.setOnListener(new TipActivationTwoDialog.dialogInterface() {
                @Override
                public void dialogIsDismiss() {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initFaceSDK() {
        // Initialisation reports through the callback; both branches hop to the UI thread, and
        // failure offers a reload through ErrorTipDialog.
        FaceSDKManager.getInstance().initialize(this, Constant.licenseID, Constant.licenseFileName,
                new IInitCallback() {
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
                                ErrorTipDialog("人脸识别初始化失败,是否重新加载");
                            }
                        });
                    }
                });
        // Applied as soon as initialize returns, without waiting for initSuccess.
        setFaceConfig();
    }

    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        //1.设置活体动作，眨眨眼，张张嘴等
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        // Mouth first, then eye. Random order is turned off below, so this sequence is kept, and
        // the count of 2 matches the two actions listed.
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.Eye);
        config.setLivenessTypeList(livenessList);

        //2.设置是否开启动作顺序
        config.setLivenessRandom(false);
        //活体动作的个数
        config.setLivenessRandomCount(2);

        //5.设置模糊度
        config.setBlurnessValue(0.7f);
        //6.设置光照
        config.setBrightnessValue(82.0f);
        //7.设置抬头角度
        config.setHeadPitchValue(8);
        // Roll and yaw use the same limit of 8 as pitch.
        config.setHeadRollValue(8);
        config.setHeadYawValue(8);
        //9.设置最小人脸
        config.setMinFaceSize(200);
        //11.2设置人脸丢失的阈值
        config.setNotFaceValue(0.6f);
        //14.设置遮挡阈值
        config.setOcclusionValue(0.5f);
        config.setSound(true);
        config.setScale(1.0f);
        // Crop output is 640 high by 480 wide.
        config.setCropHeight(640);
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);
        config.setSecType(0);
        config.setTimeDetectModule(15000);
        config.setFaceFarRatio(.4f);
        config.setFaceClosedRatio(1.0f);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String,
            ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap,
                currentLivenessCount);
        Log.d("-------", "OK");
        // Images are saved only when the status is OK and the inherited mIsCompletion flag is set.
        // Both timeout statuses record code "2" and offer a retry, and any other status is ignored
        // here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            Log.d("-------", "saveImage" + base64ImageSrcMap.size());
            saveImage(getBestImage(base64ImageCropMap, base64ImageSrcMap));
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
            Constant.OLD_CODE = "2";
            Constant.OLD_PROMPT = "人脸识别采集超时";
            ErrorTipDialog("人脸识别采集超时,是否要重新识别？");
        }
    }

    /**
     * Returns early while finishing, so no dialog is attached to a closing activity.
     */
    private void ErrorTipDialog(final String text) {
        if (isFinishing()) {
            return;
        }
        // Posted to the UI thread because callers include SDK and network callbacks on other
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonHello.getWarningHello("", text)
                        .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction
                                    helloAction) {
                                // Cancel finishes the activity and leaves the Constant code and
                                // prompt as the failing step set them.
                                helloView.hide();
                                finish();
                            }
                        }))
                        .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo,
                                                LemonHelloAction helloAction) {
                                helloView.hide();
                                // Confirm starts a fresh instance with phone, picnamert,
                                // EXTRA_SMBDJ and firststart=false, then finishes this one.
                                // Nothing carries over except these extras and the Constant
                                // fields.
                                Intent intent = new Intent(FaceLivenessExp3Activity.this,
                                        FaceLivenessExp3Activity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("picnamert", picnamert);
                                intent.putExtra("firststart", false);
                                intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                                startActivity(intent);
                                finish();
                            }
                        })).showNew(FaceLivenessExp3Activity.this);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 获取最清晰的人脸
     */
    private HashMap<String, String> getBestImage(HashMap<String, ImageInfo> imageCropMap,
                                                 HashMap<String,
                                                         ImageInfo> imageSrcMap) {
        if (imageCropMap != null && imageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> imageInfoList = new ArrayList<Map.Entry<String, ImageInfo>>
                    (imageCropMap.entrySet());
            // Each key is split on "_" and its third field is parsed as a float score. Every key
            // must therefore contain at least three fields with a number in the third, or the
            // comparator throws.
            Collections.sort(imageInfoList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> arg0,
                                   Map.Entry<String, ImageInfo> arg1) {
                    String[] score0 = arg0.getKey().split("_");
                    String[] score1 = arg1.getKey().split("_");
                    float score00 = Float.valueOf(score0[2]);
                    float score11 = Float.valueOf(score1[2]);
                    //按照比较值进行降序排序
                    return Float.valueOf(score11).compareTo(
                            score00);
                }
            });
        }
        // Stays empty when the source map is null or empty; saveImage then looks up a missing key.
        HashMap<String, String> map = new HashMap<>();
        if (imageSrcMap != null && imageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> imageInfoList = new ArrayList<>(imageSrcMap.entrySet());
            // Sorts in descending score. For example, keys "x_y_0.92" and "x_y_0.85" order the
            // 0.92 entry first.
            Collections.sort(imageInfoList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> arg0,
                                   Map.Entry<String, ImageInfo> arg1) {
                    String[] score0 = arg0.getKey().split("_");
                    String[] score1 = arg1.getKey().split("_");
                    float score00 = Float.valueOf(score0[2]);
                    float score11 = Float.valueOf(score1[2]);
                    //按照比较值进行降序排序
                    return Float.valueOf(score11).compareTo(
                            Float.valueOf(score00));
                }
            });
            // Renames entries bestImage0 to bestImageN-1 in ranked order, so bestImage0 holds the
            // highest-scoring frame's base64.
            for (int i = 0; i < imageInfoList.size(); i++) {
                map.put("bestImage" + i, imageInfoList.get(i).getValue().getBase64());
            }
        }
        return map;
    }

    private void saveImage(HashMap<String, String> map) {
        // Decodes the highest-scoring frame with the inherited base64ToBitmap.
        Bitmap bitmap = base64ToBitmap(map.get("bestImage0"));
        // Stamps a usage notice, the current date and the channel code in the bottom-left corner
        // before the image is saved.
        Bitmap bmWater = ShuiYinImageUtil.drawTextToLeftBottom(this, bitmap,
                "仅用于华翔联信实名认证 " + TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode, 14, Color.parseColor("#9AFFFFFF"),
                10, 5);
        // Action photos are written before the main photo, so photofileList is ready before the
        // upload chain can reach uploadActionPic.
        get2ActionPhoto(map);
        try {
            // The name is a date string plus "_" plus the phone. The same name becomes the
            // upload's fileName parameter.
            mHtPhotoName = TimeUtil.getStringDateShort2() + "_" + phone;
            FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", mHtPhotoName + ".jpg");
            File file = new File(fileUtil.getFilePath());
            FileOutputStream outputStream = new FileOutputStream(file);
            // The main photo uses JPEG quality 80, while the action photos use 100.
            bmWater.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.close();
            // The upload starts only after the stream is closed, so the file is complete when it
            // is read.
            upLoadFile(mHtPhotoName, fileUtil.getFilePath());
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure records code "2" with a failure prompt and offers a retry.
            Constant.OLD_CODE = "2";
            Constant.OLD_PROMPT = "人脸识别失败";
            ErrorTipDialog("人脸识别失败,是否要重新识别？");
        }
    }

    private void get2ActionPhoto(HashMap<String, String> map) {
        Set<Map.Entry<String, String>> entries = map.entrySet();
        photofileList = new ArrayList<>();
        int count = 0;
        // Entries follow HashMap iteration order, not score order, so which frames become entries
        // 0 and 1 is not fixed by rank.
        for (Map.Entry<String, String> entry : entries) {
            // A step of 10 keeps names distinct within one call; the first entry gets
            // date+"10_"+phone and the second gets date+"20_"+phone.
            count += 10;
            Bitmap bmWater = ShuiYinImageUtil.drawTextToLeftBottom(this, base64ToBitmap(entry.getValue()),
                    "仅用于华翔联信实名认证 " + TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode,
                    14, Color.parseColor("#9AFFFFFF"), 10, 5);
            try {
                String fileName = TimeUtil.getStringDateShort2() + count + "_" + phone;
                FileUtil fileUtil = new FileUtil(this, "hx/zzjh/image", fileName + ".jpg");
                list.add(fileName);
                File file = new File(fileUtil.getFilePath());
                FileOutputStream outputStream = new FileOutputStream(file);
                bmWater.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                Map<String, String> fmap = new HashMap<>();
                fmap.put("name", fileName);
                fmap.put("path", fileUtil.getFilePath());
                photofileList.add(fmap);
            } catch (IOException e) {
                // A failed write adds nothing to photofileList, so the list can be shorter than
                // the map.
                e.printStackTrace();
            }
        }
    }

    private GoogleApiClient client;

    /**
     * Describes a completed view action for the app-indexing API, which is started and ended with
     * the client in onStart and onStop.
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

        client.connect();
        // Connects before starting the indexing action, and onStop reverses this order.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    public void upLoadFile(final String fileName, final String filePath) {
        // The wait bubble is shown on the UI thread. Failure hides it here, while success leaves
        // it up for the later stages.
        showWaiteWithText(getResources().getString(R.string.showwait_checkperson));
        new Thread() {
            public void run() {
                // Reset inside the worker thread, just before the request that sets it.
                ifsuccess = false;
                RequestParams params = new RequestParams("https://api.service.example/api/uploadFileSas");
                params.setConnectTimeout(60000);
                params.setReadTimeout(60000);
                // Allows 60-second connect and read timeouts and up to three retries for a
                // multipart form carrying the file.
                params.setMaxRetryCount(3);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", fileName);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", String.valueOf(3));
                RequestAddHeader.addHeader("", "", params);
                File file2 = new File(filePath);
                LogUtils.d("path", filePath);
                params.addBodyParameter("clientFile", file2, null);
                // xUtils calls onFinished after success, error or cancel, so the next step is
                // decided there from ifsuccess.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // Success needs code 200 and a JSON datas field containing picnamehand. A
                        // JSON error reverts ifsuccess, and CheckCode already toasts the server
                        // message on other codes.
                        if (CheckCode(resultBean)) {
                            ifsuccess = true;
                            try {
                                JSONObject jsObj = new JSONObject(resultBean.getDatas());
                                picnamehand = jsObj.getString("picnamehand");
                                // The server picture name is also stored in Constant.OLD_USER_ID.
                                Constant.OLD_USER_ID = picnamehand;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ifsuccess = false;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged; ifsuccess stays false, so onFinished takes the
                        // failure branch.
                        LogUtils.e("onError", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        if (!ifsuccess) {
                            dismissWaitDialog();
                            Constant.OLD_CODE = "2";
                            Constant.OLD_PROMPT = "人脸识别失败";
                            ErrorTipDialog("人脸识别失败,是否要重新识别？");
                        } else {
                            // Comparison starts only after the upload has produced picnamehand.
                            Anticipation();
                        }
                    }
                });
            }
        }.start();
    }

    public void showWaiteWithText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRoundProgress(FaceLivenessExp3Activity.this, text);
            }
        });
    }

    public void successWaitDialog(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRight(FaceLivenessExp3Activity.this, text, 2000);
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

    public void dismissNoWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.noWaitHide();
            }
        });
    }

    /**
     * Returns true only for a non-null bean with code 200. A non-200 bean toasts its message, and
     * a null bean returns false silently.
     */
    public boolean CheckCode(RequestResultBean bean) {
        boolean flag = false;
        if (bean != null) {
            if (bean.getCode() == 200) {
                flag = true;
            } else {
                showToast(bean.getMsg());
            }
        }
        return flag;
    }

    /**
     * Ignores null or empty text and calls made while finishing.
     */
    public void showToast(final CharSequence text) {
        if (isFinishing()) {
            return;
        }
        if (text == null) {
            return;
        }
        if (text.equals("")) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One Toast is reused, so a new message replaces the current one instead of
                // queueing behind it.
                if (mToast == null) {
                    mToast = Toast.makeText(FaceLivenessExp3Activity.this, text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        });
    }

    public void errorWaitDialog(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showError(FaceLivenessExp3Activity.this, text, 2000);
            }
        });
    }

    private void Anticipation() {
        new Thread() {
            public void run() {
                ifsuccess = false;
                ifOutLimit = false;
                // Sends a UTF-8 JSON body naming both pictures, picnamez from the intent and
                // picnamehand from the upload. The header helper receives the same JSON string.
                RequestParams params = new RequestParams("https://api.service.example/api/faceComparisonSas");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("picnamez", picnamert);
                    json.put("picnamehand", picnamehand);
                } catch (JSONException e) {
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
                        // Code 200 marks a match and 206 marks the attempt limit. Any other code
                        // stores the server message as both the retry text and the Constant
                        // prompt.
                        if (resultBean.getCode() == 200) {
                            ifsuccess = true;
                        } else if (resultBean.getCode() == 206) {
                            ifOutLimit = true;
                        } else {
                            Log.d("==================", resultBean.getMsg() + "");
                            ifsuccess = false;
                            anticimessage = resultBean.getMsg() + ",是否要重新识别？";
                            Constant.OLD_CODE = "2";
                            Constant.OLD_PROMPT = resultBean.getMsg();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Transport errors only log, so the retry dialog keeps the default text or
                        // the last server message.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        if (!ifsuccess) {
                            Log.d("==================2", "==================2");
                            // Over the limit, the code is set to "2" with its own prompt and the
                            // activity finishes with no retry offered.
                            if (ifOutLimit) {
                                Constant.OLD_CODE = "2";
                                Constant.OLD_PROMPT = "活体检测超过次数";
                                dismissWaitDialog();
                                finish();
                            } else {
                                Log.d("==================3", "==================3");
                                dismissWaitDialog();
                                ErrorTipDialog(anticimessage);
                            }
                        } else {
                            // The success code "1" is set before the action uploads, and the wait
                            // bubble stays up until they finish.
                            Constant.OLD_CODE = "1";
                            uploadActionPic();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 上传活体检测的两张动作截图
     */
    private void uploadActionPic() {
        actionPicId = new ArrayList<>();
        upLoadActionSucc = new ArrayList<>();
        // Starts two uploads in parallel. It requires photofileList to hold at least two entries,
        // since indexes 0 and 1 are read.
        for (int i = 0; i < 2; i++) {
            Map<String, String> map = photofileList.get(i);
            final String path = map.get("path");
            final String name = map.get("name");
            final int finalI = i;
            new Thread() {
                public void run() {
                    RequestParams params = new RequestParams("https://api.service.example/api/uploadFileSas");
                    params.setConnectTimeout(60000);
                    params.setReadTimeout(60000);
                    params.setMaxRetryCount(3);
                    params.setMultipart(true);
                    params.addQueryStringParameter("fileName", name);
                    params.addBodyParameter("fechType", "1");
                    params.addBodyParameter("type", String.valueOf(3));
                    RequestAddHeader.addHeader("", "", params);
                    File file2 = new File(path);
                    params.addBodyParameter("clientFile", file2, null);
                    LogUtils.d("path", path);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.d("onSuccess", result);
                            RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                            // Each upload adds exactly one entry to upLoadActionSucc, whether it
                            // succeeds, fails to parse, errors or is cancelled.
                            if (CheckCode(resultBean)) {
                                ifsuccess = true;
                                try {
                                    JSONObject jsObj = new JSONObject(resultBean.getDatas());
                                    String picnamehand = jsObj.getString("picnamehand");
                                    actionPicId.add(picnamehand);
                                    // The loop index, not completion order, chooses the Constant
                                    // field: the first file fills piclivestdA and the second fills
                                    // piclivestdB.
                                    if (finalI == 0) {
                                        Constant.piclivestdA = picnamehand;
                                    } else if (finalI == 1) {
                                        Constant.piclivestdB = picnamehand;
                                    }
                                    upLoadActionSucc.add(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    upLoadActionSucc.add(false);
                                }
                            } else {
                                upLoadActionSucc.add(false);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            LogUtils.e("onError", ex.toString());
                            upLoadActionSucc.add(false);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            upLoadActionSucc.add(false);
                        }

                        @Override
                        public void onFinished() {
                            // Both callbacks call this; only the call that sees two recorded
                            // results acts.
                            upLoadActionResult();
                        }
                    });
                }
            }.start();
        }
    }

    private void upLoadActionResult() {
        // Hides the bubble on every call, including the first call, which otherwise does nothing.
        dismissNoWaitDialog();
        // Example: the first upload finishes with true, giving size 1 and no action. The second
        // finishes with false, giving size 2 and the retry dialog.
        if (upLoadActionSucc.size() == 2) {
            if (upLoadActionSucc.get(0) && upLoadActionSucc.get(1)) {
                // Code "1" was already set after the comparison, so finishing here leaves a
                // successful outcome in Constant.
                finish();
            } else {
                ErrorTipDialog("信息提交失败,是否要重新识别？");
            }
            // The saved images are deleted once both results are in, on either outcome.
            FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(this) + File.separator + "hx/zzjh/image");
        }
    }

    private void smileTimer() {
        // showDialog and dismissDialog are inherited. The dialog closes after 1700 ms, and the
        // result screen opens at 2000 ms.
        showDialog();
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                dismissDialog();
            }
        }, 1700);//延迟1700ms
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run off the UI thread, so the launch is posted back to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FaceLivenessExp3Activity.this, ActivationResult2Activity.class);
                        // Passes EXTRA_SMBDJ and the state field on to the result screen.
                        intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                        intent.putExtra("state", state);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, 2000);//延迟2000ms
    }
}
