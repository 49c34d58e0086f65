/*
 * Runs a two-tab login screen: one tab signs in with a phone number and an SMS code, the other
 * with a phone number and a six-digit service password. initView binds the widgets, fills in the
 * saved phone and password, attaches watchers that recolour underlines and status icons as the
 * user types, and opens the SMS tab; onClick then routes each tap to a tab switch, the code
 * request, or one of the two login requests. Each request builds a JSON body, adds headers and
 * posts it through xUtils from a new thread. A successful reply deletes the first sms_db row,
 * saves the phone number, sets shared fields on Constant and hands off to sendjPushRegistrationID.
 * The "Recode" value read from the launching intent decides whether success or skipping finishes
 * this screen or opens MainActivity.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.LoginResultBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.db.MyDbManager;
import com.lannora.huax.telecom.db.sms_db;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.utils.ViewUtils;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.lemonsoft.lemonhello.LemonHello;
import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One onClick serves every view registered in initView, and the view id picks the branch; a view
 * added to the layout does nothing until it is registered there and given a case.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The two tab headers, their underline views and the two input panels are shown or hidden
     * together by initFragment1 and initFragment2.
     */
    private TextView but_note_code;
    private TextView but_service_code;
    private View note_view;
    private View service_view;
    private LinearLayout ll_note;
    private LinearLayout ll_service;
    private CheckBox cb_remerber;
    private TextView obtain_code;
    private Button btn_login_note;
    private Button btn_login_service;
    /**
     * Seconds left on the resend countdown: set to 60 when a code request succeeds, then lowered
     * by one on each timer tick.
     */
    private int mNowTime;
    /**
     * The countdown timer in use, if any. It is replaced on each successful code request, and it
     * is cancelled before replacement and again in onDestroy so that two timers never tick at
     * once.
     */
    private Timer timertext;
    private TextView btn_skip;
    private TextView tv_forgot_password;
    private ImageView iv_skip;
    private TextView tv_seen_agreement;
    private CheckBox is_check_box;
    private EditText et1,et2,et3,et4;
    private ImageView iv_static,iv_static2,iv_static4;
    private View number_view,number_view2,number_view4;
    private TextView tv_service_agreement;
    private CheckBox is_service_check_box;
    private ImageView pwdvisable_iv;
    /**
     * Whether the password field shows digits in clear; each tap on the eye icon flips it.
     */
    private boolean isPwdVisable = false;
    /**
     * Holds the "Recode" intent extra and stays null when the extra is absent. Null means success
     * or skip opens MainActivity, "1" means this screen just finishes, and any other value means
     * neither happens.
     */
    private String code = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run right after setContentView, because every branch below uses the views
        // it binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // After a skip or a login has set Constant.skip to "1", the text skip button gives way to
        // the icon version.
        if(Constant.skip.equals("1")){
            btn_skip.setVisibility(View.GONE);
            iv_skip.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        if(null != intent){
            // Arrives back at this screen after logging out; the existing comment covers it.
            code = intent.getStringExtra("Recode");
//            退出之后跳转到登录页面判断type返回值
            String str = intent.getStringExtra("RETURNTYPE");
            // A RETURNTYPE of "1" opens the password tab with an empty password. Clearing the text
            // fires TextWatcherImp4, but the icon and grey underline are also reset directly so
            // the field always starts neutral.
            if(null != str && str.equals("1")){
                initFragment2();
                et4.setText("");
                iv_static4.setVisibility(View.GONE);
                number_view4.setBackgroundColor(getResources().getColor(R.color.normal_d3));
            }
        }

        // With no network, a warning dialog whose single action only hides it is shown. The screen
        // stays usable, so requests can still be tried.
        if(!checkNetWorkStatus(LoginActivity.this)){
            LemonHello.getWarningHello("请检查网络连接","")
                    .addAction(new LemonHelloAction("确定",  new LemonHelloActionDelegate() {
                        @Override
                        public void onClick(LemonHelloView helloView, LemonHelloInfo helloInfo, LemonHelloAction helloAction) {
                            helloView.hide();
                        }
                    }))
                    .show(LoginActivity.this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_note_code:
                initFragment1();
                break;
            case R.id.but_service_code:
                initFragment2();
                break;
            // Before a code is requested the phone must be non-empty and exactly 11 characters
            // long. The pattern check in TextWatcherImp only colours the field and does not block
            // the request.
            case R.id.obtain_code:
                String phone = et1.getText().toString();
                if(phone.equals("")){
                    showToast("请输入手机号");
                    return;
                }
                if(phone.length()!=11){
                    showToast("您输入的手机号码格式有误，请重新输入!");
                    return;
                }

//                    判断短时间多次点击防护
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }

                // The method reads the phone again from et1 inside its worker thread.
                getGetverificationcode();

                break;
            // Checks run in this order and stop at the first failure: empty phone, phone not 11
            // characters, empty code, code not 6 characters, agreement box unticked. Only when all
            // pass is DynamicLogin called.
            case R.id.btn_login_note: // 动态登录
                String num = et1.getText().toString();
                String ver = et3.getText().toString();

                if(num.equals("")){
                    showToast("请输入手机号");
                    return;
                }
                if(num.length()!=11){
                    showToast("您输入的手机号码格式有误，请重新输入");
                    return;
                }
                if(ver.equals("")){
                    showToast("请输入验证码");
                    return;
                }
                if(ver.length()!=6){
                    showToast("您输入的验证码格式有误，请重新输入");
                    return;
                }
                if(!is_check_box.isChecked()){
                    showToast("请同意并勾选服务协议和隐私政策");
                }else {
                    DynamicLogin(num,ver);
                }

                break;
            // Setting Constant.skip makes later openings of this screen show iv_skip instead of
            // this button. A null code opens MainActivity and finishes, "1" only finishes, and any
            // other code leaves the screen as it is.
            case R.id.btn_skip: // 跳过
                Constant.skip = "1";
                if(null != code){
                    if(code.equals("1")){
                        finish();
                    }
                }else{
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
                break;
            // Same navigation as btn_skip, except that Constant.skip is not changed here.
            case R.id.iv_skip: // 跳过
                if(null != code){
                    if(code.equals("1")){
                        finish();
                    }
                }else{
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
                break;
            case R.id.btn_login_service: // 密码登录
                // The remember box is read here and passed through to StaticLogin, which uses it
                // to decide whether the password is stored.
                boolean isCheck = cb_remerber.isChecked();
                String account = et2.getText().toString();
                String password = et4.getText().toString();
                if(account.equals("")){
                    showToast("请输入手机号");
                    return;
                }
                if(account.length()!=11){
                    showToast("您输入的手机号码格式有误，请重新输入");
                    return;
                }
                if(password.equals("")){
                    showToast("请输入密码");
                    return;
                }
                // The service password must be exactly 6 characters, which matches the length
                // TextWatcherImp4 treats as complete.
                if(password.length()!=6){
                    showToast("您输入的密码格式有误，请重新输入");
                    return;
                }
                if(!is_service_check_box.isChecked()){
                    showToast("请同意并勾选服务协议和隐私政策");
                }else {
                    StaticLogin(account,password,isCheck);
                }

                break;
            case R.id.tv_forgot_password: // 忘记密码

                startActivity(new Intent(LoginActivity.this,BackPasswordActiivity.class));

                break;
            // Hides the keyboard before changing the input type. Visible mode combines the
            // visible-password variation with the number class, and hidden mode uses the
            // number-password variation, so both keep the numeric keypad.
            case R.id.pwdvisable_iv:
                hideInputMethod();
                isPwdVisable = !isPwdVisable;
                if(isPwdVisable){
                    et4.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD| InputType.TYPE_CLASS_NUMBER);
                    pwdvisable_iv.setImageResource(R.mipmap.pwdvisible);
                }else{
                    et4.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    pwdvisable_iv.setImageResource(R.mipmap.pwdunvisible);
                }
                break;

        }
    }

    private void initView() {
        pwdvisable_iv = (ImageView) findViewById(R.id.pwdvisable_iv);
        pwdvisable_iv.setOnClickListener(this);
        et1 = (EditText)findViewById(R.id.number_edt);
        et2 = (EditText)findViewById(R.id.number_edt2);
        et3 = (EditText)findViewById(R.id.import_code);
        et4 = (EditText)findViewById(R.id.import_code2);
        iv_skip = (ImageView)findViewById(R.id.iv_skip);
        iv_static = (ImageView)findViewById(R.id.iv_static);
        iv_static2 = (ImageView)findViewById(R.id.iv_static2);
        iv_static4 = (ImageView)findViewById(R.id.iv_static4);
        number_view = findViewById(R.id.number_view);
        number_view2 = findViewById(R.id.number_view2);
        number_view4 = findViewById(R.id.number_view4);

        // The saved name fills both phone fields so that either tab starts filled in.
        String SharAccount = SharedPreferencesUtils.getPreferences(LoginActivity.this)
                .getString("SHARELOGINNAME", "");

        String SharPwd = SharedPreferencesUtils.getPreferences(LoginActivity.this)
                .getString("SHARELOGINPWD", "");
        // Prefilled values are marked valid by hand with the green icon and underline. The
        // watchers are attached only further down, so setText here does not trigger them, and the
        // saved value is not checked against the phone pattern.
        if(!SharAccount.equals("")){
            et1.setText(SharAccount);
            et2.setText(SharAccount);
            iv_static.setVisibility(View.VISIBLE);
            iv_static.setImageResource(R.mipmap.phonetrue);
            number_view.setBackgroundColor(getResources().getColor(R.color.normal_1cd));

            iv_static2.setVisibility(View.VISIBLE);
            iv_static2.setImageResource(R.mipmap.phonetrue);
            number_view2.setBackgroundColor(getResources().getColor(R.color.normal_1cd));
        }
        if(!SharPwd.equals("")){
            et4.setText(SharPwd);
            iv_static4.setVisibility(View.VISIBLE);
            iv_static4.setImageResource(R.mipmap.phonetrue);
            number_view4.setBackgroundColor(getResources().getColor(R.color.normal_1cd));
        }

        // The watchers are attached only after the prefill. et3, the SMS code field, gets no
        // watcher and no status icon.
        et1.addTextChangedListener(new TextWatcherImp());
        et2.addTextChangedListener(new TextWatcherImp2());
        et4.addTextChangedListener(new TextWatcherImp4());

        btn_skip = (TextView)findViewById(R.id.btn_skip);

        but_note_code = (TextView)findViewById(R.id.but_note_code);
        but_service_code = (TextView)findViewById(R.id.but_service_code);
        note_view = findViewById(R.id.note_view);
        service_view = findViewById(R.id.service_view);
        ll_note = (LinearLayout)findViewById(R.id.ll_note);
        ll_service = (LinearLayout)findViewById(R.id.ll_service);
        cb_remerber = (CheckBox)findViewById(R.id.cb_remerber);
        obtain_code = (TextView)findViewById(R.id.obtain_code);
        btn_login_note = (Button)findViewById(R.id.btn_login_note);
        btn_login_service = (Button)findViewById(R.id.btn_login_service);
        tv_forgot_password = (TextView)findViewById(R.id.tv_forgot_password);
        tv_seen_agreement = (TextView)findViewById(R.id.tv_seen_agreement);
        // getClickableSpan comes from the base class. LinkMovementMethod is required for the spans
        // in that text to react to taps.
        tv_seen_agreement.setText(getClickableSpan());
        tv_seen_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        is_check_box = (CheckBox)findViewById(R.id.is_check_box);
        is_service_check_box = (CheckBox)findViewById(R.id.is_service_check_box);

        tv_service_agreement = (TextView)findViewById(R.id.tv_service_agreement);
        tv_service_agreement.setText(getClickableSpan());
        tv_service_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        btn_skip.setOnClickListener(this);
        but_note_code.setOnClickListener(this);
        but_service_code.setOnClickListener(this);
        obtain_code.setOnClickListener(this);
        btn_login_note.setOnClickListener(this);
        btn_login_service.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        iv_skip.setOnClickListener(this);

        // Each hint is drawn 13dp high through setHint, whatever text size the field itself uses.
        setHint(et1,"请输入手机号",13);
        setHint(et2,"请输入手机号",13);
        setHint(et3,"请输入验证码",13);
        setHint(et4,"请输入服务密码",13);

        // The SMS tab is the default; onCreate may switch to the password tab afterwards.
        initFragment1();
    }


    //静态登录
    public void StaticLogin(final String name,final String password,final boolean isCheck) {
        // Builds the request on a new thread, opens a waiting dialog, posts the request, and lets
        // the callbacks below handle the reply.
        new Thread(){
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/login/staticPasswordLogin");
                params.setCharset("UTF-8");
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("telPhone",name);
                    // The password is sent as its MD5 hash from Encrypt.MD5, which is why a
                    // general Exception is also caught. If either put fails, the body is sent
                    // without that field.
                    jsonObject.put("password", Encrypt.MD5(password));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The waiting dialog opened here is closed in onFinished.
                showWaiteWithText("正在登录...");
                params.setBodyContent(jsonObject.toString());
                // 添加头部信息
                RequestAddHeader.addHeader("",jsonObject.toString(),params);
                x.http().post(params , new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        LogUtils.d("result------",result);
                        // The reply is mapped straight onto LoginResultBean. Any code other than
                        // 200 shows the server's msg and stops, so nothing is saved and the screen
                        // stays open.
                        LoginResultBean loginResultBean = JSON.parseObject(result,LoginResultBean.class);
                        Integer scRet = loginResultBean.getCode();
                        if(scRet!=200){
                            showToast(loginResultBean.getMsg());
                            return;
                        }

                        try {
                            // Only the first sms_db row found is deleted, and only if one exists.
                            sms_db max = MyDbManager.getDbManager().selector(sms_db.class).findFirst();
                            if(null != max) {
                                MyDbManager.getDbManager().delete(max);
                            }

                            // Writes the keys that initView reads back. The name is always stored.
                            // The plain password is stored only when the remember box was ticked
                            // and is blanked otherwise, so the field starts empty next time.
                            SharedPreferences.Editor editor = getSharedPreferences(
                                    "HXSHAREPREFERENCE",MODE_PRIVATE).edit();

                            editor.putString("SHARELOGINNAME",name);
                            Constant.PHONE = name;
                            // LoginType "2" marks a password login; DynamicLogin sets "1".
                            Constant.LoginType = "2";

                            if(isCheck == true){
                                editor.putString("SHARELOGINPWD",password);
                            }else{
                                editor.putString("SHARELOGINPWD","");
                            }
                            editor.commit();

                            // The server's mainTelFlag is copied into both ISSONNUMBER and
                            // ISSONNUMBERNOW.
                            String mainTelFlag = loginResultBean.getDatas().getMainTelFlag();

                            Constant.ISSONNUMBER = mainTelFlag;
                            Constant.ISSONNUMBERNOW = mainTelFlag;

                            // The prompt to change the password appears only when pwdInitFlag is
                            // "1" and mainTelFlag is "1". Any other pair goes straight to the
                            // normal hand-off in the else branch.
                            if ("1".equals(loginResultBean.getDatas().getPwdInitFlag()) &&mainTelFlag.equals("1")){

                                HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(LoginActivity.this);
                                hxDialogConfirm.setTitle("温馨提示");
                                hxDialogConfirm.setContent("密码为初始密码，是否立即修改？");
                                hxDialogConfirm.setPositiveButton("取消");
                                hxDialogConfirm.setNegativeButton("立即修改");
                                // The first callback continues as a normal login. The second opens
                                // ChangePasswordActiivity when code is null and leaves this screen
                                // open beneath it; with code "1" it finishes like a normal login.
                                // Neither callback sets Constant.skip.
                                hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {

                                        if(null != code){
                                            if(code.equals("1")){
                                                sendjPushRegistrationID(name, false);
                                            }
                                        }else{
                                            sendjPushRegistrationID(name, true);
                                        }
                                    }
                                }, new HXDialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {

                                        if(null != code){
//                                    如果有传值进来就返回上一层
                                            if(code.equals("1")){
                                                sendjPushRegistrationID(name, false);
                                            }
                                        }else{
                                            Intent intent = new Intent(LoginActivity.this , ChangePasswordActiivity.class);
                                            startActivity(intent);
                                        }

                                    }
                                });

                            }else{

                                // Constant.skip is set only on this path, not when the
                                // initial-password dialog is shown.
                                Constant.skip = "1"; // 登录之后进入首页

                                if(null != code){
//                                    如果有传值进来就返回上一层
                                    if(code.equals("1")){
                                        sendjPushRegistrationID(name, false);
                                    }
                                }else{
                                  sendjPushRegistrationID(name, true);
                                }
                            }

                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------",ex.toString());
                        showToast("登录失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished","onFinished");
                        dismissWaitDialog();
                    }
                });
            }
        }.start();
    }

    //动态登录
    public void DynamicLogin(final String name,final String password) {
        // Works like StaticLogin, with three differences: the SMS code is sent as typed with no
        // hash, the reply is checked through ResultUtils and CheckCode, and no password is stored.
        new Thread(){
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/login/dynamicPasswordLogin");
                params.setCharset("UTF-8");
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("telPhone",name);
                    jsonObject.put("password",password);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                showWaiteWithText("正在登录...");
                params.setBodyContent(jsonObject.toString());
                // 添加头部信息
                RequestAddHeader.addHeader("",jsonObject.toString(),params);
                x.http().post(params , new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        LogUtils.d("result------",result);

                       // GetResultBean and CheckCode decide success. When CheckCode returns false,
                       // nothing further happens in this method.
                       RequestResultBean bean= ResultUtils.GetResultBean(result);

                       boolean isScRet = CheckCode(bean);
                       if(isScRet){

                           try {
                               sms_db max = MyDbManager.getDbManager().selector(sms_db.class).findFirst();
                               if(null != max) {
                                   // 清除数据库对象
                                   MyDbManager.getDbManager().delete(max);
                               }

                               SharedPreferences.Editor editor = getSharedPreferences(
                                       "HXSHAREPREFERENCE",MODE_PRIVATE).edit();

                               // datas is parsed as a JSON string. The name is committed before
                               // mainTelFlag is read, so a missing flag throws JSONException after
                               // the name is saved but before Constant is set and before
                               // navigation.
                               JSONObject object = new JSONObject(bean.getDatas());
                               editor.putString("SHARELOGINNAME",name);
                               editor.commit();
                               Constant.ISSONNUMBERNOW = Constant.ISSONNUMBER = object.getString("mainTelFlag");
                               Constant.PHONE = name;
                               // LoginType "1" marks an SMS-code login. Constant.skip is set on
                               // every success here, since this path has no initial-password
                               // check.
                               Constant.LoginType = "1";
                               Constant.skip = "1"; // 登录之后进入首页

                               if(null != code){
//                                    如果有传值进来就返回上一层
                                   if(code.equals("1")){
                                       sendjPushRegistrationID(name, false);
                                   }
                               }else{
                                   sendjPushRegistrationID(name, true);
                               }

                           } catch (JSONException e) {
                               e.printStackTrace();
                           } catch (DbException e) {
                               e.printStackTrace();
                           }
                       }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------",ex.toString());
                        showToast("登录失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished","onFinished");
                        dismissWaitDialog();
                    }
                });
            }
        }.start();
    }

    //获取验证码
    public void getGetverificationcode() {
        // Before sending, this method is registered with the base class by its own name through
        // ReActionMethod and setMethod.
        ReActionMethod method = new ReActionMethod();
        method.setActionMethod(this,"getGetverificationcode",null,null);
        setMethod(method);

        new Thread(){
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.telecom-app.example/MVNO-WX/app/common/sendDynamicPasswordSMS");
                params.setCharset("UTF-8");
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("telPhone",et1.getText().toString());
                    // The type field tells the server the code is for login.
                    jsonObject.put("type","login");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 添加头部信息
                RequestAddHeader.addHeader("", jsonObject.toString(),params);
                params.setBodyContent(jsonObject.toString());
                x.http().post(params , new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {

                        LogUtils.d("result------",result);
                        RequestResultBean bean= ResultUtils.GetResultBean(result);
                        boolean isScRet = CheckCode(bean);
                        if(isScRet){
                            // A running countdown from an earlier request is cancelled before a
                            // new Timer is created.
                            if(null != timertext){
                                timertext.cancel();
                            }
                            timertext = new Timer();
                            // The first tick runs at once and each later one comes 1000 ms apart.
                            // Trace: tick 1 shows 59, tick 59 shows 1, and tick 60 finds mNowTime
                            // at 1 and restores the button, so it stays disabled for about 59
                            // seconds.
                            mNowTime = 60;
                            obtain_code.setClickable(false);
                            // Focus moves to the code field and the keyboard opens so the code can
                            // be typed at once.
                            et3.setFocusable(true);
                            et3.setFocusableInTouchMode(true);
                            et3.requestFocus();
                            et3.requestFocusFromTouch();

                            InputMethodManager inputManager = (InputMethodManager) et3.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(et3, 0);
                            timertext.schedule( new TimerTask() {
                                @Override
                                public void run() {
                                    // TimerTask runs on the Timer's own thread, so view updates
                                    // are posted to the UI thread.
                                    runOnUiThread( new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mNowTime <= 1) {
                                                // Inside the Runnable, cancel() resolves to the
                                                // enclosing TimerTask. The Timer is then cancelled
                                                // as well, and the button regains its text, its
                                                // normal_or colour and its clickability.
                                                cancel();
                                                timertext.cancel();
                                                obtain_code.setText("获取验证码");
                                                obtain_code.setTextColor(getResources().getColor(R.color.normal_or));
                                                obtain_code.setClickable(true);
                                            } else {
                                                mNowTime -= 1;
                                                obtain_code.setTextColor(getResources().getColor(R.color.normal_bb));
                                                obtain_code.setText(mNowTime + "秒后重新获取");
                                            }

                                        }
                                    });
                                }
                            }, 0, 1000);
                        }
                    }

                    // A failed request only logs; the button stays clickable and no countdown
                    // starts.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------",ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished","onFinished");
                    }
                });
            }
        }.start();
    }


    /**
     * SMS tab: the forgot-password link is INVISIBLE rather than GONE, so it keeps its space in
     * the layout.
     */
    private void initFragment1(){
        tv_forgot_password.setVisibility(View.INVISIBLE);
        note_view.setVisibility(View.VISIBLE);
        service_view.setVisibility(View.INVISIBLE);
        ll_note.setVisibility(View.VISIBLE);
        ll_service.setVisibility(View.GONE);
        btn_login_note.setVisibility(View.VISIBLE);
        btn_login_service.setVisibility(View.GONE);

    }

    /**
     * Password tab: the mirror image of initFragment1, with the forgot-password link shown.
     */
    private void initFragment2(){
        tv_forgot_password.setVisibility(View.VISIBLE);
        note_view.setVisibility(View.INVISIBLE);
        service_view.setVisibility(View.VISIBLE);
        ll_note.setVisibility(View.GONE);
        ll_service.setVisibility(View.VISIBLE);
        btn_login_note.setVisibility(View.GONE);
        btn_login_service.setVisibility(View.VISIBLE);

    }

    /**
     * AbsoluteSizeSpan with dip set to true makes num a size in dp, and it covers the whole hint
     * string. The hint is passed in as a SpannedString so the size span is kept.
     */
    private void setHint(EditText et, String st,int num){
        SpannableString ss = new SpannableString(st);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(num, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannedString(ss));
    }

    /**
     * Returns local time as a 14-digit string in the yyyyMMddHHmmss pattern.
     */
    private String getnowtime(){
        SimpleDateFormat formatter  = new SimpleDateFormat ("yyyyMMddHHmmss");
        Date curDate =new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer post updates to views of a destroyed screen.
        if(null != timertext){
            timertext.cancel();
        }
    }

    //登录完成后进入首页或关闭当前页
    private void sendjPushRegistrationID(String telPhone,final boolean actionTurn){
        if(actionTurn){
            turnActivity(new Intent(this, MainActivity.class));
        }else{
            turnFinish();
        }

    }

    /**
     * Colours et1 while the user types: no text gives a hidden icon and a normal_d3 underline, a
     * length other than 11 gives the phonefalse icon and a normal_or underline, and 11 characters
     * are then tested against the pattern.
     */
    class TextWatcherImp implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The sequence handed in here is kept, and its length drives the state chosen in
            // afterTextChanged.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (!temp.equals("")) {
                if(temp.length() == 0){
                    iv_static.setVisibility(View.GONE);
                    number_view.setBackgroundColor(getResources().getColor(R.color.normal_d3));
                }else{
                    if(temp.length() != 11){
                        iv_static.setVisibility(View.VISIBLE);
                        iv_static.setImageResource(R.mipmap.phonefalse);
                        number_view.setBackgroundColor(getResources().getColor(R.color.normal_or));
                    }else {
                        // Example: "13912345678" matches, with ^1+ taking "1", [35678]+ taking "3"
                        // and \d{9} the last nine digits. "12345678901" fails because "2" is not
                        // in the set, so it gets the false icon.
                        if(et1.getText().toString().matches("^1+[35678]+\\d{9}")){
                            iv_static.setVisibility(View.VISIBLE);
                            iv_static.setImageResource(R.mipmap.phonetrue);
                            number_view.setBackgroundColor(getResources().getColor(R.color.normal_1cd));
                        }else{
                            iv_static.setVisibility(View.VISIBLE);
                            iv_static.setImageResource(R.mipmap.phonefalse);
                            number_view.setBackgroundColor(getResources().getColor(R.color.normal_or));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as TextWatcherImp, applied to et2, iv_static2 and number_view2 on the password
     * tab.
     */
    class TextWatcherImp2 implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (!temp.equals("")) {
                if(temp.length() == 0){
                    iv_static2.setVisibility(View.GONE);
                    number_view2.setBackgroundColor(getResources().getColor(R.color.normal_d3));
                }else{
                    if(temp.length() != 11){
                        iv_static2.setVisibility(View.VISIBLE);
                        iv_static2.setImageResource(R.mipmap.phonefalse);
                        number_view2.setBackgroundColor(getResources().getColor(R.color.normal_or));
                    }else {
                        if(et2.getText().toString().matches("^1+[35678]+\\d{9}")){
                            iv_static2.setVisibility(View.VISIBLE);
                            iv_static2.setImageResource(R.mipmap.phonetrue);
                            number_view2.setBackgroundColor(getResources().getColor(R.color.normal_1cd));
                        }else{
                            iv_static2.setVisibility(View.VISIBLE);
                            iv_static2.setImageResource(R.mipmap.phonefalse);
                            number_view2.setBackgroundColor(getResources().getColor(R.color.normal_or));
                        }
                    }
                }
            }
        }
    }

    /**
     * Watches the password field: a length other than 6 shows the false icon, and exactly 6 calls
     * ViewUtils.showOrHideSoftKeyboard and marks the field valid, with no check on which
     * characters were typed.
     */
    class TextWatcherImp4 implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!temp.equals("")) {
                if(temp.length() == 0){
                    iv_static4.setVisibility(View.GONE);
                    number_view4.setBackgroundColor(getResources().getColor(R.color.normal_d3));
                }else{
                    if(temp.length() != 6){
                        iv_static4.setVisibility(View.VISIBLE);
                        iv_static4.setImageResource(R.mipmap.phonefalse);
                        number_view4.setBackgroundColor(getResources().getColor(R.color.normal_or));
                    }else {
                        ViewUtils.showOrHideSoftKeyboard(LoginActivity.this);
                        iv_static4.setVisibility(View.VISIBLE);
                        iv_static4.setImageResource(R.mipmap.phonetrue);
                        number_view4.setBackgroundColor(getResources().getColor(R.color.normal_1cd));

                    }
                }
            }
        }
    }


}
