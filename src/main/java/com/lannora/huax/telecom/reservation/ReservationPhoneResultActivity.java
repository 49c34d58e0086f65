/*
 * Shows the reservation result and, once per creation, posts a record built from device and
 * network details and the location values carried in the bean from the commit screen. The reply to
 * that post is ignored, so the screen looks the same whether it succeeds or fails. Both the return
 * icon and the back key open MainActivity and finish this screen.
 */
package com.lannora.huax.telecom.reservation;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.PostReservationCommitBean;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LoginDeivceUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ReservationPhoneResultActivity extends BaseActivity {
    private ImageView img_return;
    private TextView tv;
    private PostReservationCommitBean commitBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_phone_result);
        initViews();
        // The bean must be read before postLocationInfo, because every bean getter there depends
        // on it.
        commitBean = (PostReservationCommitBean) getIntent().getSerializableExtra(ReservationPhoneCommitActivity.POSTRESERVATIONCOMMITSTR);
        postLocationInfo();
    }

    private void initViews() {
        img_return = (ImageView) findViewById(R.id.img_return);
        img_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                Intent intent=new Intent(ReservationPhoneResultActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tv = (TextView) findViewById(R.id.tv);
        // ORs in the underline flag so the text view keeps its existing paint flags.
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity and finishes this screen, and the event still goes on to
        // super. Other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent(ReservationPhoneResultActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 位置信息
     */
    private void postLocationInfo() {
        RequestParams params = new RequestParams("https://www.service.example/MVNO-WX/app/login/recordLoginInfo");
        params.setCharset("UTF-8");
        JSONObject obj = new JSONObject();
        try {

            obj.put("fromType", "Subscribe");
            // Built from the installed versionCode; for example, versionCode 12 gives
            // "ANDROID_V12". If this lookup throws, the generic catch ends the filling, so the
            // fields below are never added.
            obj.put("osType", "ANDROID_V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            obj.put("serviceNum", commitBean.getSvcNumber());
            obj.put("longitude", commitBean.getPostLongitude());
            obj.put("latitude", commitBean.getPostLatitude());
            obj.put("areaText", commitBean.getPostAreaText());
            obj.put("countryCode", commitBean.getPostCountryCode());
            obj.put("adCode", commitBean.getPostAdCode());
            obj.put("cityCode", commitBean.getPostCityCode());
            // Sent as an empty string.
            obj.put("loginIp", "");
            // The device and network values come from LoginDeivceUtils using this activity as
            // context where needed.
            obj.put("deviceId", LoginDeivceUtils.getDeviceIMEI(this));
            obj.put("deviceType", LoginDeivceUtils.getDeviceInfo());
            obj.put("osVersion", LoginDeivceUtils.getAndroidOS());
            obj.put("netWorkType", LoginDeivceUtils.getCurrentNetType(this));
            obj.put("iccid", commitBean.getIccid());


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same JSON text becomes the body and is also handed to RequestAddHeader.addHeader.
        params.setBodyContent(obj.toString());//确定发送json串
        RequestAddHeader.addHeader("", obj.toString(), params);

        // Both callbacks are empty, and since no wait dialog was shown there is nothing to
        // dismiss.
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String mess) {

            }
        });
    }

}
