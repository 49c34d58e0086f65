/*
 * Shows the account tab in one of two layouts, chosen by whether Constant.PHONE is empty. Logged
 * out, it shows a login button; logged in, it shows the phone number, avatar, city and a logout
 * button. The choice is applied in findviewbyId when the view is created, in onResume, and in
 * onHiddenChanged, since the host shows and hides tabs instead of replacing them. Each logged-in
 * pass calls getUsData to fetch the city. onClick routes the rows to login, logout, profile,
 * online chat, a support-call dialog, the agreement screen and a MyDialog. Logout works by
 * clearing the shared Constant.PHONE.
 */
package com.lannora.huax.telecom.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.lannora.huax.telecom.activity.AgreementActivity;
import com.lannora.huax.telecom.activity.CustomerInformationActivity;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.base.BaseFragment;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommDialog;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.GetUser;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.PhotoUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.MyDialog;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的页面
 */

public class MyFragment extends BaseFragment implements View.OnClickListener{

    private final int NEED_CAMERA = 200;
    private LinearLayout ll_not_login,ll_information,ll_head_portrait,ll_customer_service_number,ll_customer_service,
            ll_service_agreement,ll_follow_wechat;
    private TextView address;
    private Button bt_login,finish;
    private ImageView my_head_ico;
    private TextView account,phoneInformation,tv_customer_service_number,tv_version;
    private Typeface typeface;

    private MyDialog myDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent drops the root element's layout_ attributes. The fragment
        // manager attaches the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_my,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findviewbyId();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is read from the stored user path on every resume, so it reflects whatever
        // that path holds at that moment. A null bitmap falls back to the default head_ico.
        Bitmap bitmap = PhotoUtil.GetBitmapByPath(GetUser.getUserHead(getActivity()));
        if (bitmap != null) {
            my_head_ico.setImageBitmap(bitmap);
        } else {
            my_head_ico.setImageResource(R.mipmap.head_ico);

        }
        // Only the logged-in layout is applied here. Switching back to the logged-out layout
        // happens in findviewbyId and onHiddenChanged. Each resume while logged in starts another
        // getUsData request.
        if (!Constant.PHONE.equals("")) {
            account.setText(Constant.PHONE);
            ll_not_login.setVisibility(View.GONE);
            bt_login.setVisibility(View.GONE);
            ll_information.setVisibility(View.VISIBLE);
            ll_head_portrait.setVisibility(View.VISIBLE);
            finish.setVisibility(View.VISIBLE);
            my_head_ico.setVisibility(View.VISIBLE);
            getUsData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible is handled. Hiding leaves the views as they are.
        if (hidden) {// 不在最前端显示

        } else {// 在最前端显示

            // Runs each time the host shows this tab, so a login or logout done while another tab
            // was visible is reflected here.
            if (!Constant.PHONE.equals("")) {
                account.setText(Constant.PHONE);
            }
            if (Constant.PHONE.equals("")) {
                ll_not_login.setVisibility(View.VISIBLE);
                bt_login.setVisibility(View.VISIBLE);
                ll_information.setVisibility(View.GONE);
                ll_head_portrait.setVisibility(View.GONE);
                finish.setVisibility(View.GONE);
                my_head_ico.setVisibility(View.GONE);
            } else if (!Constant.PHONE.equals("")) {
                account.setText(Constant.PHONE);
                ll_not_login.setVisibility(View.GONE);
                bt_login.setVisibility(View.GONE);
                ll_information.setVisibility(View.VISIBLE);
                ll_head_portrait.setVisibility(View.VISIBLE);
                finish.setVisibility(View.VISIBLE);
                my_head_ico.setVisibility(View.VISIBLE);
                getUsData();
            }
        }

    }

    /**
     * Every lookup goes through getActivity().findViewById, which searches the activity's whole
     * view hierarchy and returns the first match, so these ids must not repeat elsewhere in it.
     * The method also binds the click listeners and applies the first login layout.
     */
    private void findviewbyId() {
        ll_not_login = (LinearLayout) getActivity().findViewById(R.id.ll_not_login);
        bt_login = (Button) getActivity().findViewById(R.id.bt_login);//登录按钮
        account = (TextView) getActivity().findViewById(R.id.account);//个人的手机号字段
        account.setTypeface(typeface);
        address = (TextView) getActivity().findViewById(R.id.address);//定位信息
        ll_information = (LinearLayout) getActivity().findViewById(R.id.ll_information);
        ll_head_portrait = (LinearLayout) getActivity().findViewById(R.id.ll_head_portrait);
        finish = (Button) getActivity().findViewById(R.id.finish);//注销按钮
        my_head_ico = (ImageView) getActivity().findViewById(R.id.my_head_ico);//个人头像
        ll_customer_service_number = (LinearLayout) getActivity().findViewById(R.id.ll_customer_service_number);//客服电话
        ll_customer_service = (LinearLayout) getActivity().findViewById(R.id.ll_customer_service);//在线客服
        ll_service_agreement = (LinearLayout) getActivity().findViewById(R.id.ll_service_agreement);//服务协议
        ll_follow_wechat = (LinearLayout) getActivity().findViewById(R.id.ll_follow_wechat);//官方微信
        tv_customer_service_number = (TextView) getActivity().findViewById(R.id.tv_customer_service_number);
        tv_version = (TextView) getActivity().findViewById(R.id.tv_version);//版本号
        phoneInformation = (TextView) getActivity().findViewById(R.id.phone_information);//手机型号&品牌
        // Brand and model are joined with "&".
        phoneInformation.setText(android.os.Build.MANUFACTURER + "&" + android.os.Build.MODEL);//手机品牌和型号

        // All clickable rows share this fragment as their listener, and onClick tells them apart
        // by view id.
        bt_login.setOnClickListener(this);
        finish.setOnClickListener(this);
        my_head_ico.setOnClickListener(this);
        ll_customer_service.setOnClickListener(this);
        ll_service_agreement.setOnClickListener(this);
        ll_follow_wechat.setOnClickListener(this);
        ll_customer_service_number.setOnClickListener(this);

        //判断登录还是没有登录的字段
        if (Constant.PHONE.equals("")) {
            // An empty Constant.PHONE means logged out. Any other value is taken as the logged-in
            // phone number.
            ll_not_login.setVisibility(View.VISIBLE);
            bt_login.setVisibility(View.VISIBLE);
            ll_information.setVisibility(View.GONE);
            ll_head_portrait.setVisibility(View.GONE);
            finish.setVisibility(View.GONE);
            my_head_ico.setVisibility(View.GONE);
        } else if (!Constant.PHONE.equals("")) {
            account.setText(Constant.PHONE);
            ll_not_login.setVisibility(View.GONE);
            bt_login.setVisibility(View.GONE);
            ll_information.setVisibility(View.VISIBLE);
            ll_head_portrait.setVisibility(View.VISIBLE);
            finish.setVisibility(View.VISIBLE);
            my_head_ico.setVisibility(View.VISIBLE);
            getUsData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_login://登录
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // The login screen opened here leaves this fragment's activity running, unlike
                // logout below, which finishes it.
                intent.putExtra("Recode","1");
                startActivity(intent);
                break;
            case R.id.finish:
                /*
                注销按钮
                 */
                final HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(getContext());
                hxDialogConfirm.setTitle("温馨提示");
                hxDialogConfirm.setContent("您好，您是否确定注销当前账号？");
                hxDialogConfirm.setPositiveButton("取消");
                hxDialogConfirm.setNegativeButton("确定");
                // The first callback does nothing. The second performs the logout.
                hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {

                    }
                }, new HXDialogConfirm.dialogSureClickCallback() {
                    @Override
                    public void sureClick() {
                        // Clearing Constant.PHONE is what marks the app as logged out. The hosting
                        // activity is finished, so the user lands on a fresh LoginActivity.
                        Constant.PHONE = "";
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
                break;
            case R.id.my_head_ico://头像
                startActivity(new Intent(getContext(), CustomerInformationActivity.class));
                break;
            case R.id.ll_customer_service://在线客服
                // The chat token is Constant.DEVICEID followed by the phone number. For example,
                // device id "123" and phone "456" give "123456". When logged out, the token is the
                // device id alone.
                String s = Constant.DEVICEID + Constant.PHONE;
                if (Constant.DEVICEID.equals("")){
                    // With no device id yet, the current time in milliseconds becomes one. It is
                    // saved under "SHAREDEVICEID" in the private "HXSHAREPREFERENCE" file so it
                    // can be read back later. edit.commit writes synchronously.
                    Constant.DEVICEID = System.currentTimeMillis()+"";
                    s = Constant.DEVICEID + Constant.PHONE;
                    SharedPreferences sp1 = getActivity().getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp1.edit();
                    edit.putString("SHAREDEVICEID",Constant.DEVICEID);
                    edit.commit();
                }
                LogUtils.d("ex------", s);
                // The same token s is sent both as sdk_token in the user info and as the entryChat
                // argument. Logged-out users are labelled "匿名用户" instead of a phone number.
                Map<String, String> info = new HashMap<String, String>();
                //定义用户身份标识，保存在客服后台，后期要根据该字段获取用户信息
                //sdk_token 必填
                info.put("sdk_token", s);
                //如果登录用户，填写昵称
                if (Constant.PHONE.equals("")){
                    info.put("nick_name", "匿名用户");
                }else {
                    info.put("nick_name", Constant.PHONE);
                }
                UdeskConfig.Builder builder = new UdeskConfig.Builder();
                builder.setdefaultUserInfo(info);

                UdeskSDKManager.getInstance().entryChat(getContext(), builder.build(),s);
                break;
            case R.id.ll_customer_service_number:
                // The host must be MainActivity: the call button casts getActivity() to it and
                // dials through its call method with a tel: URI. Both buttons dismiss the dialog.
                CommDialog.showDialog(getActivity(), "示例通信客服电话  555-0100", "取消", "呼叫", new CommDialog.DialogCallBack() {
                    @Override
                    public void open(Dialog dialog) {
                        ((MainActivity) getActivity()).call("tel:" + "555-0100");
                        dialog.dismiss();
                    }

                    @Override
                    public void cancle(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ll_service_agreement://服务协议
                startActivity(new Intent(getContext(),AgreementActivity.class));
                break;
            case R.id.ll_follow_wechat://官方微信
                showDialog();
                break;
        }
    }

    private void showDialog() {
        // A new dialog is built on each tap, and its yes listener is empty.
        myDialog = new MyDialog(getActivity(),R.style.dialog_full);
        myDialog.setYesOnclickListener(new MyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
            }
        });
        myDialog.show();
    }

    //获取用户的详细资料
    private void getUsData(){
        // The request is prepared on a new thread and then handed to xUtils' asynchronous post.
        // Each call therefore costs one short-lived thread plus one request, and it runs on every
        // logged-in layout pass.
        new Thread(){
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://www.service.example/MVNO-WX/app/cust/queryCustInfo");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // The body is a JSON object with the single field telPhone, set to the current
                    // Constant.PHONE. The same string is also passed to
                    // RequestAddHeader.addHeader.
                    json.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());//添加参数
                RequestAddHeader.addHeader("",json.toString(),params);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // Only code 200 updates the view. The datas field is itself a JSON string
                        // that must carry "cityName"; if it does not parse or lacks that key, the
                        // address keeps its previous text.
                        if (resultBean.getCode() == 200) {
                            try {
                                JSONObject obj = new JSONObject(resultBean.getDatas());
                                address.setText(obj.getString("cityName"));//定位信息
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Failures are only logged, so the city text stays as it was. onFinished
                        // runs after success, error or cancel.
                        LogUtils.d("ex------", ex.toString());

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

}
