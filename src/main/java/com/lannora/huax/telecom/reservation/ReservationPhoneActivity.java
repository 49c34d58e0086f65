/*
 * Collects a phone number, the last five characters of a card's ICCID and an image captcha, checks
 * them locally, then posts the number and card digits to a confirmation endpoint before opening
 * ReservationUpdateIdCardActivity. The location handed in by the launching intent is shared state:
 * it gates submission, supplies the area prefix for the risk check and fills the location fields
 * of the bean passed to the next screen. After a successful confirmation, numberOperType "0" adds
 * a second request for a risk-area configuration, and any other value moves straight on. Server
 * errors appear as toasts, or as dialogs whose only button closes this activity.
 */
package com.lannora.huax.telecom.reservation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.application.HxApplication;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.PostReservationCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.location.BDLocation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 预约卡与号码绑定
 */
public class ReservationPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced in initViews by the intent extra, which can be null; onClick checks for null and an
     * empty area code before anything else reads it.
     */
    private BDLocation myBDLocation = new BDLocation();
    private EditText phone_number_et, iccid_et, verificationcode_et;
    private ImageView code_iv;
    private TextView changecode_tv;
    private Button cardmessagenext_btn;
    /**
     * onClick compares typed text against getCode on this same instance that drew the image shown
     * in code_iv.
     */
    private CodeUtils codeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_phone);
        initViews();
    }

    private void initViews() {
        // Asks for storage access on entry; the submit button checks the same permissions again
        // and requests them instead of submitting when either is missing.
        verifyStoragePermissions(this);
        // The key must match the one used by the screen that starts this activity, or the location
        // stays null and submission closes the screen.
        myBDLocation = getIntent().getParcelableExtra("myBDLocationStr");
        phone_number_et = (EditText) findViewById(R.id.phone_number_et);
        iccid_et = (EditText) findViewById(R.id.iccid_et);
        verificationcode_et = (EditText) findViewById(R.id.verificationcode_et);
        code_iv = (ImageView) findViewById(R.id.code_iv);
        changecode_tv = (TextView) findViewById(R.id.changecode_tv);
        cardmessagenext_btn = (Button) findViewById(R.id.cardmessagenext_btn);
        codeUtils = CodeUtils.getInstance();
        initListener();
    }

    private void initListener() {
        changecode_tv.setOnClickListener(this);
        cardmessagenext_btn.setOnClickListener(this);
        phone_number_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //清空之前填充框的数据
        verificationcode_et.setText("");
        //生成验证码图片
        Bitmap bitmap = codeUtils.createBitmap();
        // Runs on every return to the foreground, for example when coming back from the next
        // screen, so a previously typed code never carries over to a new image.
        code_iv.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardmessagenext_btn:
                // Drops a tap that comes too soon after the previous one, so a double tap does not
                // send two confirmation requests.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Both read and write storage must be granted; if either is missing the form is
                // not validated on this tap and the user has to tap again after granting.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
                } else {
                    // Checks run in order and only the first failure is shown; an empty phone plus
                    // an empty captcha gives only the phone prompt.
                    if (TextUtils.isEmpty(phone_number_et.getText().toString().trim())) {
                        showToast("请输入手机号码");
                    } else if (!MachesUtil.IsPhoneNew(phone_number_et.getText().toString().trim())) {
                        showToast("手机号码不正确");
                    } else if (TextUtils.isEmpty(iccid_et.getText().toString().trim())) {
                        showToast("请输入ICCID");
                    } else if (iccid_et.getText().toString().trim().length() != 5) {
                        showToast("请输入ICCID后5位");
                    } else if (TextUtils.isEmpty(verificationcode_et.getText().toString().trim())) {
                        showToast("请输入验证码");
                    } else if (!codeUtils.getCode().equalsIgnoreCase(verificationcode_et.getText().toString().trim())) {
                        showToast(this.getResources().getString(R.string.codeErrorNew));
                    } else if (myBDLocation == null || TextUtils.isEmpty(myBDLocation.getAdCode())) {
                        showToast("网络不稳定,请重试");
                        this.finish();
                    } else if (myBDLocation.getAdCode().length() <= 4) {
                        showToast("当前定位异常，请重试进入");
                    } else {
                        confirmCardNumber();
                    }
                }
                break;
            case R.id.changecode_tv:
                //生成验证码图片
                Bitmap bitmap = codeUtils.createBitmap();
                code_iv.setImageBitmap(bitmap);
                break;
        }
    }

    /**
     * 校验预约号码
     */
    private void confirmCardNumber() {
        // Both callbacks below dismiss this waiting dialog before doing anything else.
        showWaiteWithText(this.getResources().getString(R.string.showwait));
        RequestParams params = new RequestParams("https://api.example/api/numCardRes/confirmCardNumber");
        params.setCharset("UTF-8");
        JSONObject obj = new JSONObject();
        try {

            // Both values are the trimmed field text: the phone number and the five-character
            // ICCID tail.
            obj.put("svcNumber", phone_number_et.getText().toString().trim());
            obj.put("cardNumber", iccid_et.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.setBodyContent(obj.toString());
        // The same serialized string is used for the body and for addHeader, so both see identical
        // content.
        RequestAddHeader.addHeader("", obj.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResultBean = JSON.parseObject(result, RequestResultBean.class);
                // Only code 200 counts as success; any other code shows the server's message and
                // leaves the form as it is.
                if (requestResultBean.getCode() != 200) {
                    showToast(requestResultBean.getMsg());
                } else {
                    try {
                        //numberOperType为0时先校验风险地区配置
                        JSONObject jsob = new JSONObject(requestResultBean.getDatas());
                        // getString throws JSONException when a key is missing. That is caught
                        // below, a message is shown, and no navigation happens.
                        String chnlCode = jsob.getString("chnlCode");
                        // Compared as text: "0" routes through getSysCfg, while any other value,
                        // such as "1", goes straight to the next screen.
                        String numberOperType = jsob.getString("numberOperType");
                        String iccid = jsob.getString("iccid");
                        String productId = jsob.getString("productId");
                        if ("0".equals(numberOperType)) {
                            getSysCfg(chnlCode, productId, iccid);
                        } else {
                            jumpToOtherActivity(chnlCode, iccid);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("网络JSON解析失败，请退出重试");
                    }
                }
            }

            @Override
            public void onFailure(String errorDesc) {
                dismissNoWaitDialog();
                showToast(errorDesc);

            }
        });
    }

    /**
     * Reads the phone and ICCID fields again at this moment rather than reusing the values that
     * were posted, and adds the iccid returned by the server.
     */
    private void jumpToOtherActivity(String chnlCode, String iccid) {
        Intent intent = new Intent(this, ReservationUpdateIdCardActivity.class);
        PostReservationCommitBean postReservationCommitBean = new PostReservationCommitBean();
        postReservationCommitBean.setSvcNumber(phone_number_et.getText().toString().trim());
        postReservationCommitBean.setCardNumber(iccid_et.getText().toString().trim());
        postReservationCommitBean.setChnlCode(chnlCode);
        // String concatenation turns a null province, city or district into the text "null"
        // instead of leaving the field null.
        postReservationCommitBean.setSubscribeProvinceName("" + myBDLocation.getProvince());
        postReservationCommitBean.setSubscribeCityName("" + myBDLocation.getCity());
        postReservationCommitBean.setSubscribeDistrictName("" + myBDLocation.getDistrict());
        // Parts are joined without separators and a null part appears as "null"; getAddress() must
        // be non-null for the field reads to succeed.
        String addr = myBDLocation.getAddress().country +
                myBDLocation.getAddress().province + myBDLocation.getCity() + myBDLocation.getDistrict() +
                myBDLocation.getTown() + myBDLocation.getStreet() + myBDLocation.getStreetNumber() +
                myBDLocation.getLocationDescribe();  //获取位置描述信息;
        // Coordinates are stored as their decimal text through string concatenation.
        postReservationCommitBean.setPostLongitude(myBDLocation.getLongitude() + "");
        postReservationCommitBean.setPostLatitude(myBDLocation.getLatitude() + "");
        postReservationCommitBean.setPostAreaText(addr);
        postReservationCommitBean.setPostCountryCode(myBDLocation.getCountryCode() + "");
        postReservationCommitBean.setPostAdCode(myBDLocation.getAdCode() + "");
        postReservationCommitBean.setPostCityCode(myBDLocation.getCityCode() + "");
        postReservationCommitBean.setIccid(iccid);
        // The next screen reads the bean under this key.
        intent.putExtra("PostReservationCommitStr", postReservationCommitBean);
        startActivity(intent);
    }

    /**
     * 获取系统配置（风险地区码及其对应的产品）
     */
    public void getSysCfg(final String chnlCode, final String productId, final String iccid) {
        showWaiteWithText(this.getResources().getString(R.string.showwait));
        // Asks for the configuration entry of type SAS_CHECK and key RISK_AREA_CODE.
        RequestParams params = new RequestParams("https://api.example/api/user/getSysCfg");
        params.setCharset("UTF-8");
        JSONObject obj = new JSONObject();
        try {
            obj.put("cfgType", "SAS_CHECK");
            obj.put("cfgKey", "RISK_AREA_CODE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setBodyContent(obj.toString());
        RequestAddHeader.addHeader("", obj.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                dismissNoWaitDialog();
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                // A non-200 reply here blocks the reservation outright: the dialog offers only an
                // exit that finishes this activity.
                if (requestResultBean.getCode() != 200) {
                    DialogConfirm confirmDialog = new DialogConfirm(ReservationPhoneActivity.this);
                    confirmDialog.setTitle("入网提示");
                    confirmDialog.setContent(requestResultBean.getMsg());
                    confirmDialog.setKnownButton("退出预约登记");
                    confirmDialog.show(new DialogConfirm.dialogSureClickCallback() {
                        @Override
                        public void sureClick() {
                            ReservationPhoneActivity.this.finish();
                        }
                    });
                } else {
                    try {
                        // onClick already ensured this code is non-null and longer than four
                        // characters, so substring(0, 4) cannot go out of range.
                        String adCode = myBDLocation.getAdCode();
                        //前四位的地区码
                        String adCodeFour = adCode.substring(0, 4);
                        // datas is read as an object whose keys are four-character area prefixes
                        // and whose values are text holding product ids; with {"4403":"P1,P2"} and
                        // adCode "440305", productId "P3" is blocked and "P1" continues.
                        JSONObject json = new JSONObject(requestResultBean.getDatas());
                        Iterator it = json.keys();
                        while (it.hasNext()) {
                            //获得key
                            String key = (String) it.next();
                            String value = json.optString(key);//根据key获得value
                            // Only the key equal to the prefix matters, and contains is a plain
                            // substring test on its value; when no key matches, the loop ends and
                            // the user proceeds.
                            if (key.equals(adCodeFour) && !value.contains(productId)) {
                                DialogConfirm confirmDialog = new DialogConfirm(ReservationPhoneActivity.this);
                                confirmDialog.setTitle("入网提示");
                                confirmDialog.setTvGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                confirmDialog.setContent("您的号码预约信息异常，请重试或联系售卡人员");
                                confirmDialog.setKnownButton("退出预约登记");
                                confirmDialog.show(new DialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {
                                        ReservationPhoneActivity.this.finish();
                                    }
                                });
                                // Stops the loop and skips the jump, so the user sees only the
                                // dialog.
                                return;
                            }
                        }
                        // 将预约登记预约号码的信息传给jumpToOtherActivity
                        jumpToOtherActivity(chnlCode, iccid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure blocks the reservation with an exit-only dialog, unlike
                        // confirmCardNumber, which shows a toast and stays open.
                        DialogConfirm confirmDialog = new DialogConfirm(ReservationPhoneActivity.this);
                        confirmDialog.setTitle("入网提示");
                        confirmDialog.setTvGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        confirmDialog.setContent("网络JSON解析失败，请退出重试");
                        confirmDialog.setKnownButton("退出预约登记");
                        confirmDialog.show(new DialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                ReservationPhoneActivity.this.finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String errorDesc) {
                // A transport failure only shows a toast, so the user stays on the form and can
                // submit again.
                dismissNoWaitDialog();
                showToast(errorDesc);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the location service held by the application object when this screen is destroyed.
        super.onDestroy();
        // 关闭定位服务
        ((HxApplication) getApplication()).locationService.stop();
    }

}
