/*
 * Keeps one android.hardware.Camera in static fields and wraps opening, preview, capture and
 * tap-to-focus around it. openCamera releases any open camera, opens the requested one, records
 * its id, whether it faces front and the wanted frame rate, and then picks the closest supported
 * fps range; switchCamera reuses that rate. calculateCameraPreviewOrientation stores the display
 * angle that startPreviewDisplay applies (0 until it has run). handleFocus uses the same angle and
 * mIsFront to map touches into camera coordinates.
 */
package com.lannora.huax.telecom.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机工具类（android.hardware.Camera）：NewCameraSurfaceView 随 Surface 打开、配置、释放相机，
 * CameraSurfaceViewActivity 预览、拍照、切换前后摄像头。同一时间只打开一个相机（mCamera）。
 */
public class CameraUtils {

    /**
     * Public and static, so every caller shares the same open camera; null when none is open.
     */
    public static Camera mCamera;
    // 当前打开的相机 id（0 后置，1 前置）
    private static int mCameraID = 0;
    // 预览的显示方向（度）
    private static int mOrientation = 0;
    /**
     * Kept so that switchCamera opens the next camera at the frame rate of the last open.
     */
    private static int mExpectFps = 30;
    /**
     * Matches the facing of the open camera; handleFocus mirrors the x axis when it is true.
     */
    private static boolean mIsFront = false;

    /**
     * 打开前置摄像头（没有前置时打开 0 号相机），预览帧率取最接近 expectFps 的档位。
     */
    public static void openFrontalCamera(int expectFps) {
        // Stays 0 when the loop finds no front-facing camera, including when the device reports no
        // cameras.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        openCamera(cameraId, expectFps);
    }

    private static void openCamera(int cameraID, int expectFps) {
        // The open camera is stopped and released before the next one is opened, so mCamera never
        // holds more than one.
        if (mCamera != null) {
            releaseCamera();
        }
        mCamera = Camera.open(cameraID);
        mCameraID = cameraID;
        mExpectFps = expectFps;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraID, info);
        mIsFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.Parameters parameters = mCamera.getParameters();
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        // If the device lists no ranges, the parameters are left untouched and setParameters is
        // not called.
        if (ranges != null && !ranges.isEmpty()) {
            // Ranges are in frames per second times 1000 and are compared by their upper bound.
            // For 30 fps against [15000,15000], [7000,30000] and [30000,30000], the last two both
            // miss 30000 by 0, and the strict < keeps the first of them, [7000,30000].
            int expect = expectFps * 1000;
            int[] best = ranges.get(0);
            for (int[] range : ranges) {
                if (Math.abs(range[1] - expect) < Math.abs(best[1] - expect)) {
                    best = range;
                }
            }
            parameters.setPreviewFpsRange(best[0], best[1]);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * 选择与 Surface 宽高比最接近的预览尺寸，比例相同时取长边最接近的。相机的尺寸是横向的，
     * 所以都按长边/短边比较。
     */
    public static Camera.Size calculatePerfectSize(List<Camera.Size> sizes, int expectWidth, int expectHeight) {
        int expectLong = Math.max(expectWidth, expectHeight);
        // max(1, …) keeps a zero-sized surface from dividing by zero.
        int expectShort = Math.max(1, Math.min(expectWidth, expectHeight));
        float expectRatio = (float) expectLong / expectShort;
        // An empty list throws here. The first size is only a starting point: bestDiff begins at
        // MAX_VALUE, so the loop picks again from scratch.
        Camera.Size result = sizes.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            float diff = Math.abs((float) longSide / Math.max(1, Math.min(size.width, size.height)) - expectRatio);
            // Ratios within 0.01 of the best count as a tie, and the size whose long side is
            // nearer the surface's long side wins. For a 1080x1920 surface (ratio 1.778) and sizes
            // 1280x720, 1920x1080, 640x480: 1280x720 is taken first, 1920x1080 ties on ratio and
            // wins because 1920 matches exactly, and 640x480 (1.333) loses on ratio.
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f
                    && Math.abs(longSide - expectLong) < Math.abs(Math.max(result.width, result.height) - expectLong))) {
                result = size;
                // min keeps bestDiff from rising when a tied size with a slightly worse ratio
                // replaces the current one.
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return result;
    }

    /** 在 holder 上开始预览 */
    public static void startPreviewDisplay(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.setDisplayOrientation(mOrientation);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 切换到 cameraID 相机，并在 holder 上继续预览 */
    public static void switchCamera(int cameraID, SurfaceHolder holder) {
        // openCamera releases the current camera first, so the preview has to be restarted on the
        // holder afterwards.
        openCamera(cameraID, mExpectFps);
        startPreviewDisplay(holder);
    }

    public static void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public static void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /** 释放相机 */
    public static void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public static void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback,
                                   Camera.PictureCallback pictureCallback) {
        if (mCamera != null) {
            mCamera.takePicture(shutterCallback, rawCallback, pictureCallback);
        }
    }

    public static int getCameraID() {
        return mCameraID;
    }

    /**
     * 按屏幕方向和当前相机的安装方向计算预览的显示方向，记下并应用到已打开的相机。
     */
    public static int calculateCameraPreviewOrientation(Activity activity) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the mounting angle of the last opened camera (id 0 before any open).
        Camera.getCameraInfo(mCameraID, info);
        int result = getDisplayOrientation(activity, info);
        mOrientation = result;
        if (mCamera != null) {
            mCamera.setDisplayOrientation(result);
        }
        return result;
    }

    /**
     * 按屏幕方向（context 不是 Activity 时按 0 度）和相机的安装方向计算预览的显示方向，CameraManager 也用它。
     */
    public static int getDisplayOrientation(Context context, Camera.CameraInfo info) {
        int degrees = 0;
        if (context instanceof Activity) {
            switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera mounted at 270 with the screen at ROTATION_0 gives (360 -
            // 270) % 360 = 90. At ROTATION_90 it gives (360 - 0) % 360 = 0. The subtraction from
            // 360 turns the angle the other way to undo the mirrored preview.
            return (360 - (info.orientation + degrees) % 360) % 360; // 前置摄像头是镜像
        }
        // Example: a back camera mounted at 90 gives (90 - 0 + 360) % 360 = 90 with the screen at
        // ROTATION_0, and 0 at ROTATION_90.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * 点击对焦：以触摸点为中心取一块对焦区域（相机坐标 -1000~1000），然后自动对焦。
     */
    public static void handleFocus(MotionEvent event, View view) {
        // A zero-sized view would scale the matrix to nothing and leave it impossible to invert.
        if (mCamera == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Camera.Parameters params = mCamera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return;
        }
        // Any focus run still in progress is cancelled before the new areas and mode are applied.
        mCamera.cancelAutoFocus();
        if (params.getMaxNumFocusAreas() > 0) {
            // 视图坐标 -> 相机坐标：显示时相机画面旋转了 mOrientation（前置还做了镜像），这里反过来换算
            Matrix matrix = new Matrix();
            // The matrix maps camera space to view space: mirror for the front camera, rotate by
            // the display angle, scale 2000 units to the view size, then move the origin to the
            // view centre. Inverting it maps a touch back into camera space. With a back camera at
            // angle 0 on a 1080x1920 view, a tap at (0,0) becomes (-1000,-1000).
            matrix.setScale(mIsFront ? -1 : 1, 1);
            matrix.postRotate(mOrientation);
            matrix.postScale(view.getWidth() / 2000f, view.getHeight() / 2000f);
            matrix.postTranslate(view.getWidth() / 2f, view.getHeight() / 2f);
            matrix.invert(matrix);
            float[] point = {event.getX(), event.getY()};
            matrix.mapPoints(point);
            int x = (int) point[0];
            int y = (int) point[1];
            int half = 100;
            // half = 100 gives a 200-unit square around the tap. Clamping keeps edge taps inside
            // -1000..1000, so the square shrinks there; the (-1000,-1000) tap gives -1000..-900 on
            // both axes.
            Rect rect = new Rect(clamp(x - half), clamp(y - half), clamp(x + half), clamp(y + half));
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            areas.add(new Camera.Area(rect, 800));
            params.setFocusAreas(areas);
        }
        // Auto focus mode is set even when the device takes no focus areas, so a tap still
        // triggers a plain autofocus.
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        mCamera.setParameters(params);
        // The callback ignores the outcome; focus is triggered but not awaited.
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
            }
        });
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
