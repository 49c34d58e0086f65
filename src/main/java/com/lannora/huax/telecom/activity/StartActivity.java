/*
 * Shows a splash layout for four seconds, then opens GuideActivity or MainActivity depending on a
 * stored first-run flag. While the timer runs, two background requests fetch the privacy-policy
 * URL and a list of banner background colours. The URL is saved in the HXSHAREPREFERENCE
 * preferences under AgreeUrlKey, and the colours are published as Constant.COLORLIST. Navigation
 * is driven only by the timer, so neither request delays it. If the launch merely brings an
 * existing task to the front, the screen finishes straight away.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * app启动页
 */
public class StartActivity extends BaseActivity{
    /**
     * Read from the "share" preferences key isFirstRun with a default of true, so a fresh install
     * counts as a first run. This class only reads that key and never writes it.
     */
    private static boolean isFirstRun;  // 判断是不是第一次运行
    /**
     * A raw list of Integer colour values that the banner callback fills.
     */
    private List colorList = new ArrayList();
    /**
     * 倒数计时器
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long lastTime = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {

            // On a first run, Constant.isfirst is set and the guide opens. Otherwise the main
            // screen opens and isReadPrivacyPolicy is stored as true.
            if (isFirstRun) {
                Log.e("debug", "第一次运行");
                Constant.isfirst = true;
                toGuideActivity();
            } else {
                Log.e("debug", "不是第一次运行");
                //用户隐私协议
                toLoginActivity();
                // finish() inside toLoginActivity does not return from this method, so the
                // preference write below still runs. commit writes synchronously.
                SharedPreferences sharedPreferences = getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isReadPrivacyPolicy", true);
                editor.commit();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag is set when an existing task is brought forward. Finishing here stops a second
        // splash from starting its timer and requests on top of that task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start_two);

        //协议文件需要获取url
        appGetCfgParam();
        // The flag is read before the timer starts, so onFinish always has it.
        SharedPreferences sharedPre=getSharedPreferences("share", Context.MODE_PRIVATE);
        isFirstRun=sharedPre.getBoolean("isFirstRun", true);

        startClock();
        getbannerData();
    }
    /**
     * 开始计时
     */
    private void startClock(){
        countDownTimer.start();
    }

    private void toLoginActivity() {
        Intent intent = new Intent(StartActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();

    }

    private void toGuideActivity() {
        Intent intent = new Intent(StartActivity.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void getbannerData(){
        new Thread(){
            public void run(){
                // A plain GET with no extra headers, unlike the config request.
                RequestParams requestParams = new RequestParams("https://www.carrier.example/MVNO-WX/searchPitPath/appBanner");
                x.http().get(requestParams, new Callback.CommonCallback<String>() {
                    // colorInt and fristInt are fields of this callback object, so their values
                    // survive across loop iterations.
                    int colorInt = 0; int fristInt = 0;
                    @Override
                    public void onSuccess(String result) {
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        LogUtils.d("result------",result);
                        if (resultBean.getCode() == 200) {
                            try {
                                JSONArray jsonArray = new JSONArray(resultBean.getDatas());
                                // Element 0's colour is held in fristInt and appended after the
                                // loop, while every later element is appended in order. Example:
                                // colours [A, B, C] give the list [B, C, A]. An empty array adds
                                // nothing in the loop, so the list ends as [0], the initial
                                // fristInt.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String backgroundColor = object.optString("backgroundColor");
                                    if (i == 0){//定义第一个颜色
                                        // optString returns "" for a missing key and the text
                                        // "null" for a JSON null, and both fall back to #EBE2E0.
                                        if(backgroundColor.equals("null") || backgroundColor == null || backgroundColor.equals("")){
                                            fristInt = Color.parseColor("#EBE2E0");
                                        }else{
                                            // Color.parseColor accepts forms such as #RRGGBB and
                                            // #AARRGGBB; anything else throws
                                            // IllegalArgumentException, which is caught below.
                                            fristInt = Color.parseColor(backgroundColor);
                                        }
                                    }else{
                                        //防止出现看不见的情况
                                        if(backgroundColor.equals("null") || backgroundColor == null || backgroundColor.equals("")){
                                            colorInt = Color.parseColor("#EBE2E0");
                                        }else{
                                            //白色背景替换为默认颜色
                                            if(backgroundColor.equals("#FFFFFF")){
                                                colorInt = Color.parseColor("#EBE2E0");
                                            }else{
                                                colorInt = Color.parseColor(backgroundColor);
                                            }

                                        }

                                        colorList.add(colorInt);
                                    }
                                }
                                //将第一个颜色背景放到队列的最后一个元素
                                colorList.add(fristInt);
                                // Published only after the whole array parses. On a JSON error, an
                                // unparseable colour or a non-200 code, COLORLIST is left as it was.
                                Constant.COLORLIST = colorList;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request is only logged, and Constant.COLORLIST keeps its
                        // previous value.
                        LogUtils.d("ex------",ex.toString());
                    }
                    // 不管是成功还是失败都会回调改方法
                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished","onFinished");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
            }
        }.start();

    }

    protected void onDestroy() {
        super.onDestroy();
        // In the brought-to-front case, onCreate returned before startClock, so the timer never
        // ran and there is nothing to cancel.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // 启动activity最后会销毁该页面，取消倒计时器
        if (countDownTimer != null) {
            // Cancelling stops a pending onFinish from opening another screen after this one has
            // been destroyed.
            countDownTimer.cancel();
        }
    }
    /**
     * Posts a JSON body asking for the USER_PRIVACY_POLICY property of config type HXZT_APP_CFG,
     * and stores the returned url for later screens.
     */
    private void appGetCfgParam() {
        RequestParams requestParams = new RequestParams("https://www.carrier.example/MVNO-WX/app/common/appGetCfgParam");
        //设置编码格式，防止乱码
        requestParams.setCharset("UTF-8");
        JSONObject bodyObj = new JSONObject();

        try {
            bodyObj.put("cfgtype", "HXZT_APP_CFG");
            bodyObj.put("property", "USER_PRIVACY_POLICY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.setBodyContent(bodyObj.toString());
        // addHeader receives the same body text that was set as the request content.
        RequestAddHeader.addHeader("", bodyObj.toString(), requestParams);
        HttpManger.postHttpRequest(requestParams, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                if (resultBean.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean.getDatas());
                        // optString yields "" when url is absent, and that empty value is still
                        // stored. A failed request or a non-200 code leaves any earlier stored
                        // value in place.
                        String strUrl = jsonObject.optString("url");
                        SharedPreferences sharedPreferences = getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("AgreeUrlKey", strUrl);
                        editor.commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
