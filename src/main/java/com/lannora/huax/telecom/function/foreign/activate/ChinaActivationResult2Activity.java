/*
 * Shows the result of a foreign-customer activation from the int extras state and message, and on
 * success reports the device location to a login-record endpoint. onCreate binds the views, reads
 * the extras and then calls setbtnText, which picks the icon and texts. Only the success branch
 * calls Location, which registers a MyLocationListener with the application's LocationService and
 * starts it. Each successful fix goes to postLocationInfo, which builds a JSON body from the
 * location, device details, Constant.JHPHONE and the iccid in registerCommitBean. onDestroy
 * unregisters the listener and stops the service only if Location ran.
 */
package com.lannora.huax.telecom.function.foreign.activate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.application.HxApplication;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.interfaces.MyLocationListener;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.service.LocationService;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.LoginDeivceUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.location.BDLocation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChinaActivationResult2Activity extends BaseActivity implements View.OnClickListener, MyLocationListener.MyLocationSuccessListener {
    private CommNavigation titleBar;
    private ImageView result_iv;
    private TextView result_tv;
    private TextView resultmessage_tv;
    private TextView search_btn;
    private LinearLayout result_t;
    /**
     * Set from intent extras in onCreate. The field drives both the texts in setbtnText and the
     * branch taken when search_btn is clicked.
     */
    private int state;
    private int message;
    private TextView jum_tv;
    private boolean isJum = true;
    private TextView mint_tv;
    /**
     * Comes from the registerProcessNeedString extra. postLocationInfo reads its iccid.
     */
    private RegisterCommitBean registerCommitBean;

    private boolean isCommitLocation = false; // 是否请求过接口
    private LocationService locationService;
    private MyLocationListener myLocationListener;
    private ImageView tittleimage4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_china_activationresult);

        Intent intent = getIntent();


        // The views must be bound before setbtnText writes to them. setbtnText must also run after
        // the extras are read, because it branches on state and message.
        findview();

        // Without extras, state and message both stay 0, which setbtnText shows as the "do not
        // match" failure.
        if (intent != null) {
            state = intent.getIntExtra("state",0);//state 0失败  2 次数用尽失败  其他成功
            message = intent.getIntExtra("message", 0); // 1提交报错 其他 信息不匹配
        }
        registerCommitBean = (RegisterCommitBean) getIntent().getSerializableExtra("registerProcessNeedString");
        setbtnText();
    }

    private void findview() {

        tittleimage4 = findViewById(R.id.tittleimage4);
        titleBar = (CommNavigation) findViewById(R.id.titleBar);
        result_iv = (ImageView) findViewById(R.id.result_iv);
        result_tv = (TextView) findViewById(R.id.result_tv);
        resultmessage_tv = (TextView) findViewById(R.id.resultmessage_tv);
        search_btn = (TextView) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);

        result_t = (LinearLayout) findViewById(R.id.result_t);

        jum_tv = (TextView) findViewById(R.id.jum_tv);
        mint_tv = (TextView) findViewById(R.id.mint_tv);
        mint_tv.setOnClickListener(this);

        // An exact string comparison on Constant.NUMBERFEE picks the progress-bar image: "0.00"
        // selects progressbar38, and any other value selects progressbar4.
        if ("0.00".equals(Constant.NUMBERFEE)){
            tittleimage4.setImageResource(R.mipmap.img_foreign_progressbar38);
        } else {
            tittleimage4.setImageResource(R.mipmap.img_foreign_progressbar4);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mint_tv:
                // Opens RechargeActivity and finishes, so Back from recharge does not return to
                // this result.
                isJum = false;
                Intent intent4 = new Intent(this, RechargeActivity.class);
                startActivity(intent4);
                finish();
                break;
            case R.id.search_btn:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Only a plain failure (state 0) retries, through the GPS permission flow typed
                // for foreign activation. State 2 and success both just close the screen.
                if (state == 0) {
                    GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.foreignActivationType);
                    GPRSRequetPermissionUtil.getInstance().showGPSContacts(this);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Maps state and message to the icon, title, detail and button text. For example, state 2
     * gives the used-up message with "Well noted". State 1, which ChinaPayInformationActivity
     * sends, takes the success branch and starts location reporting.
     */
    private void setbtnText() {

        if (state == 0) {
            result_iv.setImageResource(R.mipmap.resultfailure);
            search_btn.setText("Re-activate");
            if (message == 1) {
                resultmessage_tv.setText("Submission failed, please re-submit. Please call 555-0100 for inquiry.");
            } else {
                resultmessage_tv.setText("The opening information and reserved information do not match.");
            }
            result_tv.setText("Activation failed");
        } else if (state == 2) {
            result_iv.setImageResource(R.mipmap.resultfailure);
            result_tv.setText("Activation failed");
            resultmessage_tv.setText("Activation count used up, please re-activate tomorrow \n Submission failed, please re-submit. Please call 555-0100 for inquiry");
            search_btn.setText("Well noted");
        } else {
            result_iv.setImageResource(R.mipmap.resultsuccess);
            result_tv.setText("Successfully submitted");
            search_btn.setText("finished");
            resultmessage_tv.setText("[Northwind Mobile] Hi dear customer, your actication of phone number " + Constant.JHPHONE + " has been succesfully submitted. Please kindly wait for 5 minutes for successful acceptance, then insert the SIM card in your phone, and restart it. If you have any questions, please call 555-0100.");
            // Location is started only here, so on failure screens locationService and
            // myLocationListener stay null.
            Location();
        }
    }

    /**
     * 获取定位信息
     */
    private void Location() {

        myLocationListener = new MyLocationListener();
        myLocationListener.setMyLocationSuccessListener(this);
        // locationService is the application-wide instance held by HxApplication. That is why
        // onDestroy removes this screen's listener and stops the service.
        locationService = ((HxApplication) getApplication()).locationService;
        locationService.registerListener(myLocationListener);//注册监听
        // setLocationOption is a static call, and it is applied before start so the first fix uses
        // the default client options.
        LocationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are null when Location never ran, which happens on both failure states, so
        // there is nothing to unregister then.
        if (locationService != null && myLocationListener != null) {
            locationService.unregisterListener(myLocationListener);
            locationService.stop();
        }
    }

    @Override
    public void onSuccess(BDLocation location, boolean success, String methodsName) {
        // Failed fixes are ignored, and nothing here retries them.
        if (!success) {
            return;
        }

        postLocationInfo(location);

    }

    private void postLocationInfo(BDLocation location) {
        RequestParams params = new RequestParams("https://www.mvno-operator.example/MVNO-WX/app/login/recordLoginInfo");
        params.setCharset("UTF-8");
        // The parts are joined with no separators. Java string concatenation writes any null part
        // as the text "null".
        String areaText = location.getAddress().country +
                location.getAddress().province +
                location.getCity() +
                location.getDistrict() +
                location.getTown() +
                location.getStreet() +
                location.getStreetNumber() +
                location.getLocationDescribe();
        JSONObject json = new JSONObject();
        try {
            json.put("fromType", "OpenUser");
            // osType is "ANDROID_V" followed by the version code; versionCode 57 gives
            // "ANDROID_V57". If getPackageInfo throws, the general catch below ends the field list
            // early, so the fields after this one are missing from the body.
            json.put("osType", "ANDROID_V" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode + "");
            json.put("serviceNum", Constant.JHPHONE);
            json.put("longitude", String.valueOf(location.getLongitude()));
            json.put("latitude", String.valueOf(location.getLatitude()));
            json.put("areaText", areaText);
            json.put("countryCode", location.getCountryCode());
            json.put("adCode", location.getAdCode());
            json.put("cityCode", location.getCityCode());
            json.put("loginIp", "");
            json.put("deviceId", LoginDeivceUtils.getDeviceIMEI(this));//手机设备唯一标识
            json.put("deviceType", LoginDeivceUtils.getDeviceInfo());//手机设备型号
            json.put("osVersion", LoginDeivceUtils.getAndroidOS());
            json.put("netWorkType", LoginDeivceUtils.getCurrentNetType(this));
            // If registerCommitBean is null, the resulting exception is caught below. The request
            // is still sent with the fields put before it.
            json.put("iccid", registerCommitBean.getIccid()); //iccid
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        isCommitLocation = true;
        // The reply is only logged, and errors and cancellation are ignored, so this post never
        // changes the screen.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("result------", result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

}
