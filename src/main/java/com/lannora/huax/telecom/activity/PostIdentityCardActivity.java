/*
 * Lets the user capture an identity-card side or a portrait, either with a live camera preview or
 * by picking from the gallery, and hands the result back to the calling activity. Every capture
 * path writes a JPEG to one file, built from the name passed in the intent, and shows it for
 * review. Confirm then overwrites that file with a cropped version and returns RESULT_OK. The
 * camera's open and close follow the SurfaceView's lifecycle callbacks. The screen switches
 * between capture mode (preview, overlay, shutter) and review mode (saved image, cancel/confirm)
 * by toggling visibility of the layouts.
 */
package com.lannora.huax.telecom.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.camera.BitmapUtil;
import com.lannora.huax.telecom.widget.camera.CameraManager;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.ocr.ui.util.ImageUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class PostIdentityCardActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private ImageView iv_back;

    private ImageView bg_change_layout;

    private ImageView cancel_button;

    /**
     * Base name of the output file; ".jpg" is appended and the same path is rebuilt by every save
     * and by confirm, so each new capture or pick overwrites the previous one.
     */
    private String getCameraTakePhotoStr = "";

    /**
     * 0 and 1 are the two card sides and 2 is the portrait; the value picks the overlay, the
     * prompt, the initial camera and whether confirm tries a screen crop.
     */
    private int cameraTakePhotoType = 0;

    private SurfaceView mSurfaceView;

    private ImageView mBtnTake;

    private ImageView mBtnSwitch;

    private static final int REQUEST_CAMERA = 1;

    public CameraManager mCameraManager;

    private FrameLayout layout;

    private RelativeLayout mengban_layout;

    private RelativeLayout choice_pic_layout;

    private RelativeLayout take_pic_layout;

    private ImageView iv_choice_pic;

    private ImageView iv_look_pic;

    private RelativeLayout look_layout;

    private TextView tv_change;

    private ImageView album_button;

    private final int REQUEST_CODE_PICK_IMAGE = 100;

    private final int PERMISSIONS_EXTERNAL_STORAGE = 801;

    private int maxValue = 500;

    /**
     * Capture-in-flight guard: set by takePicture, cleared in the picture callback's finally
     * block, in onResume and on cancel, so a second shutter tap cannot start another capture
     * meanwhile.
     */
    private boolean isTakePicture = false;

    private ImageView confirm_button;

    private RelativeLayout pick_layout;

    private ImageView iv_pick_pic;

    /**
     * Read by openCamera to choose the front or back camera; starts true only for the portrait
     * type and is flipped by the switch button.
     */
    private boolean mIsFront = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_identity_card);
        initView();
    }


    private void initView() {

        // If the extra is absent this is null, and Java string concatenation then produces the
        // file name "null.jpg".
        getCameraTakePhotoStr = getIntent().getStringExtra("CAMERATAKEPHOTOSTR");

        cameraTakePhotoType = getIntent().getIntExtra("CAMERATAKEPHOTOTYPESTR", 0);

        maxValue = getIntent().getIntExtra("CameraTakePhotoMaxValue", 500);

        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_change = (TextView) findViewById(R.id.tv_change);

        layout = (FrameLayout) findViewById(R.id.layout);

        mSurfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);

        album_button = (ImageView) findViewById(R.id.album_button);
        album_button.setOnClickListener(this);
        mBtnTake = (ImageView) findViewById(R.id.img_take);
        mBtnTake.setOnClickListener(this);
        mBtnSwitch = (ImageView) findViewById(R.id.img_switch);
        mBtnSwitch.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        bg_change_layout = (ImageView) findViewById(R.id.bg_change_layout);

        iv_choice_pic = (ImageView) findViewById(R.id.iv_choice_pic);

        look_layout = (RelativeLayout) findViewById(R.id.look_layout);

        mengban_layout = (RelativeLayout) findViewById(R.id.mengban_layout);

        choice_pic_layout = (RelativeLayout) findViewById(R.id.choice_pic_layout);

        take_pic_layout = (RelativeLayout) findViewById(R.id.take_pic_layout);

        iv_look_pic = (ImageView) findViewById(R.id.iv_look_pic);

        pick_layout = (RelativeLayout) findViewById(R.id.pick_layout);

        iv_pick_pic = (ImageView) findViewById(R.id.iv_pick_pic);

        cancel_button = (ImageView) findViewById(R.id.cancel_button);

        confirm_button = (ImageView) findViewById(R.id.confirm_button);

        cancel_button.setOnClickListener(this);
        confirm_button.setOnClickListener(this);

        // Any type other than 0, 1 or 2 keeps the layout's default overlay and text and the back
        // camera.
        if (cameraTakePhotoType == 0) {
            bg_change_layout.setImageResource(R.mipmap.img_identity_front);
            tv_change.setText("请将身份证反面置于取景框内");
        } else if (cameraTakePhotoType == 1) {
            bg_change_layout.setImageResource(R.mipmap.img_identity_back);
            tv_change.setText("请将身份证正面置于取景框内");
        } else if (cameraTakePhotoType == 2) {
            bg_change_layout.setImageResource(R.mipmap.img_identity_body);
            tv_change.setText("请拍摄本人正面免冠照");
            mIsFront = true;
        }

        // The gallery result area is visible from the start only when this flag is 1.
        if (Constant.CANLOCALUPLOADFLAG == 1){
            pick_layout.setVisibility(View.VISIBLE);
        }

        // The camera is not opened here; openCamera runs from surfaceCreated, which is delivered
        // after onCreate returns, so mCameraManager already exists by then.
        mSurfaceView.getHolder().addCallback(this);
        mCameraManager = new CameraManager(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled; the storage request code used by the album
        // button falls through, so after granting it the user must tap the album button again.
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-running initView re-reads the extras, rebinds the listeners, registers the
                // surface callback again and replaces mCameraManager with a new instance.
                initView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a guard that could be left set if the activity was left while a capture was still
        // pending.
        isTakePicture = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_back:
                // Hands the incoming intent back unchanged, so the caller can tell which request
                // was cancelled from its own extras.
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
            case R.id.cancel_button:
                // Returns to capture mode: the preview stopped after takePicture is restarted and
                // both review areas are hidden.
                isTakePicture = false;
                mCameraManager.startPreview();
                iv_look_pic.setImageDrawable(null);
                look_layout.setVisibility(View.GONE);
                pick_layout.setVisibility(View.GONE);
                choice_pic_layout.setVisibility(View.GONE);
                mSurfaceView.setVisibility(View.VISIBLE);
                mengban_layout.setVisibility(View.VISIBLE);
                take_pic_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.confirm_button:
                // Reads back the file written earlier by takePicture or onActivityResult;
                // getLoacalBitmap yields null if nothing has been saved yet.
                String imageName = getCameraTakePhotoStr + ".jpg";
                String filePath = new FileUtil(PostIdentityCardActivity.this, "hx/zzjh/image", imageName).getFilePath();
                Bitmap originBitmap = getLoacalBitmap(filePath);
                Bitmap mBitmap = null;
                // For the card sides, the on-screen area of iv_choice_pic is grabbed from the
                // window first, and the 16:9 centre crop is used only when the screen grab returns
                // null. The portrait is always cropped.
                if (cameraTakePhotoType != 2){
                    mBitmap = getBitmap(iv_choice_pic);
                    if (mBitmap == null) {
                        mBitmap = imageCrop(originBitmap, 16, 9, false);
                    }
                } else {
                    mBitmap = imageCrop(originBitmap, 16, 9, false);
                }

                // 保存到本地
                try {
                    // Overwrites the file the caller will read; a write failure is rethrown
                    // unchecked, so RESULT_OK is never set for a file that failed to save.
                    FileOutputStream stream = new FileOutputStream(filePath);
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                setResult(RESULT_OK, getIntent());
                finish();

                break;
            case R.id.album_button:
                // READ_EXTERNAL_STORAGE exists only from API 16 (JELLY_BEAN), so it is requested
                // only there. After requesting, the method returns without launching the picker.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            PERMISSIONS_EXTERNAL_STORAGE);
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

                break;
            case R.id.img_take:
                // Drops taps that arrive too close together; the isTakePicture check below also
                // blocks taps while a capture is still pending.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                if (!isTakePicture) {
                    takePicture();
                }
                break;
            case R.id.img_switch:
                // The current camera is closed before the flag flips, and the other one is opened.
                // If that fails, the flag is flipped back and the previous camera is reopened.
                mCameraManager.closeDriver();
                mIsFront = !mIsFront;
                try {
                    mCameraManager.setManualCameraId(mIsFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
                    mCameraManager.openDriver(mSurfaceView.getHolder());
                    mCameraManager.startPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                    mCameraManager.closeDriver();
                    // Restores the previous facing before retrying; if that reopen also fails,
                    // openCamera shows its own toast.
                    mIsFront = !mIsFront;
                    openCamera();
                }
                break;
        }
    }

    private void takePicture() {
        // Set before the asynchronous capture starts, so shutter taps are ignored until the
        // callback's finally block clears it.
        isTakePicture = true;
        mCameraManager.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The callback's JPEG bytes are decoded, then rotated by the sensor orientation;
                // the front camera's image is also mirrored so it matches what the preview showed.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Camera.CameraInfo cameraInfo = mCameraManager.getCameraInfo();
                boolean mirror = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT; // 前置摄像头，相片需要镜像翻转
                bitmap = BitmapUtil.rotateAndMirrorBitmap(bitmap, cameraInfo.orientation, mirror);

                // The compressed copy is what gets written, at JPEG quality 100. The rotated
                // full-size bitmap is recycled only after that write succeeds.
                Bitmap resetBitmap = ImageUtil.compressBitmap(bitmap, 500);
                String imageName = getCameraTakePhotoStr + ".jpg";
                String filePath = new FileUtil(PostIdentityCardActivity.this, "hx/zzjh/image", imageName).getFilePath();
                try {
                    FileOutputStream stream = new FileOutputStream(filePath);
                    resetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.close();

                    bitmap.recycle();

                    // The review image is reloaded from disk, so it shows exactly the bytes that
                    // confirm will later read.
                    iv_look_pic.setImageBitmap(getLoacalBitmap(filePath));
                    look_layout.setVisibility(View.VISIBLE);
                    pick_layout.setVisibility(View.GONE);
                    choice_pic_layout.setVisibility(View.VISIBLE);
                    mengban_layout.setVisibility(View.GONE);
                    take_pic_layout.setVisibility(View.GONE);
                    mSurfaceView.setVisibility(View.GONE);
                    // Freezing the preview keeps the review state; cancel calls startPreview to
                    // resume.
                    mCameraManager.stopPreview();

                } catch (IOException e) {
                    e.printStackTrace();
                    // The preview is restarted so the user can shoot again.
                    mCameraManager.startPreview();
                    showToast("保存照片失败，请重试");
                } finally {
                    // Runs on success and on write failure alike, so the guard is always cleared.
                    isTakePicture = false;
                }
            }
        });
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file is missing or when BitmapFactory cannot decode it; the stream
        // is closed in finally on both paths.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera needs a live surface for its preview, so it is opened only once the holder
        // reports one.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera whenever the surface goes away, for example when the activity leaves
        // the foreground; surfaceCreated reopens it on return.
        mCameraManager.closeDriver();
    }

    private void openCamera() {
        try {
            //调用相机前赋值，CameraManager获取后保存到全局
            mCameraManager.setManualCameraId(mIsFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            // Any failure to open or start the preview is caught and reported by toast, leaving
            // the screen without a preview.
            mCameraManager.openDriver(mSurfaceView.getHolder());
            mCameraManager.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("打开摄像头失败，请退出重试");
        }
    }


    //调用系统相册-选择图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == RESULT_OK) {
            // Result of the ACTION_PICK intent started by the album button; the request code
            // filters out other results.
            Uri uri = data.getData();
            // 通过图片路径获取到图片bitmap(压缩)
            String uriStr = getRealPathFromURI(uri);
            // A null path, a missing file or undecodable data all end in the same toast, with
            // nothing written.
            Bitmap mBitmap = uriStr == null ? null : openImage(uriStr);
            if (mBitmap == null) {
                showToast("无法读取所选图片");
                return;
            }

            // Written to the same path as a camera capture, so it replaces any earlier photo for
            // this request.
            Bitmap resetBitmap = ImageUtil.compressBitmap(mBitmap, 500);
            String imageName = getCameraTakePhotoStr + ".jpg";
            String filePath = new FileUtil(PostIdentityCardActivity.this, "hx/zzjh/image", imageName).getFilePath();

            try {
                FileOutputStream stream = new FileOutputStream(filePath);
                resetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();

                mBitmap.recycle();
                // The picked image is shown in pick_layout rather than look_layout, and the
                // preview is neither stopped nor hidden here.
                pick_layout.setVisibility(View.VISIBLE);
                iv_pick_pic.setImageBitmap(getLoacalBitmap(filePath));
                look_layout.setVisibility(View.GONE);
                choice_pic_layout.setVisibility(View.VISIBLE);
                mengban_layout.setVisibility(View.GONE);
                take_pic_layout.setVisibility(View.GONE);

            } catch (IOException e) {
                e.printStackTrace();
                showToast("保存图片失败，请重试");
            }
        }
    }

    /**
     * Returns null if the file cannot be opened or read, or if its contents cannot be decoded.
     */
    public static Bitmap openImage(String filePath) {
        Bitmap img = null;
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
            img = BitmapFactory.decodeStream(in);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }


    /**
     * Resolves a content URI to a file path through the MediaStore DATA column. A null cursor
     * falls back to the URI's own path; an empty cursor or a missing column gives null.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            res = contentUri.getPath();
        } else {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && column_index >= 0) {
                    res = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * 截取屏幕的指定View的Bitmap
     */
    private Bitmap getBitmap(View view) {
        //获取窗口的背景截图
        View screenView = getWindow().getDecorView();
        // The whole window is drawn into the decor view's drawing cache, and the target view's
        // rectangle is cut out at its screen position. For example, a 1000x630 view at (40,300)
        // yields the 1000x630 region starting at (40,300).
        screenView.setDrawingCacheEnabled(true);
        screenView.buildDrawingCache();
        LogUtils.i("------x:", view.getX() + "," + "Y:" + view.getY());
        Bitmap screenBitmap = screenView.getDrawingCache();
        if (screenBitmap != null) {
            try {
                int width = view.getWidth();
                int height = view.getHeight();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                //这里只是截取指定的View,x,y代表View距离屏幕左上角(0,0)的位置
                screenBitmap = Bitmap.createBitmap(screenBitmap, location[0], location[1], width, height);

                view.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return screenBitmap;
    }

    /**
     * 按比例截取图像
     *
     * @param bitmap       原始图像
     * @param widthRatio   相对于高的宽度
     * @param heightRatio  相对于宽的高度
     * @param isRecycled   是否副产品(截取后的图像是否回收原图像)
     * @return 截取图像
     */
    public static Bitmap imageCrop(Bitmap bitmap, int widthRatio, int heightRatio, boolean isRecycled) {
        // A null source, such as a file that was never written, gives null.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int retX, retY;
        int nw, nh;
        // Landscape: keep the full width if a 16:9 band fits, else the full height. For 1600x1200:
        // nh=900 and 1200>900, giving 1600x900 from y=150. For 1600x800: nw=16*800/9=1422, giving
        // 1422x800 from x=89.
        if (w > h) {
            nh = w * heightRatio / widthRatio;
            if (h > nh) {
                nw = w;
                retX = 0;
                retY = (h - nh) / 2;
            } else {
                nw = widthRatio * h / heightRatio;
                nh = h;
                retX = (w - nw) / 2;
                retY = 0;
            }
        } else {
            // Square or portrait gives a 9:16 result. For 1000x1600: nw=900, giving 900x1600 from
            // x=50. For 800x1600: nh=16*800/9=1422, giving 800x1422 from y=89. For 900x900:
            // nw=506, giving 506x900 from x=197.
            nw = h * heightRatio / widthRatio;
            if (w <= nw) {
                nw = w;
                nh = widthRatio * w / heightRatio;
                retX = 0;
                retY = (h - nh) / 2;
            } else {
                nh = h;
                retX = (w - nw) / 2;
                retY = 0;
            }
        }
        // Android may return the source instance itself when the crop covers the whole bitmap. The
        // equals check below prevents recycling the bitmap being returned.
        Bitmap retBitmap = Bitmap.createBitmap(bitmap, retX, retY, nw, nh, null, false);
        if (isRecycled && bitmap != null && !bitmap.equals(retBitmap) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return retBitmap;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
