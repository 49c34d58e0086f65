/*
 * Collects a phone number and the last five characters of a SIM card's ICCID, looks the pair up on
 * the server and lets the user pick a plan before moving to the next activation screen. Both text
 * watchers clear canNext on every edit, and once the phone field holds 11 characters and the ICCID
 * field 5 they call ifgetOpenCardInfo. That method checks the location passed in the launching
 * intent and starts getOpenCardInfo, which fills orderPackageBeanArrayList, the shared fields
 * orderId and iccidnumber, static Constant fields and registerCommitBean. When numberOperType is
 * "0" it chains getSysCfg for an area-code check. Stale replies are dropped by comparing a
 * captured lookupSeq, and the next button validates inputs before nextBtnJudge routes by orderId
 * and Constant.ORDERSTATUS.
 */
package com.lannora.huax.telecom.function.foreign.activate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.ShowCardMessageActivity;
import com.lannora.huax.telecom.adapter.OrderPackageAdapter;
import com.lannora.huax.telecom.application.HxApplication;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.OrderPackageBean;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.Fee2Yun;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.scan.main.CaptureActivity;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.LoginDeivceUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.MyListView;
import com.lannora.huax.telecom.widget.TipIccidDialog;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.ForeignActivationDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One onClick serves the next button, the captcha refresh link, the scan icon and the tip area,
 * all registered in findviewbyid.
 */
public class ChinaActivateSIMActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "type" intent extra with default 0; only the value 1 selects the other
     * progress-bar image in findviewbyid.
     */
    private int chanlType;
    private EditText phone_number_et;//手机号码
    private EditText iccid_et;
    private RelativeLayout tip_lay;
    private TextView cardmessagenext_btn;
    private ImageView code_iv;//验证码图片
    private TextView changecode_tv;//更换验证码
    private EditText verificationcode_et;//验证码
    private ImageView scan_iv;//扫描iccid
    private EditText iccid_tv;


    private TextView predeposit_tv,//预存金额
            min_consumption_tv,//最低消费
            contractperiod_tv,//合约期
            productname_tv,//产品名称
            productmessage_tv;//产品名称详情
    private ImageView tittleimageview;
    private TextView tv_explain;//套餐描述


    private LinearLayout layout_order_old;
    private LinearLayout layout_order;
    private MyListView list_order_package;
    private OrderPackageAdapter orderPackageAdapter;

    private RegisterCommitBean registerCommitBean;
    private CodeUtils codeUtils;//验证码生成类
    /**
     * Full ICCID as returned by the lookup, not the five typed characters; it stays "" until a
     * lookup answers, and the next button refuses to continue while it is empty.
     */
    private String iccidnumber = "";
    /**
     * Request code for the camera plus storage permission request made from the scan icon.
     */
    private final int NEED_CAMERA = 200;//相机权限
    /**
     * Assigned only from the lookup response; nextBtnJudge compares it with "0" to pick the next
     * screen.
     */
    private String orderId;//订单id
    private String picnamez;
    private String chnlCode;


    /**
     * Last five characters of the most recent scan result, written into both ICCID fields by
     * onActivityResult.
     */
    private String iccidnumber5;
    private String free;
    /**
     * Cleared by both text watchers on every edit and set to true only when a lookup, and for
     * numberOperType "0" the following getSysCfg check, completes without a blocking case.
     */
    private boolean canNext = false;//是否能点击下一步

    /**
     * Used both as the JSON field name in the lookup response and as the intent extra name sent to
     * the card activation screen.
     */
    public static final String NUMBEROPERTYPE = "numberOperType";//号码类型
    private String numberOperType = ""; //号码类型
    private ImageView img_iccid;

    /**
     * Shared by the adapter and the lookup callbacks; getOpenCardInfo clears it before each
     * request so a plan from an earlier number cannot be submitted.
     */
    private ArrayList<OrderPackageBean> orderPackageBeanArrayList = new ArrayList<>();
    /**
     * 当前选择的套餐
     */
    private int selectPosition = 0;
    /**
     * getOpenCardInfo increments this and each callback captures its value; a reply whose captured
     * value no longer matches is ignored, so after fast edits only the newest lookup updates the
     * screen.
     */
    private int lookupSeq = 0;//  最近一次套餐查询的序号
    /**
     * Replaced in findviewbyid by the "myBDLocationStr" intent extra, which may be null;
     * ifgetOpenCardInfo checks that before any lookup.
     */
    private BDLocation myBDLocation = new BDLocation();
    /**
     * Overwritten by the lookup's "ageType" field and copied into registerCommitBean.
     */
    private String ageType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_activate);
        // Read before findviewbyid because that method picks the progress image from chanlType.
        chanlType = getIntent().getIntExtra("type", 0);
        findviewbyid();
        registerCommitBean = new RegisterCommitBean();
    }

    private void findviewbyid() {
        // Storage permissions are requested as soon as the views are set up; the next button
        // checks them again and re-requests if they are still missing.
        verifyStorageForeignPermissions(ChinaActivateSIMActivity.this);
        tittleimageview = (ImageView) findViewById(R.id.tittleimageview);
        img_iccid = findViewById(R.id.img_iccid);
        verificationcode_et = findViewById(R.id.verificationcode_et);
        iccid_et = findViewById(R.id.iccid_et);
        phone_number_et = findViewById(R.id.phone_number_et);
        phone_number_et.addTextChangedListener(new phoneTextWatcher());
        // Only type 1 uses the first progress image; every other value, including the default 0,
        // uses the second.
        if (chanlType == 1) {
            tittleimageview.setImageResource(R.mipmap.progressbar11);
        } else {
            tittleimageview.setImageResource(R.mipmap.img_foreign_progressbar21);
        }

        tip_lay = (RelativeLayout) findViewById(R.id.tip_lay);
        tip_lay.setOnClickListener(this);

        cardmessagenext_btn = (TextView) findViewById(R.id.cardmessagenext_btn);
        cardmessagenext_btn.setOnClickListener(this);

        code_iv = (ImageView) findViewById(R.id.code_iv);
        // The captcha bitmap is generated once here; codeUtils.getCode later returns the text the
        // next button compares against.
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        code_iv.setImageBitmap(bitmap);
        changecode_tv = (TextView) findViewById(R.id.changecode_tv);
        changecode_tv.setOnClickListener(this);
        iccid_tv = (EditText) findViewById(R.id.iccid_tv);
        scan_iv = (ImageView) findViewById(R.id.scan_iv);
        scan_iv.setOnClickListener(this);
        // Attaching the watcher here means any later setText on this field, including the one
        // after a scan, runs the length check and may start a lookup.
        iccid_tv.addTextChangedListener(new iccidTextWatcher());


        layout_order_old = findViewById(R.id.layout_order_old);
        predeposit_tv = findViewById(R.id.predeposit_tv);
        min_consumption_tv = findViewById(R.id.min_consumption_tv);
        contractperiod_tv = findViewById(R.id.contractperiod_tv);
        productname_tv = findViewById(R.id.productname_tv);
        productmessage_tv = findViewById(R.id.productmessage_tv);


        layout_order = findViewById(R.id.layout_order);
        list_order_package = findViewById(R.id.list_order_package);
        // The adapter wraps the same list the lookup fills; the multi-plan branch later replaces
        // it with a fresh adapter over that list.
        orderPackageAdapter = new OrderPackageAdapter(ChinaActivateSIMActivity.this, orderPackageBeanArrayList);
        list_order_package.setAdapter(orderPackageAdapter);
        tv_explain = findViewById(R.id.tv_explain);


        // The intent extra replaces the default empty location, and a missing extra leaves the
        // field null.
        myBDLocation = getIntent().getParcelableExtra("myBDLocationStr");


        // The dialog is shown every time the screen is created, and its confirm callback does
        // nothing further.
        ForeignActivationDialogConfirm confirm = new ForeignActivationDialogConfirm(this);
        confirm.show(new ForeignActivationDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {
            }
        });

        // Tapping the already selected row is ignored; otherwise only the tapped row is marked
        // selected, every row's checkClick flag is reset, and selectPosition records the index the
        // next button reads. With three rows and a tap on row 2, rows 0 and 1 become unselected,
        // row 2 selected, and selectPosition becomes 2.
        list_order_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (selectPosition == i) {
                    return;
                }

                for (int j = 0; j < orderPackageBeanArrayList.size(); j++) {
                    if (j == i) {
                        orderPackageBeanArrayList.get(j).setSelect(true);
                    } else {
                        orderPackageBeanArrayList.get(j).setSelect(false);
                    }
                    orderPackageBeanArrayList.get(j).setCheckClick(false);
                }
                selectPosition = i;
                orderPackageAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cardmessagenext_btn://输入卡信息下一步
                // Repeated taps within the interval that ViewClickCheckUtils.isFastDoubleClick
                // tracks are dropped, so the checks and dialogs below run once per tap.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Both read and write storage permissions must be granted; otherwise a request
                // with code 1 is made and nothing else happens, so the user has to tap again after
                // granting.
                int write = ActivityCompat.checkSelfPermission(ChinaActivateSIMActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int read = ActivityCompat.checkSelfPermission(ChinaActivateSIMActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED) {
                    String phone_number = phone_number_et.getText().toString();
                    // Checks run in a fixed order and stop at the first failure: empty phone,
                    // empty ICCID tail, canNext, empty server ICCID, empty captcha, wrong captcha,
                    // and no plan available.
                    if (phone_number.equals("")) {
                        showToast("Please enter phone number");
                        return;
                    }
                    if (iccid_tv.getText().toString().equals("")) {
                        showToast("Please enter ICCID");
                        return;
                    }

                    // canNext is false while a lookup is still running or after any edit, so a
                    // number whose lookup has not finished, or was rejected, cannot proceed.
                    if (!canNext) {
                        showToast("Please enter correct phone number & ICCID");
                        return;
                    }

                    if (iccidnumber.equals("")) {
                        showToast("This number does not support activation at the moment");
                        return;
                    }
                    if (verificationcode_et.getText().toString().equals("")) {
                        showToast("Please enter verification code");
                        return;
                    }
                    // The captcha comparison ignores case and surrounding spaces in the typed
                    // text.
                    if (!codeUtils.getCode().equalsIgnoreCase(verificationcode_et.getText().toString().trim())) {
                        showToast("Please enter the correct verification code");
                        return;
                    }

                    // An empty list means the lookup returned no plan, for example when the
                    // multi-plan response had an empty selectProductList.
                    if (orderPackageBeanArrayList.size() == 0) {
                        showToast("No plan/package available for this number. Please contact your sales agent or call 10036");
                        return;
                    }

                    // The selected plan's displayed amount, already converted by Fee2Yun, goes to
                    // Constant.NUMBERFEE for later screens, while the unconverted amount goes to
                    // registerCommitBean as oldPreAmount.
                    String s = orderPackageBeanArrayList.get(selectPosition).getPreAmount();
                    Constant.NUMBERFEE = s;
                    registerCommitBean.setProductId(orderPackageBeanArrayList.get(selectPosition).getProductId());
                    registerCommitBean.setOldPreAmount(orderPackageBeanArrayList.get(selectPosition).getOldPreAmount());
                    Constant.PRODUCTNAME = orderPackageBeanArrayList.get(selectPosition).getProductName();
                    Constant.JHPHONE = phone_number;
                    Constant.JHICCID = iccidnumber;
                    registerCommitBean.setPhone(phone_number);
                    registerCommitBean.setIccid(iccidnumber);
                    // Only the exact text "0.00" skips the reminder; any other amount shows the
                    // dialog, and nextBtnJudge runs from its sure callback instead of directly.
                    if (!"0.00".equals(s)) {
                        HXDialogConfirm confirm = new HXDialogConfirm(ChinaActivateSIMActivity.this);
                        confirm.setTitle("Gentle reminder");
                        confirm.setContent("This plan requires a minimum prepaid balance of " + s + "CNY for activation and use. Confirm to continue activation?");
                        confirm.setPositiveButton("Cancel");
                        confirm.setNegativeButton("Confirm activation");
                        confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                nextBtnJudge();
                            }
                        });
                    } else {
                        nextBtnJudge();
                    }

                } else {
                    ActivityCompat.requestPermissions(ChinaActivateSIMActivity.this,
                            PERMISSIONS_STORAGE,
                            1);
                }
                break;
            // Regenerating the bitmap also changes the code returned by codeUtils.getCode, so an
            // answer typed for the old image no longer matches.
            case R.id.changecode_tv://验证码点击事件
                Bitmap bitmap = codeUtils.createBitmap();
                code_iv.setImageBitmap(bitmap);
                break;
            case R.id.scan_iv://点击扫码事件
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Scanning needs both camera and write-storage permission; the scanner is started
                // with request code 1 and its result comes back through onActivityResult.
                if ((ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ChinaActivateSIMActivity.this, CaptureActivity.class);
                    intent.putExtra("tre_device_series", "imei");
                    startActivityForResult(intent, 1);
                } else {
                    // Uses the same NEED_CAMERA code for both permissions; after granting, the
                    // user taps the scan icon again.
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;
            // The tip area only opens an information dialog and leaves all state untouched.
            case R.id.tip_lay://点击Tip
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                new TipIccidDialog(this).show();
                break;
        }
    }

    /**
     * 判断后继页面
     */
    private void nextBtnJudge() {
        // For order id "0" the button is disabled and uploadConfig runs, with its onFinished
        // callback enabling the button again; for any other id Constant.ORDERSTATUS, set by the
        // last lookup, decides the screen.
        if (orderId.equals("0")) {//订单ID为0
            setClickBtnBg(cardmessagenext_btn, false);
            showWaiteWithText("");
            uploadConfig();
        } else {//订单ID不为0
            // Status "13" opens the payment-information screen with the order id and the prepared
            // bean and closes this one; any other status goes to the face-liveness screen through
            // turnActivity.
            if (Constant.ORDERSTATUS.equals("13")) {
                Intent intent = new Intent(ChinaActivateSIMActivity.this, ChinaPayInformationActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("registerProcessNeedString", registerCommitBean);
                startActivity(intent);
                finish();
            } else {
                turnActivity(ChinaFaceLivenessExp2Activity.class);
            }
        }
    }

    public void uploadConfig() {
        // The worker thread only builds the request; x.http().post is asynchronous, so the result
        // arrives in the callbacks below.
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://ams.telecom.example/api/user/appCanLocalUpload");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                // The body is an empty JSON object, and the same text is passed to
                // RequestAddHeader so the headers are built from the exact body sent.
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());

                //数据请求

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // EnCheckCode gates the success path; when it passes, the integer
                        // "uploadConfig" is stored both in Constant.CANLOCALUPLOADFLAG and in
                        // registerCommitBean before the card activation screen opens.
                        if (EnCheckCode(resultBean)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultBean.getDatas());
                                Constant.CANLOCALUPLOADFLAG = jsonObject.getInt("uploadConfig");
                                registerCommitBean.setUploadConfig(jsonObject.getInt("uploadConfig"));
                                String phone = phone_number_et.getText().toString();
                                // Phone, server ICCID, numberOperType and the bean travel as
                                // extras, and the phone and ICCID are also written back to
                                // Constant in case the fields changed after the lookup.
                                Intent intent = new Intent(ChinaActivateSIMActivity.this, ChinaActivateCardActivity.class);
                                intent.putExtra("phone", phone);
                                intent.putExtra("iccid", iccidnumber);
                                intent.putExtra(NUMBEROPERTYPE, numberOperType);
                                intent.putExtra("registerProcessNeedString", registerCommitBean);
                                Constant.JHICCID = iccidnumber;
                                Constant.JHPHONE = phone;
                                // This call passes a prepared Intent, so it uses the Intent-taking
                                // turnActivity overload rather than the Class-taking method of
                                // this class.
                                turnActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The wait dialog is dismissed here only for codes other than 200; with
                        // code 200 it stays up while the next screen opens.
                        if (resultBean.getCode() != 200) {
                            dismissWaitDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onFinished() {
                        // onFinished runs after every outcome, so the next button is enabled again
                        // whether the request succeeded, failed or was cancelled.
                        setClickBtnBg(cardmessagenext_btn, true);
                    }
                });
            }
        }.start();
    }

    private void ifgetOpenCardInfo() {
        // Phone and ICCID tail are stored in Constant on every call, even when the lengths below
        // do not yet qualify for a lookup.
        String phone = phone_number_et.getText().toString();// 手机号
        Constant.PRODUCTNUMBER = phone;
        String iccid = iccid_tv.getText().toString();// iccid尾号
        Constant.ICCIDTY = iccid;
        // A lookup starts only with exactly 11 phone characters and exactly 5 ICCID characters, so
        // the second field to reach its length triggers it.
        if (phone.length() == 11 && iccid.length() == 5) {
            // A missing location or empty area code closes the whole screen, since the lookup and
            // the later area check both depend on it.
            if (myBDLocation == null || TextUtils.isEmpty(myBDLocation.getAdCode())) {
                showToast("Unstable network. Please try again");
                finish();
                return;
            }
            // An area code of four characters or fewer keeps the screen open but blocks the
            // lookup; getSysCfg later takes the first four characters as the area prefix, so at
            // least five are required here.
            if (myBDLocation.getAdCode().length() <= 4) {
                showToast("The current location is abnormal, please try again");
                return;
            }
            getOpenCardInfo(phone, iccid);
        }
    }

    public void getOpenCardInfo(final String phone, final String iccid) {
        // Selection and list are reset before the request, so until the reply arrives the next
        // button sees an empty list and refuses.
        selectPosition = 0;
        orderPackageBeanArrayList.clear();
        // The pre-incremented value is captured so each callback can tell whether a newer lookup
        // has started since.
        final int seq = ++lookupSeq;
        new Thread() {
            @Override
            public void run() {
                showWaiteWithText("");
                RequestParams params = new RequestParams("https://ams.telecom.example/api/user/getSvcNumAndCardInfo");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                // The body carries the phone, the typed five-character ICCID tail and the
                // province, city and district names from the location.
                try {
                    json.put("svcNumber", phone);
                    json.put("cardNumber", iccid);
                    json.put("activateProvinceName", myBDLocation.getProvince());
                    json.put("activateCityName", myBDLocation.getCity());
                    json.put("activateDistrictName", myBDLocation.getDistrict());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                //数据请求
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        // A reply for an older lookup returns before touching any field, leaving
                        // the wait dialog to the newest request.
                        if (seq != lookupSeq) {
                            return;
                        }
                        LogUtils.d("result------", result);
                        RequestResultBean data = ResultUtils.GetResultBean(result);
                        // A failed result check ends the lookup with canNext still false, so the
                        // next button keeps refusing.
                        if (!EnCheckCode(data)) {
                            dismissWaitDialog();
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(data.getDatas());
                            String productType = json.optString("productType");
                            // optInt yields 0 when the field is absent, and the fee is converted
                            // by Fee2Yun.toYun for display; the raw "numberFee" text is kept
                            // separately as oldNumberFee.
                            final String numberFee = Fee2Yun.toYun(json.optInt("numberFee"));
                            final String min_consumption = Fee2Yun.toYun(json.optInt("minFee"));
                            final String productname = json.optString("productName");
                            final String proto = json.optString("proto");
                            final String productId = json.optString("productId");
                            final String orderStatus = json.optString("orderStatus");
                            final String custName = json.optString("custname");
                            final String product_information = json.optString("productDesc");
                            // The server's ICCID replaces any earlier value; a missing field
                            // leaves "", which the next button treats as not supported.
                            iccidnumber = json.optString("iccid");//返回的iccid
                            chnlCode = json.optString("chnlCode");// 渠道号
                            orderId = json.optString("orderId");// 订单Id
                            picnamez = json.optString("picnamez");
                            numberOperType = json.optString(NUMBEROPERTYPE);

                            // Type "2" stops with a message; canNext stays false and neither the
                            // Constant fields nor registerCommitBean are updated from this reply.
                            if ("2".equals(numberOperType)) {
                                dismissWaitDialog();
                                showToast("This number does not support activation by this channel partner. Please contact your card sales agent");
                                return;
                            } else {
                                // Product type "0" means a single plan shown in the fixed layout;
                                // any other value reads a list of plans from selectProductList.
                                if (productType.equals("0")) {

                                    String oldNumberFee = json.optString("numberFee");

                                    OrderPackageBean orderPackageBean = new OrderPackageBean();
                                    orderPackageBean.setProductId(productId);
                                    orderPackageBean.setProductName(productname);
                                    orderPackageBean.setProductDesc(product_information);
                                    orderPackageBean.setPreAmount(numberFee);
                                    orderPackageBean.setOldPreAmount(oldNumberFee);
                                    // The single plan is the only list entry, so selectPosition 0
                                    // submits it without any row being marked selected.
                                    orderPackageBeanArrayList.add(orderPackageBean);

                                    // View changes are posted to the UI thread because this
                                    // callback code does not touch widgets directly for the
                                    // single-plan layout.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            img_iccid.setVisibility(View.GONE);
                                            if (orderPackageBeanArrayList.size() == 0) {
                                                layout_order_old.setVisibility(View.GONE);
                                            } else {
                                                layout_order_old.setVisibility(View.VISIBLE);
                                                contractperiod_tv.setText(proto);
                                                predeposit_tv.setText(numberFee);
                                                min_consumption_tv.setText(min_consumption);
                                                productname_tv.setText(productname);
                                                // The description view is shown only for a non-empty
                                                // description; it is not hidden again here when a
                                                // later lookup returns none.
                                                if (!TextUtils.isEmpty(product_information)) {
                                                    productmessage_tv.setText(product_information);
                                                    productmessage_tv.setVisibility(View.VISIBLE);
                                                }
                                                img_iccid.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } else {
                                    JSONObject jsonObject = new JSONObject(data.getDatas());
                                    // selectProductList is read as text and parsed again; when the
                                    // field is missing the empty text fails to parse, and the
                                    // JSONException handler dismisses the dialog with canNext
                                    // still false.
                                    JSONArray selectProductList = new JSONArray(jsonObject.optString("selectProductList"));
                                    for (int i = 0; i < selectProductList.length(); i++) {
                                        JSONObject optJSONObject = selectProductList.getJSONObject(i);
                                        String productId1 = optJSONObject.optString("productId");
                                        String productName = optJSONObject.optString("productName");
                                        String productDesc = optJSONObject.optString("productDesc");

                                        // The raw preAmount text is kept as the old amount, while
                                        // the integer form is converted by Fee2Yun for display; a
                                        // non-numeric value gives 0 before conversion.
                                        String preAmount1 = optJSONObject.optString("preAmount");
                                        String preAmount = Fee2Yun.toYun(optJSONObject.optInt("preAmount"));

                                        OrderPackageBean orderPackageBean = new OrderPackageBean();
                                        orderPackageBean.setProductId(productId1);
                                        orderPackageBean.setProductName(productName);
                                        orderPackageBean.setProductDesc(productDesc);
                                        orderPackageBean.setPreAmount(preAmount);
                                        orderPackageBean.setOldPreAmount(preAmount1);

                                        // The first plan is marked selected to match
                                        // selectPosition, which getOpenCardInfo reset to 0.
                                        if (i == 0) {
                                            orderPackageBean.setSelect(true);
                                        }

                                        // tv_explain is used as a measuring rule: the description
                                        // is measured with a copy of its paint and compared
                                        // against its width minus 20 pixels. Before layout the
                                        // width is 0, so any measured width above -20 marks the
                                        // plan as not single-line, and after the loop the view
                                        // shows the last plan's description.
                                        tv_explain.setText("Description：" + productDesc);
                                        Paint paint = new Paint(tv_explain.getPaint());
                                        float textWidth = paint.measureText("Description：" + productDesc);
                                        if (textWidth > tv_explain.getWidth() - 20) {//是否换行
                                            orderPackageBean.setSingleLine(false);
                                        } else {
                                            orderPackageBean.setSingleLine(true);
                                        }

                                        ArrayList<OrderPackageBean.ProductDeatilBean> productDeatilBeanArrayList = new ArrayList<>();
                                        // The "show" object is flattened by jsonToMap and
                                        // mapToArray into "key&#value" strings sorted by key, and
                                        // each entry's value part must print as "{name=...,
                                        // value=...}". For key "1" with inner text "{name=Data,
                                        // value=10GB}", the id is "1", splitting on commas gives
                                        // "{name=Data" whose first six characters are dropped to
                                        // leave "Data", and " value=10GB}" is cut after '=' and
                                        // before the closing brace to leave "10GB".
                                        JSONObject productDeatil = optJSONObject.optJSONObject("productDeatil");
                                        if (productDeatil != null) {
                                            Map<String, Object> map = jsonToMap(productDeatil.optString("show"));
                                            ArrayList array = mapToArray(map);
                                            for (int j = 0; j < array.size(); j++) {
                                                String s = array.get(j).toString();
                                                s = s.split("&#")[1];
                                                String name = s.split(",")[0];
                                                name = name.substring(6);
                                                String value = s.split(",")[1];

                                                value = value.substring(value.indexOf("=") + 1, value.length() - 1);

                                                OrderPackageBean.ProductDeatilBean productDeatilBean = new OrderPackageBean.ProductDeatilBean();
                                                productDeatilBean.setId(array.get(j).toString().split("&#")[0]);
                                                productDeatilBean.setName(name);
                                                productDeatilBean.setValue(value);
                                                productDeatilBeanArrayList.add(productDeatilBean);

                                            }
                                            orderPackageBean.setProductDeatil(productDeatilBeanArrayList);
                                        } else {
                                            // A plan without details still gets one entry with
                                            // empty id, name and value, so the detail list is
                                            // never empty.
                                            OrderPackageBean.ProductDeatilBean productDeatilBean = new OrderPackageBean.ProductDeatilBean();
                                            productDeatilBean.setId("");
                                            productDeatilBean.setName("");
                                            productDeatilBean.setValue("");

                                            productDeatilBeanArrayList.add(productDeatilBean);
                                            orderPackageBean.setProductDeatil(productDeatilBeanArrayList);
                                        }

                                        orderPackageBeanArrayList.add(orderPackageBean);
                                    }
                                    // A new adapter is built over the refilled list, and the plan
                                    // list views are shown only when at least one plan was parsed.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            img_iccid.setVisibility(View.GONE);
                                            if (orderPackageBeanArrayList.size() == 0) {
                                                layout_order.setVisibility(View.GONE);
                                            } else {
                                                layout_order.setVisibility(View.VISIBLE);
                                                list_order_package.setVisibility(View.VISIBLE);
                                            }
                                            orderPackageAdapter = new OrderPackageAdapter(ChinaActivateSIMActivity.this, orderPackageBeanArrayList);
                                            list_order_package.setAdapter(orderPackageAdapter);
                                        }
                                    });

                                }

                                // These fields are written for both product types;
                                // Constant.PRODUCTIDS holds the top-level productId, which
                                // getSysCfg checks against the area configuration.
                                Constant.OLD_USER_NAME = custName;
                                Constant.PRODUCTIDS = productId;
                                Constant.ORDERSTATUS = orderStatus;
                                Constant.chnlCode = chnlCode;
                                Constant.ORDERID = orderId;
                                Constant.NUMBEROPERTYPE = numberOperType;
                                ageType = json.optString("ageType");
                                registerCommitBean.setAgeType(ageType);
                                registerCommitBean.setChnlCode(chnlCode);
                                registerCommitBean.setOrderId(orderId);
                                // Type "0" keeps the wait dialog up and defers canNext to
                                // getSysCfg; any other type that reached here finishes the lookup
                                // at once.
                                if ("0".equals(Constant.NUMBEROPERTYPE)) {
                                    getSysCfg();
                                } else {
                                    dismissWaitDialog();
                                    canNext = true;
                                }
                            }
                        } catch (JSONException e) {
                            // Any parse failure in the reply dismisses the dialog and leaves
                            // canNext false.
                            dismissWaitDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        // handleError reports the failure, and the dialog is dismissed; canNext
                        // stays false.
                        handleError(ex);
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onFinished() {
                        // onFinished only logs, because each outcome callback above handles the
                        // wait dialog itself.
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 with data is handled, whatever the request code; the scanned text
        // is cut to its last five characters only when it is longer than five, so a result of five
        // characters or fewer is ignored. A 20-character scan thus fills both fields with its
        // final five.
        if (resultCode == 1001 && data != null) {
            String iccid = data.getStringExtra("EXTRA_SCANRESULT");
            if (iccid.length() > 5) {
                iccid = iccid.substring(iccid.length() - 5);
                iccidnumber5 = iccid;
                // Setting the ICCID field fires its watcher, which starts a lookup if the phone
                // number is already complete.
                iccid_tv.setText(iccid);
                iccid_et.setText(iccidnumber5);
            }
        }
    }

    /**
     * 跳转
     *
     * @param myClass
     */
    private void turnActivity(Class<?> myClass) {
        // The next screen receives the phone as typed, the server ICCID, the order id, the
        // picnamez value under the key "picnamert", the channel code and the bean, and this screen
        // is closed.
        Intent intent = new Intent(ChinaActivateSIMActivity.this, myClass);
        intent.putExtra("phone", phone_number_et.getText().toString());
        intent.putExtra("iccid", iccidnumber);
        intent.putExtra("orderId", orderId);
        intent.putExtra("picnamert", picnamez);
        intent.putExtra("chnlCode", chnlCode);
        intent.putExtra("firststart", true);
        intent.putExtra("registerProcessNeedString", registerCommitBean);
        startActivity(intent);
        finish();
    }

    public void getSysCfg() {
        // The current sequence is captured without incrementing, so this reply is dropped if a new
        // lookup starts while it is pending.
        final int seq = lookupSeq;
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://ams.telecom.example/api/user/getSysCfg");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // Requests the configuration entry with type "SAS_CHECK" and key
                    // "RISK_AREA_CODE".
                    json.put("cfgType", "SAS_CHECK");
                    json.put("cfgKey", "RISK_AREA_CODE");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());

                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                //数据请求
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        if (seq != lookupSeq) {
                            return;
                        }
                        // The dialog left open by getOpenCardInfo for type "0" is dismissed here
                        // once the current reply arrives.
                        dismissWaitDialog();
                        LogUtils.d("result------", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // A non-200 code shows the server's English message, and confirming closes
                        // the screen; canNext stays false.
                        if (requestResultBean.getCode() != 200) {
                            DialogConfirm confirm = new DialogConfirm(ChinaActivateSIMActivity.this);
                            confirm.setTitle("Warm reminder for using the service");
                            confirm.setContent(requestResultBean.getMsgEng());
                            confirm.setKnownButton("Logout or self-activation");
                            confirm.show(new DialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                    finish();
                                }
                            });
                            return;
                        }
                        try {
                            // The first four characters of the area code form the prefix; an area
                            // code "440305" yields "4403", which is compared with each
                            // configuration key.
                            String enableCode = myBDLocation.getAdCode().substring(0, 4);
                            JSONObject jsonObject = new JSONObject(requestResultBean.getDatas());
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String code = iterator.next();
                                // The data text is parsed again on every key, giving the same
                                // string as jsonObject.optString(code).
                                String s = new JSONObject(requestResultBean.getDatas()).optString(code);
                                // The config maps area-code prefixes to a string of allowed
                                // product ids. A matching area whose list does not hold the
                                // current product as a whole id blocks activation, reports the
                                // location and closes the screen.
                                if (code.equals(enableCode) && !ShowCardMessageActivity.containsProductId(s, Constant.PRODUCTIDS)) {
                                    // The location report is sent without waiting for its reply,
                                    // and the blocking dialog is shown at once.
                                    postLocationInfo(myBDLocation);
                                    DialogConfirm confirm = new DialogConfirm(ChinaActivateSIMActivity.this);
                                    confirm.setTitle("Warm reminder for using the service");
                                    confirm.setTvGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                    confirm.setContent("Abnormal activation information of your number. Please retry or contact card sales staff");
                                    confirm.setKnownButton("Logout or self-activation");
                                    confirm.show(new DialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            finish();
                                        }
                                    });
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure also blocks activation and closes the screen after
                            // confirmation instead of allowing the next step.
                            DialogConfirm confirm = new DialogConfirm(ChinaActivateSIMActivity.this);
                            confirm.setTitle("Warm reminder for using the service");
                            confirm.setTvGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                            confirm.setContent("Network JSON parsing failed. Please logout and retry");
                            confirm.setKnownButton("Logout or self-activation");
                            confirm.show(new DialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                    finish();
                                }
                            });
                            return;
                        }
                        // Reached only when no key matched the prefix or the matching key's list
                        // held the current product, so only then may the next button proceed.
                        canNext = true;
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network failure here closes the screen after reporting, unlike lookup
                        // failures, which keep it open.
                        dismissWaitDialog();
                        handleError(ex);
                        finish();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }

    /**
     * 提交位置信息到服务器
     *
     * @param bdLocation
     */
    private void postLocationInfo(BDLocation bdLocation) {
        // Called from the getSysCfg success callback, so the request is built on that callback's
        // thread and posted asynchronously.
        RequestParams params = new RequestParams("https://www.telecom.example/MVNO-WX/app/login/recordLoginInfo");
        params.setCharset("UTF-8");

        // 创建JSONObject对象，用于存储json格式数据
        JSONObject json = new JSONObject();
        // The address parts are joined without separators into one string for the areaText field.
        String areaText = bdLocation.getAddress().country + bdLocation.getAddress().province + bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getTown() + bdLocation.getStreet() + bdLocation.getStreetNumber() + bdLocation.getLocationDescribe();


        // If reading the package version fails, the generic catch leaves the JSON with only the
        // fields added before the failure, and the report is still sent.
        try {
            json.put("fromType", "OpenUser_mianbei");
            json.put("osType", "ANDROID_V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            json.put("serviceNum", phone_number_et.getText().toString());//手机号
            json.put("longitude", String.valueOf(bdLocation.getLongitude()));//经度
            json.put("latitude", String.valueOf(bdLocation.getLatitude()));//纬度
            json.put("areaText", areaText);//区域地址
            json.put("countryCode", bdLocation.getCountryCode());//国家编码
            json.put("adCode", bdLocation.getAdCode());//行政编码
            json.put("cityCode", bdLocation.getCityCode());//城市编码
            // The login IP is sent as an empty string.
            json.put("loginIp", "");//登录IP
            json.put("deviceId", LoginDeivceUtils.getDeviceIMEI(this));//设备ID
            json.put("deviceType", LoginDeivceUtils.getDeviceInfo());//设备类型
            json.put("osVersion", LoginDeivceUtils.getAndroidOS());//系统版本（安卓）
            json.put("netWorkType", LoginDeivceUtils.getCurrentNetType(this));//网络连接类型
            json.put("iccid", iccidnumber);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("json.toString()------", json.toString());

        params.setBodyContent(json.toString());
        //新增请求服务器头
        RequestAddHeader.addHeader("", json.toString(), params);

        //数据请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // The response is only logged; errors and cancellation are ignored, so a failed
                // report never affects the screen.
                Log.e("------", result);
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

    /**
     * Converts JSON text into nested maps: arrays become maps keyed by index strings "0", "1" and
     * so on, objects keep their keys, nested containers recurse, and other values become strings.
     * Empty text, or text starting with neither '[' nor '{', gives an empty map, while invalid
     * JSON gives null.
     */
    Map<String, Object> jsonToMap(String content) {
        content = content.trim();
        Map<String, Object> result = new HashMap<String, Object>();
        if (content.isEmpty()) {
            return result;
        }
        try {
            if (content.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object value = jsonArray.get(i);
                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        result.put("" + i, jsonToMap(value.toString()));
                    } else {
                        result.put("" + i, jsonArray.getString(i));
                    }
                }

            } else if (content.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(content);
                Iterator<String> keyIter = jsonObject.keys();
                String key;
                Object value;
                while (keyIter.hasNext()) {
                    key = keyIter.next();
                    value = jsonObject.get(key);
                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        result.put(key, jsonToMap(value.toString()));
                    } else {
                        result.put(key, value.toString());
                    }
                }
            }
        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    private ArrayList mapToArray(Map<String, Object> map) {

        // Keys are sorted in natural string order, so index keys sort as text: "10" comes before
        // "2".
        Object objectKeyArray[] = map.keySet().toArray(); // 键值数组
        Arrays.sort(objectKeyArray);//按照key排序
        ArrayList arr = new ArrayList();
        for (Object obj : objectKeyArray) {
            // Each entry becomes the key, "&#", and the value's string form; a nested map prints
            // as "{k=v, ...}", which getOpenCardInfo then splits.
            arr.add(obj + "&#" + map.get(obj));
        }

        return arr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((HxApplication) getApplication()).locationService.stop();

    }

    /**
     * Restricts the phone field to 11 characters and triggers the lookup when the field reaches
     * exactly 11.
     */
    private class phoneTextWatcher implements TextWatcher {
        private String beforeText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtils.d("MyEditTextChangeListener", "beforeTextChanged---" + s.toString());
            // The text before each edit is kept so an edit that exceeds 11 characters can be
            // undone.
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.d("MyEditTextChangeListener", "onTextChanged---" + s.toString());
            // Every edit invalidates the previous lookup result, so the next button waits for a
            // new one.
            canNext = false;
            if (s.toString().length() > 11) {
                // Restoring the previous text fires this watcher again with that text, which can
                // start a lookup if it is 11 characters.
                phone_number_et.setText(beforeText);
            }
            if (s.toString().length() == 11) {
                ifgetOpenCardInfo();
            } else {
                // Any length other than 11 hides both plan layouts and the plan list.
                layout_order_old.setVisibility(View.GONE);
                layout_order.setVisibility(View.GONE);
                list_order_package.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.d("MyEditTextChangeListener", "afterTextChanged---");
        }

    }

    /**
     * Restricts the ICCID field to at most five characters that pass MachesUtil.IsNumLett and
     * triggers the lookup at exactly five.
     */
    private class iccidTextWatcher implements TextWatcher {
        private String beforeText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            canNext = false;
            String sss = s.toString();
            // The ICCID image is shown on every edit and hidden again when a lookup's layout
            // update runs.
            img_iccid.setVisibility(View.VISIBLE);

            boolean b = MachesUtil.IsNumLett(sss);
            // Text is reverted to its previous value when it is longer than five characters or
            // fails the check, unless the field became empty, so clearing the field is always
            // allowed.
            if (!((s.toString().length() <= 5) && b) && !sss.equals("")) {
                iccid_tv.setText(beforeText);
            }
            // Exactly five characters start a lookup; any other length hides the plan layouts and
            // list.
            if (s.toString().length() == 5) {
                ifgetOpenCardInfo();
            } else {
                layout_order_old.setVisibility(View.GONE);
                layout_order.setVisibility(View.GONE);
                list_order_package.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
