/*
 * Records a short front-camera video and uploads it. surfaceCreated opens the camera and starts
 * the preview, and the record button switches between startRecord and stopRecord; these methods
 * share mCamera, mRecorder and isRecording. upLoadVideo posts the file as multipart only when
 * stopRecord reports a complete recording. The picnamehand value from the reply becomes
 * picAttachC, the local file is deleted, and the phone, identity and type extras received here are
 * forwarded to IdCardOcrActivity. surfaceDestroyed stops any recording and releases the camera.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实名补登记-视频录制
 * 前置摄像头录制视频并上传，上传得到的文件名作为 picAttachC 带入身份证识别
 */
public class RegisterVideoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private SurfaceView video_sv;
    private Button video_record_btn;
    private Camera mCamera;
    /**
     * Stays -1 when no front camera is found. It is also passed to CamcorderProfile.get, so the
     * profile matches the open camera.
     */
    private int mCameraId = -1;
    private MediaRecorder mRecorder;
    /**
     * True only between a successful start and the next stopRecord, and the button text follows
     * it.
     */
    private boolean isRecording = false;
    /**
     * startRecord sets these for each recording and upLoadVideo reads them, so each new recording
     * replaces the previous path and name.
     */
    private String videoPath = "";
    private String videoName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_video);
        CommNavigation titleBar = findViewById(R.id.titleBar);
        titleBar.setTittle("实名补登记");
        video_sv = findViewById(R.id.video_sv);
        video_sv.getHolder().addCallback(this);
        video_record_btn = findViewById(R.id.video_record_btn);
        video_record_btn.setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The loop doesn't break, so when several front cameras exist the last one is used.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mCameraId = i;
                }
            }
            if (mCameraId < 0) {
                showToast("未检测到前置摄像头");
                return;
            }
            mCamera = Camera.open(mCameraId);
            // The rotation is a fixed 90 degrees, not derived from CameraInfo.orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases a partly opened camera so mCamera is null. startRecord then shows the
            // camera error instead of using it.
            releaseCamera();
            showToast("无法打开摄像头");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder is stopped and the camera relocked before the camera is released. The saved
        // result is ignored here, so leaving the screen never starts an upload.
        stopRecord();
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_record_btn) {
            if (ViewClickCheckUtils.isFastDoubleClick()) {
                return;
            }
            if (!isRecording) {
                startRecord();
            } else if (stopRecord()) {
                upLoadVideo();
            }
        }
    }

    private void startRecord() {
        if (mCamera == null) {
            showToast("无法打开摄像头");
            return;
        }
        try {
            // The name is the short date string, an underscore and the phone extra: date D and
            // phone P give the file D_P.mp4. The name without the extension is later sent as
            // fileName.
            videoName = TimeUtil.getStringDateShort2() + "_" + getIntent().getStringExtra("phone");
            videoPath = new FileUtil(this, "hx/zzjh/video", videoName + ".mp4").getFilePath();
            // The camera must be unlocked before MediaRecorder.setCamera can use it;
            // releaseRecorder locks it again.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // MediaRecorder needs this order: sources, then profile, orientation hint and output
            // file, then prepare and start. Calling these out of order throws
            // IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_LOW));
            // 前置摄像头竖屏录制
            mRecorder.setOrientationHint(270);
            mRecorder.setOutputFile(videoPath);
            mRecorder.setPreviewDisplay(video_sv.getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
            isRecording = true;
            video_record_btn.setText("完成录制");
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and the camera relocked, and isRecording stays
            // false.
            releaseRecorder();
            showToast("录制失败，请重试");
        }
    }

    /**
     * 停止录制，返回视频是否完整保存（录制过短时 stop 会失败）
     */
    private boolean stopRecord() {
        boolean saved = false;
        if (isRecording) {
            // Cleared before stop, so the state stays consistent even when stop throws.
            isRecording = false;
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
                // and the file is then treated as unusable.
                mRecorder.stop();
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
                showToast("录制时间过短，请重新录制");
            }
            releaseRecorder();
            video_record_btn.setText("开始录制");
        }
        return saved;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset returns the recorder to its idle state before release. Setting the field to
            // null makes a second call skip this block.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // lock throws if the camera is already released or in use elsewhere; the error is
                // only logged.
                mCamera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Setting mCamera to null makes later calls to this method do nothing.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 上传视频，成功后带上 picAttachC 进入身份证识别
     */
    private void upLoadVideo() {
        showWaiteWithText(getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://ams.example/api/uploadFileSas");
        // 1000*60 = 60000 ms, so both the connect and the read wait up to one minute, and one
        // retry is allowed.
        params.setConnectTimeout(1000 * 60);
        params.setReadTimeout(1000 * 60);
        params.setMaxRetryCount(1);
        params.setMultipart(true);
        params.addQueryStringParameter("fileName", videoName);
        params.addBodyParameter("fechType", "1");
        params.addBodyParameter("type", "3");
        RequestAddHeader.addHeader("", "", params);
        // The video goes as the multipart part clientFile. fileName travels in the query string
        // and the other fields in the body.
        params.addBodyParameter("clientFile", new File(videoPath), null);
        LogUtils.d("path", videoPath);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("onSuccess", result);
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                // datas is parsed only when CheckCode accepts the result bean; otherwise the user
                // stays on this screen.
                if (CheckCode(resultBean)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getDatas());
                        String picAttachC = jsonObject.getString("picnamehand");
                        // The local file is deleted only after picnamehand has been read. A
                        // JSONException leaves both the file and the user on this screen.
                        FileUtil.deleteFile(videoPath);
                        Intent intent = new Intent(RegisterVideoActivity.this, IdCardOcrActivity.class);
                        intent.putExtra("EXTRA_SMBDJ", true);
                        intent.putExtra("phone", getIntent().getStringExtra("phone"));
                        intent.putExtra("idcardnumber", getIntent().getStringExtra("idcardnumber"));
                        intent.putExtra("numberOperType", getIntent().getStringExtra("numberOperType"));
                        intent.putExtra("certName", getIntent().getStringExtra("certName"));
                        intent.putExtra("realNameOpenUserType", getIntent().getStringExtra("realNameOpenUserType"));
                        intent.putExtra("picAttachC", picAttachC);
                        startActivity(intent);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("onError", ex.toString());
                handleError(ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the wait dialog
                // closes in each of these cases.
                dismissWaitDialog();
            }
        });
    }
}
