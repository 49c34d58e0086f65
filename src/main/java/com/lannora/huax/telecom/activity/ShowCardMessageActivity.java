/*
 * Drives one self-activation screen: the user enters an 11-digit phone number and the last 5
 * characters of a card's ICCID (typed or scanned), and a background lookup returns the card's
 * order data and either one legacy package or a list of selectable packages. The text watchers
 * trigger the lookup, a sequence counter drops stale replies, and for number type "0" a second
 * request checks the location's region code against a product list before `canNext` is set. The
 * next button then checks inputs and the captcha, copies the chosen package into
 * `registerCommitBean` and static `Constant` fields, and `nextBtnJudge` picks the follow-up screen
 * from `orderId`, order status, number type and age type.
 */
package com.lannora.huax.telecom.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lannora.huax.telecom.widget.dialog.ActivationDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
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
 * Screen state is shared between the UI callbacks and the request threads: the lookup fills the
 * package list and order fields, and the click handler reads them.
 */
public class ShowCardMessageActivity  extends BaseActivity implements View.OnClickListener {
    private Button cardmessagenext_btn;
    /**
     * Full ICCID returned by the lookup, not the 5 characters typed; it stays empty until a lookup
     * succeeds, and the next button refuses to go on while it is empty.
     */
    private String iccidnumber = "";
    /**
     * Read from the "type" intent extra (default 0); the value 1 selects the first progress image
     * in `findviewbyid` and the first help link in `ClickSpanOpen`, and any other value selects
     * the second.
     */
    private int chanlType;//渠道
    private TextView changecode_tv;
    private ImageView code_iv;
    private CodeUtils codeUtils;
    private EditText verificationcode_et;

    private EditText iccid_et, phone_number_et;
    /**
     * `chnlCode`, `orderId` and `picnamez` are filled from the lookup reply and forwarded to the
     * next screen; `orderId` is compared with "0" in `nextBtnJudge`.
     */
    private String iccid = "", chnlCode, orderId, picnamez, free;
    private EditText iccid_tv;
    private ImageView img_iccid;
    /**
     * Last five characters of a scanned code, written into both ICCID fields.
     */
    private String iccidnumber5;
    private ImageView scan_iv;
    /**
     * Built once in `onCreate` and filled step by step by the upload-config reply, the lookup
     * reply and the next button, then passed whole to the next screen.
     */
    private RegisterCommitBean registerCommitBean;
    private LinearLayout layout_order_old, layout_order;
    private TextView predeposit_tv, min_consumption_tv, contractperiod_tv, productname_tv, productmessage_tv;
    private MyListView list_order_package;
    private OrderPackageAdapter orderPackageAdapter;//套餐列表适配器
    private TextView tv_explain;
    /**
     * Request code used when asking for camera and storage permission from the scan button.
     */
    private final int NEED_CAMERA = 200;
    /**
     * Set back to false on every edit of either input, and set to true only at the end of a
     * successful lookup (or of a passed region check for type "0"), so an edit made after a lookup
     * forces a new one.
     */
    private boolean canNext = false;//   能否激活
    /**
     * Number type from the lookup: "2" aborts the flow, "0" adds the region check, and "0" or "1"
     * routes to the identification screen.
     */
    private String numberOperType = "";
    private ArrayList<OrderPackageBean> orderPackageBeanArrayList = new ArrayList<>();
    private ImageView tittleimageview;
    /**
     * Index into `orderPackageBeanArrayList` used by the next button; reset to 0 at the start of
     * each lookup so it never points past a newly filled list.
     */
    private int selectPosition = 0;//  选中的产品位置
    public static final String MYBDLOCATIONSTR = "myBDLocationStr";//百度地图数据
    public static final String NUMBEROPERTYPE = "numberOperType";//  号码类型
    public static final String REGISTERPROCESSNEEDSTRING = "registerProcessNeedString";//  post流程所需要的数据
    /**
     * Replaced in `findviewbyid` by the parcelable intent extra, so it can become null there;
     * `ifgetOpenCardInfo` checks for null before any request uses it.
     */
    private BDLocation myBDLocation = new BDLocation();//百度地图经纬度等信息
    private RelativeLayout tip_lay;
    /**
     * Set from the lookup reply; "1" sends the non-identification flow to the labor-contract
     * screen instead of face liveness.
     */
    private String ageType = "0";
    /**
     * Incremented only by `getOpenCardInfo`; each request captures the value it started with, and
     * a reply whose captured value no longer matches is ignored.
     */
    private int lookupSeq = 0;//  最近一次套餐查询的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showcardmessage);
        // Must be read before `findviewbyid`, which uses `chanlType` to choose the progress image.
        chanlType = getIntent().getIntExtra("type", 0);
        findviewbyid();
        // Created after `findviewbyid`, which starts `uploadConfig`; the bean is used only inside
        // the request callback.
        registerCommitBean = new RegisterCommitBean();
    }

    private void findviewbyid() {
        verifyStoragePermissions(this);
        tittleimageview = (ImageView) findViewById(R.id.tittleimageview);
        img_iccid = (ImageView) findViewById(R.id.img_iccid);
        verificationcode_et = (EditText) findViewById(R.id.verificationcode_et);
        iccid_et = (EditText) findViewById(R.id.iccid_et);
        phone_number_et = (EditText) findViewById(R.id.phone_number_et);
        // Each edit of the phone field resets `canNext` and can start a package lookup.
        phone_number_et.addTextChangedListener(new phoneTextWatcher());
        if (chanlType == 1) {
            tittleimageview.setImageResource(R.mipmap.progressbar11);
        } else {
            tittleimageview.setImageResource(R.mipmap.progressbar21);
        }
        tip_lay = (RelativeLayout) findViewById(R.id.tip_lay);
        tip_lay.setOnClickListener(this);
        cardmessagenext_btn = (Button) findViewById(R.id.cardmessagenext_btn);
        cardmessagenext_btn.setOnClickListener(this);
        code_iv = (ImageView) findViewById(R.id.code_iv);
        codeUtils = CodeUtils.getInstance();
        // The generated image carries the captcha that the next button later compares, ignoring
        // case, with the trimmed input from `getCode`.
        Bitmap bitmap = codeUtils.createBitmap();
        code_iv.setImageBitmap(bitmap);
        changecode_tv = (TextView) findViewById(R.id.changecode_tv);
        changecode_tv.setOnClickListener(this);

        iccid_tv = (EditText) findViewById(R.id.iccid_tv);
        scan_iv = (ImageView) findViewById(R.id.scan_iv);
        scan_iv.setOnClickListener(this);
        // Each edit of the ICCID field resets `canNext` and starts a lookup once exactly five
        // characters are present.
        iccid_tv.addTextChangedListener(new iccidTextWatcher());
        layout_order_old = ((LinearLayout) findViewById(R.id.layout_order_old));
        predeposit_tv = ((TextView) findViewById(R.id.predeposit_tv));
        min_consumption_tv = ((TextView) findViewById(R.id.min_consumption_tv));
        contractperiod_tv = ((TextView) findViewById(R.id.contractperiod_tv));
        productname_tv = ((TextView) findViewById(R.id.productname_tv));
        productmessage_tv = ((TextView) findViewById(R.id.productmessage_tv));
        layout_order = ((LinearLayout) findViewById(R.id.layout_order));
        list_order_package = ((MyListView) findViewById(R.id.list_order_package));
        orderPackageAdapter = new OrderPackageAdapter(this, orderPackageBeanArrayList);
        list_order_package.setAdapter(orderPackageAdapter);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        // Overwrites the default location with the one passed in by the caller; a missing extra
        // leaves null here.
        myBDLocation = getIntent().getParcelableExtra(MYBDLOCATIONSTR);
        ActivationDialogConfirm dialogConfirm = new ActivationDialogConfirm(this);
        // The sure callback is empty, so the dialog only informs and changes no state.
        dialogConfirm.show(new ActivationDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {

            }
        });
        list_order_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row again does nothing, which avoids a redundant refresh.
                if (selectPosition == position) {
                    return;
                }
                // Only the tapped row stays selected and every row's checkClick flag is cleared,
                // so the adapter shows a single choice.
                for (int i = 0; i < orderPackageBeanArrayList.size(); i++) {
                    if (i == position) {
                        orderPackageBeanArrayList.get(i).setSelect(true);
                    } else {
                        orderPackageBeanArrayList.get(i).setSelect(false);
                    }
                    orderPackageBeanArrayList.get(i).setCheckClick(false);
                }
                selectPosition = position;
                orderPackageAdapter.notifyDataSetChanged();
            }
        });

        // Runs once per screen creation and stores the upload switch used later in the flow.
        uploadConfig();//调用请求本地上传开关接口

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_lay:
                // Guards against a quick second tap opening two dialogs.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                TipIccidDialog tipIccidDialog=new TipIccidDialog(ShowCardMessageActivity.this);
                tipIccidDialog.show();
                break;
            case R.id.cardmessagenext_btn:      //  下一步 按钮
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Both storage permissions must be granted before any validation runs; if either
                // is missing, only the request is made and the user must press the button again.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有读写权限，去申请权限，会弹出对话框
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
                } else {
                    // The checks run in a fixed order and stop at the first failure: empty phone,
                    // empty ICCID, no finished lookup, no full ICCID from the server, empty
                    // captcha, wrong captcha, and no packages.
                    String phone_number = phone_number_et.getText().toString();
                    if (phone_number.equals("")) {
                        showToast("请输入手机号码");
                        return;
                    } else if (iccid_tv.getText().toString().equals("")) {
                        showToast("请输入ICCID");
                        return;
                    } else if (!canNext) {
                        showToast("请输入正确的手机号码或者ICCID");
                        return;
                    } else if (iccidnumber.equals("")) {
                        showToast("该号码暂不支持激活");
                        return;
                    } else if (verificationcode_et.getText().toString().equals("")) {
                        showToast("请输入验证码");
                        return;
                    } else if (!codeUtils.getCode().equalsIgnoreCase(verificationcode_et.getText().toString().trim())) {
                        showToast(getResources().getString(R.string.codeerror));
                        return;
                    } else if (orderPackageBeanArrayList.size() == 0) {
                        showToast("当前号码无可选套餐，请联系售卡网点或拨打400-000-0000");
                        return;
                    }
                    // The legacy reply holds a single package at index 0, and a list reply marks
                    // item 0 as selected, so `selectPosition` always matches the highlighted row.
                    String orderMoney = orderPackageBeanArrayList.get(selectPosition).getPreAmount();
                    // These static `Constant` fields hold the chosen amount, product and
                    // phone/ICCID for use after this screen finishes.
                    Constant.NUMBERFEE = orderMoney;
                    registerCommitBean.setProductId(orderPackageBeanArrayList.get(selectPosition).getProductId());
                    registerCommitBean.setOldPreAmount(orderPackageBeanArrayList.get(selectPosition).getOldPreAmount());
                    Constant.PRODUCTNAME = orderPackageBeanArrayList.get(selectPosition).getProductName();
                    Constant.JHPHONE = phone_number;
                    Constant.JHICCID = iccidnumber;
                    registerCommitBean.setPhone(phone_number);
                    registerCommitBean.setIccid(iccidnumber);
                    // A package with "0.00" prepaid goes straight on; any other amount first shows
                    // a confirmation with the amount, and only its sure callback continues.
                    if ("0.00".equals(orderMoney)) {
                        nextBtnJudge();
                    } else {
                        HXDialogConfirm dialogConfirm = new HXDialogConfirm(ShowCardMessageActivity.this);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("本套餐需支付预存款" + orderMoney + "元方可正常激活使用,确认继续激活？");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("确认激活");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                nextBtnJudge();
                            }
                        });
                    }
                }
                break;
            case R.id.changecode_tv://刷新生成新验证码
                // Creates a new captcha image; the value checked at the next press is whatever
                // `getCode` returns after this call.
                Bitmap bitmap = codeUtils.createBitmap();
                code_iv.setImageBitmap(bitmap);
                break;
            case R.id.scan_iv://点击扫描
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // The scanner opens only when both camera and storage are granted; otherwise both
                // are requested under `NEED_CAMERA` and the user must tap again.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // 提前判断权限有没有打开，有就直接进入，没有就申请
                    Intent intent1 = new Intent(this, CaptureActivity.class);
                    // Extra read by the scanner screen; the result comes back through
                    // `onActivityResult`.
                    intent1.putExtra("tre_device_series", "imei");
                    startActivityForResult(intent1, 1);
                } else {    //  无权限时申请相机和存储权限
                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 下一步按钮判断后跳转
     */
    private void nextBtnJudge() {
        // An `orderId` of "0" means no order yet, so the user goes to the order-information screen
        // with phone, full ICCID, number type and the bean.
        if (orderId.equals("0")) {      //   无订单信息进行下一步
            // Calls `setClickBtnBg` with false before leaving, and sets the phone and ICCID again
            // in `Constant` just before starting the order-information screen.
            setClickBtnBg(cardmessagenext_btn, false);
            String phone_number = phone_number_et.getText().toString();
            Intent intent2 = new Intent(this, IdInformationOrderActivity.class);
            intent2.putExtra("phone", phone_number);
            intent2.putExtra("iccid", iccidnumber);
            intent2.putExtra(NUMBEROPERTYPE, numberOperType);
            intent2.putExtra(REGISTERPROCESSNEEDSTRING, registerCommitBean);
            Constant.JHICCID = iccidnumber;
            Constant.JHPHONE = phone_number;
            startActivity(intent2);
            finish();
        } else {
            // With an existing order, status "13" goes to payment; otherwise type "0"/"1" goes to
            // identification, and any other type goes to the labor-contract screen (ageType "1")
            // or to face liveness.
            if (Constant.ORDERSTATUS.equals("13")) {
                Intent intent = new Intent(this, PayInformationActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra(REGISTERPROCESSNEEDSTRING, registerCommitBean);
                startActivity(intent);
                finish();
            } else if ("0".equals(numberOperType) || "1".equals(numberOperType)) {
                turnActivity(IdentificationOneActivity.class);
            } else {   //   开始刷脸
                if ("1".equals(ageType)) {
                    turnActivity(ActivationLaborContractActivity.class);
                } else {
                    turnActivity(FaceLivenessExp2Activity.class);
                }
            }
        }
    }

    //  请求本地上传开关
    public void uploadConfig() {
        // The request runs on its own thread with an empty JSON body; `RequestAddHeader` receives
        // the same body text that is sent.
        Thread thread = new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://ams.operator.example/api/user/appCanLocalUpload");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // On an accepted reply the integer `uploadConfig` is stored in both
                        // `Constant` and the bean; a missing key throws and leaves both unchanged.
                        if (CheckCode(resultBean)) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultBean.getDatas());
                                Constant.CANLOCALUPLOADFLAG = jsonObject.getInt("uploadConfig");
                                registerCommitBean.setUploadConfig(jsonObject.getInt("uploadConfig"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Closes the wait dialog when the reply is not code 200; on success this
                        // method does not touch it.
                        if (resultBean.getCode() != 200) {
                            dismissWaitDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        showToast("连接失败");
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancel alike, so `setClickBtnBg` is called
                        // with true in every case.
                        setClickBtnBg(cardmessagenext_btn,true);
                    }
                });
            }
        };
        thread.start();
    }

    //   判断是否请求套餐
    private void ifgetOpenCardInfo() {
        // Both inputs are written to `Constant` on every call, even when they are not yet
        // complete.
        String phone_number = phone_number_et.getText().toString();
        Constant.PRODUCTNUMBER = phone_number;
        String icc = iccid_tv.getText().toString();
        Constant.ICCIDTY = icc;
        // A lookup starts only with exactly 11 phone characters and 5 ICCID characters, so the
        // watcher that finishes the pair starts it.
        if (phone_number.length() == 11 && icc.length() == 5) {
            if (myBDLocation != null && !TextUtils.isEmpty(myBDLocation.getAdCode())) {
                // The region check later takes the first four characters of the adCode, so a code
                // of four or fewer is refused here; "110105" passes and gives the prefix "1101".
                if (myBDLocation.getAdCode().length() <= 4) {
                    showToast("当前定位异常，请重试进入");
                } else {
                    getOpenCardInfo(phone_number, icc);
                }
            } else {
                // A missing location or empty adCode closes the screen instead of sending a
                // request without location data.
                showToast("网络不稳定,请重试");
                finish();
            }
        }
    }

    public void getOpenCardInfo(final String phone, final String iccid) {
        // The old selection and list are cleared before the request, so a failed or rejected
        // lookup leaves no package to submit.
        selectPosition = 0;
        orderPackageBeanArrayList.clear();//这时候可以清空之前的数据
        // Captured before the thread starts; a later lookup raises `lookupSeq`, and this reply is
        // then dropped in `onSuccess`.
        final int seq = ++lookupSeq;
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The wait dialog is shown here and closed in the callbacks, or in `getSysCfg` for
                // number type "0".
                showWaiteWithText(getResources().getString(R.string.showwait));
                RequestParams params = new RequestParams("https://ams.operator.example/api/user/getSvcNumAndCardInfo");
                params.setCharset("UTF-8");
                final JSONObject json = new JSONObject();
                try {
                    json.put("svcNumber", phone);
                    json.put("cardNumber", iccid);
                    // Province, city and district come from the location passed to this screen;
                    // `ifgetOpenCardInfo` has already checked it is not null.
                    json.put("activateProvinceName", myBDLocation.getProvince());
                    json.put("activateCityName", myBDLocation.getCity());
                    json.put("activateDistrictName", myBDLocation.getDistrict());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Drops replies from earlier lookups so they cannot overwrite the list or
                        // order data of the latest inputs.
                        if (seq != lookupSeq) {
                            return;
                        }
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(resultBean)) {
                            try {
                                JSONObject jo = new JSONObject(resultBean.getDatas());
                                String productType = jo.optString("productType");                         //   0 老的
                                // Prices are formatted by `Fee2Yun.toYun` from the integer fields,
                                // while the "old" amounts keep the raw value as it was sent.
                                final String numberFee = Fee2Yun.toYun(jo.optInt("numberFee"));             //   预存
                                final String minFee = Fee2Yun.toYun(jo.optInt("minFee"));                   //   基础消费(套餐资费)
                                final String productName = jo.optString("productName");                     //   套餐名称
                                final String proto = jo.optString("proto");                                 //   合约期
                                final String productId = jo.optString("productId");                         //   套餐ID
                                String orderStatus = jo.optString("orderStatus");      //   订单状态
                                String custName = jo.optString("custname");                         //   姓名
                                final String product_information = jo.optString("productDesc");             //   产品介绍
                                // These fields are set before the type check below, so a rejected
                                // number still replaces the previous order data.
                                iccidnumber = jo.optString("iccid");
                                chnlCode = jo.optString("chnlCode");
                                orderId = jo.optString("orderId");
                                picnamez = jo.optString("picnamez");
                                numberOperType = jo.optString("numberOperType");      //    号码类型
                                // Type "2" stops here, with the wait dialog closed and `canNext`
                                // left false, so the next button keeps refusing.
                                if ("2".equals(numberOperType)) {
                                    dismissWaitDialog();
                                    showToast("该号码不支持本渠道激活，如有疑问请联系售卡人员");
                                    return;
                                }
                                // A `productType` of "0" gives one package from the top-level
                                // fields and shows the fixed detail layout; any other value reads
                                // `selectProductList` into the selectable list.
                                if (productType.equals("0")) {         // 老的
                                    final String oldPreAmount = jo.optString("numberFee");
                                    OrderPackageBean orderPackageBean = new OrderPackageBean();
                                    orderPackageBean.setProductId(productId);
                                    orderPackageBean.setProductName(productName);
                                    orderPackageBean.setProductDesc(product_information);
                                    orderPackageBean.setPreAmount(numberFee);
                                    orderPackageBean.setOldPreAmount(oldPreAmount);
                                    orderPackageBeanArrayList.add(orderPackageBean);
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
                                                min_consumption_tv.setText(minFee);
                                                productname_tv.setText(productName);
                                                // The description row becomes visible only when a
                                                // description is present; an empty one leaves the
                                                // row as it was.
                                                if (!TextUtils.isEmpty(product_information)) {
                                                    productmessage_tv.setText(product_information);
                                                    productmessage_tv.setVisibility(View.VISIBLE);
                                                }
                                                img_iccid.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                } else {
                                    // Reparses the data string and reads `selectProductList` as
                                    // text, then parses that text as the array.
                                    JSONArray ga = new JSONArray(new JSONObject(resultBean.getDatas()).optString("selectProductList"));
                                    for (int i = 0; i < ga.length(); i++) {
                                        JSONObject jsonObject = ga.getJSONObject(i);
                                        String productId1 = jsonObject.optString("productId");
                                        String productName1 = jsonObject.optString("productName");
                                        final String productDesc = jsonObject.optString("productDesc");
                                        String preAmount = Fee2Yun.toYun(jsonObject.optInt("preAmount"));
                                        String oldPreAmount = jsonObject.optString("preAmount");
                                        OrderPackageBean orderPackageBean = new OrderPackageBean();
                                        orderPackageBean.setProductId(productId1);
                                        orderPackageBean.setProductName(productName1);
                                        orderPackageBean.setProductDesc(productDesc);
                                        orderPackageBean.setPreAmount(preAmount);
                                        orderPackageBean.setOldPreAmount(oldPreAmount);
                                        // The first package starts selected, which matches the
                                        // `selectPosition` of 0 set at the start of the lookup.
                                        if (i == 0) {
                                            orderPackageBean.setSelect(true);
                                        }
                                        // The description is set on `tv_explain` and measured with
                                        // a copy of its paint; text wider than the view width
                                        // minus 20 marks the row multi-line, so a 650-pixel text
                                        // in a 600-pixel view gets `setSingleLine(false)`.
                                        tv_explain.setText("套餐说明：" + productDesc);
                                        float textWidth =new Paint(tv_explain.getPaint()).measureText("套餐说明："+productDesc);
                                        if(textWidth > (tv_explain.getWidth()-20)){
                                            orderPackageBean.setSingleLine(false);
                                        }else{
                                            orderPackageBean.setSingleLine(true);
                                        }
                                        ArrayList<OrderPackageBean.ProductDeatilBean> productDeatilBeans = new ArrayList<>();
                                        JSONObject jsonObject1 = jsonObject.optJSONObject("productDeatil");
                                        if (jsonObject1 != null) {
                                            // `show` is turned into a map and then into
                                            // "key&#value" strings sorted by key as text, so keys
                                            // "0", "1", "10", "2" come out in that order.
                                            Map<String, Object> map = jsonToMap(jsonObject1.optString("show"));
                                            ArrayList<String> arrayList = mapToArray(map);
                                            for (int y = 0; y < arrayList.size(); y++) {
                                                String s = arrayList.get(y).toString();
                                                // Assumes each value is a map printed as "{name=...,
                                                // value=...}" with name first: "0&#{name=Calls,
                                                // value=100}" gives id "0", name "Calls" (six
                                                // characters "{name=" dropped) and value "100" (text
                                                // after '=' without the closing brace).
                                                String[] ss = s.split("&#")[1].split(",");
                                                String name = ss[0].substring(6);
                                                String value = ss[1].substring(ss[1].indexOf("=") + 1, ss[1].length() - 1);
                                                OrderPackageBean.ProductDeatilBean prdbean = new OrderPackageBean.ProductDeatilBean();
                                                prdbean.setId(s.split("&#")[0]);
                                                prdbean.setName(name);
                                                prdbean.setValue(value);
                                                productDeatilBeans.add(prdbean);
                                            }
                                            orderPackageBean.setProductDeatil(productDeatilBeans);
                                        } else {
                                            // Without `productDeatil`, one empty detail entry is
                                            // added, so each package in this branch has at least
                                            // one detail for the adapter.
                                            OrderPackageBean.ProductDeatilBean prdbean = new OrderPackageBean.ProductDeatilBean();
                                            prdbean.setId("");
                                            prdbean.setName("");
                                            prdbean.setValue("");
                                            productDeatilBeans.add(prdbean);
                                            orderPackageBean.setProductDeatil(productDeatilBeans);
                                        }
                                        orderPackageBeanArrayList.add(orderPackageBean);
                                    }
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
                                            // A new adapter is set over the refilled list, so the
                                            // list view shows the new packages.
                                            orderPackageAdapter = new OrderPackageAdapter(ShowCardMessageActivity.this, orderPackageBeanArrayList);
                                            list_order_package.setAdapter(orderPackageAdapter);
                                        }
                                    });
                                }
                                // These order fields are copied for both branches;
                                // `Constant.PRODUCTIDS` is the top-level productId that the region
                                // check in `getSysCfg` looks for.
                                Constant.OLD_USER_NAME = custName;
                                Constant.PRODUCTIDS = productId;
                                Constant.ORDERSTATUS = orderStatus;
                                Constant.chnlCode = chnlCode;
                                Constant.ORDERID = orderId;
                                Constant.NUMBEROPERTYPE = numberOperType;
                                ageType = jo.optString("ageType");
                                registerCommitBean.setAgeType(ageType);
                                registerCommitBean.setChnlCode(chnlCode);
                                registerCommitBean.setOrderId(orderId);
                                // Type "0" keeps the wait dialog open and leaves `canNext` false
                                // until `getSysCfg` passes; the other types are ready at once.
                                if ("0".equals(Constant.NUMBEROPERTYPE)) {
                                    getSysCfg();
                                } else {
                                    dismissWaitDialog();
                                    canNext = true;
                                }
                            } catch (JSONException e1) {
                                dismissWaitDialog();
                                e1.printStackTrace();
                            }
                        } else {
                            dismissWaitDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        // Errors are not filtered by sequence, so a failure of an older lookup can
                        // still close the wait dialog.
                        handleError(ex);
                        dismissWaitDialog();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        dismissWaitDialog();
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        };
        thread.start();
    }

    //扫描二维码的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code 1001, not on the request code; the scanned text is in
        // `EXTRA_SCANRESULT`.
        if (resultCode == 1001) {
            if (data != null) {
                iccid = data.getStringExtra("EXTRA_SCANRESULT");
                // Only scans longer than five characters are used, and the last five are kept: a
                // scan ending "…0A1B2" gives "0A1B2"; setting `iccid_tv` fires its watcher, which
                // starts the lookup.
                if (iccid.length() > 5) {
                    iccidnumber5 = iccid.substring(iccid.length() - 5);
                    iccid_tv.setText(iccidnumber5);
                    iccid_et.setText(iccidnumber5);
                }
            }
        }
    }

    private void turnActivity(Class<?> myClass) {
        // Passes phone, full ICCID, order data, number type and the bean to the next screen,
        // forwards the caller's `EXTRA_SMBDJ` flag (default false), and closes this screen.
        Intent intent = new Intent(this, myClass);
        intent.putExtra("phone", phone_number_et.getText().toString());
        intent.putExtra("iccid", iccidnumber);
        intent.putExtra("orderId", orderId);
        intent.putExtra("picnamert", picnamez);
        intent.putExtra("chnlCode", chnlCode);
        intent.putExtra("firststart", true);
        intent.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
        intent.putExtra(NUMBEROPERTYPE, numberOperType);
        intent.putExtra("isRegisterOrActivation", false);
        intent.putExtra(REGISTERPROCESSNEEDSTRING, registerCommitBean);
        startActivity(intent);
        finish();
    }

    //获取风控地区信息接口
    public void getSysCfg() {
        // Captures the current sequence without raising it, so a newer lookup started before the
        // reply makes this check drop it.
        final int seq = lookupSeq;
        new Thread() {
            @Override
            public void run() {

                RequestParams params = new RequestParams("https://ams.operator.example/api/user/getSysCfg");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("cfgType", "SAS_CHECK");
                    json.put("cfgKey", "RISK_AREA_CODE");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (seq != lookupSeq) {
                            return;
                        }
                        dismissWaitDialog();
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        if (resultBean.getCode() == 200) {
                            try {

                                String adCode = myBDLocation.getAdCode();
                                // Only the first four characters of the adCode are compared;
                                // `ifgetOpenCardInfo` made sure it is longer than four.
                                String adC = adCode.substring(0, 4);
                                // Each key of the reply data is a region prefix whose value lists
                                // product ids.
                                Iterator<String> keys = new JSONObject(resultBean.getDatas()).keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String productIds = new JSONObject(resultBean.getDatas()).optString(key);
                                    // Activation is blocked only when the region prefix matches a
                                    // key and that key's product string does not list the current
                                    // productId as a whole id (one inside a longer id does not
                                    // count). A matching region that lists the product, or no
                                    // matching region at all, lets the flow continue.
                                    if (key.equals(adC) && !containsProductId(productIds, Constant.PRODUCTIDS)) {
                                        // The location is reported in a background request that is
                                        // not awaited, before the blocking dialog appears.
                                        postLocationInfo(myBDLocation);// 上传地址信息接口

                                        DialogConfirm dialogConfirm = new DialogConfirm(ShowCardMessageActivity.this);
                                        dialogConfirm.setTitle("入网提示");
                                        dialogConfirm.setTvGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                        dialogConfirm.setContent("您的号码激活信息异常，请重试或联系售卡人员");
                                        dialogConfirm.setKnownButton("退出自助激活");
                                        dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                                            @Override
                                            public void sureClick() {
                                                // Leaving through this dialog closes the screen;
                                                // `canNext` stays false.
                                                finish();
                                            }
                                        });

                                        return;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                DialogConfirm dialogConfirm = new DialogConfirm(ShowCardMessageActivity.this);
                                dialogConfirm.setTitle("入网提示");
                                dialogConfirm.setTvGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                dialogConfirm.setContent("网络JSON解析失败，请退出重试");
                                dialogConfirm.setKnownButton("退出自助激活");
                                dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {
                                        finish();
                                    }
                                });
                                return;
                            }
                            // Reached only when no key blocked the product, so the region check
                            // passed.
                            canNext = true;
                        } else {
                            // Any code other than 200 shows the server's message, and its button
                            // closes the screen.
                            DialogConfirm dialogConfirm = new DialogConfirm(ShowCardMessageActivity.this);
                            dialogConfirm.setTitle("入网提示");
                            dialogConfirm.setContent(resultBean.getMsg());
                            dialogConfirm.setKnownButton("退出自助激活");
                            dialogConfirm.show(new DialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                    finish();
                                }
                            });
                            return;
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissWaitDialog();
                        handleError(ex);
                        // A network failure of the region check closes the screen after
                        // `handleError`.
                        finish();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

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
     * Returns true only when `id` appears with no letter or digit directly before or after it: in
     * "1001,21001" the id "1001" matches at index 0, while in "21001,31001a" both hits touch a
     * digit or letter and the result is false.
     */
    public static boolean containsProductId(String list, String id) {
        if (TextUtils.isEmpty(id)) {
            // An empty id cannot be bounded, so this case returns whatever `String.contains`
            // gives.
            return list.contains(id);
        }
        int i = list.indexOf(id);
        while (i >= 0) {
            int end = i + id.length();
            boolean startOk = i == 0 || !Character.isLetterOrDigit(list.charAt(i - 1));
            boolean endOk = end == list.length() || !Character.isLetterOrDigit(list.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Searching again from `i + 1` also finds overlapping hits, such as the second "11" in
            // "111".
            i = list.indexOf(id, i + 1);
        }
        return false;
    }

    //提交定位信息接口
    private void postLocationInfo(BDLocation myBDLocation) {
        RequestParams params = new RequestParams("https://www.operator.example/MVNO-WX/app/login/recordLoginInfo");
        params.setCharset("UTF-8");
        JSONObject json = new JSONObject();
        // The address text joins country, province, city, district, town, street, number and
        // description with no separators.
        String info = myBDLocation.getAddress().country + myBDLocation.getAddress().province + myBDLocation.getCity() +
                myBDLocation.getDistrict() + myBDLocation.getTown() + myBDLocation.getStreet() + myBDLocation.getStreetNumber()
                + myBDLocation.getLocationDescribe();
        try {
            json.put("fromType", "OpenUser_mianbei");
            // The OS field is "ANDROID_V" followed by the app's version code.
            json.put("osType", "ANDROID_V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            json.put("serviceNum", phone_number_et.getText().toString());
            json.put("longitude", String.valueOf(myBDLocation.getLongitude()));
            json.put("latitude", String.valueOf(myBDLocation.getLatitude()));
            json.put("areaText", info);
            json.put("countryCode", myBDLocation.getCountryCode());
            json.put("adCode", myBDLocation.getAdCode());
            json.put("cityCode", myBDLocation.getCityCode());
            json.put("loginIp", "");
            json.put("deviceId", LoginDeivceUtils.getDeviceIMEI(this));//用户设备IMEI码
            json.put("deviceType", LoginDeivceUtils.getDeviceInfo());//用户设备型号信息
            json.put("osVersion", LoginDeivceUtils.getAndroidOS());//用户手机系统版本号
            json.put("netWorkType", LoginDeivceUtils.getCurrentNetType(this));//当前网络
            json.put("iccid", iccidnumber);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("json.toString()------", json.toString());
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);

        // The reply is only logged; errors and cancels are ignored, so this report never changes
        // the screen.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("------", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    private class iccidTextWatcher implements TextWatcher {
        /**
         * Holds the text from before each edit so an edit that is refused can be undone.
         */
        private String beforeText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            canNext = false;
            String icc = s.toString();
            img_iccid.setVisibility(View.VISIBLE);
            boolean b = MachesUtil.IsNumLett(icc);
            // Input longer than five characters, or input that fails `MachesUtil.IsNumLett`, is
            // put back to the earlier text; clearing the field is allowed.
            if ((s.toString().length() > 5 || !b) && !icc.equals("")) {
                iccid_tv.setText(beforeText);
            }
            // Exactly five characters start the lookup check; any other length hides both package
            // layouts and the list.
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

    private class phoneTextWatcher implements TextWatcher {
        private String beforeText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtils.d("MyEditTextChangeListener", "beforeTextChanged---" + s.toString());
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtils.d("MyEditTextChangeListener", "onTextChanged---" + s.toString());
            canNext = false;
            // Input longer than 11 characters is put back to the earlier text; `setText` runs this
            // watcher again with that text.
            if (s.toString().length() > 11) {
                phone_number_et.setText(beforeText);
            }
            // Exactly 11 characters start the lookup check; any other length hides the package
            // views.
            if (s.toString().length() == 11) {
                ifgetOpenCardInfo();
            } else {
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
     * This turns a JSON object or array into nested maps, and array elements are keyed by their
     * index as a string. Nested arrays and objects become nested maps, and every other value is
     * stored via toString. Input that does not start with '[' or '{', empty input included, gives
     * an empty map, and a JSONException gives null.
     */
    Map<String, Object> jsonToMap(String json) {
        // Leading and trailing spaces are removed first, so "  {}  " counts as an object.
        json = json.trim();
        if (json.isEmpty()) {
            return new HashMap<String, Object>();
        }
        Map<String, Object> mapResult;
        try {
            if (json.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(json);
                mapResult = new HashMap<String, Object>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object obj = jsonArray.get(i);
                    if (obj instanceof JSONArray || obj instanceof JSONObject) {
                        // Nested values are converted through their JSON text, so the result can
                        // hold maps several levels deep.
                        mapResult.put(i + "", jsonToMap(obj.toString()));
                    } else {
                        mapResult.put(i + "", jsonArray.getString(i));
                    }
                }
            } else {
                if (json.charAt(0) == '{') {
                    JSONObject jsonObject = new JSONObject(json);
                    mapResult = new HashMap<String, Object>();
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object obj = jsonObject.get(key);
                        if (obj instanceof JSONArray || obj instanceof JSONObject) {
                            mapResult.put(key, jsonToMap(obj.toString()));
                        } else {
                            mapResult.put(key, obj.toString());
                        }
                    }
                } else {
                    mapResult = new HashMap<String, Object>();
                }
            }
        } catch (JSONException e) {
            mapResult = null;
        }
        return mapResult;
    }

    private ArrayList mapToArray(Map<String, Object> map) {
        // Keys are sorted as strings, so "10" comes before "2"; each item is the key, "&#", and
        // the value's string form.
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);//按照key排序
        ArrayList<String> result = new ArrayList<>();
        for (Object key : keys) {
            result.add(key + "&#" + map.get(key));
        }
        return result;
    }


    /**
     * Link span used on help text; it opens the web view titled with the activation label.
     */
    public class ClickSpanOpen extends ClickableSpan {
        private Context context;

        public ClickSpanOpen(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            // `chanlType` 1 selects the first help page and any other value the second.
            if (chanlType == 1) {
                intent.putExtra("path2", "http://mp.weixin.qq.com/s/F7BHiNf2Ehrn-7WDQa_QfQ");

            } else {
                intent.putExtra("path2", "https://mp.weixin.qq.com/s/D43GY1a7oTH8yGQo4Aq-_A");

            }
            intent.putExtra("title", "自助激活");
            intent.setClass(ShowCardMessageActivity.this, WebViewActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in the `text_red2` color without an underline.
            ds.setColor(context.getResources().getColor(R.color.text_red2));
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The location service kept by the application is stopped when this screen is destroyed.
        super.onDestroy();
        ((HxApplication) getApplication()).locationService.stop();
    }
}
