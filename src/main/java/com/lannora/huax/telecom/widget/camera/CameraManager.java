package com.lannora.huax.telecom.widget.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.lannora.huax.telecom.utils.CameraUtils;

import java.io.IOException;

/**
 * 相机管理：按设定的朝向打开相机、预览、拍照和释放。相机没打开时预览和释放的调用什么都不做。
 */
public class CameraManager {

    private Context mContext;
    private Camera mCamera;
    /**
     * Facing (Camera.CameraInfo.CAMERA_FACING_BACK / FRONT) of the camera that openDriver opens.
     */
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();

    public CameraManager(Context context) {
        this.mContext = context;
    }

    public void setManualCameraId(int facing) {
        this.mFacing = facing;
    }

    /**
     * Opens the camera with the set facing and binds it to the holder. Throws when no such camera
     * can be opened.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return;
        }
        int cameraId = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
                mCameraInfo = info;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("No camera facing " + mFacing);
        }
        Camera camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("Camera.open() failed");
        }
        try {
            camera.setDisplayOrientation(CameraUtils.getDisplayOrientation(mContext, mCameraInfo));
            camera.setPreviewDisplay(holder);
        } catch (IOException | RuntimeException e) {
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    public synchronized void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public synchronized void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (mCamera != null) {
            mCamera.takePicture(shutter, raw, jpeg);
        }
    }

    /**
     * 释放相机
     */
    public synchronized void closeDriver() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
