/*
 * Runs the face-liveness capture screen of a new-card activation flow and chains the network steps
 * that follow a successful capture. onCreate initializes and configures the face SDK; its
 * completion callback passes the scored images to getBestImage, and saveImage watermarks them and
 * writes them as JPEGs. The best image is uploaded first. Its returned id is compared against the
 * picnamert extra, then two more images are uploaded and all three ids go to a verify request
 * before the screen moves on to SignInformActivity. Each request runs on its own thread and
 * reports through xUtils callbacks that share the ifsuccess flag and the id fields, so each step
 * starts only from the previous step's onFinished. A failure shows a dialog that either closes the
 * screen or relaunches it with the same extras.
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
import com.lannora.huax.telecom.widget.TipActivationThreeDialog;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;
import com.baidu.ocr.ui.util.TimeUtil;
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Extends the SDK's liveness screen, which supplies title_tv, mIsCompletion, TAG, showDialog,
 * dismissDialog and the setProgressImage methods used here; this subclass reacts to the capture
 * outcome through onLivenessCompletion.
 */
public class FaceLivenessExp2Activity extends FaceLivenessActivity {
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private final int NEED_CAMERA = 200;
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    private String filePath1 = "";
    private List  list = new ArrayList();
    /**
     * Order data comes from the intent extras. picnamehand holds the server id returned for the
     * best-image upload and is reused by the comparison, order and verify requests.
     */
    private String iccid = "",phone = "",orderId = "",chnlCode = "",mHtPhotoName="",picnamehand = "",picnamert ="",
            actionPic1 = "",actionPic2 = "";
    /**
     * firststart decides whether the tip dialog appears. ifsuccess is the outcome flag shared by
     * the upload, comparison and order requests, and each of them resets it to false before
     * posting. isIfsuccess is set only by faceVerify.
     */
    private boolean firststart = true,isIfsuccess = false,ifsuccess = false;
    private Toast mToast;
    private AlertDialog.Builder alertDialog;
    private GoogleApiClient client;
    private String bestImagePath;
    private int state;//提交后状态
    /**
     * Default retry prompt. Anticipation replaces it with the server message plus the retry
     * question when the comparison returns a code other than 200 or 206.
     */
    private String anticimessage = "人脸识别失败,是否要重新识别？";
    /**
     * Set when the comparison returns 206. onFinished then opens ActivationResult2Activity with
     * state 2 instead of offering a retry.
     */
    private boolean ifOutLimit = false;
    /**
     * Name/path maps for each watermarked image that get2ActionPhoto wrote successfully;
     * uploadActionPic reads the first two entries.
     */
    private List<Map<String,String>> photofileList;
    /**
     * Server ids of the two action images, appended in the order their upload responses arrive;
     * faceVerify adds the best-image id as a third entry.
     */
    private List<String> actionPicId;
    /**
     * One Boolean per finished action upload; upLoadActionResult does nothing until it holds two.
     */
    private List<Boolean> upLoadActionSucc;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK initialization starts before the permission check; its outcome arrives later through
        // IInitCallback.
        initFaceSDK();
        // Camera and storage are requested together if either is missing. The request is
        // asynchronous, and onCreate carries on without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FaceLivenessExp2Activity.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CAMERA);
        }
        alertDialog = new AlertDialog.Builder(this);
        // App Indexing API client
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        Intent intent = getIntent();
        if (intent != null) {
            // The phone number is also written to the app-wide static Constant.JHPHONE.
            Constant.JHPHONE = phone = intent.getStringExtra("phone");
            iccid = intent.getStringExtra("iccid");
            orderId = intent.getStringExtra("orderId");
            picnamert = intent.getStringExtra("picnamert");
            chnlCode = intent.getStringExtra("chnlCode");
            // Defaults to true, so only a relaunch from ErrorTipDialog, which passes false, skips
            // the tip dialog below.
            firststart = intent.getBooleanExtra("firststart",true);
        }
        title_tv.setText("新卡激活");

        // Tip dialog shown on first entry only; its dismiss listener does nothing.
        if(firststart) {
            TipActivationThreeDialog dialog = new TipActivationThreeDialog(this);
            dialog.show();
            dialog.setOnListener(new TipActivationThreeDialog.dialogInterface() {
                @Override
                public void dialogIsDismiss() {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks the progress indicator the inherited screen shows. EXTRA_SMBDJ takes precedence;
        // otherwise the choice depends on Constant.NUMBERFEE equalling exactly the string "0.00",
        // so values such as "0" or "0.0" fall to the third branch.
        if(getIntent().getBooleanExtra("EXTRA_SMBDJ",false)){
            setProgressImage();
        }else{
            if("0.00".equals(Constant.NUMBERFEE)){
                setProgressImage2();
            }else{
                setProgressImage3();
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * 初始化
     */
    private void initFaceSDK() {
        // License id and file name come from Constant. Success only logs, while failure offers the
        // same close-or-relaunch dialog used for later errors.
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
                        // 给出提示
                        ErrorTipDialog("人脸识别初始化失败,是否重新加载");
                    }
                });
            }
        });
        // Runs right after initialize returns, without waiting for initSuccess, and edits the
        // SDK's own FaceConfig instance.
        setFaceConfig();
    }

    /**
     * 设置初始化参数
     */
    private void setFaceConfig() {
        // Starts from the config already held by FaceSDKManager, changes only the values below and
        // stores the result back at the end.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），您也根据实际需求进行数值调整
        // 模糊度范围 (0-1) 推荐小于0.7
        config.setBlurnessValue(0.7f);
        // 光照范围 推荐大于40
        config.setBrightnessValue(82f);
        config.setScale(1.0f);
        // 裁剪人脸大小
        config.setCropHeight(640);
        // 裁剪人脸大小
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);
        // 人脸置信度 （0-1）推荐大于0.6
        config.setNotFaceValue(0.6f);
        // 人脸最小检测阈值 规则：）值越小，检测距离越远，该值请输入 60-200
        config.setMinFaceSize(200);
        // 人脸姿态角 ， (0-45)默认为 15
        config.setHeadPitchValue(8);
        // Yaw and roll use the same 8-degree limit as pitch, tighter than the default of 15 noted
        // above.
        config.setHeadYawValue(8);
        config.setHeadRollValue(8);
        // 遮挡范围 （0-1）推荐小于0.5
        config.setOcclusionValue(0.5f);
        // 是否开启提示音
        config.setSound(true);
        //  0 :正样本  指纳获取模式  1：代表高质量模式   2：代表平衡模式
        config.setSecType(0);
        // 设置超时时间，单位为毫秒
        config.setTimeDetectModule(15000);
        // 设置采集动画大小范围
        config.setFaceFarRatio(0.4f);
        // 设置采集动画大小范围
        config.setFaceClosedRatio(1f);
        // 设置是否需要递增活体
        config.setLivenessRandom(false); //根据返回的状态值 设置随机活体（布尔值）
        // 设置递增活体的个数 （随机活体时设置生效）
        config.setLivenessRandomCount(2); //（随机活体个数）
        // 设置活体的顺序
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        // Random liveness is off, so the actions follow this list's order: mouth first, then eye.
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.Eye);
        config.setLivenessTypeList(livenessList); // (顺序活体)

        FaceSDKManager.getInstance().setFaceConfig(config);
    }
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        // The superclass handles the status first; this override only decides what happens next.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        Log.d("-------","OK");
        // Only an OK result that is also marked complete goes on to save and upload. The two
        // timeout statuses offer a retry, and any other status gets no extra handling here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            Log.d("-------","saveImage"+base64ImageSrcMap.size());
            // getBestImage orders the source images by score; saveImage then writes them to disk
            // and starts the upload chain.
            saveImage(getBestImage(base64ImageCropMap, base64ImageSrcMap));
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout
                || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
            ErrorTipDialog("人脸识别采集超时,是否要重新识别？");
        }
    }

    /**
     * Confirmation dialog used for every failure in the flow. It is skipped once the activity is
     * finishing, and it is built on the UI thread so callers on background or callback threads can
     * use it.
     */
    private void ErrorTipDialog(final String text) {
        if(isFinishing()){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonHelloInfo alert = LemonHello.getWarningHello("", text)
                        .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                helloView.hide();
                                // Cancel closes the screen and abandons the flow.
                                finish();
                            }
                        })).addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                helloView.hide();
                                // Confirm relaunches this activity with all order extras copied
                                // and firststart false, then finishes the current instance, so a
                                // retry begins a new capture without the tip dialog.
                                Intent intent = new Intent(FaceLivenessExp2Activity.this, FaceLivenessExp2Activity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("iccid", iccid);
                                intent.putExtra("picnamert", picnamert);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("chnlCode", chnlCode);
                                intent.putExtra("firststart", false);
                                intent.putExtra("EXTRA_SMBDJ",getIntent().getBooleanExtra("EXTRA_SMBDJ",false));
                                intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra("registerProcessNeedString"));
                                startActivity(intent);
                                finish();
                            }
                        }));

                alert.showNew(FaceLivenessExp2Activity.this);
            }
        });


    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * 按质量分排序原图，返回其base64，bestImage0为最好的一张
     *
     * @param base64ImageCropMap
     * @param base64ImageSrcMap
     */
    private HashMap<String, String> getBestImage(
            HashMap<String, ImageInfo> base64ImageCropMap,
            HashMap<String, ImageInfo> base64ImageSrcMap) {
        // 集合排序，得到质量分最好的图片，index 0是质量分最好

        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            ArrayList<Map.Entry<String, ImageInfo>> bestImageList = new ArrayList<Map.Entry<String, ImageInfo>>(
                    base64ImageCropMap.entrySet());
            Collections.sort(bestImageList,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, ImageInfo> o1,
                                           Map.Entry<String, ImageInfo> o2) {
                            // Each key is split on underscores and its third part parsed as a
                            // float score; comparing o2 to o1 sorts higher scores first. A key
                            // with fewer than three parts throws ArrayIndexOutOfBoundsException,
                            // and a non-numeric third part throws NumberFormatException.
                            return Float.valueOf(o2.getKey().split("_")[2])
                                    .compareTo(
                                            Float.valueOf(o1.getKey()
                                                    .split("_")[2]));
                        }
                    });
        }

        // 集合排序，得到质量分最好的图片，index 0是质量分最好
        HashMap<String, String> result = new HashMap<>();
        // A null or empty source map yields an empty result, and saveImage then gets null for
        // bestImage0.
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            ArrayList<Map.Entry<String, ImageInfo>> bestImageList = new ArrayList<Map.Entry<String, ImageInfo>>(
                    base64ImageSrcMap.entrySet());
            Collections.sort(bestImageList,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, ImageInfo> o1,
                                           Map.Entry<String, ImageInfo> o2) {
                            // Example: keys ending in _0.82 and _0.95 sort as 0.95 then 0.82, so
                            // bestImage0 comes from the 0.95 entry and bestImage1 from the 0.82
                            // entry.
                            return Float.valueOf(o2.getKey().split("_")[2])
                                    .compareTo(
                                            Float.valueOf(o1.getKey()
                                                    .split("_")[2]));
                        }
                    });
            // Result keys run bestImage0 to bestImage(n-1) in score order, and each value is that
            // image's base64 string.
            for(int i = 0; i < bestImageList.size(); i++){
                result.put("bestImage" + i, bestImageList.get(i).getValue().getBase64());
            }
        }
        return result;
    }

    private void saveImage(HashMap<String, String> imagePath) {

        // bestImage0 is the highest-scoring source image.
        Bitmap bitmap = base64ToBitmap(imagePath.get("bestImage0"));
        // The watermark text is a fixed label, the current time from TimeUtil and
        // Constant.chnlCode. It is drawn bottom-left at size 14 in white at alpha 0x9A, about 60%
        // opaque.
        bitmap =  ShuiYinImageUtil.drawTextToLeftBottom(this, bitmap, "仅用于示例通信实名认证 "+TimeUtil.getShuiYinNowDate() +" "+ Constant.chnlCode, 14, Color.parseColor("#9AFFFFFF"), 10, 5);

        // Writes every image, including the best one again, before the best image's own file, so
        // photofileList is filled before uploadActionPic reads it.
        get2ActionPhoto(imagePath);

        try {
            // Date string plus phone. The action images insert their counter between date and
            // underscore, so with date D and phone P the files are D_P, D10_P and D20_P and do not
            // collide.
            mHtPhotoName = TimeUtil.getStringDateShort2()+"_"+phone;

            final FileUtil util = new FileUtil(this,"hx/zzjh/image", mHtPhotoName+ ".jpg");
            File f = new File(util.getFilePath());
            FileOutputStream out = new FileOutputStream(f);
            // JPEG at quality 80, written under hx/zzjh/image through FileUtil.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);


            // The stream is closed before the upload starts, so the uploaded file is complete.
            out.close();

            // An IOException while writing skips the upload and offers a retry instead.
            upLoadFile(mHtPhotoName, util.getFilePath());

        } catch (IOException e) {
            e.printStackTrace();
            ErrorTipDialog("人脸识别失败,是否要重新识别？");
        }
    }

    /**
     * Iterates the HashMap's entry order, not bestImage index order, so which two images lead
     * photofileList depends on that order. A failed write is only logged and that image is left
     * out, which can leave fewer than two entries.
     */
    private void get2ActionPhoto(HashMap<String, String> imagePath){
        Set<Map.Entry<String, String>> entrys = imagePath.entrySet();
        photofileList = new ArrayList<>();
        int i = 0;
        Map<String, String> map;
        for (Map.Entry<String, String> entry : entrys) {
            // Counter steps by 10 per image: 10 for the first written, 20 for the second.
            i+=10;
            Bitmap bitmap = base64ToBitmap(entry.getValue());
            bitmap =  ShuiYinImageUtil.drawTextToLeftBottom(this, bitmap, "仅用于示例通信实名认证 "+TimeUtil.getShuiYinNowDate() +" "+ Constant.chnlCode, 14, Color.parseColor("#9AFFFFFF"), 10, 5);
            try {
                String mHtPhotoName = TimeUtil.getStringDateShort2() + i + "_" + phone;
                // Appends to a field list that keeps growing across calls.
                list.add(mHtPhotoName);
                FileUtil util = new FileUtil(this,"hx/zzjh/image", mHtPhotoName+ ".jpg");
                File f = new File(util.getFilePath());
                FileOutputStream out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();

                map = new HashMap<>();
                map.put("name",mHtPhotoName);
                map.put("path",util.getFilePath());
                photofileList.add(map);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * App Indexing API action for this page.
     */
    public Action getIndexApiAction() {
        // Describes this screen as a completed view action for App Indexing; onStart and onStop
        // report it using the same description.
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

        // Connects before starting the indexing action; onStop ends the action before
        // disconnecting, mirroring this order.
        client.connect();
        AppIndex.AppIndexApi
                .start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
    /**
     * Uploads the best-image JPEG as multipart and keeps the returned id in picnamehand and
     * Constant.PICNAMEHAND. On success it goes straight to Anticipation with the waiting bubble
     * still showing; on failure it hides the bubble and offers a retry.
     */
    public void upLoadFile(final String fileName, final String filePath) {
        showWaiteWithText(getResources().getString(R.string.showwait_checkperson));
        new Thread() {
            @Override
            public void run() {
                // onFinished decides solely from this flag, so it is reset before each request.
                ifsuccess = false;
                final RequestParams params = new RequestParams("https://api.carrier.example/api/uploadFileSas");
                // 6 * 10000 is 60000 ms, one minute, for both connect and read; xUtils may retry
                // up to 3 times.
                params.setConnectTimeout(6 * 10000);
                params.setReadTimeout(6 * 10000);
                params.setMaxRetryCount(3);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", fileName);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", String.valueOf(3));
                // Multipart requests pass empty strings for the header helper, while the JSON
                // requests pass their body string.
                RequestAddHeader.addHeader("","", params);
                params.addBodyParameter("clientFile", new File(filePath), null);
                LogUtils.d("path", filePath);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // CheckCode accepts only code 200 and toasts the server message otherwise.
                        if (CheckCode(bean)) {
                            ifsuccess = true;
                            try {
                                JSONObject json = new JSONObject(bean.getDatas());
                                picnamehand = json.getString("picnamehand");
                                Constant.PICNAMEHAND = picnamehand;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ifsuccess = false;
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged here; onFinished then sees ifsuccess false and
                        // offers a retry.
                        LogUtils.e("onError", ex.toString());
                    }
                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        if (ifsuccess) {
                            Anticipation();
                        } else {
                            dismissWaitDialog();
                            ErrorTipDialog("人脸识别失败,是否要重新识别？");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * The progress bubble stays until dismissWaitDialog hides it or another bubble replaces it.
     */
    public void showWaiteWithText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRoundProgress(FaceLivenessExp2Activity.this, text);
            }
        });


    }

    /**
     * Shows a success bubble for 2000 ms, posted to the UI thread.
     */
    public void successWaitDialog(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRight(FaceLivenessExp2Activity.this, text, 2000);

            }
        });

    }



    /**
     * Posted to the UI thread so the network callbacks can call it.
     */
    public void dismissWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.hide();
            }
        });


    }


    /**
     * Returns true only for code 200. Any other code toasts the server message; a null bean
     * returns false silently.
     */
    public boolean CheckCode(RequestResultBean resultbean) {
        if (resultbean != null) {
            if (resultbean.getCode() == 200) {
                return true;
            } else {
                showToast(resultbean.getMsg());

            }
        }

        return false;
    }

    /**
     * One Toast is reused and its text replaced, so quick successive messages overwrite each other
     * instead of queuing. Null or empty text, or a finishing activity, shows nothing.
     */
    public void showToast(final CharSequence text) {
        if(isFinishing()){
            return;
        }
        if (text == null || text.equals("")) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(FaceLivenessExp2Activity.this, text, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(text);
                }
                mToast.show();
            }
        });



    }
    /**
     * Shows an error bubble for 2000 ms, posted to the UI thread.
     */
    public void errorWaitDialog(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showError(FaceLivenessExp2Activity.this, text, 2000);

            }
        });

    }

    /**
     * Submits the order with the best-image id and the two action ids. actionPicId must already
     * hold at least two entries, or get throws IndexOutOfBoundsException before the post. Success
     * sets state 1 and runs smileTimer; failure sets state 0 and offers a retry.
     */
    private void submitOrder(){
        new Thread() {
            @Override
            public void run() {
                ifsuccess = false;
                final RequestParams params = new RequestParams("https://api.carrier.example//api/user/submitOrderReservationPay");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("orderId", orderId);
                    json.put("piclivebest", picnamehand);
                    json.put("piclivestdA", actionPicId.get(0));
                    json.put("piclivestdB", actionPicId.get(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());
                // The header helper receives the same body string that is sent.
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        if (CheckCode(bean)) {
                            ifsuccess = true;

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        // Only ConnectException gets the check-network message; HttpException and
                        // any other error share the generic network-error toast.
                        if (ex instanceof HttpException) {
                            showToast("网络错误");
                        } else if (ex instanceof ConnectException) {
                            showToast("请检查网络");
                        } else {
                            showToast("网络错误");
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // The bubble is hidden on both outcomes before the next step.
                        dismissWaitDialog();
                        if (ifsuccess) {
                            state = 1;
                            smileTimer();
                        }else{
                            ErrorTipDialog("信息提交失败,是否要重新识别？");
                            state = 0;
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Compares the uploaded best image (picnamehand) with picnamert for this orderId. Code 200
     * continues to the action uploads, 206 ends at ActivationResult2Activity with state 2, and any
     * other code builds the retry message from the server's msg.
     */
    private void Anticipation(){
        new Thread() {
            @Override
            public void run() {
                // Both flags are reset because onFinished chooses its branch from them alone.
                ifsuccess = false;
                ifOutLimit = false;
                final RequestParams params = new RequestParams("https://api.carrier.example/api/faceComparisonSasNew");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("picnamez", picnamert);
                    json.put("piclivebest", picnamehand);
                    json.put("orderId",orderId);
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
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Codes are read directly rather than through CheckCode, so no toast
                        // appears and 206 gets its own outcome.
                        if (bean.getCode() == 200) {
                            ifsuccess = true;
                        }else if(bean.getCode()==206) {
                            ifOutLimit = true;
                        } else {
                            Log.d("==================",bean.getMsg()+"");
                            ifsuccess = false;
                            anticimessage = bean.getMsg()+",是否要重新识别？";
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only logged. onFinished then shows anticimessage, which holds the
                        // default text unless an earlier non-200/206 response replaced it.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // The waiting bubble stays up while the action images upload.
                        if (ifsuccess) {
                            uploadActionPic();
                        }else{
                            Log.d("==================2","==================2");
                            if(ifOutLimit){
                                // EXTRA_SMBDJ and registerProcessNeedString are carried forward to
                                // the result screen.
                                Intent intent = new Intent(FaceLivenessExp2Activity.this, ActivationResult2Activity.class);
                                intent.putExtra("EXTRA_SMBDJ",getIntent().getBooleanExtra("EXTRA_SMBDJ",false));
                                intent.putExtra("state", 2);
                                intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra("registerProcessNeedString"));
                                startActivity(intent);
                                finish();
                            }else {
                                Log.d("==================3", "==================3");
                                dismissWaitDialog();
                                ErrorTipDialog(anticimessage);
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Uploads the first two photofileList entries in parallel, one thread each, with the same
     * multipart request as upLoadFile. Each callback records a result, so both lists fill in
     * response-arrival order. photofileList needs at least two entries, or get throws
     * IndexOutOfBoundsException.
     */
    private void uploadActionPic(){

        // Fixed at 2, matching the size check in upLoadActionResult and the two action ids sent
        // later.
        int size = 2;
        // New lists on each call, so results from an earlier call are not counted.
        actionPicId = new ArrayList<>();
        upLoadActionSucc = new ArrayList<>();
        for(int i = 0; i < size; i++){
            Map<String,String> map = photofileList.get(i);
            final String filePath = map.get("path");
            final String fileName = map.get("name");
            new Thread() {
                @Override
                public void run() {
                    final RequestParams params = new RequestParams("https://api.carrier.example/api/uploadFileSas");
                    params.setConnectTimeout(6 * 10000);
                    params.setReadTimeout(6 * 10000);
                    params.setMaxRetryCount(3);
                    params.setMultipart(true);
                    params.addQueryStringParameter("fileName", fileName);
                    params.addBodyParameter("fechType", "1");
                    params.addBodyParameter("type", String.valueOf(3));
                    RequestAddHeader.addHeader("","", params);
                    params.addBodyParameter("clientFile", new File(filePath), null);
                    LogUtils.d("path", filePath);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {

                            LogUtils.d("onSuccess", result);
                            RequestResultBean bean = ResultUtils.GetResultBean(result);
                            if (CheckCode(bean)) {
                                // Also sets the shared ifsuccess, though the next step here reads
                                // only upLoadActionSucc.
                                ifsuccess = true;
                                try {
                                    JSONObject json = new JSONObject(bean.getDatas());
                                    String pic = json.getString("picnamehand");
                                    actionPicId.add(pic);
                                    upLoadActionSucc.add(true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    upLoadActionSucc.add(false);
                                }
                            }else{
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
                            // Both uploads reach onFinished, and each hides the bubble and checks
                            // the results. Only the call that finds two recorded results proceeds:
                            // the first sees size 1 and does nothing, the second sees size 2.
                            dismissWaitDialog();

                            // Constant.ACTIONID refers to this same list object, so faceVerify's
                            // later add of picnamehand also appears there.
                            Constant.ACTIONID = actionPicId;
                            upLoadActionResult();
                        }
                    });
                }
            }.start();

        }

    }

    /**
     * Acts only once exactly two results are recorded. Both true leads to faceVerify; any false
     * gives the retry dialog.
     */
    private void upLoadActionResult(){
        if(upLoadActionSucc.size()==2){
            if(upLoadActionSucc.get(0)&&upLoadActionSucc.get(1)){
                faceVerify();
            }else{
                ErrorTipDialog("信息提交失败,是否要重新识别？");
            }
            // The image directory is deleted once both results are in, whichever way they went, so
            // later captures write new files.
            FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(this)+File.separator+"hx/zzjh/image");
        }
    }

    /**
     * Shows the inherited dialog now, dismisses it from a timer thread at 1700 ms, then at 2000 ms
     * posts the move to SignInformActivity onto the UI thread and finishes. Each Timer runs its
     * single task on its own background thread.
     */
    private void smileTimer(){
        showDialog();
        Timer timer = new Timer();
        timer.schedule( new TimerTask(){
            public void run()
            {
                dismissDialog();
            }
        } , 1700 );
        Timer timer2 = new Timer();
        timer2.schedule( new TimerTask(){

            public void run()
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FaceLivenessExp2Activity.this, SignInformActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra("registerProcessNeedString"));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } , 2000 );
    }

    /**
     * Same schedule and target as smileTimer; faceVerify calls this one when verification
     * succeeds.
     */
    private void smileTimerTwo(){
        showDialog();
        Timer timer = new Timer();
        timer.schedule( new TimerTask(){
            public void run()
            {
                dismissDialog();
            }
        } , 1700 );
        Timer timer2 = new Timer();
        timer2.schedule( new TimerTask(){
            public void run()
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(FaceLivenessExp2Activity.this, SignInformActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("registerProcessNeedString", getIntent().getSerializableExtra("registerProcessNeedString"));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } , 2000 );
    }
    /**
     * Appends the best-image id, so opIds becomes [action A, action B, best] and is sent with
     * Constant.PRODUCTNUMBER as svcNumber. The list is shared with Constant.ACTIONID, which then
     * holds all three ids as well.
     */
    private void faceVerify(){
        actionPicId.add(picnamehand);
        new Thread() {
            @Override
            public void run() {
                final RequestParams params = new RequestParams("https://api.carrier.example/api/faceVerify");
                params.setCharset("UTF-8");
                // fastjson's JSONObject serializes the List value as a JSON array.
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                try {
                    json.put("opIds",actionPicId);
                    json.put("svcNumber",Constant.PRODUCTNUMBER);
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
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Only 200 sets isIfsuccess. Other codes show the server message in the
                        // retry dialog right here in onSuccess.
                        if (bean.getCode() == 200) {
                            isIfsuccess = true;
                        } else {
                            ErrorTipDialog(bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        ErrorTipDialog("信息提交失败,是否要重新识别？");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Acts only on success. Failures have already shown their dialog, and
                        // uploadActionPic hid the waiting bubble before this request began.
                        if (isIfsuccess) {
                            dismissWaitDialog();
                            smileTimerTwo();
                        }
                    }
                });
            }
        }.start();
    }

}
