/*
 * Runs a camera scan for a barcode or QR code with ZXing and hands the decoded text back to the
 * caller. When the SurfaceView's surface is created, the camera is opened and asked for a single
 * preview frame. Each frame is decoded on a new worker thread, and the outcome is posted to the UI
 * thread, which either finishes with the text or asks for one more frame. mDone stops further
 * frames once a result is delivered, and releaseCamera runs both when opening fails and when the
 * surface is destroyed.
 */
package com.lannora.huax.telecom.scan.main;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描ICCID条码/二维码，识别结果以 resultCode 1001 和 EXTRA_SCANRESULT 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String EXTRA_SCANRESULT = "EXTRA_SCANRESULT";

    private Camera mCamera;
    private final MultiFormatReader mReader = new MultiFormatReader();
    /**
     * Set only by handleResult; once true, later frames and late decode results are ignored, so
     * setResult and finish run at most once.
     */
    private volatile boolean mDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes each frame's search more thorough at some cost in speed; the hints are
        // set once here and reused by every decodeWithState call.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no back camera");
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // A one-shot callback delivers just one frame, and the next one is requested only
            // after that frame fails to decode, so decode threads run one after another rather
            // than piling up.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // 无法打开相机时直接返回
            releaseCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (mDone || data == null) {
            return;
        }
        // The preview size is read on the callback thread, before the worker starts, because the
        // worker must not touch the camera.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            handleResult(text);
                        } else if (mCamera != null && !mDone) {
                            // 未识别到，继续取下一帧
                            mCamera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 解码一帧 NV21 预览数据，失败返回 null
     * 竖屏扫描时横向条码在横向的预览帧中是竖的，先把亮度数据顺时针转 90 度
     */
    private String decode(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) of the width×height landscape frame moves to row x, column
                // height-1-y of an image height pixels wide. With width 4 and height 2, pixel
                // (0,0) goes to index 1 and pixel (3,1) to index 6. Only the first width*height
                // bytes, the luminance plane, are read.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        try {
            // Width and height are swapped to match the rotated buffer, and the crop covers the
            // whole image.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    0, 0, height, width, false);
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            // A frame with no code, or any other decode error, ends as null, which the UI-thread
            // runnable treats as a cue to ask for the next frame.
            return null;
        } finally {
            // The reader is reset in finally, so nothing from this frame carries into the next
            // decodeWithState call, whether or not a code was found.
            mReader.reset();
        }
    }

    private void handleResult(String text) {
        if (mDone) {
            return;
        }
        mDone = true;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SCANRESULT, text);
        // 调用方在 onActivityResult 中按 resultCode 1001 取结果
        setResult(1001, intent);
        finish();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
