/*
 * Runs a face liveness check. Once the activity is resumed and its SurfaceView exists, it opens
 * the first front camera and passes every preview frame to a liveness strategy, which it gets
 * lazily from FaceSDKManager. The strategy calls back onLivenessCompletion. That method updates
 * the top tip on the UI thread, plays a matching sound and, on OK, sets mIsCompletion so later
 * frames are dropped. onPause and surfaceDestroyed release the camera, and onPause also resets the
 * strategy so the next session starts over. Subclasses set the progress image, show or dismiss the
 * smile dialog and decode returned Base64 images.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.widget.TipActivationSmile;

import java.util.HashMap;

/**
 * 活体检测界面：前置摄像头预览，每帧交给活体策略，显示提示语并播放提示音，
 * 检测结束通过 onLivenessCompletion 通知子类
 */
public class FaceLivenessActivity extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback, ILivenessStrategyCallback {

    public static final String TAG = FaceLivenessActivity.class.getSimpleName();

    /**
     * title_tv and progress are protected so subclasses can set the title text and the step image.
     */
    protected TextView title_tv;
    protected ImageView progress;
    private TextView mTipsTopView;
    private SurfaceView mSurfaceView;
    /** 活体检测成功后置为 true，之后不再处理预览帧 */
    protected volatile boolean mIsCompletion = false;

    private SurfaceHolder mSurfaceHolder;
    /**
     * The surface callbacks set and clear this flag. startPreview won't open the camera without a
     * surface, because setPreviewDisplay needs one.
     */
    private boolean mSurfaceCreated = false;
    private Camera mCamera;
    private ILivenessStrategy mILivenessStrategy;
    /**
     * Holds the last status passed to onLivenessCompletion and is used to skip repeated tips. It
     * is null until the first callback.
     */
    private FaceStatusNewEnum mLastStatus;
    private TipActivationSmile mTipSmile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_liveness_v3100);
        title_tv = findViewById(R.id.liveness_title_tv);
        progress = findViewById(R.id.liveness_progress);
        mTipsTopView = findViewById(R.id.liveness_top_tips);
        findViewById(R.id.liveness_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The SurfaceView is built in code and added to the placeholder layout. Registering the
        // callback lets surfaceCreated and surfaceDestroyed drive the camera.
        mSurfaceView = new SurfaceView(this);
        ((FrameLayout) findViewById(R.id.liveness_surface_layout)).addView(mSurfaceView);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the surface usually doesn't exist yet, so this call returns early and
        // surfaceCreated opens the camera. When the activity resumes with a live surface, this
        // call opens it.
        startPreview();
    }

    @Override
    protected void onPause() {
        // The camera is stopped before the strategy is reset, so no frame reaches the strategy
        // after the reset.
        stopPreview();
        if (mILivenessStrategy != null) {
            mILivenessStrategy.reset();
        }
        super.onPause();
    }

    /** 补登记流程进度 */
    public void setProgressImage() {
        progress.setBackgroundResource(R.mipmap.bdjprogressbar_2);
    }

    /** 激活流程进度（无需支付） */
    public void setProgressImage2() {
        progress.setBackgroundResource(R.mipmap.progressbar23);
    }

    /** 激活流程进度（需支付） */
    public void setProgressImage3() {
        progress.setBackgroundResource(R.mipmap.progressbar35);
    }

    /** 无流程进度（身份认证、号卡查询等），隐藏进度图 */
    public void setProgressImage4() {
        // The other setters change only the background, so once this hides the image it stays
        // hidden.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        stopPreview();
    }

    /**
     * 打开前置摄像头并开始预览；没有摄像头或无权限时只记录日志
     */
    private void startPreview() {
        // This guard makes repeated calls harmless: a call from onResume or surfaceCreated while a
        // camera is open returns at once.
        if (mCamera != null || !mSurfaceCreated) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        // Picks the first front-facing camera. Because the loop breaks right after the match, info
        // still holds that camera's data.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            Log.e(TAG, "no front camera");
            return;
        }
        try {
            // Example: a front camera with orientation 270 gives (360-270)%360 = 90, and
            // orientation 0 gives 0, since the % keeps 360 out. If any step throws, stopPreview
            // releases what was opened and resets mCamera to null, so a later call can try again.
            mCamera = Camera.open(cameraId);
            // 竖屏显示，前置摄像头镜像
            mCamera.setDisplayOrientation((360 - info.orientation) % 360);
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "open camera failed", e);
            stopPreview();
        }
    }

    private void stopPreview() {
        if (mCamera != null) {
            // The preview callback is removed first so no frame arrives during release. mCamera is
            // set back to null so startPreview can open the camera again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // No method in this class clears the flag, so after an OK result all later frames are
        // ignored.
        if (mIsCompletion) {
            return;
        }
        if (mILivenessStrategy == null) {
            // The strategy is fetched on the first frame and then kept. Passing this makes the
            // activity its callback.
            mILivenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule(this);
        }
        mILivenessStrategy.livenessStrategy(data);
    }

    /**
     * 活体策略的回调：更新提示语和提示音，OK 时置 mIsCompletion；子类重写后先调用本方法
     */
    @Override
    public void onLivenessCompletion(final FaceStatusNewEnum status, final String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        // The OK check runs before the duplicate check, so the flag is set even when OK repeats.
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
        // 同一状态连续出现时只提示一次
        if (status == mLastStatus) {
            return;
        }
        mLastStatus = status;
        // The callback may arrive off the UI thread, so the view is changed through runOnUiThread.
        // A tip id of 0 means there is no string resource, so the strategy's message text is shown
        // instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int tipsId = FaceEnvironment.getTipsId(status);
                mTipsTopView.setText(tipsId != 0 ? getString(tipsId) : message);
            }
        });
        int soundId = FaceEnvironment.getSoundId(status);
        // Sound plays only when the id is non-zero and the SDK config enables sound.
        // MediaPlayer.create returns null on failure, and each player releases itself when
        // playback ends.
        if (soundId != 0 && FaceSDKManager.getInstance().getFaceConfig().isSound()) {
            try {
                MediaPlayer player = MediaPlayer.create(this, soundId);
                if (player != null) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                }
            } catch (Exception e) {
                Log.e(TAG, "play sound failed", e);
            }
        }
    }

    /**
     * Base64 图片转 Bitmap
     */
    public Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 显示识别成功的微笑弹窗
     */
    public void showDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new dialog and replaces mTipSmile, so dismissDialog closes
                // only the latest one.
                mTipSmile = new TipActivationSmile(FaceLivenessActivity.this);
                mTipSmile.show();
            }
        });
    }

    /**
     * 关闭微笑弹窗，可在非 UI 线程调用
     */
    public void dismissDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check covers a dismiss that comes before any show.
                if (mTipSmile != null && mTipSmile.isShowing()) {
                    mTipSmile.dismiss();
                }
            }
        });
    }
}
