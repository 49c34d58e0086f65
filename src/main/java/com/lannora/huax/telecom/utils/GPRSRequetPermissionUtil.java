/*
 * Gates a location-based flow. It checks that the GPS provider is on and ACCESS_FINE_LOCATION is
 * granted, and otherwise prompts for the settings or the permission. Once both hold, it either
 * opens the registration screen or starts a one-shot location fix and opens the next screen with
 * that fix. One shared instance holds the current activity, the flow type and the text language,
 * so setPermissionType (and setEnLanguage if needed) should be called before showGPSContacts. A
 * permission answer reaches onRequestPermissionsResult only when the hosting activity forwards it.
 * The fix arrives in onSuccess through MyLocationListener, which stops the service, hides the
 * waiting bubble and picks the target screen.
 */
package com.lannora.huax.telecom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannora.huax.telecom.activity.RegistrationActivity;
import com.lannora.huax.telecom.activity.ShowCardMessageActivity;
import com.lannora.huax.telecom.application.HxApplication;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateSIMActivity;
import com.lannora.huax.telecom.interfaces.MyLocationListener;
import com.lannora.huax.telecom.reservation.ReservationPhoneActivity;
import com.lannora.huax.telecom.service.LocationService;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HwTopDialog;
import com.baidu.location.BDLocation;

import net.lemonsoft.lemonbubble.LemonBubble;
import net.lemonsoft.lemonbubble.LemonBubbleInfo;

public class GPRSRequetPermissionUtil implements ActivityCompat.OnRequestPermissionsResultCallback, MyLocationListener.MyLocationSuccessListener {

    /**
     * Defaults to the activation flow, which, like reservation and foreign activation, fetches a
     * location before moving on.
     */
    private SkipPageType type = SkipPageType.activationType;
    /**
     * Request code sent with the location-settings intent, so the hosting activity can recognise
     * that result.
     */
    public final static int PRIVATE_CODE = 1315;
    static final String[] LOCATIONGPS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private LocationService locationService;
    private BDLocation mBDLocation;

    /**
     * Request code for the location permission request; onRequestPermissionsResult acts only on
     * this value.
     */
    public static final int   BAIDU_READ_PHONE_STATE = 100;

    private Activity mActivity;
    private static GPRSRequetPermissionUtil gprsRequestPermissionUtil;
    private LocationManager lm;
    /**
     * Explanation dialog shown above the system permission prompt, kept so the permission result
     * can dismiss it.
     */
    private HwTopDialog dialog;

    private GPRSRequetPermissionUtil(){};

    private MyLocationListener myLocationListener;
    /**
     * 0 selects the Chinese texts; any other value selects English. setPermissionType sets it:
     * English for the tourist (foreign) activation only.
     */
    private int enLanguage = 0;

    /**
     * Lazily creates one shared instance without synchronisation, so it is meant to be reached
     * from one thread; every caller shares the same mActivity, type and language.
     */
    public static GPRSRequetPermissionUtil getInstance(){
        if (gprsRequestPermissionUtil == null){
            gprsRequestPermissionUtil = new GPRSRequetPermissionUtil();
        }
        return gprsRequestPermissionUtil;
    }

    /**
     * Returns -1 when the GPS provider is off and a dialog offering location settings is shown.
     * Returns 1 when the permission has just been requested. Returns 0 when skipActivity already
     * ran, either because the permission is held or because the device is below Android 6.0, where
     * runtime permission checks do not apply.
     */
    public int showGPSContacts(final Activity activity) {
        mActivity = activity;
        lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogConfirm dialogConfirm = new DialogConfirm(activity);
            if(enLanguage == 0){
                dialogConfirm.setTitle("提示");
                dialogConfirm.setContent("无法获取到手机当前位置，请开启定位服务");
                dialogConfirm.setPositiveButton("取消");
                dialogConfirm.setNegativeButton("设置");
            }else {
                dialogConfirm.setTitle("Gentle reminder");
                dialogConfirm.setContent("Cannot get current location of the phone, please turn on location services");
                dialogConfirm.setPositiveButton("Cancel");
                dialogConfirm.setNegativeButton("Settings");
            }

            dialogConfirm.setHideKnownButton(true);
            // The first callback does nothing; the second opens the system location settings for a
            // result tagged PRIVATE_CODE.
            dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                @Override
                public void sureClick() {
                }
            }, new DialogConfirm.dialogSureClickCallback() {
                @Override
                public void sureClick() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivityForResult(intent,PRIVATE_CODE);
                }
            });
            return -1;
        } else {
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){

                if (ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    try {
                        try {
                            // The explanation dialog is shown right after the request, so the user
                            // sees why location is needed while the system prompt is up.
                            ActivityCompat.requestPermissions(activity, LOCATIONGPS, BAIDU_READ_PHONE_STATE);

                            if(enLanguage == 0){
                                dialog = new HwTopDialog(activity);
                                dialog.setTitle("获取位置信息权限说明");
                                dialog.setContent("获取当前设备所在位置信息，用于风控核查");
                                dialog.show();
                            }else {
                                dialog = new HwTopDialog(activity);
                                dialog.setTitle("Permission to obtain location information");
                                dialog.setContent("Obtain current location information of the device for risk control verification");
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable throwable) {
                    }
                    // The flow resumes only in onRequestPermissionsResult, not here.
                    return 1;
                }else {
                    skipActivity();
                }
            }else {
                skipActivity();
            }
        }
        return 0;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        LogUtils.i("mActivity------",mActivity.getLocalClassName());

        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                if(dialog !=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // an empty result means the request was cancelled
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    DialogConfirm dialogConfirm = new DialogConfirm(mActivity);
                    if(enLanguage == 0){
                        dialogConfirm.setTitle("提示");
                        dialogConfirm.setContent("无法获取到手机当前位置，请开启定位权限");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("设置");
                    }else {
                        dialogConfirm.setTitle("Gentle reminder");
                        dialogConfirm.setContent("Cannot get current location of the phone, please turn on location permission");
                        dialogConfirm.setPositiveButton("Cancel");
                        dialogConfirm.setNegativeButton("Settings");
                    }
                    dialogConfirm.setHideKnownButton(true);
                    dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                        }
                    }, new DialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                            intent.setData(uri);
                            mActivity.startActivity(intent);
                        }
                    });
                } else {
                   skipActivity();
                }
                break;
                default:
        }
    }

    public void setActivity(Activity activity){
        mActivity = activity;
    }

    /**
     * Also resets enLanguage to English only for foreignActivationType and to Chinese for the
     * rest, so any setEnLanguage override must come after this call.
     */
    public void setPermissionType(SkipPageType type){
        this.type = type;
        this.enLanguage = type == SkipPageType.foreignActivationType ? 1 : 0;
    }

    public void setEnLanguage(int enLanguage) {
        this.enLanguage = enLanguage;
    }

    /**
     * Registration opens its screen at once; the three other types start a location fix and wait
     * for onSuccess to navigate.
     */
    private void skipActivity(){
        if (type == SkipPageType.activationType){
            Location();
        }else if (type == SkipPageType.registrationType){
            Intent registrationInten = new Intent(mActivity, RegistrationActivity.class);
            mActivity.startActivity(registrationInten);
            // The caller is finished unless its getLocalClassName equals this exact string, in
            // which case that activity stays on the back stack.
            if (!mActivity.getLocalClassName().equals("com.lannora.huax.telecom.activity.MainActivity")) {
                mActivity.finish();
            }
        }else if(type == SkipPageType.reservationType){

            Location();

        }else if(type == SkipPageType.foreignActivationType){

            Location();
        }
    }

    public enum   SkipPageType{
        activationType,registrationType,reservationType,foreignActivationType
    }

    @Override
    public void onSuccess(BDLocation bdLocation, boolean isStart, String fromType) {

        // The fix is stored and location updates are stopped before anything else, so one fix
        // leads to one navigation.
        mBDLocation = bdLocation;

        closeLocation();

        dismissNoWaitDialog();

        // Foreign activation never finishes the caller; it returns after a toast or after opening
        // ChinaActivateSIMActivity.
        if (this.type == GPRSRequetPermissionUtil.SkipPageType.foreignActivationType){

            // A fromType of "HXZT_FOREIGN" rejects the fix outright with the mainland-only
            // message.
            if ("HXZT_FOREIGN".equals(fromType)){
                Toast.makeText(mActivity,"Activate in mainland China only.",Toast.LENGTH_SHORT).show();
            }else {

                // An adCode beginning with 81, 82 or 71 also gets the mainland-only message and
                // stops; an empty adCode skips this check.
                if (!TextUtils.isEmpty(bdLocation.getAdCode()) && (bdLocation.getAdCode().startsWith("81")||bdLocation.getAdCode().startsWith("82") ||bdLocation.getAdCode().startsWith("71")) ){
                    Toast.makeText(mActivity, "Activate in mainland China only.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The fix counts as usable unless province and city are both empty or both the
                // literal text "null"; a fix with only one of them filled still passes.
                if (!((TextUtils.isEmpty(mBDLocation.getProvince()) && TextUtils.isEmpty(mBDLocation.getCity())) || ("null".equals(mBDLocation.getProvince()) && "null".equals(mBDLocation.getCity())))) {
                    Intent intent = new Intent(mActivity, ChinaActivateSIMActivity.class);
                    intent.putExtra("myBDLocationStr", mBDLocation);
                    mActivity.startActivity(intent);
                } else {
                    Toast.makeText(mActivity, "网络不稳定,请重试\nUnstable network. Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }else {

            if ((TextUtils.isEmpty(mBDLocation.getProvince()) && TextUtils.isEmpty(mBDLocation.getCity())) || ("null".equals(mBDLocation.getProvince()) && "null".equals(mBDLocation.getCity()))) {
                Toast.makeText(mActivity, "网络不稳定,请重试\nUnstable network. Please try again", Toast.LENGTH_SHORT).show();

                return;
            }
        }

        // For registrationType no screen is opened here, but the caller can still be finished
        // below.
        if (type == SkipPageType.activationType){
            Intent intent = new Intent(mActivity, ShowCardMessageActivity.class);
            intent.putExtra("myBDLocationStr",mBDLocation);
            mActivity.startActivity(intent);
        }else if(type == SkipPageType.reservationType){

            Intent intent = new Intent(mActivity, ReservationPhoneActivity.class);
            intent.putExtra("myBDLocationStr",mBDLocation);
            mActivity.startActivity(intent);
        }
        if (!mActivity.getLocalClassName().equals("com.lannora.huax.telecom.activity.MainActivity")) {
            mActivity.finish();
        }

    }

    /**
     * Shows the waiting bubble and drops any listener left from an earlier run. It then registers
     * a fresh listener on the application's LocationService and starts it with the default client
     * option.
     */
    private void Location(){
        showWaiteWithText("");

        // Without this step, an earlier listener would stay registered on the service alongside
        // the new one.
        closeLocation();
        locationService = ((HxApplication) mActivity.getApplication()).locationService;
        myLocationListener = new MyLocationListener();

        myLocationListener.setMyLocationSuccessListener(this);
        locationService.registerListener(myLocationListener);
        LocationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    /**
     * Acts only when both the service and the listener exist; it nulls locationService, so a
     * second call does nothing until Location runs again.
     */
    private void closeLocation(){
        if (locationService != null && myLocationListener != null){
            locationService.unregisterListener(myLocationListener); //注销掉监听
            locationService.stop(); //停止定位服务
            locationService = null;
        }
    }


    /**
     * Posts to the UI thread, so it may be called from any thread; shows a round progress bubble
     * with an empty title and 10*1000 as its time argument.
     */
    public void showWaiteWithText(final String content){

        mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                LemonBubbleInfo info = LemonBubble.getRoundProgressBubbleInfo();
                info.setTitle("");

                LemonBubble.showBubbleInfo(mActivity, info,10*1000);

            }
        });
    }

    /**
     * Also posted to the UI thread; onSuccess calls it to hide the bubble shown by Location.
     */
    public void dismissNoWaitDialog(){
        try{

            mActivity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    LemonBubble.noWaitHide();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
