/*
 * A SurfaceView that drives the shared camera held in CameraUtils from its surface lifecycle. It
 * opens the front camera when the surface appears, sizes and starts the preview once dimensions
 * are known, and releases the camera when the surface goes. Single-finger touches are passed to
 * CameraUtils.handleFocus.
 */
package com.lannora.huax.telecom.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lannora.huax.telecom.utils.CameraUtils;
import com.lannora.huax.telecom.utils.LogUtils;

public class NewCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
    private static final String TAG = NewCameraSurfaceView.class.getSimpleName() + "------";

    private SurfaceHolder mSurfaceHolder;

    public NewCameraSurfaceView(Context context) {
        super(context);
        init();
    }

    public NewCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewCameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mSurfaceHolder = getHolder();
        // Registering as the holder's callback is what makes the three surface methods below run.
        mSurfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraUtils.openFrontalCamera(60);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Relies on CameraUtils.mCamera having been opened in surfaceCreated, which the holder
        // calls first. The size chosen for this width and height must be set before the preview
        // starts.
        Camera.Size size = CameraUtils.calculatePerfectSize(CameraUtils.mCamera.getParameters().getSupportedPreviewSizes(), width, height);
        Camera.Parameters mParameters = CameraUtils.mCamera.getParameters();
        mParameters.setPreviewSize(size.width, size.height);

        LogUtils.d("------", "" + size.width);

        CameraUtils.mCamera.setParameters(mParameters);
        CameraUtils.startPreviewDisplay(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //释放相机资源
        CameraUtils.releaseCamera();
    }


    public float oldDist = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();

        if (count==1){
            CameraUtils.handleFocus(event,this);
        }
        // Returns true for every event, including multi-finger ones, so the view keeps receiving
        // the rest of each gesture.
        return true;
    }
}
