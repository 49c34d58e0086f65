/*
 * Shows the result of an identity submission, either for normal activation or for real-name
 * supplementary registration, chosen by the boolean extra "EXTRA_SMBDJ". onCreate reads the
 * "state" and "message" extras, then sets the progress image and, in supplementary mode, the
 * title, before setbtnText fills the texts. Only a successful supplementary submission starts the
 * shared LocationService; its successful fixes go to postLocationInfo, and onDestroy removes the
 * listener and stops the service. The single button resubmits identity data on failure, or on
 * success either opens the registration result search or just closes.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.application.HxApplication;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.interfaces.MyLocationListener;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.service.LocationService;
import com.lannora.huax.telecom.utils.LoginDeivceUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.location.BDLocation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivationResultActivity extends BaseActivity implements View.OnClickListener, MyLocationListener.MyLocationSuccessListener {

    private ImageView result_iv,tittleimage4;
    private TextView result_tv, resultmessage_tv;
    private CommNavigation titleBar;
    private Button search_btn;
    /**
     * Both are copied from the intent and default to 0. State 0 means failure and any other value
     * means success; message 1 only changes the failure text.
     */
    private int state, message;

    /**
     * These stay null unless Location ran, which is why onDestroy checks both before touching the
     * service.
     */
    private LocationService locationService;
    private MyLocationListener myLocationListener;

    private boolean isCommitLocation = false;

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
        // The supplementary-registration flag overrides the fee-based progress image and renames
        // the title bar. Without the flag, the image follows Constant.NUMBERFEE.
        if (getIntent().getBooleanExtra("EXTRA_SMBDJ", false)) {
            tittleimage4.setImageResource(R.mipmap.bdjprogressbar_4);
            titleBar.setTittle("实名补登记");
        } else {
            // Only the exact string "0.00" selects progressbar4. Any other value, including null,
            // selects progressbar38.
            if ("0.00".equals(Constant.NUMBERFEE)) {
                tittleimage4.setImageResource(R.mipmap.progressbar4);
            } else {
                tittleimage4.setImageResource(R.mipmap.progressbar38);
            }
        }
        // This must come after state, message and the flag are known, because every branch depends
        // on them.
        setbtnText();
    }

    private void findview() {
        tittleimage4 = (ImageView) findViewById(R.id.tittleimage4);
        titleBar = (CommNavigation) findViewById(R.id.titleBar);
        result_iv = (ImageView) findViewById(R.id.result_iv);
        result_tv = (TextView) findViewById(R.id.result_tv);
        resultmessage_tv = (TextView) findViewById(R.id.resultmessage_tv);
        search_btn = (Button) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                //状态为第一种  表示为未签到成功状态  即为未激活成功
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // On failure it returns to ID card capture, passing the phone and iccid from the
                // global constants rather than from this intent, and finishes so back does not
                // return here.
                if (state == 0) {
                    Intent reIdentityInfoIntent = new Intent(this, IdCardOcrActivity.class);
                    reIdentityInfoIntent.putExtra("phone", Constant.JHPHONE);
                    reIdentityInfoIntent.putExtra("iccid", Constant.JHICCID);
                    startActivity(reIdentityInfoIntent);
                    finish();
                } else {
                    //状态为第二种  表示为已经签到成功状态  即为已经激活成功
                    boolean isBdj = getIntent().getBooleanExtra("EXTRA_SMBDJ", false);
                    if (isBdj) {
                        //补登记结果查询
                        Intent intent = new Intent(this, RegistrationSearchActivity.class);
                        intent.putExtra("jhphone", Constant.JHPHONE);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    //根据来的状态进行加载
    private void setbtnText() {
        // Example: state 0 with message 1 shows "submission failed" plus the resubmit button.
        // State 1 with the flag set shows the supplementary success text and starts location, and
        // state 1 without it shows the resource success strings only.
        if (state == 0) {
            result_iv.setImageResource(R.mipmap.resultfailure);
            search_btn.setText("重新提交身份证信息");
            if (message == 1) {
                resultmessage_tv.setText("信息提交失败");
            } else {
                resultmessage_tv.setText(getResources().getString(R.string.resultfailuremessage));
            }
            result_tv.setText(getResources().getString(R.string.searchresultfailure));
        } else {
            if (getIntent().getBooleanExtra("EXTRA_SMBDJ", false)) {
                result_iv.setImageResource(R.mipmap.resultsuccess);
                search_btn.setText("查询结果");
                result_tv.setText("实名补登记信息提交成功！");
                resultmessage_tv.setText("【星河通信】尊敬的客户，您的号码"
                        + Constant.JHPHONE
                        + "实名补登记资料已提交成功,"
                        + "请通过“星河通信掌厅APP-服务-实名补登记进度” 查询补登记进度，如有疑问，请致电10099。");
                // Location is started only in this branch, so plain activation success sends no
                // location report.
                Location();
            } else {
                result_iv.setImageResource(R.mipmap.resultsuccess);
                search_btn.setText("完成");
                resultmessage_tv.setText(getResources().getString(R.string.resultsuccessmessage));
                result_tv.setText(getResources().getString(R.string.searchresultsuccess));
            }
        }

    }



    /**
     * Registers a fresh listener on the application's shared LocationService with its default
     * options and then starts it. It assumes HxApplication has already created that service.
     */
    private void Location() {
        myLocationListener = new MyLocationListener();
        myLocationListener.setMyLocationSuccessListener(this);
        HxApplication appApplication = (HxApplication) getApplication();
        locationService = appApplication.locationService;
        locationService.registerListener(myLocationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This is skipped on every screen that never called Location. When it runs, it both
        // removes the listener and stops the shared service.
        if (locationService != null && myLocationListener != null) {
            locationService.unregisterListener(myLocationListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
    }

    @Override
    public void onSuccess(BDLocation bdLocation, boolean isSuccess, String adress) {
        // Fixes reported as unsuccessful are ignored, and each successful one triggers a single
        // post.
        if (!isSuccess) {
            return;
        }
        postLocationInfo(bdLocation);
    }

    /**
     * Builds a JSON record of the fix, tagged "RealName", with the app version, global phone
     * number and device details. It derives headers from that exact body and posts it
     * asynchronously, with every outcome ignored.
     */
    private void postLocationInfo(BDLocation bdLocation) {
        String url = "https://www.mvno-service.example/MVNO-WX/app/login/recordLoginInfo";
        RequestParams params = new RequestParams(url);
        params.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        // The address pieces are concatenated without separators, and any null piece appears as
        // the text "null".
        String areaText = bdLocation.getAddress().country + bdLocation.getAddress().province +
                bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getTown() + bdLocation.getStreet() + bdLocation.getStreetNumber() + bdLocation.getLocationDescribe();
        String osType = "";
        try {
            jsonObject.put("fromType", "RealName");
            // For example, a versionCode of 25 gives osType "ANDROID_V25".
            osType = "ANDROID_V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            jsonObject.put("osType", osType);
            jsonObject.put("serviceNum", Constant.JHPHONE);
            jsonObject.put("longitude", String.valueOf(bdLocation.getLongitude()));
            jsonObject.put("latitude", String.valueOf(bdLocation.getLatitude()));
            jsonObject.put("areaText", areaText);
            jsonObject.put("countryCode", bdLocation.getCountryCode());
            jsonObject.put("adCode", bdLocation.getAdCode());
            jsonObject.put("cityCode", bdLocation.getCityCode());
            jsonObject.put("loginIp","");
            jsonObject.put("deviceId", LoginDeivceUtils.getDeviceIMEI(this));
            jsonObject.put("deviceType", LoginDeivceUtils.getDeviceInfo());
            jsonObject.put("osVersion", LoginDeivceUtils.getAndroidOS());
            jsonObject.put("netWorkType", LoginDeivceUtils.getCurrentNetType(this));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postParamterContent = jsonObject.toString();
        params.setBodyContent(postParamterContent);
        // Runs after the body is final and receives the same string that is sent.
        RequestAddHeader.addHeader("", postParamterContent, params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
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
