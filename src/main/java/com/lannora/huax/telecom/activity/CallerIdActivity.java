/*
 * Shows the caller-display product. On open it posts the current phone number with type LDXS to
 * the product query endpoint. From the reply it fills the price, introduction, instructions and
 * image, and keeps productId and the fee in fields. The order button reuses those two fields:
 * while either is null it repeats the query, otherwise it asks for confirmation and posts them to
 * the subscribe endpoint, which on an accepted reply opens ProcessingResultActivity. A separate
 * row opens customer-service chat keyed by the device id plus the phone number. Each request
 * raises a wait dialog that its onFinished callback dismisses.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.GetSuspendedInfo;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CallerIdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_return;
    private Button but_order;
    private TextView text_view;
    private TextView tv_price;
    private TextView tv_introduce;
    private TextView tv_instructions;
    private ImageView iv_call_pictures;
    private LinearLayout ll_cust;

    /**
     * Filled only by a successful query reply and reset to null when parsing that reply fails; a
     * non-null pair is what lets the order button go on to subscribing.
     */
    private String productId;
    private String resTotalFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callerid);
        init();
    }

    @Override
    public void onClick(View view) {
        if (view == iv_return) {
            finish();
        } else if (view == but_order) {
            // Null here means the query has not yet succeeded or its parse failed, so the tap
            // retries the lookup instead of sending a subscribe request without an id or fee.
            if (productId == null || resTotalFee == null) {
                getNumberData();
            } else {
                HXDialogConfirm confirm = new HXDialogConfirm(this);
                confirm.setTitle("温馨提示");
                confirm.setContent("尊敬的用户，您将订购来电显示产品，是否确认？");
                confirm.setPositiveButton("取消");
                confirm.setNegativeButton("确认");
                // The first callback does nothing beyond the dialog closing. The second, tied to
                // the button given the confirm label, sends the subscribe request with the stored
                // id and fee.
                confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {

                    }
                }, new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        subsLxorld();
                    }
                });
            }
        } else if (view == ll_cust) {
            // The chat identity is the device id followed by the phone number; e.g. device id 123
            // and phone 456 give the token 123456.
            String ex = Constant.DEVICEID + Constant.PHONE;
            // With no device id yet, the current time in milliseconds becomes one and is committed
            // synchronously under SHAREDEVICEID in HXSHAREPREFERENCE. The token is then rebuilt
            // because it was first built before the id existed.
            if (Constant.DEVICEID.equals("")) {
                Constant.DEVICEID = System.currentTimeMillis() + "";
                ex = Constant.DEVICEID + Constant.PHONE;
                SharedPreferences sheardeviceid = getSharedPreferences("HXSHAREPREFERENCE", MODE_PRIVATE);
                SharedPreferences.Editor edit = sheardeviceid.edit();
                edit.putString("SHAREDEVICEID", Constant.DEVICEID);
                edit.commit();
            }
            LogUtils.d("ex------", ex);
            Map<String, String> info = new HashMap<String, String>();
            // 唯一识别应用用户
            info.put("sdk_token", ex);
            // A phone number equal to "" gets a fixed anonymous nickname instead of a blank one.
            if (Constant.PHONE.equals("")) {
                info.put("nick_name", "匿名用户");
            } else {
                info.put("nick_name", Constant.PHONE);
            }

            UdeskConfig.Builder builder = new UdeskConfig.Builder();
            builder.setdefaultUserInfo(info);
            // The same token is passed both inside the user info map and as the chat entry id.
            UdeskSDKManager.getInstance().entryChat(this, builder.build(), ex);
        }
    }

    private void init() {
        tv_price = (TextView) findViewById(R.id.tv_price);//价格
        text_view = (TextView) findViewById(R.id.text_view);//标题
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);//介绍
        tv_instructions = (TextView) findViewById(R.id.tv_instructions);//说明
        iv_return = (ImageView) findViewById(R.id.iv_return);
        but_order = (Button) findViewById(R.id.but_order);
        iv_call_pictures = (ImageView) findViewById(R.id.iv_call_pictures);

        text_view.setText("来电显示");
        iv_return.setOnClickListener(this);
        but_order.setOnClickListener(this);
        ll_cust = (LinearLayout) findViewById(R.id.ll_cust);
        ll_cust.setOnClickListener(this);

        // The query starts as soon as the views are bound, because its reply writes into tv_price,
        // the two texts, the image and but_order.
        getNumberData();

        GetSuspendedInfo.getSuspendedInfo(this, 1);
    }

    private void getNumberData() {
        // The wait dialog stays up until onFinished, which xUtils calls after success and after
        // error alike, so a failed query still dismisses it.
        showWaiteWithText("请稍候...");
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/product/qryLXorLDInfo");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("telPhone", Constant.PHONE);
                    // The subscribe request sends the same LDXS type, so both calls name one
                    // product.
                    json.put("type", "LDXS");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean flag) {
                        // Errors are only logged and the fields keep their values, so after a
                        // failed first load a tap on the order button queries again.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");

                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        if (CheckCode(bean)) {
                            try {
                                // A missing key throws and stops the remaining steps; both fields
                                // are then cleared, so ordering retries the query.
                                JSONObject jsonobject = new JSONObject(bean.getDatas());
                                productId = jsonobject.getString("productId");
                                resTotalFee = jsonobject.getString("fee");
                                // Only a literal .00 is turned into the per-month suffix: fee 5.00
                                // shows as 5/月, while 5.50 is shown unchanged with no suffix.
                                String price = resTotalFee.replace(".00", "/月");
                                tv_price.setText(price);

                                JSONObject productDesc = jsonobject.getJSONObject("productDesc");
                                String subsNotice = productDesc.getString("subsNotice");
                                String introduce = productDesc.getString("productInfo");
                                String pixFileAddr = productDesc.getString("image");
                                x.image().bind(iv_call_pictures, pixFileAddr);
                                tv_instructions.setText(subsNotice);
                                tv_introduce.setText(introduce);
                                // When isNotSubs is 1, the button is relabelled as already
                                // ordered, given the not_click background and loses its listener,
                                // so no order or retry can start from it.
                                if (jsonobject.getString("isNotSubs").equals("1")) {
                                    but_order.setText("已订购");
                                    but_order.setBackground(getResources().getDrawable(R.mipmap.not_click));
                                    but_order.setOnClickListener(null);
                                }
                            } catch (JSONException e) {
                                productId = null;
                                resTotalFee = null;
                                e.printStackTrace();
                            }
                        }
                    }

                });
            }

        }.start();
    }

    private void subsLxorld() {
        showWaiteWithText("请稍候...");
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.mvno-service.example/MVNO-WX/app/product/subsLXorLD");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // The subscribe body names the phone serviceNum, where the query used
                    // telPhone; the id and fee come from the last successful query.
                    json.put("serviceNum", Constant.PHONE);
                    json.put("type", "LDXS");
                    json.put("productId", productId);
                    json.put("resTotalFee", resTotalFee);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {
                    }

                    @Override
                    public void onError(Throwable ex, boolean flag) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Only a reply that CheckCode accepts moves on. The fee is handed on as
                        // the raw string the query returned, e.g. 5.00, not the 5/月 display form.
                        if (CheckCode(bean)) {
                            Intent intent = new Intent(CallerIdActivity.this, ProcessingResultActivity.class);
                            intent.putExtra("productName", "来电显示");
                            intent.putExtra("resTotalFee", resTotalFee);
                            turnActivity(intent);
                        }
                    }

                });
            }

        }.start();
    }

    /**
     * 下载网络图片
     */
    public static Bitmap getURLimage(String url) {
        // Performs a blocking download. Android rejects network calls on the main thread, so this
        // must run on a worker thread. Any exception, including a connect timeout after 6000 ms,
        // yields null, and so does data that BitmapFactory cannot decode.
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
