/*
 * Runs a full-screen camera screen for photographing a card. It needs camera and storage
 * permission before it builds the preview. A shutter tap captures a frame through CameraUtils,
 * rotates it for the lens in use, compresses it and writes it as a JPEG named by the caller's
 * extra. The saved file is shown in a review layer: retake returns to capture mode, and done
 * finishes with RESULT_OK while the file stays on disk. isTakePicture is shared by the click
 * handler, the capture callback and onResume to block a second capture while one is in flight.
 */
package com.lannora.huax.telecom.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.utils.CameraUtils;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.widget.NewCameraSurfaceView;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.ocr.ui.util.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraSurfaceViewActivity extends Activity implements View.OnClickListener {
    private FrameLayout mAspectLayout;
    private NewCameraSurfaceView mCameraSurfaceView;
    private ImageView mBtnTake;
    private ImageView mBtnSwitch;
    private int mOrientation;
    /**
     * File-name stem for the saved photo, read from the CAMERATAKEPHOTOSTR extra; the photo goes
     * to hx/zzjh/image/<stem>.jpg under the app's SD card path.
     */
    private String getCameraTakePhotoStr = "";
    /**
     * 0 selects the one-card background overlay; any other value selects the two-card one.
     */
    private int cameraTakePhotoType = 0;
    /**
     * Passed to ImageUtil.compressBitmap as its second argument; an intent without the extra keeps
     * 500.
     */
    private int maxValue = 500;
    private ImageView iv_back;
    private TextView tv_done_take;
    private TextView tv_return_take;
    private RelativeLayout bg_change_layout;
    private RelativeLayout look_layout;
    private RelativeLayout mengban_layout;
    private RelativeLayout choice_pic_layout;
    private RelativeLayout take_pic_layout;
    private ImageView iv_look_pic;  //展示拍摄后的照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_identification_one);

        // 动态申请摄像头权限
        if (ContextCompat.checkSelfPermission(CameraSurfaceViewActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(CameraSurfaceViewActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Extras, views and listeners are set up only when both permissions are already held;
            // otherwise initView waits for the permission callback.
            ActivityCompat.requestPermissions(CameraSurfaceViewActivity.this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);

        } else {
            initView();
        }
    }

    /**
     * Set only by a granted permission callback, and onResume restarts the preview only when it is
     * true.
     */
    private boolean mCameraRequested;
    private static final int REQUEST_CAMERA = 1;
    private boolean isTakePicture = false;
    public static final String CameraTakePhotoStr = "CAMERATAKEPHOTOSTR";
    public static final String CameraTakePhotoTypeStr = "CAMERATAKEPHOTOTYPESTR";
    public static final String CameraTakePhotoMaxValue = "CameraTakePhotoMaxValue";

    private void initView() {
        // 获取传过来的值
        getCameraTakePhotoStr = getIntent().getStringExtra(CameraTakePhotoStr);
        cameraTakePhotoType = getIntent().getIntExtra(CameraTakePhotoTypeStr, 0);
        maxValue = getIntent().getIntExtra(CameraTakePhotoMaxValue, 500);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        mAspectLayout = (FrameLayout) findViewById(R.id.layout_aspect);
        // The surface view is created in code and added to the aspect frame rather than inflated
        // from the layout.
        mCameraSurfaceView = new NewCameraSurfaceView(CameraSurfaceViewActivity.this);
        mAspectLayout.addView(mCameraSurfaceView);
        mOrientation = CameraUtils.calculateCameraPreviewOrientation(CameraSurfaceViewActivity.this);

        mBtnTake = (ImageView) findViewById(R.id.img_take);
        mBtnTake.setOnClickListener(this);
        mBtnSwitch = (ImageView) findViewById(R.id.img_switch);
        mBtnSwitch.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        bg_change_layout = (RelativeLayout) findViewById(R.id.bg_change_layout);
        look_layout = (RelativeLayout) findViewById(R.id.look_layout);
        mengban_layout = (RelativeLayout) findViewById(R.id.mengban_layout);
        choice_pic_layout = (RelativeLayout) findViewById(R.id.choice_pic_layout);
        take_pic_layout = (RelativeLayout) findViewById(R.id.take_pic_layout);

        iv_look_pic = (ImageView) findViewById(R.id.iv_look_pic);
        tv_return_take = (TextView) findViewById(R.id.tv_return_take);
        tv_done_take = (TextView) findViewById(R.id.tv_done_take);
        tv_done_take.setOnClickListener(this);
        tv_return_take.setOnClickListener(this);

        if (cameraTakePhotoType == 0) {
            bg_change_layout.setBackground(getResources().getDrawable(R.mipmap.bg_one_card));
        } else {
            bg_change_layout.setBackground(getResources().getDrawable(R.mipmap.bg_two_card));
        }
    }

    /**
     * 摄像头 权限申请的回调函数
     *
     * @param requestCode  权限的请求码
     * @param permissions  请求的权限数组
     * @param grantResults 请求权限的处理结果的数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Only the first result, the camera permission, is checked. A denial leaves the screen
            // with no listeners and no preview view.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCameraRequested = true;
                initView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a capture flag that may still be set if the screen paused mid-capture, so the
        // shutter responds again after resuming.
        isTakePicture = false;
        if (mCameraRequested) {
            CameraUtils.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraUtils.stopPreview();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_take:
                // Repeat taps are ignored while a capture runs; takePicture sets the flag before
                // the asynchronous capture begins.
                if (!isTakePicture) {
                    takePicture();
                }
                break;
            case R.id.img_switch:
                switchCamera();
                break;
            case R.id.iv_back:
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
            case R.id.tv_return_take:

                // Retake discards the shown photo and restores capture mode. The written file
                // stays on disk until the next capture with the same stem overwrites it.
                isTakePicture = false;
                iv_look_pic.setImageDrawable(null);

                look_layout.setVisibility(View.GONE);
                choice_pic_layout.setVisibility(View.GONE);
                mengban_layout.setVisibility(View.VISIBLE);
                take_pic_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_done_take:
                // Done returns the launching intent unchanged with RESULT_OK; by this point the
                // photo is already on disk at the path built from the stem.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    // 拍照
    private void takePicture() {
        isTakePicture = true;
        CameraUtils.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // decodeByteArray returns null for data it cannot decode. The flag is then cleared
                // so the user can try again, and the review layer is not shown.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                if (bitmap == null) {
                    isTakePicture = false;
                    return;
                }
                // 旋转的角度
                Bitmap imgBm;
                // Camera id 0 is treated as the back lens and turned 90 degrees; the other lens is
                // turned -90 degrees.
                if (CameraUtils.getCameraID() == 0) { //表示后置摄像头
                    imgBm = rotateBitmapByDegree(bitmap, 90);
                } else {
                    imgBm = rotateBitmapByDegree(bitmap, -90);
                }
                Bitmap solveBitmap = ImageUtil.compressBitmap(imgBm, maxValue);
                // e.g. stem front gives <SD card path>/hx/zzjh/image/front.jpg. If that folder
                // does not exist, FileOutputStream throws, the catch logs it and the screen stays
                // in capture mode.
                String imgFileName = FileUtil.getFileInSDCardPath(CameraSurfaceViewActivity.this)
                        + File.separator + "hx/zzjh/image/" + getCameraTakePhotoStr + ".jpg";

                try {
                    FileOutputStream fos = new FileOutputStream(imgFileName);
                    solveBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    imgBm.recycle();
                    // The review image is decoded back from the saved file, so it shows what was
                    // actually written.
                    iv_look_pic.setImageBitmap(getLoacalBitmap(imgFileName));

                    look_layout.setVisibility(View.VISIBLE);
                    choice_pic_layout.setVisibility(View.VISIBLE);
                    mengban_layout.setVisibility(View.GONE);
                    take_pic_layout.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The Android camera stops its preview once a picture is taken, so it is restarted
                // here whether or not saving succeeded.
                CameraUtils.startPreview();
                isTakePicture = false;
            }
        });
    }

    // 切换摄像头
    private void switchCamera() {
        isTakePicture = false;
        if (mCameraSurfaceView != null) {
            // 1 - id flips between the two cameras: 0 becomes 1 and 1 becomes 0.
            CameraUtils.switchCamera(1 - CameraUtils.getCameraID(), mCameraSurfaceView.getHolder());
            mOrientation = CameraUtils.calculateCameraPreviewOrientation(CameraSurfaceViewActivity.this);
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded; the finally block closes the
     * stream however decoding ends.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void setphotobitmap(String photoPath, ImageView displayImageView) {
        if (photoPath == null) {
            return;
        }
        String path = photoPath;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // This first decode only reads the image size into opt and returns no bitmap; that size
        // drives the sampling below.
        opt.inJustDecodeBounds = true;
        Bitmap cameraBitmap = BitmapFactory.decodeFile(path, opt);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            Matrix m = new Matrix();
            int digree = ImageUtil.exifToDegrees(orientation);
            // Rotation is applied only when the EXIF tag is defined; a file without the tag reads
            // as ORIENTATION_NORMAL.
            if (orientation != ExifInterface.ORIENTATION_UNDEFINED)
                m.preRotate(digree);

            // The target edge is the shorter image side, capped at 2560 and then at two-thirds of
            // the screen width; e.g. a 3000x4000 photo on a 1080-wide screen gives min(3000, 2560,
            // 720) = 720.
            int minSize = Math.min(opt.outWidth, opt.outHeight);
            if (minSize > 2560)
                minSize = 2560;
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Point screenSize = new Point();
            wm.getDefaultDisplay().getSize(screenSize);

            if (minSize > screenSize.x * 2 / 3)
                minSize = screenSize.x * 2 / 3;

            // Sampling and density scaling combine. If calculateInSampleSize returns 4, the
            // 3000-wide image decodes 750 wide. Scaling by inTargetDensity/inDensity = 2880/3000
            // then makes it 720 wide, the target edge.
            opt.inSampleSize = ImageUtil.calculateInSampleSize(opt, minSize, minSize);
            opt.inScaled = true;
            opt.inDensity = opt.outWidth;
            opt.inTargetDensity = minSize * opt.inSampleSize;

            opt.inJustDecodeBounds = false;
            cameraBitmap = BitmapFactory.decodeFile(path, opt);
            // The EXIF rotation is written into the pixels before cropping, so getHxCrop measures
            // the turned image.
            cameraBitmap = Bitmap.createBitmap(cameraBitmap, 0, 0, cameraBitmap.getWidth(), cameraBitmap.getHeight(), m, true);

            cameraBitmap = getHxCrop(cameraBitmap, null);

            displayImageView.setImageBitmap(cameraBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // Shows whatever cameraBitmap holds at this point. If the failure came before the full
            // decode, that is the null returned by the bounds-only decode.
            displayImageView.setImageBitmap(cameraBitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops to whichever of 3:4 or 9:16 (width over height) is nearer. A too-wide image keeps a
     * centered column; a too-tall one keeps its top rows, since y stays 0.
     */
    private Bitmap getHxCrop(Bitmap bitmap, Matrix matrix) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int x = 0;
        int y = 0;
        float bz = (float) w / (float) h;
        // Exact float comparison: only sizes whose quotient is exactly 0.75 or 0.5625, such as
        // 720x960 or 720x1280, skip cropping.
        if (bz == 0.75f || bz == 0.5625f) {
            //这种比例的啥都不用做
        } else {
            // e.g. 1000x1000 has ratio 1.0, nearer 0.75, so width becomes 750 with x = 125.
            // 500x1000 has ratio 0.5, nearer 0.5625, so height becomes 500*16/9 = 888 by integer
            // division.
            if (Math.abs(bz - 0.75f) > Math.abs(bz - 0.5625f)) {
                //不是4/3 跟16/9 比较接近 16/9
                if (bz > 0.5625f) {
                    w = (int) (h * 9f / 16f);
                    x = (bitmap.getWidth() - w) / 2;
                } else {
                    h = w * 16 / 9;
                }
            } else {
                if (bz > 0.75f) {
                    w = (int) (h * 3f / 4f);
                    x = (bitmap.getWidth() - w) / 2;
                } else {
                    h = w * 4 / 3;
                }
            }
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h, matrix, false);
    }

    /**
     * Marks the file as needing no rotation by writing orientation 1, the EXIF normal value, and
     * saving in place; any IOException is only logged.
     */
    public static void setPictureDegreeZero(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);

            // 将图片的旋转方向标记写为 "1"
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "1");

            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // If createBitmap runs out of memory, the original bitmap is returned unrotated.
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // createBitmap can return the same bitmap when nothing changes, such as a 0-degree turn.
        // So the source is recycled only when a different bitmap was produced, and callers must
        // not use bm afterward in that case.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }
}
