package com.lannora.huax.telecom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lannora.huax.telecom.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the camera and storage permissions before a photo is taken. Each show... method returns 1
 * when everything needed is already granted. Otherwise it returns 0; showCameraContacts and
 * showStorageContacts then also ask for what is missing, with the request codes that
 * BaseActivity.onRequestPermissionsResult handles (13 camera, 1 storage).
 * From Android 10 the photos and files go to the app's own external directory (FileUtil), which
 * needs no storage permission, so storage is checked only below Android 10.
 */
public class CameraRequestPermission {

    /** BaseActivity.requestCameraCode */
    public static final int REQUEST_CAMERA = 13;
    private static final int REQUEST_STORAGE = BaseActivity.REQUEST_EXTERNAL_STORAGE;

    private static final String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private OnCheckCameraPermissionListener onCheckCameraPermissionListener;

    /**
     * Told when the camera permission has just been requested, so the screen can show its
     * explanation banner next to the system prompt.
     */
    public interface OnCheckCameraPermissionListener {
        void onCheckCamera();
    }

    public void setOnCheckCameraPermissionListener(OnCheckCameraPermissionListener listener) {
        this.onCheckCameraPermissionListener = listener;
    }

    /** 相机和储存权限：都已授权返回1，否则申请缺少的权限并返回0 */
    public int showCameraContacts(Activity activity) {
        List<String> missing = new ArrayList<String>();
        if (!isGranted(activity, Manifest.permission.CAMERA)) {
            missing.add(Manifest.permission.CAMERA);
        }
        missing.addAll(missingStorage(activity));
        if (missing.isEmpty()) {
            return 1;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CAMERA);
        if (onCheckCameraPermissionListener != null) {
            onCheckCameraPermissionListener.onCheckCamera();
        }
        return 0;
    }

    /** 储存权限：已授权返回1，否则（context 是 Activity 时）申请并返回0 */
    public int showStorageContacts(Context context) {
        List<String> missing = missingStorage(context);
        if (missing.isEmpty()) {
            return 1;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[missing.size()]), REQUEST_STORAGE);
        }
        return 0;
    }

    /** 只检查相机权限，不申请：已授权返回1，否则返回0 */
    public int showCameraOpenContacts(Context context) {
        return isGranted(context, Manifest.permission.CAMERA) ? 1 : 0;
    }

    private List<String> missingStorage(Context context) {
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            for (String permission : PERMISSIONS_STORAGE) {
                if (!isGranted(context, permission)) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }

    private boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
