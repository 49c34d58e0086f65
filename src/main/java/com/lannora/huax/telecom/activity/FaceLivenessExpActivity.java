/*
 * Runs a face liveness check for a real-name registration flow and carries the captured photos
 * through a chain of server calls. Capture happens in the inherited liveness screen. On
 * completion, the highest-scoring frame is watermarked, saved as a JPEG, uploaded, and then
 * compared with the picnamert photo passed in the intent. When the EXTRA_SMBDJ flag is set, two
 * more saved frames are uploaded, all collected ids are verified together, and the order is
 * submitted; otherwise a match goes straight to the signing screen. Each network step starts its
 * own thread and passes results to the next step through shared fields such as ifsuccess,
 * picnamehand and actionPicId, so the steps depend on running in this order. Failed steps usually
 * show a dialog whose confirm button relaunches this activity with the same extras.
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
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lannora.huax.telecom.bean.Id2CardBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.calltranfer.activity.OpenCallForwardResultActivity;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.interfaces.MyLocationListener;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.service.LocationService;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.widget.TipActivationDialog;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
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
 * Extends the SDK liveness screen, which supplies the fields and helpers used here but not
 * declared here, such as title_tv, mIsCompletion, showDialog and dismissDialog; this subclass
 * reacts to the capture result and drives the upload chain.
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Intent extra key for the user type. The value "2" changes the title and progress image, and
     * sends the final result to the call-forward result screen instead of the activation result
     * screen.
     */
    public static final String REALNAMEOPENUSERTYPE = "realNameOpenUserType";
    private final int NEED_CAMERA = 200;
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    /**
     * Request code for the single request that asks for both camera and storage permission in
     * onCreate.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    private AlertDialog.Builder alertDialog;
    /**
     * Passed to the activation result screen: set to 1 when the order is accepted and to 0 when it
     * is rejected.
     */
    private int state;
    private String iccid = "";
    private String phone = "";
    private Id2CardBean bean;
    /**
     * One toast reused by showToast, so a new message replaces the one on screen instead of
     * queueing behind it.
     */
    private Toast mToast;
    private String bestImagePath;
    private String mHtPhotoName = "";
    /**
     * Server id of the uploaded best face frame, read from the upload response; the comparison,
     * the verification list and the order's piclivebest field all use it.
     */
    private String picnamehand = "";
    /**
     * Photo ids received as extras: picnamert is sent as picnamez and is the photo the face is
     * compared against, and picnamegh is sent as picnamef.
     */
    private String picnamert = "";
    private String picnamegh = "";
    private String picnamehandNew = "";
    /**
     * Photo ids collected for verification. The list is reset on every resume and again before the
     * action uploads; upLoadFile and uploadActionPic fill it, and faceVerifyTwo and submitOrder
     * read it.
     */
    private List<String> actionPicId = new ArrayList<>();
    /**
     * One map per frame saved by get2ActionPhoto, with keys name and path; uploadActionPic reads
     * the first two entries.
     */
    private List<Map<String, String>> photofileList = new ArrayList<>();
    /**
     * Holds one result per finished action upload, true for a 200 response; upLoadActionResult
     * waits until it holds two.
     */
    private List<Boolean> upLoadActionSucc = new ArrayList<>();
    /**
     * False when the retry dialog relaunches the activity, which skips the tip dialog shown on
     * first entry.
     */
    private boolean firststart = true;
    /**
     * Set only by a 200 verification response; onFinished checks it to decide whether to submit
     * the order.
     */
    private boolean isIfsuccess = false;
    private boolean isCommitLocation = false;
    private String picNameHandOne = "";
    private String picNameHandTwo = "";
    /**
     * Copy of the user-type extra, read in onCreate so onResume can compare it with "2" again.
     */
    private String realNameOpenUserType = "";
    /**
     * Outcome flag shared by the upload, comparison and order steps. Each step clears it before
     * posting and reads it in onFinished to choose between the next step and the retry dialog.
     */
    private boolean ifsuccess = false;

    private GoogleApiClient client;
    private LocationService locationService;
    private MyLocationListener myLocationListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setFaceConfig runs right after initialize is called, without waiting for initSuccess, so
        // the configuration is written whether or not initialisation has finished.
        initFaceSDK();
        // Asks for both permissions in one request when either is missing; the request is
        // asynchronous, so the rest of setup continues at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CAMERA);
        }
        alertDialog = new AlertDialog.Builder(this);
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        Intent intent = getIntent();
        if (intent != null) {
            // The phone number is also stored in the static Constant.JHPHONE.
            Constant.JHPHONE = phone = intent.getStringExtra("phone");
            iccid = intent.getStringExtra("iccid");
            bean = (Id2CardBean) intent.getSerializableExtra("idcardbean");
            picnamert = intent.getStringExtra("picnamert");
            picnamegh = intent.getStringExtra("picnamegh");
            // Defaults to true when the extra is absent, so only relaunches that pass false skip
            // the tip dialog.
            firststart = intent.getBooleanExtra("firststart", true);
            picNameHandOne = intent.getStringExtra("picnamehandOne");
            picNameHandTwo = intent.getStringExtra("picnamehandTwo");
        }

        title_tv.setText("实名补登记");

        if (firststart) {
            TipActivationDialog dialog = new TipActivationDialog(FaceLivenessExpActivity.this);
            dialog.show();
            // The dismiss callback is empty, so closing the tip dialog has no effect on the flow.
            dialog.setOnListener(
                    new TipActivationDialog.dialogInterface() {
                        @Override
                        public void dialogIsDismiss() {

                        }
                    }
            );
        }

        // User type "2" overrides the title and progress image set above; onResume repeats the
        // override because it picks the progress image again on every resume.
        realNameOpenUserType = getIntent().getStringExtra(REALNAMEOPENUSERTYPE);
        if ("2".equals(realNameOpenUserType)) {
            setProgressImage4();
            title_tv.setText("身份认证");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops photo ids gathered before the activity was paused, so each resumed capture starts
        // with an empty list.
        actionPicId = new ArrayList<>();
        // Progress image precedence: the EXTRA_SMBDJ flag wins, then a number fee of exactly
        // "0.00", and otherwise the third image. For example, flag false and fee "10.00" gives
        // setProgressImage3. User type "2" then overrides whichever image was chosen.
        if (getIntent().getBooleanExtra("EXTRA_SMBDJ", false)) {
            setProgressImage();
        } else if ("0.00".equals(Constant.NUMBERFEE)) {
            setProgressImage2();
        } else {
            setProgressImage3();
        }

        if ("2".equals(realNameOpenUserType)) {
            setProgressImage4();
            title_tv.setText("身份认证");
        }
    }


    private void initFaceSDK() {
        // Initialises the face SDK with the license id and file from Constant. Both callbacks post
        // to the UI thread, and a failure logs the code and message, then offers a retry that
        // relaunches this activity.
        FaceSDKManager.getInstance().initialize(this, Constant.licenseID, Constant.licenseFileName,new IInitCallback() {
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
                                Log.e(TAG, "初始化失败 = " + errCode +" "+ errMsg);
                                ErrorTipDialog("人脸识别初始化失败,是否重新加载");
                            }
                        });
                    }
                });

        setFaceConfig();
    }

    /**
     * Reads the manager's current config, changes it and writes it back, so any setting not
     * touched here keeps the value the SDK already had.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        // Actions run in list order, mouth first and then eye, because random order is turned off
        // below.
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.Eye); // 根据需求添加活体动作
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(false); // 设置活体动作是否随机
        config.setLivenessRandomCount(2); // 设置随机动作的个数
        config.setBlurnessValue(0.7f); // 模糊度阈值范围[0~1]，越小越好
        config.setBrightnessValue(82.0f); // 光照阈
        config.setHeadPitchValue(8); // 俯仰角度
        config.setHeadRollValue(8); // 左右偏头角度
        config.setHeadYawValue(8); // 左右摇头角度
        config.setMinFaceSize(200); // 最小人脸检测阈值
        config.setNotFaceValue(0.6f); // 非人脸阈值
        config.setOcclusionValue(0.5f); // 人脸遮挡阈值
        config.setSound(true); // 设置 播放提示音
        config.setScale(1.0f);
        // Crops are 480 wide by 640 high, which is a portrait 3:4 frame.
        config.setCropHeight(640); // 设置抠图高度
        config.setCropWidth(480); // 设置抠图宽度
        config.setEnlargeRatio(1.5f); // 设置抠图人脸框与背景比例
        config.setSecType(0); // 设置安全级别
        config.setTimeDetectModule(15000L); // 检测阶段超时时间
        config.setFaceFarRatio(0.4f); // 设置人脸框最小阈值
        config.setFaceClosedRatio(1.0f); // 人脸近距离阈值

        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        // The base class handles completion first; it also supplies mIsCompletion, which is
        // checked next.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap,
                currentLivenessCount);
        Log.d("-------", "OK");
        // 活体检测成功
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            Log.d("-------", "saveImage" + base64ImageSrcMap.size());
            saveImage(getBestImage(base64ImageCropMap, base64ImageSrcMap));
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout //检测超时
                || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) { //动作采集超时
            ErrorTipDialog("人脸识别采集超时,是否要重新识别？");
        }
    }

    /**
     * 显示错误提示，可取消或重新识别
     *
     * @param content
     */
    private void ErrorTipDialog(final String content) {
        // Does nothing once the activity is finishing, so no dialog is shown over a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancel closes the screen. Confirm starts a fresh copy of this activity and
                // closes this one, so capture restarts from the beginning.
                LemonHello.getWarningHello("", content)
                        .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                helloView.hide();
                                finish();
                            }
                        }))
                        .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                helloView.hide();
                                Intent intent = new Intent(
                                        FaceLivenessExpActivity.this,
                                        FaceLivenessExpActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("iccid", iccid);
                                intent.putExtra("idcardbean", bean);
                                intent.putExtra("picnamert", picnamert);
                                intent.putExtra("picnamegh", picnamegh);
                                // Passing false stops the relaunched screen from showing the
                                // first-entry tip dialog again.
                                intent.putExtra("firststart", false);
                                // Flags and attachment ids read from getIntent() are forwarded
                                // unchanged, so the relaunched screen takes the same branches and
                                // submits the same attachments.
                                intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                                intent.putExtra("picnamehandOne", picNameHandOne);
                                intent.putExtra("picnamehandTwo", picNameHandTwo);
                                intent.putExtra("picAttachC", getIntent().getStringExtra("picAttachC"));
                                intent.putExtra("realNameOpenUserType", getIntent().getStringExtra("realNameOpenUserType"));
                                intent.putExtra("picnamehandNew", getIntent().getStringExtra("picnamehandNew"));
                                startActivity(intent);
                                finish();
                            }
                        })).showNew(FaceLivenessExpActivity.this);
            }
        });

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 获取质量最好的图片
     *
     * @param imageCropMap
     * @return
     */
    private HashMap<String, String> getBestImage(HashMap<String, ImageInfo> imageCropMap, HashMap<String, ImageInfo> imageSrcMap) {
        if (null != imageCropMap && imageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entries2 = new ArrayList<>(imageCropMap.entrySet());
            // 按分值降序排序
            Collections.sort(entries2, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String object1 = o1.getKey().split("_")[2];
                    String object2 = o2.getKey().split("_")[2];
                    return Float.valueOf(object2).compareTo(Float.valueOf(object1));
                }
            });
        }
        HashMap<String, String> mapSrc = new HashMap<>();
        // Each source key must have at least three underscore-separated parts, with a number in
        // the third; that number is the score used for ordering.
        if (null != imageSrcMap && imageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entries2 = new ArrayList<>(imageSrcMap.entrySet());
            // 按分值降序排序
            Collections.sort(entries2, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String object1 = o1.getKey().split("_")[2];
                    String object2 = o2.getKey().split("_")[2];
                    // Compares o2 with o1 to sort in descending order. Example: scores 0.8 and
                    // 0.95 put the 0.95 frame first, so it becomes bestImage0.
                    return Float.valueOf(object2).compareTo(Float.valueOf(object1));
                }
            });
            // Keys are bestImage0, bestImage1 and so on, in score order, and each value is the
            // frame's base64 data.
            for (int i = 0; i < entries2.size(); i++) {
                mapSrc.put("bestImage" + i, entries2.get(i).getValue().getBase64());
            }
        }

        // Returns an empty map when imageSrcMap is null or empty.
        return mapSrc;
    }

    private void saveImage(HashMap<String, String> imageMaps) {
        // bestImage0 is the highest-scoring source frame chosen by getBestImage.
        String imageBase64 = imageMaps.get("bestImage0");
        Bitmap bitmap = base64ToBitmap(imageBase64);
        // Draws a semi-transparent white caption at the bottom left, holding the current time and
        // the channel code, before the image is saved.
        Bitmap rawBitmap = ShuiYinImageUtil.drawTextToLeftBottom(FaceLivenessExpActivity.this, bitmap, "仅用于示例通讯实名认证 " + TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode, 14, Color.parseColor("#9AFFFFFF"), 10, 5);
        // Every frame in the map, including the best one, is also saved as its own file for the
        // later action-photo uploads.
        get2ActionPhoto(imageMaps);
        try {
            // The name joins a short timestamp and the phone number; the same name is sent to the
            // server as fileName.
            mHtPhotoName = TimeUtil.getStringDateShort2() + "_" + phone;
            FileUtil imageFile = new FileUtil(this, "hx/zzjh/image", mHtPhotoName + ".jpg");
            File file = new File(imageFile.getFilePath());
            FileOutputStream fromFile = new FileOutputStream(file);
            // Writes the watermarked bitmap as a JPEG at quality 80 into the image folder under
            // hx/zzjh/image.
            rawBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fromFile);
            fromFile.close();
            //上传人脸照片
            upLoadFile(mHtPhotoName, imageFile.getFilePath());
        } catch (IOException e) {
            // A write failure goes to the retry dialog and no upload is attempted.
            e.printStackTrace();
            ErrorTipDialog("人脸识别失败,是否要重新识别？");
        }
    }

    /**
     * Describes this screen as a completed view action for the app-indexing client; onStart and
     * onStop each build a new copy.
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

        // The client is connected before the view is reported, and in onStop the view is ended
        // before the client disconnects.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }


    public void upLoadFile(final String fileName, final String filePath) {
        // The wait bubble stays up through the comparison that follows a successful upload; only
        // the failure path hides it in this method.
        showWaiteWithText(getResources().getString(R.string.showwait_checkperson));
        new Thread() {
            @Override
            public void run() {
                // Cleared first so a value left by an earlier step cannot be read as this upload's
                // success.
                ifsuccess = false;
                String BASE_URL = "https://ams.example/api/uploadFileSas";
                RequestParams params = new RequestParams(BASE_URL);
                // Uses 60 second connect and read timeouts and allows up to 3 retries.
                params.setConnectTimeout(1000 * 60);
                params.setReadTimeout(1000 * 60);
                params.setMaxRetryCount(3);
                // Multipart post: the file name goes in the query string, and the JPEG is sent as
                // the clientFile part together with fechType 1 and type 3.
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", fileName);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", "3");
                // Called with an empty second argument, where the JSON posts in this class pass
                // their body text.
                RequestAddHeader.addHeader("", "", params);
                String path = filePath;
                params.addBodyParameter("clientFile", new File(filePath), null);
                LogUtils.d("path", path);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // A non-200 code shows the server message as a toast through CheckCode and
                        // leaves ifsuccess false.
                        if (CheckCode(resultBean)) {
                            ifsuccess = true;
                            try {
                                JSONObject jsonObject = new JSONObject(resultBean
                                        .getDatas());
                                // Keeps the server's id for the stored photo and adds it to
                                // actionPicId while the list holds fewer than two ids.
                                picnamehand = jsonObject.getString("picnamehand");
                                if (actionPicId.size() < 2)
                                    actionPicId.add(picnamehand);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response without a picnamehand field counts as a failed
                                // upload.
                                ifsuccess = false;
                            }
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
                        // onFinished runs after success, error or cancel, so this one check
                        // chooses between the retry dialog and the comparison step.
                        if (!ifsuccess) {
                            dismissWaitDialog();
                            ErrorTipDialog("人脸识别失败,是否要重新识别？");
                        } else {
                            //预判
                            Anticipation();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 显示等待对话框
     *
     * @param message
     */
    public void showWaiteWithText(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRoundProgress(FaceLivenessExpActivity.this, message);
            }
        });
    }

    /**
     * 成功对话框
     *
     * @param message
     */
    public void successWaitDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRight(FaceLivenessExpActivity.this, message, 2000);
            }
        });
    }

    /**
     * 隐藏等待对话框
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
     * 隐藏等待对话框
     */
    public void dismissNoWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.noWaitHide();
            }
        });
    }


    /**
     * Only code 200 counts as success. Any other code shows the server message as a toast, and a
     * null bean returns false without a toast.
     */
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
     * 显示toast
     *
     * @param message
     */
    public void showToast(final CharSequence message) {
        if (isFinishing()) {
            return;
        }

        // Null or empty text shows nothing.
        if (message == null || message.equals("")) {
            return;
        }

        // The toast is created and updated on the UI thread because network callbacks call this
        // method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 复用已有的 Toast，避免重复创建
                if (mToast == null) {
                    mToast = Toast.makeText(FaceLivenessExpActivity.this, message, Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(message);
                }
                mToast.show();
            }
        });
    }

    /**
     * 错误对话框
     *
     * @param message
     */
    public void errorWaitDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showError(FaceLivenessExpActivity.this, message, 2000);
            }
        });
    }

    /**
     * 订单信息提交
     */
    private void submitOrder() {
        new Thread() {
            @Override
            public void run() {
                // picA records whether piclivestdA has been filled during the loop below, so it is
                // cleared at the start of each submission.
                picA = "";
                ifsuccess = false;
                RequestParams params;
                // The EXTRA_SMBDJ flag chooses between the two order endpoints and also decides
                // whether iccid is included.
                if (getIntent().getBooleanExtra("EXTRA_SMBDJ", false)) {
                    params = new RequestParams("https://ams.example/api/user/submitOrderRealName");
                } else {
                    params = new RequestParams("https://ams.example/api/user/submitOrderSas");
                }
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("orderId", "");
                    json.put("svcNumber", phone);
                    json.put("fechType", 1);
                    json.put("linkPhone", "");
                    if (!getIntent().getBooleanExtra("EXTRA_SMBDJ", false)) {
                        json.put("iccid", iccid);
                    }
                    json.put("picnamez", picnamert);
                    json.put("picnamef", picnamegh);

                    // The order's picnamehand comes from the picnamehandNew extra, while the
                    // freshly uploaded best frame is sent as piclivebest.
                    json.put("picnamehand", getIntent().getStringExtra("picnamehandNew"));
                    // Puts action ids other than the best frame into two fields. The first becomes
                    // piclivestdA, and each later one is written to piclivestdB, so with more than
                    // two the last one wins. Example: [p1, p2, best] gives A = p1 and B = p2.
                    for (String stringName : actionPicId) {
                        if (TextUtils.isEmpty(picA) && !stringName.equals(picnamehand)) {
                            json.put("piclivestdA", stringName);
                            picA = stringName;
                        } else if (!TextUtils.isEmpty(picA) && !stringName.equals(picnamehand)) {
                            json.put("piclivestdB", stringName);
                        }
                    }

                    json.put("piclivebest", picnamehand);

                    // With no ID card bean in the intent, an empty bean is created so the getters
                    // below can still be called.
                    if (bean == null) {
                        bean = new Id2CardBean();
                    }
                    json.put("custcertno", bean.getCustcertno());
                    json.put("custname", bean.getCustname());
                    json.put("gender", bean.getGender());
                    json.put("nation", bean.getNation());
                    json.put("birthdayDate", bean.getBirthdayDate());
                    json.put("address", bean.getAddress());
                    json.put("issuingauthority", bean.getIssuingauthority());
                    json.put("certvalidDate", bean.getCertvalidDate());
                    json.put("certexpDate", bean.getCertexpDate());

                    json.put("picAttachA", picNameHandOne);
                    json.put("picAttachB", picNameHandTwo);
                    // picAttachC is sent only when the extra is non-empty.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("picAttachC"))) {
                        json.put("picAttachC", getIntent().getStringExtra("picAttachC"));
                    }
                    json.put("type", getIntent().getStringExtra("realNameOpenUserType"));//1：实名补登记；2：身份认证
                } catch (JSONException e) {
                    // A JSON error is only logged; the request is still sent with whatever fields
                    // were added before the error.
                    e.printStackTrace();
                }

                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultbean = ResultUtils.GetResultBean(result);
                        // On 200 the saved images are deleted, state is set to 1, and the success
                        // dialog leads on to the result screen.
                        if (resultbean.getCode() == 200) {
                            ifsuccess = true;
                            FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(FaceLivenessExpActivity.this)
                                    + File.separator + "hx/zzjh/image");
                            state = 1;
                            smileTimer();
                        } else {
                            // For user type "2", a rejection still goes to the call-forward result
                            // screen, with the server message as openStatus; other types get the
                            // retry dialog and state 0.
                            if ("2".equals(getIntent().getStringExtra(REALNAMEOPENUSERTYPE))) {
                                Intent intent = new Intent(FaceLivenessExpActivity.this, OpenCallForwardResultActivity.class);
                                intent.putExtra("openStatus", resultbean.getMsg());
                                startActivity(intent);
                                finish();
                            } else {
                                ErrorTipDialog("订单信息提交失败,是否要重新识别？");
                                state = 0;
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        // Errors here only show a toast, choosing between HTTP errors, refused
                        // connections and everything else.
                        if (ex instanceof HttpException) { // 网络错误
                            showToast("网络异常");
                        } else { // 连接不上等其他网络问题
                            if (ex instanceof ConnectException) {
                                showToast("请检查网络");
                            } else {
                                showToast("网络错误");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after every outcome, including after smileTimer has been scheduled
                        // on success.
                        dismissNoWaitDialog();
                    }
                });
            }
        }.start();
    }

    /**
     * Asks the server to compare the uploaded best frame with the picnamert photo. A match
     * continues to the action uploads when EXTRA_SMBDJ is set, and otherwise goes straight to the
     * signing screen.
     */
    private void Anticipation() {
        new Thread() {
            @Override
            public void run() {
                ifsuccess = false;
                String BASE_URL = "https://ams.example/api/faceComparisonSas";
                RequestParams params = new RequestParams(BASE_URL);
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
                        if (resultBean.getCode() == 200) {
                            ifsuccess = true;
                        } else {
                            ifsuccess = false;
                            // The server message plus the retry question replaces the default text
                            // that onFinished shows.
                            anticimessage = (resultBean.getMsg() + ",是否要重新识别？");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On error ifsuccess stays false, so onFinished shows whatever
                        // anticimessage holds at that moment.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        if (!ifsuccess) {
                            dismissWaitDialog();
                            ErrorTipDialog(anticimessage);
                        } else {
                            // On this branch the wait bubble stays up, because uploadActionPic
                            // continues the chain and its result step hides it.
                            if (getIntent().getBooleanExtra("EXTRA_SMBDJ", false)) {
                                //上传动作照片
                                uploadActionPic();
                            } else {
                                dismissWaitDialog();
                                smileTimerTwo();
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Retry text for a failed comparison. It starts as the generic face-failure prompt and is
     * replaced by the server's message when the comparison is rejected.
     */
    private String anticimessage = "人脸识别失败,是否要重新识别？";

    /**
     * The first action id written to piclivestdA in submitOrder; it stays empty until the loop
     * finds one.
     */
    String picA = "";

    /**
     * Shows the inherited success dialog, hides it after 1700 ms, and leaves for the result screen
     * at 2000 ms. Each Timer runs its task on its own background thread, so the navigation is
     * posted to the UI thread.
     */
    private void smileTimer() {
        showDialog();
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                dismissDialog();
            }
        }, 1700);
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // User type "2" goes to the call-forward result screen with openStatus
                        // "200"; other types go to the activation result screen with the flag and
                        // state.
                        if ("2".equals(getIntent().getStringExtra(REALNAMEOPENUSERTYPE))) {
                            Intent intent = new Intent(FaceLivenessExpActivity.this, OpenCallForwardResultActivity.class);
                            intent.putExtra("openStatus", "200");
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(FaceLivenessExpActivity.this,
                                    ActivationResultActivity.class);
                            intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
                            intent.putExtra("state", state);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * Uses the same timing as smileTimer, but deletes the saved images and opens the signing
     * screen with the phone, iccid, ID card bean and photo ids, including the new picnamehand.
     */
    private void smileTimerTwo() {
        showDialog();
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                dismissDialog();
            }
        }, 1700);
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(FaceLivenessExpActivity.this)
                                + File.separator + "hx/zzjh/image");
                        Intent intent = new Intent(FaceLivenessExpActivity.this, SignInformTwoActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("iccid", iccid);
                        intent.putExtra("idcardbean", bean);
                        intent.putExtra("picnamert", picnamert);
                        intent.putExtra("picnamegh", picnamegh);
                        intent.putExtra("picnamehand", picnamehand);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, 2000);
    }

    private void faceVerify() {
        actionPicId = new ArrayList<>();
        actionPicId.add(picnamert);
        actionPicId.add(picnamegh);
        actionPicId.add(picnamehand);
        new Thread() {
            @Override
            public void run() {
                String BASE_URL = "https://ams.example/api/faceVerify";
                RequestParams params = new RequestParams(BASE_URL);
                params.setCharset("UTF-8");
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();

                try {
                    object.put("opIds", actionPicId);
                    object.put("svcNumber", Constant.PRODUCTNUMBER);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                params.setBodyContent(object.toString());
                RequestAddHeader.addHeader("", object.toString(), params);
                LogUtils.d("json.toString()------", object.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (resultBean.getCode() == 200) {
                            isIfsuccess = true;

                        } else {

                            DialogConfirm dialogConfirm = new DialogConfirm(FaceLivenessExpActivity.this);
                            dialogConfirm.setTitle("温馨提示");
                            dialogConfirm.setContent(resultBean.getMsg());
                            dialogConfirm.setPositiveButton("退出");
                            dialogConfirm.setNegativeButton("重新识别");
                            dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            Constant.PHONE = "";// 清空手机号
                                            finish();
                                        }
                                    },
                                    new DialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    });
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
                        if (isIfsuccess) {
                            dismissWaitDialog();
                            smileTimerTwo();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sends every collected photo id, together with the phone number, for verification; a 200 code
     * leads to submitOrder through onFinished.
     */
    private void faceVerifyTwo() {
        // Adds the best frame's id only when it is missing. Example: after the action uploads the
        // list is [a1, a2], and this makes it [a1, a2, best].
        if (!actionPicId.contains(picnamehand)) {
            actionPicId.add(picnamehand);
        }
        new Thread() {
            @Override
            public void run() {
                String BASE_URL = "https://ams.example/api/faceVerify";
                RequestParams params = new RequestParams(BASE_URL);
                params.setCharset("UTF-8");
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();

                try {
                    // fastjson writes the id list as a JSON array under opIds.
                    object.put("opIds", actionPicId);
                    object.put("svcNumber", phone);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                params.setBodyContent(object.toString());
                RequestAddHeader.addHeader("", object.toString(), params);
                LogUtils.d("json.toString()------", object.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (resultBean.getCode() == 200) {
                            isIfsuccess = true;
                        } else {
                            dismissWaitDialog();
                            ErrorTipDialog(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        dismissWaitDialog();
                        ErrorTipDialog("人脸识别失败,是否要重新识别？");
                        if (ex instanceof HttpException) { // 网络错误
                            showToast("网络错误");
                        } else { // 连接不上等其他网络问题
                            if (ex instanceof ConnectException) {
                                showToast("请检查网络");
                            } else {
                                showToast("网络错误");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        if (isIfsuccess) {
                            // The order is submitted only after verification sets isIfsuccess. A
                            // rejected code shows a retry dialog, and a network error a toast and
                            // the retry dialog.
                            submitOrder();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Saves every frame in the map as a watermarked JPEG and records its name and path in
     * photofileList, which is rebuilt on each call.
     */
    private void get2ActionPhoto(HashMap<String, String> imageMaps) {
        Set<Map.Entry<String, String>> entrys = imageMaps.entrySet();
        photofileList = new ArrayList<>();
        int index = 0;
        // HashMap iteration order does not follow the score order, so photofileList need not match
        // bestImage0, bestImage1 and so on.
        for (Map.Entry<String, String> entry : entrys) {
            // index grows by 10 per frame and is added to the timestamp in the name, so frames
            // saved in the same moment get different names. Example: the first two names end in
            // 10_ and 20_ followed by the phone number.
            index += 10;
            Bitmap bitmap = base64ToBitmap(entry.getValue());
            Bitmap rawBitmap = ShuiYinImageUtil.drawTextToLeftBottom(FaceLivenessExpActivity.this, bitmap, "仅用于示例通讯实名认证 " + com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode, 14, Color.parseColor("#9AFFFFFF"), 10, 5);
            try {
                String picName = com.baidu.ocr.ui.util.TimeUtil.getStringDateShort2() + index + "_" + phone;
                FileUtil imageFile = new FileUtil(this, "hx/zzjh/image", picName + ".jpg");
                File file = new File(imageFile.getFilePath());
                FileOutputStream fromFile = new FileOutputStream(file);
                rawBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fromFile);
                fromFile.close();
                Map<String, String> maps = new HashMap<>();
                maps.put("name", picName);
                maps.put("path", imageFile.getFilePath());
                photofileList.add(maps);
            } catch (IOException e) {
                // A failed write skips only that frame; the others are still saved.
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the first two saved frames in parallel, one thread each. Both lists are rebuilt
     * first, which also drops the best frame's id; faceVerifyTwo adds it back.
     */
    private void uploadActionPic() {
        actionPicId = new ArrayList<>();
        upLoadActionSucc = new ArrayList<>();
        for (int j = 0; j < 2; j++) {
            // photofileList must hold at least two entries when this runs.
            Map<String, String> maps = photofileList.get(j);
            String path = maps.get("path");
            // path and name are effectively final locals, so each thread captures its own pair.
            String name = maps.get("name");
            //上传动作文件
            new Thread() {
                @Override
                public void run() {

                    String BASE_URL = "https://ams.example/api/uploadFileSas";
                    RequestParams params = new RequestParams(BASE_URL);
                    params.setConnectTimeout(1000 * 60);
                    params.setReadTimeout(1000 * 60);
                    params.setMaxRetryCount(3);
                    params.setMultipart(true);
                    params.addQueryStringParameter("fileName", name);
                    params.addBodyParameter("fechType", "1");
                    params.addBodyParameter("type", "3");
                    RequestAddHeader.addHeader("", "", params);
                    params.addBodyParameter("clientFile", new File(path), null);
                    LogUtils.d("path", path);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.d("onSuccess", result);
                            RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                            // A 200 response records true and keeps the returned id; a rejection,
                            // error or cancel records false.
                            if (CheckCode(resultBean)) {
                                ifsuccess = true;
                                upLoadActionSucc.add(true);
                                try {
                                    JSONObject jsonObject = new JSONObject(resultBean
                                            .getDatas());
                                    String picnamehand = jsonObject.getString("picnamehand");
                                    // Duplicate ids are skipped, so two uploads that return the
                                    // same id add it once.
                                    if (!actionPicId.contains(picnamehand)) {
                                        actionPicId.add(picnamehand);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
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
                        public void onCancelled(Callback.CancelledException cex) {
                            upLoadActionSucc.add(false);
                        }

                        @Override
                        public void onFinished() {
                            // Each finished upload checks the tally; only the call that sees two
                            // results acts on it.
                            upLoadActionResult();
                        }
                    });
                }
            }.start();

        }
    }


    /**
     * Acts once both uploads have reported. Two successes go on to verification, and any other mix
     * goes to the retry dialog; the saved images are deleted in both cases.
     */
    private void upLoadActionResult() {
        if (upLoadActionSucc.size() == 2) {
            if (upLoadActionSucc.get(0) && upLoadActionSucc.get(1)) {
                faceVerifyTwo();//核验
            } else {
                dismissWaitDialog();
                ErrorTipDialog("信息提交失败,是否要重新识别？");
            }
            FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(FaceLivenessExpActivity.this)
                    + File.separator + "hx/zzjh/image");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location service is stopped only when both the service and its listener are set.
        if (locationService != null && myLocationListener != null) {
            locationService.unregisterListener(myLocationListener);
            locationService.stop();
        }
    }

}
