/*
 * Runs a face liveness check and then hands off to ReportLossActivity. It sets the face SDK to a
 * fixed mouth-then-eye action sequence, ranks the captured frames by score, watermarks them and
 * saves them as JPEGs. It then chains server calls: it uploads the main photo, compares that
 * photo's returned name against the phone number, uploads two action frames on separate threads,
 * and once both results are in, sends all three names for verification. Picture names, upload
 * results and the action file list are fields shared between these callbacks. Most failures offer
 * a retry that relaunches this activity with the first-start tip turned off.
 */
package com.lannora.huax.telecom.function.unhook;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.widget.TipActivationDialog;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HwTopDialog;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;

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

import net.lemonsoft.lemonbubble.LemonBubble;
import net.lemonsoft.lemonhello.LemonHello;
import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Extends the SDK's liveness screen, which drives the camera and action prompts and reports
 * through onLivenessCompletion; this subclass adds configuration, watermarking, uploading and the
 * result dialogs.
 */
public class ReportLossFaceLivenssActivity extends FaceLivenessActivity {
    /**
     * A single reused Toast, so each new message replaces the one on screen instead of queueing
     * behind it.
     */
    private Toast mToast;
    /**
     * Explains why storage permission is needed; shown only while the system permission prompt is
     * up, and dismissed when its result arrives.
     */
    private HwTopDialog hwTopDialog;
    /**
     * Request code that ties onRequestPermissionsResult back to the storage request made in
     * onCreate.
     */
    private final int PERMISSIONS_REQUEST = 800;

    /**
     * Overwritten in onCreate from the intent extra, which defaults to true; a relaunch from
     * ErrorTipDialog passes false so the activation tip is not shown again.
     */
    private boolean firststart = true;

    /**
     * Base name, without extension, of the watermarked main photo; its upload returns the name
     * used as picnamehand.
     */
    private String mHtPhotoName = "";
    /**
     * Each entry holds a "name" and a "path" key for one saved frame; uploadActionPic reads
     * entries 0 and 1, so it needs at least two entries here.
     */
    private List<Map<String, String>> photofileList = new ArrayList<>();
    /**
     * Collects one boolean per finished action upload, from either upload thread;
     * upLoadActionResult acts only when its size reaches 2.
     */
    private List<Boolean> upLoadActionSucc = new ArrayList<>();
    /**
     * Server names of the uploaded action frames, in the order their uploads finish; faceVerify
     * appends the main photo name last.
     */
    private List<String> actionPicId = new ArrayList<>();
    /**
     * Server-side name of the main photo, taken from the "picnamehand" field of the first upload's
     * response and reused in the compare and verify requests.
     */
    private String picnamehand = "";
    private String picnamert = "";
    private String picnamegh = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass must set up its views first, because title_tv and the progress image are
        // used further down.
        super.onCreate(savedInstanceState);
        // Starts the SDK before the permission check, so the SDK is initialized even while the
        // permission prompt is still open.
        initFaceSDK();
        // Asks for storage permission if either read or write is missing, because the frames are
        // written to files before they are uploaded.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSIONS_REQUEST);
            //弹窗提示权限申请
            hwTopDialog = new HwTopDialog(this);
            hwTopDialog.setTitle("获取照片、视频等文件权限说明");
            hwTopDialog.setContent("用于上传、识别图片、人脸识别等场景中储存资料和核验身份信息");
            hwTopDialog.show();
        }
        // Sets a header title on the inherited view; setProgressImage4 also comes from the
        // superclass.
        title_tv.setText("身份识别");
        setProgressImage4();
        firststart = getIntent().getBooleanExtra("firststart",true);
        // Shows the activation tip only on a first launch; its dismiss callback does nothing.
        if(firststart){
            TipActivationDialog tipActivationDialog  = new TipActivationDialog(this);
            tipActivationDialog.show();
            tipActivationDialog.setOnListener(new TipActivationDialog.dialogInterface(){
                @Override
                public void dialogIsDismiss() {

                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to the storage request; other request codes fall through untouched.
        if (requestCode == PERMISSIONS_REQUEST) {
            // Closes the explanation dialog opened alongside the system prompt, whatever the user
            // chose.
            if(hwTopDialog != null && hwTopDialog.isShowing()){
                hwTopDialog.dismiss();
            }
            // Checks only the first permission in the result. If it was denied, the user can
            // either leave or go to system settings, and the screen does not re-check the
            // permission on return.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED && permissions.length > 0) {
                String permission = permissions[0];
                DialogConfirm confirm = new DialogConfirm(this);
                confirm.setTitle("提示");
                confirm.setPositiveButton("取消");
                confirm.setTvGravity(Gravity.CENTER);
                confirm.setNegativeButton("设置");
                confirm.setHideKnownButton(true);
                confirm.setContent("请开启文件读写或存储相关权限");
                // The first callback closes this screen; the second opens the system settings page
                // for this app's package so the user can grant storage access by hand.
                confirm.show(new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        finish();
                    }
                }, new DialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 初始化百度ai
     */
    private void initFaceSDK() {
        // SDK 初始化
        FaceSDKManager.getInstance().initialize(this, Constant.licenseID,
                Constant.licenseFileName, new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        // The SDK may call back off the UI thread, so logging and the dialog are
                        // posted to it.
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
                                Log.e(TAG, "初始化失败 = " + errCode + " "+ errMsg);
                                // On an init failure, the user can retry (which relaunches this
                                // activity) or cancel (which finishes it).
                                ErrorTipDialog("人脸识别初始化失败,是否重新加载");
                            }
                        });
                    }
                });
        // Runs right after initialize is called, without waiting for its callback, so the config
        // is set on the shared SDK instance either way.
        setFaceConfig();
    }

    private void setFaceConfig() {
        // 根据实际需求调整人脸检测参数
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        // Because random ordering is off and the count is 2, each session asks for exactly these
        // two actions in this order: mouth, then eye.
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.Eye);
        config.setLivenessTypeList(livenessList);//设置活体动作(张嘴、眨眼)
        config.setLivenessRandom(false);//不随机活体动作
        config.setLivenessRandomCount(2);//设置检测动作个数
        config.setBlurnessValue(0.7f);// 设置模糊度阈值
        config.setBrightnessValue(82);// 设置光照阈值
        config.setHeadPitchValue(8);// 设置俯仰角度阈值
        config.setHeadRollValue(8);// 设置横滚角度阈值
        config.setHeadYawValue(8);// 设置偏航角度阈值
        config.setMinFaceSize(200);// 设置人脸的最小检测阈值
        config.setNotFaceValue(0.6f);// 设置人脸置信度阈值
        config.setOcclusionValue(0.5f);// 设置人脸遮挡阈值
        config.setSound(true);// 设置是否开启提示音
        config.setScale(1.0f); // 设置缩放比例
        // 裁剪图片的高
        config.setCropHeight(640);
        // 裁剪图片的宽
        config.setCropWidth(480);
        // 人脸框放大比例
        config.setEnlargeRatio(1.5f);
        // 加密类型
        config.setSecType(0);
        // 设置活体动作采集超时时间
        config.setTimeDetectModule(15000);
        //该配置可以动态调节人脸采集距离
        config.setFaceFarRatio(0.40f);
        // Together with the far ratio above, sets how close or far the face may be; changing the
        // pair alters the allowed distance band.
        config.setFaceClosedRatio(1.0f);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    /**
     * 处理活体检测返回的结果
     *
     * @param status             检测状态
     * @param message            提示信息
     * @param base64ImageCropMap 动作截图
     * @param base64ImageSrcMap  原图
     * @param currentLivenessNum 第几个动作
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessNum) {
        // Lets the superclass update its own state first; mIsCompletion, set by the superclass,
        // signals that the whole action sequence has finished.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessNum);
        // Processes images only on final success, so OK statuses for single actions in the middle
        // of the sequence are ignored.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            Log.d("-------", "saveImage" + base64ImageSrcMap.size());
            // The source-image map supplies the frames that are saved; the keys it yields begin
            // with bestImage0 for the top score.
            HashMap<String, String> bestImageMap = getBestImage(base64ImageCropMap, base64ImageSrcMap);
            saveImage(bestImageMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout || status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout) {
            ErrorTipDialog("人脸识别采集超时,是否要重新识别？");
        }
    }

    /**
     * 从活体检测中获取最优图用于比对
     *
     * @param base64ImageCropMap 动作截图
     * @param base64ImageSrcMap  原始图
     * @return 按分数从高到低排列的原图base64，键为bestImage0、bestImage1…
     */
    private HashMap<String, String> getBestImage(HashMap<String, ImageInfo> base64ImageCropMap,
                                                 HashMap<String, ImageInfo> base64ImageSrcMap) {
        // Keys embed a score as their third underscore-separated field; the comparator parses it
        // as a float and sorts from high to low.
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> cropImageList =
                    new ArrayList<Map.Entry<String, ImageInfo>>(base64ImageCropMap.entrySet());
            Collections.sort(cropImageList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String score2 = o1.getKey().split("_")[2];
                    // Compares o2 to o1, which gives descending order: a key scored 0.9 sorts
                    // before one scored 0.7.
                    return Float.valueOf(o2.getKey().split("_")[2]).compareTo(Float.valueOf(score2));
                }
            });
        }
        HashMap<String, String> bestImageMap = new HashMap<String, String>();
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> srcImageList =
                    new ArrayList<Map.Entry<String, ImageInfo>>(base64ImageSrcMap.entrySet());
            // The same descending sort by score, applied to the source images.
            Collections.sort(srcImageList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String score2 = o1.getKey().split("_")[2];
                    return Float.valueOf(o2.getKey().split("_")[2]).compareTo(Float.valueOf(score2));
                }
            });
            // Numbers the sorted frames, so bestImage0 holds the base64 of the highest-scoring
            // source frame, bestImage1 the next, and so on.
            for (int i = 0; i < srcImageList.size(); i++) {
                bestImageMap.put("bestImage" + i, srcImageList.get(i).getValue().getBase64());
            }
        }
        return bestImageMap;
    }

    private void saveImage(HashMap<String, String> bestImageMap) {

        // The main photo is always the top-scoring frame, decoded from base64 by the superclass
        // helper.
        Bitmap bitmap = base64ToBitmap(bestImageMap.get("bestImage0"));
        // Stamps a semi-transparent white caption in the bottom-left corner, with the current date
        // and channel code, before the frame is written.
        bitmap = ShuiYinImageUtil.drawTextToLeftBottom(this, bitmap, "仅用于示例公司实名认证 " + TimeUtil.getShuiYinNowDate() + " "+ Constant.chnlCode,
                14, Color.parseColor("#9AFFFFFF"), 10, 5);


        // Writes every ranked frame to its own file first, so the action frames are on disk before
        // the main upload's callbacks need them.
        get2ActionPhoto(bestImageMap);
        FileOutputStream fos;
        try {
            // The name combines a short date string with the phone number; saving again the same
            // day reuses the file name.
            mHtPhotoName = TimeUtil.getStringDateShort2() + "_"+Constant.PHONE;
            FileUtil mFileUtil = new FileUtil(ReportLossFaceLivenssActivity.this,
                    "hx/zzjh/image", mHtPhotoName + ".jpg");
            File file = new File(mFileUtil.getFilePath());
            fos = new FileOutputStream(file);
            // JPEG at quality 80; the stream is closed before the upload thread reads the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
            upLoadFile(mHtPhotoName,mFileUtil.getFilePath());
        } catch (IOException e) {
            e.printStackTrace();
            // An IO failure here stops the chain before any network call and offers a retry.
            ErrorTipDialog("人脸识别失败,是否要重新识别？");
        }
    }

    private void get2ActionPhoto(HashMap<String, String> bestImageMap) {
        // Adds 10 per frame so names stay distinct within one run: the first file gets date+10,
        // the second date+20, and so on.
        int i = 0;
        Set<Map.Entry<String, String>> entrySet = bestImageMap.entrySet();
        // Replaced with a fresh list each run, so frames from an earlier attempt are not reused.
        photofileList = new ArrayList<>();
        for (Map.Entry<String, String> entry : entrySet) {
            i+=10;
            Bitmap bitmap = base64ToBitmap(entry.getValue());
            bitmap = ShuiYinImageUtil.drawTextToLeftBottom(this, bitmap,  "仅用于示例公司实名认证 " + com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " "+ Constant.chnlCode,
                    14, Color.parseColor("#9AFFFFFF"), 10, 5);
            FileOutputStream fos;
            try {
                // These names use the OCR module's TimeUtil, while saveImage uses the app's
                // TimeUtil.
                String mnNmae = com.baidu.ocr.ui.util.TimeUtil.getStringDateShort2() + i +"_"+Constant.PHONE;
                FileUtil mFileUtil = new FileUtil(ReportLossFaceLivenssActivity.this,
                        "hx/zzjh/image", mnNmae + ".jpg");
                File file = new File(mFileUtil.getFilePath());
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
                Map<String, String> fileMap = new HashMap<>();
                fileMap.put("name", mnNmae);
                fileMap.put("path", mFileUtil.getFilePath());
                photofileList.add(fileMap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private void ErrorTipDialog(final String msg) {
        // Skips the dialog once the screen is closing, because showing UI on a finishing activity
        // is not allowed.
        if (isFinishing()){
            return;
        }
        // Posted to the UI thread because network callbacks call this method too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonHello.getWarningHello("", msg)
                        .addAction(new LemonHelloAction("取消", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                helloView.hide();
                                // Cancel ends the flow and returns to the previous screen.
                                finish();
                            }
                        }))
                        .addAction(new LemonHelloAction("确定", new LemonHelloActionDelegate() {
                            @Override
                            public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                                helloView.hide();
                                // Retry starts a fresh instance with firststart=false, then
                                // finishes this one so only one liveness screen stays on the back
                                // stack.
                                Intent intent =new Intent(ReportLossFaceLivenssActivity.this,ReportLossFaceLivenssActivity.class);
                                intent.putExtra("firststart",false);
                                startActivity(intent);
                                finish();
                            }
                        })).showNew(ReportLossFaceLivenssActivity.this);
            }
        });
    }




    /**
     * 文件上传
     *
     * @param fileName 文件名称
     * @param filePath 文件路径
     */
    public void upLoadFile(final String fileName, final String filePath) {
        // The progress bubble stays up across the next steps; it is hidden only on an error or
        // when faceVerify finishes.
        showWaiteWithText(getResources().getString(R.string.showwait));
        // Builds the request on a worker thread; HttpManger delivers the result to the callbacks.
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams("https://ams.example/api/uploadFileSas");
                // Waits up to 60 seconds each to connect and to read, and retries at most three
                // times.
                params.setConnectTimeout(60000);
                params.setReadTimeout(60000);
                params.setMaxRetryCount(3);
                params.setMultipart(true);
                // fileName goes in the query string, while the flags and the file go in the
                // multipart body; uploadActionPic sends the same request shape.
                params.addQueryStringParameter("fileName", fileName);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", String.valueOf(3));
                RequestAddHeader.addHeader("","",params);
                String path = filePath;

                params.addBodyParameter("clientFile", new File(filePath), null);
                LogUtils.d("path", path);

                HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // Only code 200 carries a datas JSON string with the stored picture name,
                        // which the compare step needs.
                        if (resultBean.getCode() == 200) {
                            JSONObject job;
                            try {
                                job = new JSONObject(resultBean.getDatas());
                                picnamehand = job.getString("picnamehand");
                                // Continues the chain: the compare request runs only after
                                // picnamehand has been set.
                                custInfoFaceCompareByServiceNum();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissNoWaitDialog();
                                ErrorTipDialog("人脸识别失败,是否要重新识别？");
                            }
                        }else {
                            dismissNoWaitDialog();
                            ErrorTipDialog("人脸识别失败,是否要重新识别？");
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        dismissNoWaitDialog();
                        // On a transport failure the raw message is shown and no retry dialog is
                        // offered.
                        Toast.makeText(ReportLossFaceLivenssActivity.this,result,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }


    /**
     * 人脸比对
     */
    private void custInfoFaceCompareByServiceNum() {

        showWaiteWithText(getResources().getString(R.string.showwait));

        // Sends a JSON body rather than a multipart form; the same JSON string is passed to
        // addHeader, presumably because the header values are derived from the body.
        RequestParams requestParams = new RequestParams("https://www.example/MVNO-WX/app/custInfoPhotoCompare");
        requestParams.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        try {
            // Matches the uploaded main photo against the account identified by the phone number.
            jsonObject.put("telPhone", Constant.PHONE);
            jsonObject.put("piclivebest", picnamehand);
        } catch (JSONException e) {
            // If the put fails, the body is sent without that field.
            e.printStackTrace();
        }
        requestParams.setBodyContent(jsonObject.toString());
        RequestAddHeader.addHeader("", jsonObject.toString(), requestParams);

        HttpManger.postHttpRequest(requestParams, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                if (resultBean.getCode() == 200) {
                    // A successful compare moves on to uploading the two action frames.
                    uploadActionPic();
                }else {
                    dismissNoWaitDialog();
                    // The server's message is shown with a retry question appended.
                    ErrorTipDialog(resultBean.getMsg()+",是否要重新识别？");
                }
            }

            @Override
            public void onFailure(String result) {
                dismissNoWaitDialog();
                showToast(result);
            }
        });
    }


    /**
     * 在人脸比对接口返回成功后上传两张活体动作图片
     */
    private void uploadActionPic() {
        // Resets both shared lists, so counts from an earlier attempt cannot trigger verification.
        actionPicId = new ArrayList<>();
        upLoadActionSucc = new ArrayList<>();
        // Exactly two uploads start in parallel; j picks photofileList entries 0 and 1, and a
        // third saved frame is never uploaded.
        for (int j = 0; j < 2; j++) {
            Map<String, String> fileMap = photofileList.get(j);
            // Copied into locals so each thread's anonymous class captures its own path and name.
            String path = fileMap.get("path");
            String filename = fileMap.get("name");
            new Thread() {
                @Override
                public void run() {
                    RequestParams requestParams = new RequestParams("https://ams.example/api/uploadFileSas");
                    requestParams.setConnectTimeout(60000);
                    requestParams.setReadTimeout(60000);
                    requestParams.setMaxRetryCount(3);
                    requestParams.setMultipart(true);
                    requestParams.addQueryStringParameter("fileName", filename);
                    requestParams.addBodyParameter("fechType", "1");
                    requestParams.addBodyParameter("type", String.valueOf(3));
                    RequestAddHeader.addHeader("","",requestParams);
                    requestParams.addBodyParameter("clientFile", new File(path), null);
                    LogUtils.d("path", path);
                    HttpManger.postHttpRequest(requestParams, new HttpManger.xCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                            // CheckCode also toasts the server message when the code is not 200.
                            if (CheckCode(resultBean)) {
                                try {
                                    JSONObject job = new JSONObject(resultBean.getDatas());
                                    String picname = job.getString("picnamehand");
                                    // IDs are added in completion order, so their position need
                                    // not match j.
                                    actionPicId.add(picname);
                                    upLoadActionSucc.add(true);
                                    // Each result path, whether success, parse failure, rejection
                                    // or transport failure, adds one entry and then checks the
                                    // total, so the second result to arrive triggers the decision.
                                    upLoadActionResult();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    upLoadActionSucc.add(false);
                                    upLoadActionResult();
                                }
                            }else {
                                //任一张图片不通过，就需要重新识别；
                                upLoadActionSucc.add(false);
                                upLoadActionResult();
                            }
                        }

                        @Override
                        public void onFailure(String result) {
                            // Hides the progress bubble on a transport failure; it still records
                            // false, so the retry dialog shows once both results are in.
                            dismissNoWaitDialog();
                            upLoadActionSucc.add(false);
                            showToast(result);
                            upLoadActionResult();
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * 判断活体照片是否上传成功；
     */
    private void upLoadActionResult() {
        // Waits for both results: [true, true] moves on to verification, while [true, false] or
        // any other mix shows the retry dialog.
        if (upLoadActionSucc.size()==2){
            if (upLoadActionSucc.get(0) && upLoadActionSucc.get(1))  {
                //开始验活
                faceVerify();
            }else {
                ErrorTipDialog("信息提交失败,是否要重新识别？");
            }
            // Clears the saved frames after both uploads have finished, whether they passed or
            // failed, since the server now holds any that succeeded.
            FileUtil.deleteDirectory(FileUtil.getFileInSDCardPath(ReportLossFaceLivenssActivity.this) + File.separator + "hx/zzjh/image");
        }
    }

    /**
     * 人脸验活
     */
    private void faceVerify() {
        // Puts the main photo name after the two action IDs, so opIds lists both action frames
        // followed by the main photo.
        actionPicId.add(picnamehand);
        new Thread() {
            @Override
            public void run() {
                RequestParams requestParams = new RequestParams("https://ams.example/api/faceVerify");
                requestParams.setCharset("UTF-8");

                // Uses fastjson here, so the list is written out as a JSON array of strings under
                // opIds.
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                try {
                    jsonObject.put("opIds",actionPicId);
                    jsonObject.put("svcNumber",Constant.PHONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                requestParams.setBodyContent(jsonObject.toString());
                RequestAddHeader.addHeader("",jsonObject.toString(),requestParams);

                HttpManger.postHttpRequest(requestParams, new HttpManger.xCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Hides the progress bubble that has been showing since the first upload.
                        dismissNoWaitDialog();
                        RequestResultBean resultBean=ResultUtils.GetResultBean(result);
                        // On success the report-loss screen opens and this one closes; any other
                        // code shows the server message in the retry dialog.
                        if (resultBean.getCode()==200){
                            Intent intent1 =new Intent(ReportLossFaceLivenssActivity.this,ReportLossActivity.class);
                            startActivity(intent1);
                            finish();
                        }else {
                            ErrorTipDialog(resultBean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        dismissNoWaitDialog();
                        showToast(result);
                    }
                });
            }
        }.start();
    }



    /**
     * Posted to the UI thread so this can be called from upload threads and network callbacks.
     */
    public void showWaiteWithText(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LemonBubble.showRoundProgress(ReportLossFaceLivenssActivity.this,msg);
            }
        });
    }
    public void successWaitDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows a success bubble that hides itself after 2000 milliseconds.
                LemonBubble.showRight(ReportLossFaceLivenssActivity.this,msg,2000);
            }
        });
    }

    public void dismissNoWaitDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the progress bubble straight away, without a closing animation.
                LemonBubble.noWaitHide();
            }
        });
    }


    /**
     * Returns true only for a non-null result with code 200; for a non-null failure it also toasts
     * the message, and null returns false without a message.
     */
    public boolean CheckCode(RequestResultBean res) {
        if (res != null) {
            if (res.getCode() == 200) {
                return true;
            } else {
                showToast(res.getMsg());
            }
        }
        return false;
    }


    public void showToast(final CharSequence text) {
        // Skips null or empty text, and does nothing once the screen is finishing.
        if (isFinishing()){
            return;
        }
        if (text!=null&&!text.equals("")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Creates the Toast on the UI thread the first time, then only swaps its text,
                    // so quick errors from both upload threads replace each other.
                    if(mToast == null) {
                        mToast = Toast.makeText(ReportLossFaceLivenssActivity.this, text,Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(text);
                    }
                    mToast.show();
                }
            });
        }
    }

}
