/*
 * Shows the outcome of an activation attempt and, on success, reports the device's location to a
 * server. onCreate binds the views, reads the integer extras "state" and "message" and a
 * RegisterCommitBean, then setbtnText picks the image and texts from those values. Only the
 * success branch calls Location, which puts a listener for this activity on the application's
 * shared LocationService and starts it; each good fix reaches postLocationInfo, which builds a
 * JSON body and posts it through xUtils. onDestroy removes the listener and stops the service. The
 * main button either restarts activation or closes the screen, and mint_tv leads to recharge.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivationResult2Activity extends BaseActivity implements View.OnClickListener, MyLocationListener.MyLocationSuccessListener {
    private ImageView result_iv,tittleimage4;
    private TextView result_tv, resultmessage_tv,jum_tv;
    private CommNavigation titleBar;
    private Button search_btn;
    /**
     * Both come from the launching intent and default to 0. A state of 0 or 2 gives a failure
     * layout and any other value gives success; message matters only when state is 0.
     */
    private int state, message;
    private LinearLayout result_t;
    private boolean isJum=true;
    /**
     * These stay null unless Location ran, and onDestroy relies on that to skip teardown on the
     * failure screens.
     */
    private LocationService locationService;
    private MyLocationListener myLocationListener;
private TextView mint_tv;
    private RegisterCommitBean registerCommitBean;
    private boolean isCommitLocation = false;
    /**
     * findview runs before the extras are read because it depends only on the layout and the
     * global fee constant, not on state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activationresult);
        Intent getIntetn = getIntent();
        findview();
        if (getIntetn != null)
        {
            state = getIntetn.getIntExtra("state", 0);
            message = getIntetn.getIntExtra("message", 0);
        }

        // The bean is used only in postLocationInfo, where its iccid is sent.
        registerCommitBean = (RegisterCommitBean) getIntent().getSerializableExtra("registerProcessNeedString");

        // This must run after state and message are set because it branches on them. With no
        // extras, both are 0 and the failure layout with the mismatch text is shown.
        setbtnText();
    }

    //控件加载
    private void findview() {
        tittleimage4 = (ImageView) findViewById(R.id.tittleimage4);
        titleBar = (CommNavigation) findViewById(R.id.titleBar);
        result_iv = (ImageView) findViewById(R.id.result_iv);
        result_tv = (TextView) findViewById(R.id.result_tv);
        resultmessage_tv = (TextView) findViewById(R.id.resultmessage_tv);
        search_btn = (Button) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);
        result_t=(LinearLayout)findViewById(R.id.result_t);
        jum_tv=(TextView)findViewById(R.id.jum_tv);
        mint_tv=(TextView)findViewById(R.id.mint_tv);
        mint_tv.setOnClickListener(this);
        // Only the exact string "0.00" selects progressbar4. Any other value, including null,
        // selects progressbar38.
        if ("0.00".equals(Constant.NUMBERFEE)) {
            tittleimage4.setImageResource(R.mipmap.progressbar4);
        } else {
            tittleimage4.setImageResource(R.mipmap.progressbar38);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Drops a click that the shared checker treats as too close to the previous one.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Only state 0 goes back into the activation flow, through the permission helper
                // tagged with the activation page type. State 2 and success both just close this
                // screen.
                if (state == 0) {
                    GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.activationType);
                    GPRSRequetPermissionUtil.getInstance().showGPSContacts(this);
                } else {

                    finish();

                }
                break;
            case R.id.mint_tv:
                isJum=false;

                // Opening recharge and then finishing keeps this result screen off the back stack.
                startActivity(new Intent(ActivationResult2Activity.this,RechargeActivity.class));
                finish();
                break;
        }
    }

    //根据来的状态进行加载

    private void setbtnText() {
        // Example: state 0 with message 1 shows the submission-failed text, and state 0 with
        // message 3 shows the mismatch text. State 2 shows the daily-limit text, and state 1 shows
        // success and starts location.
        if (state == 0) {
            result_iv.setImageResource(R.mipmap.resultfailure);
            search_btn.setText("重新激活");
            if (message == 1) {
                resultmessage_tv.setText("资料提交失败，请重新激活，如有疑问请拨打10099咨询。");
            } else {
                resultmessage_tv.setText("开户信息与预留信息不一致");
            }
            result_tv.setText("激活失败");
        } else if (state == 2) {
            result_iv.setImageResource(R.mipmap.resultfailure);
            result_tv.setText("激活失败");
            resultmessage_tv.setText("今日次数已用完，请明日再激活\n资料提交失败，请重新激活，如有疑问请拨打10099咨询。");
            search_btn.setText("我知道了");


        } else {
            result_iv.setImageResource(R.mipmap.resultsuccess);
            result_tv.setText("受理成功");
            search_btn.setText("完成");
            // The number shown is the global Constant.JHPHONE, not a value from the intent.
            resultmessage_tv.setText("【星河通信】尊敬的客户，您的号码" + Constant.JHPHONE + "激活资料已提交成功," +
                    "请通过“星河通信掌厅APP-服务-激活进度” 查询激活进度，如有疑问，请致电10099。");
            Location();
        }

    }


    /**
     * Creates a new listener each time and points it back to this activity. It assumes
     * HxApplication has already built locationService, because a null service would throw here.
     */
    private void Location() {
        myLocationListener = new MyLocationListener();
        myLocationListener.setMyLocationSuccessListener(this);
        HxApplication appApplication = (HxApplication) getApplication();
        locationService = appApplication.locationService;
        locationService.registerListener(myLocationListener);
        // The options are applied before start so the first request uses the default client
        // settings.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This is false on the failure screens, where Location never ran. On success it stops the
        // shared service so it does not keep locating after this screen is gone.
        if (locationService != null && myLocationListener != null) {
            locationService.unregisterListener(myLocationListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    @Override
    public void onSuccess(BDLocation bdLocation, boolean isSuccess, String adress) {
        // Failed fixes are ignored, and each successful callback triggers exactly one post.
        if (!isSuccess) {
            return;
        }
        postLocationInfo(bdLocation);
    }

    /**
     * Sends the fix, joined address text, app version, phone number, device details and the bean's
     * iccid as one JSON body, adds headers derived from that body, and posts asynchronously. The
     * response is only logged.
     */
    private void postLocationInfo(BDLocation bdLocation) {
        String url = "https://www.mvno-service.example/MVNO-WX/app/login/recordLoginInfo";
        RequestParams params = new RequestParams(url);
        params.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        // The pieces are joined with no separators, and a null piece becomes the text "null"
        // through string concatenation.
        String areaText = bdLocation.getAddress().country + bdLocation.getAddress().province +
                bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getTown() + bdLocation.getStreet() + bdLocation.getStreetNumber() + bdLocation.getLocationDescribe();
        String osType = "";
        try {
            jsonObject.put("fromType", "OpenUser");

            // For example, a versionCode of 25 gives "ANDROID_V25".
            osType = "ANDROID_V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            jsonObject.put("osType", osType);

            jsonObject.put("serviceNum",Constant.JHPHONE);

            jsonObject.put("longitude", String.valueOf(bdLocation.getLongitude()));
            jsonObject.put("latitude", String.valueOf(bdLocation.getLatitude()));
            jsonObject.put("areaText", areaText);
            jsonObject.put("countryCode", bdLocation.getCountryCode());
            jsonObject.put("adCode", bdLocation.getAdCode());
            jsonObject.put("cityCode", bdLocation.getCityCode());
            jsonObject.put("loginIp", "");
            jsonObject.put("deviceId", LoginDeivceUtils.getDeviceIMEI(this));
            jsonObject.put("deviceType", LoginDeivceUtils.getDeviceInfo());
            jsonObject.put("osVersion", LoginDeivceUtils.getAndroidOS());
            jsonObject.put("netWorkType", LoginDeivceUtils.getCurrentNetType(this));
            jsonObject.put("iccid", registerCommitBean.getIccid());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postParamterContent = jsonObject.toString();
        params.setBodyContent(postParamterContent);
        // Called after the body string is final, with the same string that setBodyContent sent.
        RequestAddHeader.addHeader("", postParamterContent, params);
        isCommitLocation = true;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // Only the success text is logged. Errors and cancellations are silently dropped.
                Log.e("result------", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }



}
