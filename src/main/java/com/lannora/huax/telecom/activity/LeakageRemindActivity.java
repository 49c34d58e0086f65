/*
 * Shows a single product of type "LDTX" and lets the user order it or open a customer-service
 * chat. On creation, getNumberData queries the product, fills in the price, notice, description
 * and image, and stores productId and resTotalFee. The order button reads these two fields. If
 * both are set, it asks for confirmation and then runs subsLxorld, which posts the subscription
 * with those values. If either is missing, it repeats the query instead. Once the product is owned
 * or the order succeeds, the button is greyed out and stops responding.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LeakageRemindActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_price;
    private TextView text_view;
    private TextView tv_introduce;
    private TextView tv_instructions;
    private ImageView iv_return;
    private ImageView iv_call_pictures;
    private Button but_order;
    /**
     * productId and resTotalFee are filled only by getNumberData and read by onClick and
     * subsLxorld. They act as the switch between ordering and re-querying.
     */
    private String productId;
    private String resTotalFee;
    private LinearLayout ll_cust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leakage_remind);
        init();
    }

    @Override
    public void onClick(View view) {
        if (view == iv_return) {
            finish();
        } else if (view == but_order) {
            // Both values must be non-null. They are null before the first reply arrives and after
            // a failed parse, and a tap in that state re-runs the query.
            if (productId != null && resTotalFee != null) {
                final HXDialogConfirm dialogErr = new HXDialogConfirm(this);
                dialogErr.setTitle("温馨提示");
                dialogErr.setContent("尊敬的用户，您将订购漏电提醒产品，是否确认？");
                dialogErr.setPositiveButton("取消");
                dialogErr.setNegativeButton("确认");
                // The first callback does nothing. Only the second one starts the order.
                dialogErr.show(new HXDialogConfirm.dialogSureClickCallback() {

                    @Override
                    public void sureClick() {

                    }
                }, new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        subsLxorld();
                    }
                });
            } else {
                getNumberData();
            }
        } else if (view == ll_cust) {
            // The chat user id is the device id followed by the phone number. The same id is sent
            // as sdk_token and passed to entryChat below.
            String id = Constant.DEVICEID + Constant.PHONE;
            if (Constant.DEVICEID.equals("")) {
                // When no device id exists, the current time in milliseconds, as text, becomes the
                // id. commit writes it synchronously, and later taps reuse Constant.DEVICEID.
                Constant.DEVICEID = System.currentTimeMillis() + "";
                id = Constant.DEVICEID + Constant.PHONE;
                SharedPreferences.Editor editor = getSharedPreferences("HXSHAREPREFERENCE", MODE_PRIVATE).edit();
                editor.putString("SHAREDEVICEID", Constant.DEVICEID);
                editor.commit();
            }
            LogUtils.d("ex------", id);
            //设置C端用户信息(用户标识，用户昵称)
            Map<String, String> info1 = new HashMap<>();
            info1.put("sdk_token", id);//用户唯一标识
            // An empty phone number gets the fixed nickname "匿名用户" instead of the number.
            if (Constant.PHONE.equals("")) {
                info1.put("nick_name", "匿名用户");
            } else {
                info1.put("nick_name", Constant.PHONE);//用户名
            }
            UdeskConfig.Builder builder = new UdeskConfig.Builder();
            builder.setdefaultUserInfo(info1);
            UdeskSDKManager.getInstance().entryChat(this, builder.build(), id);
        }
    }

    private void init() {
        tv_price = (TextView) findViewById(R.id.tv_price);
        text_view = (TextView) findViewById(R.id.text_view);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_instructions = (TextView) findViewById(R.id.tv_instructions);
        iv_call_pictures = (ImageView) findViewById(R.id.iv_call_pictures);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        but_order = (Button) findViewById(R.id.but_order);
        text_view.setText("漏电提醒");

        iv_return.setOnClickListener(this);
        but_order.setOnClickListener(this);


        ll_cust = (LinearLayout) findViewById(R.id.ll_cust);
        ll_cust.setOnClickListener(this);
        // The product is queried as soon as the views are bound, so the button state and the price
        // reflect the server on entry.
        getNumberData();
        GetSuspendedInfo.getSuspendedInfo(this, 1);
    }

    /**
     * 获取编号数据
     */
    private void getNumberData() {
        showWaiteWithText("请稍候...");
        // The thread only builds the request and hands it to x.http().post. The reply arrives
        // later in the callbacks, which write the views and the two fields.
        Thread thread = new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/product/qryLXorLDInfo");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("telPhone", Constant.PHONE);
                    // The type "LDTX" must match the one sent by subsLxorld, so that query and
                    // order refer to the same product family.
                    json.put("type", "LDTX");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(resultBean)) {
                            try {
                                JSONObject datas = new JSONObject(resultBean.getDatas());
                                // These two fields are set before the rest of the parse. If a
                                // later key is missing, they are cleared again so the button
                                // repeats the query instead of ordering.
                                productId = datas.getString("productId");
                                resTotalFee = datas.getString("fee");
                                // replace turns every ".00" into "/月", so a fee of "10.00" shows
                                // as "10/月". A fee such as "10.50" is shown unchanged.
                                String replace = resTotalFee.replace(".00", "/月");
                                tv_price.setText(replace);
                                JSONObject productDesc = datas.getJSONObject("productDesc");
                                String subsNotice = productDesc.getString("subsNotice");
                                String productInfo = productDesc.getString("productInfo");
                                String image = productDesc.getString("image");
                                // The image URL comes from productDesc.image and is loaded into
                                // the picture view by xUtils.
                                x.image().bind(iv_call_pictures, image);
                                tv_instructions.setText(subsNotice);
                                tv_introduce.setText(productInfo);
                                String isNotSubs = datas.getString("isNotSubs");

                                //如果为 1 则表示 已订购
                                if (isNotSubs.equals("1")) {
                                    but_order.setText("已订购");
                                    but_order.setBackground(LeakageRemindActivity.this.getResources().getDrawable(R.mipmap.not_click));
                                    but_order.setOnClickListener(null);
                                }
                            } catch (JSONException e) {
                                productId = null;
                                resTotalFee = null;
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // The wait dialog from the start of getNumberData closes here, whatever
                        // the outcome.
                        dismissWaitDialog();

                    }
                });

            }
        };
        thread.start();

    }

    /**
     * 漏电提醒订购
     */
    private void subsLxorld() {
        showWaiteWithText("请稍候...");
        Thread thread = new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/product/subsLXorLD");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // The body reuses the phone number and the productId and fee exactly as the
                    // query returned them.
                    json.put("serviceNum", Constant.PHONE);
                    json.put("type", "LDTX");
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
                x.http().post(params, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(resultBean)) {
                            // A successful order leaves the button in the same disabled state as
                            // an already-owned product. The result screen then receives the
                            // product name and the fee.
                            but_order.setText("已订购");
                            but_order.setBackground(LeakageRemindActivity.this.getResources().getDrawable(R.mipmap.not_click));
                            but_order.setOnClickListener(null);
                            Intent toAuthentication = new Intent(LeakageRemindActivity.this, ProcessingResultActivity.class);
                            toAuthentication.putExtra("productName", "漏电提醒");
                            toAuthentication.putExtra("resTotalFee", resTotalFee);
                            turnActivity(toAuthentication);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // The dialog is closed on every outcome. Errors are only logged, so a
                        // failed order leaves the button active for another try.
                        dismissWaitDialog();

                    }
                });

            }
        };
        thread.start();
    }
}
