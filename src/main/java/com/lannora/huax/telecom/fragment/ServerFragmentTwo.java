/*
 * Shows a service menu as a ListView of four sections, each a titled list of entries that open an
 * activity. Tab texts choose which sections are listed, and a footer shows either account usage or
 * a login button. gets builds the four SerBean sections into fields once the views exist. The tab
 * handlers and onEvent then refill listdata from those fields and notify the shared adapter.
 * Whenever Constant.PHONE is non-empty, getNumberData posts the number and writes the reply into
 * the footer text views. A separate entry opens the Udesk chat with a token made from the device
 * id and the phone number.
 */
package com.lannora.huax.telecom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.lannora.huax.telecom.activity.AccountQueryActivity;
import com.lannora.huax.telecom.activity.BackPasswordActiivity;
import com.lannora.huax.telecom.activity.BillDetailsActivity;
import com.lannora.huax.telecom.activity.CardNumQueryActivity;
import com.lannora.huax.telecom.activity.ChangePasswordActiivity;
import com.lannora.huax.telecom.activity.IsTheProductActivity;
import com.lannora.huax.telecom.activity.MajorChangeActivity;
import com.lannora.huax.telecom.activity.NewRealBillDetailsActivity;
import com.lannora.huax.telecom.activity.NoticeQueryActivity;
import com.lannora.huax.telecom.activity.ProgressSearchActivity;
import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.activity.RechargeOrdersActivity;
import com.lannora.huax.telecom.activity.RegistrationActivity;
import com.lannora.huax.telecom.activity.RegistrationSearchActivity;
import com.lannora.huax.telecom.activity.ReplacementCardActivity;
import com.lannora.huax.telecom.activity.ShowCardMessageActivity;
import com.lannora.huax.telecom.activity.TransferAcceptpActivity;
import com.lannora.huax.telecom.activity.TransferAuditActivity;
import com.lannora.huax.telecom.activity.UsageAnalysisActiivity;
import com.lannora.huax.telecom.activity.UsageQueryActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.adapter.SerAdapter;
import com.lannora.huax.telecom.base.BaseFragment;
import com.lannora.huax.telecom.bean.ChinaCheckEventBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.bean.SerBean;
import com.lannora.huax.telecom.bean.SerbarBean;
import com.lannora.huax.telecom.calltranfer.activity.CallForwardHandleActivity;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.accountcancel.AccountCancelActivity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateSIMActivity;
import com.lannora.huax.telecom.function.foreign.login.ForeignLoginActivity;
import com.lannora.huax.telecom.function.foreign.recharge.ForeignRechargeActivity;
import com.lannora.huax.telecom.function.openmessage.OpenMessageReceiveActivity;
import com.lannora.huax.telecom.function.unhook.ReportLossFaceLivenssActivity;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.reservation.ReservationPhoneActivity;
import com.lannora.huax.telecom.reservation.ReservationPhoneCancelActivity;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Registered with EventBus from onCreate until onDestroy, so it receives ChinaCheckEventBean for
 * that whole span, not only while its view is shown.
 */
public class ServerFragmentTwo extends BaseFragment implements View.OnClickListener {

    private ListView service_listview;
    private SerAdapter serAdapter;
    /**
     * The same instance is handed to SerAdapter in onViewCreated. After that it is only cleared
     * and refilled, never reassigned, and each refill is followed by notifyDataSetChanged.
     */
    private List<SerBean> listdata = new ArrayList<>();
    /**
     * list1 to list4 hold the entries of the query, handle, recharge and tourist SIM sections.
     * Each SerBean built in gets is given one of them.
     */
    private List<SerbarBean> list1 = new ArrayList<>();
    private List<SerbarBean> list2 = new ArrayList<>();
    private List<SerbarBean> list3 = new ArrayList<>();
    private List<SerbarBean> list4 = new ArrayList<>();
    /**
     * serBean1 to serBean4 stay null until gets runs. The tab handlers and onEvent add them to
     * listdata, so they rely on onViewCreated having run first.
     */
    private SerBean serBean1;
    private SerBean serBean2;
    private SerBean serBean3;
    private SerBean serBean4;
    private LinearLayout ll_query,ll_handle,ll_recharge,ll_china;
    private LinearLayout cus_iv;
    private TextView tv_query,tv_handle,tv_recharge,tv_china;
    private TextView btn_login;
    /**
     * Cached status bar height in pixels. Zero means it has not been read yet, so
     * getStatusBarHeight repeats the lookup on each call until one succeeds.
     */
    private int statusBarHeight;
    private View m_back_line;
    /**
     * Footer text views, filled only by getNumberData.
     */
    private TextView tv_data_remain, tv_voice_remain, tv_sms_remain, tv_data_excess, tv_voice_excess, tv_sms_excess, tv_balance;
    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. onEvent uses views and the adapter assigned in
        // onViewCreated, so events are handled as intended only once the view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the view updates below are allowed
     * whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChinaCheckEventBean event){
        // Does the same tab switch as tapping tv_china, so listdata ends as just serBean4. It also
        // makes the footer visible and refreshes the account data or shows the login button.
        reset();
        ll_china.setBackgroundResource(R.drawable.ll_background);
        tv_china.setTextColor(getResources().getColor(R.color.normal_blank));
        listdata.clear();
        listdata.add(serBean4);
        footerView.setVisibility(View.VISIBLE);
        serAdapter.notifyDataSetChanged();
        if (!Constant.PHONE.isEmpty()){
            btn_login.setVisibility(View.GONE);
            getNumberData();
        }else {
            btn_login.setVisibility(View.VISIBLE);
        }
    }
    //解绑
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus keeps no reference to the fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout params on the root element of fragment_service
        // are not applied at inflation time.
        View view = inflater.inflate(R.layout.fragment_service, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        service_listview=view.findViewById(R.id.service_listview);
        // The footer is inflated on its own with no parent. Its text views and login button are
        // looked up on the footer, not on the fragment view.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.home_login_data, null);
        tv_data_remain = footerView.findViewById(R.id.tv_data_remain);
        tv_voice_remain = footerView.findViewById(R.id.tv_voice_remain);
        tv_sms_remain = footerView.findViewById(R.id.tv_sms_remain);
        tv_data_excess = footerView.findViewById(R.id.tv_data_excess);
        tv_voice_excess = footerView.findViewById(R.id.tv_voice_excess);
        tv_sms_excess = footerView.findViewById(R.id.tv_sms_excess);
        tv_balance = footerView.findViewById(R.id.tv_balance);
        btn_login = footerView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(view1 -> {
            Intent intent= new Intent(getActivity(), ForeignLoginActivity.class);
            getActivity().startActivity(intent);
        });
        // ListView wraps the adapter to show header and footer views. Adding the footer before
        // setAdapter makes sure that wrapping happens.
        service_listview.addFooterView(footerView);
        serAdapter=new SerAdapter(getActivity(),listdata);
        service_listview.setAdapter(serAdapter);
        // Must come after serAdapter is created, because gets ends by notifying it. Until it runs,
        // serBean1 to serBean4 are null.
        gets();
        ll_query = view.findViewById(R.id.ll_query);
        ll_handle = view.findViewById(R.id.ll_handle);
        ll_recharge = view.findViewById(R.id.ll_recharge);
        ll_china=view.findViewById(R.id.ll_china);
        cus_iv = view.findViewById(R.id.cus_iv);
        cus_iv.setOnClickListener(this);
        tv_query = view.findViewById(R.id.tv_query);
        tv_query.setOnClickListener(this);
        tv_handle = view.findViewById(R.id.tv_handle);
        tv_handle.setOnClickListener(this);
        tv_recharge = view.findViewById(R.id.tv_recharge);
        tv_recharge.setOnClickListener(this);
        tv_china=view.findViewById(R.id.tv_china);
        tv_china.setOnClickListener(this);


        // 设置status的高度
        m_back_line = view.findViewById(cn.udesk.R.id.m_back_line);
        ViewGroup.LayoutParams m_cl_layout = m_back_line.getLayoutParams();
        m_cl_layout.height = getStatusBarHeight();
        m_back_line.setLayoutParams(m_cl_layout);

        // Login state decides the footer. With a stored phone the button is hidden and usage is
        // requested; with an empty one only the button is shown and the text views keep their
        // layout values.
        if (!Constant.PHONE.isEmpty()){
            btn_login.setVisibility(View.GONE);
            getNumberData();
        }else {
            btn_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check repeats on every resume, so the footer follows whatever Constant.PHONE holds
        // at that moment.
        if (!Constant.PHONE.isEmpty()){
            btn_login.setVisibility(View.GONE);
            getNumberData();
        }else {
            btn_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showToast("ServerFragmentTwo");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cus_iv:
                // The token is the device id followed by the phone number. For example, device id
                // "12345" and phone "678" give "12345678"; with no phone the token is the device
                // id alone.
                String sdk_token = Constant.DEVICEID + Constant.PHONE;
                // With no device id yet, one is made from the current time in milliseconds and the
                // token is rebuilt with it. The id is saved under SHAREDEVICEID so later chats can
                // reuse it, and commit writes synchronously on the UI thread.
                if (Constant.DEVICEID.equals("")) {
                    Constant.DEVICEID = "" + System.currentTimeMillis();
                    sdk_token = Constant.DEVICEID + Constant.PHONE;

                    final SharedPreferences.Editor editor = getActivity().getSharedPreferences("HXSHAREPREFERENCE", Activity.MODE_PRIVATE).edit();
                    editor.putString("SHAREDEVICEID", Constant.DEVICEID);
                    editor.commit();
                }

                LogUtils.d("ex------", sdk_token);
                // sdk_token 用以标识用户的id
                Map<String, String> info = new HashMap<String, String>();
                info.put("sdk_token", sdk_token);

                // An empty phone gets a fixed anonymous nickname; otherwise the phone number
                // itself becomes the nickname.
                if (Constant.PHONE.equals("")) {
                    info.put("nick_name", "匿名用户");    //用户昵称
                } else {
                    info.put("nick_name", Constant.PHONE);    //用户昵称
                }

        // The same token goes both into the user info map and to entryChat, so one value
        // identifies the user in both places.
        UdeskConfig.Builder builder = new UdeskConfig.Builder();
        builder.setdefaultUserInfo(info);
        //获取UdeskManager入口，并显示
        UdeskSDKManager.getInstance().entryChat(getContext(), builder.build(), sdk_token);
                break;
            // Tourist SIM tab lists only serBean4. Unlike onEvent, it leaves the footer's
            // visibility and data as they are.
            case R.id.tv_china:
                reset();
                ll_china.setBackgroundResource(R.drawable.ll_background);
                tv_china.setTextColor(getResources().getColor(R.color.normal_blank));
                listdata.clear();
                listdata.add(serBean4);
                serAdapter.notifyDataSetChanged();
                break;
            // Handle tab lists sections two to four.
            case R.id.tv_handle:
                reset();
                ll_handle.setBackgroundResource(R.drawable.ll_background);
                tv_handle.setTextColor(getResources().getColor(R.color.normal_blank));
                listdata.clear();
                listdata.add(serBean2);
                listdata.add(serBean3);
                listdata.add(serBean4);
                serAdapter.notifyDataSetChanged();
                break;
            // Query tab lists all four sections in the order gets builds them.
            case R.id.tv_query:
                reset();
                ll_query.setBackgroundResource(R.drawable.ll_background);
                tv_query.setTextColor(getResources().getColor(R.color.normal_blank));
                listdata.clear();
                listdata.add(serBean1);
                listdata.add(serBean2);
                listdata.add(serBean3);
                listdata.add(serBean4);
                serAdapter.notifyDataSetChanged();
                break;
            // Recharge tab lists sections three and four. Each tab thus shows its own section plus
            // every section after it: query 4 rows, handle 3, recharge 2, tourist SIM 1.
            case R.id.tv_recharge:
                reset();
                ll_recharge.setBackgroundResource(R.drawable.ll_background);
                tv_recharge.setTextColor(getResources().getColor(R.color.normal_blank));
                listdata.clear();
                listdata.add(serBean3);
                listdata.add(serBean4);
                serAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Puts all four tabs in the unselected background and gray text. Every tab handler and onEvent
     * call it first and then highlight one tab, so exactly one stays highlighted.
     */
    private void reset(){
        ll_query.setBackgroundResource(R.drawable.ll_not_background);
        ll_handle.setBackgroundResource(R.drawable.ll_not_background);
        ll_recharge.setBackgroundResource(R.drawable.ll_not_background);
        ll_china.setBackgroundResource(R.drawable.ll_not_background);
        tv_query.setTextColor(getResources().getColor(R.color.normal_text_gray));
        tv_handle.setTextColor(getResources().getColor(R.color.normal_text_gray));
        tv_recharge.setTextColor(getResources().getColor(R.color.normal_text_gray));
        tv_china.setTextColor(getResources().getColor(R.color.normal_text_gray));
    }

    /**
     * Builds the four sections and shows all of them. listdata and list1 to list4 are cleared
     * first, so a second call does not append the same entries again.
     */
    private void gets(){
        listdata.clear();
        list1.clear();
        list2.clear();
        list3.clear();
        list4.clear();

        // Each entry gives a label, an icon, the activity to open and an int passed to SerbarBean.
        // WebView2Activity and CardNumQueryActivity each back several entries, told apart only by
        // label and that int.
        SerbarBean serbarBean5 = new SerbarBean("账单查询", R.mipmap.checkthebill, BillDetailsActivity.class, 16);
        list1.add(serbarBean5);

        SerbarBean serbarBean6 = new SerbarBean("详单查询", R.mipmap.se_notice, NoticeQueryActivity.class, 6);
        list1.add(serbarBean6);

        SerbarBean serbarBean7 = new SerbarBean("余量查询", R.mipmap.se_dosage, UsageQueryActivity.class, 16);
        list1.add(serbarBean7);

        SerbarBean serbarBean8 = new SerbarBean("已订产品", R.mipmap.se_order, IsTheProductActivity.class, 16);
        list1.add(serbarBean8);

        SerbarBean serbarBean9 = new SerbarBean("余额查询", R.mipmap.se_account, AccountQueryActivity.class, 16);
        list1.add(serbarBean9);

        SerbarBean serbarBeane = new SerbarBean("使用量分析", R.mipmap.usageanalysis, UsageAnalysisActiivity.class, 4);
        list1.add(serbarBeane);

        SerbarBean serbarBeanf = new SerbarBean("实时账单", R.mipmap.realtimebilling, NewRealBillDetailsActivity.class, 16);
        list1.add(serbarBeanf);

        SerbarBean serbarBeang = new SerbarBean("号卡查询", R.mipmap.traffic_package, CardNumQueryActivity.class, 13);
        list1.add(serbarBeang);

        SerbarBean serbarBeanh = new SerbarBean("一证通查", R.mipmap.card_num_query, WebView2Activity.class, 12);
        list1.add(serbarBeanh);
        // Each section is added to listdata right after it is built, so after gets the order is
        // serBean1 to serBean4.
        serBean1=new SerBean("查询",list1);
        listdata.add(serBean1);

        SerbarBean serbarBean = new SerbarBean("销户补缴", R.mipmap.img_account_cancel, AccountCancelActivity.class, 0);
        list2.add(serbarBean);

        SerbarBean serbarBean10 = new SerbarBean("挂失解挂", R.mipmap.img_reportloss, ReportLossFaceLivenssActivity.class, 4);
        list2.add(serbarBean10);

        SerbarBean serbarBean27 = new SerbarBean("补换卡", R.mipmap.se_replacement_card, ReplacementCardActivity.class, 0);
        list2.add(serbarBean27);

        SerbarBean serbarBean11 = new SerbarBean("预约登记", R.mipmap.se_reservation_phone, ReservationPhoneActivity.class, 0);
        list2.add(serbarBean11);

        SerbarBean serbarBean12 = new SerbarBean("取消预约", R.mipmap.se_reservation_cancel, ReservationPhoneCancelActivity.class, 0);
        list2.add(serbarBean12);

        SerbarBean serbarBean13 = new SerbarBean("新卡激活", R.mipmap.se_activation, ShowCardMessageActivity.class, 0);
        list2.add(serbarBean13);

        SerbarBean serbarBean14 = new SerbarBean("激活进度", R.mipmap.se_progress, ProgressSearchActivity.class, 0);
        list2.add(serbarBean14);

        SerbarBean serbarBean15 = new SerbarBean("实名补登记", R.mipmap.se_registration, RegistrationActivity.class, 0);
        list2.add(serbarBean15);

        SerbarBean serbarBean16 = new SerbarBean("补登记进度", R.mipmap.se_registration_progress, RegistrationSearchActivity.class, 0);
        list2.add(serbarBean16);

        SerbarBean serbarBean17 = new SerbarBean("修改密码", R.mipmap.se_change_password, ChangePasswordActiivity.class, 3);
        list2.add(serbarBean17);

        SerbarBean serbarBean18 = new SerbarBean("找回密码", R.mipmap.se_retrieve_password, BackPasswordActiivity.class, 5);
        list2.add(serbarBean18);

        SerbarBean serbarBean20 = new SerbarBean("过户申请", R.mipmap.se_transfer_application,TransferAuditActivity.class,8);
        list2.add(serbarBean20);

        SerbarBean serbarBean21 = new SerbarBean("过户接受", R.mipmap.se_transfer_accept,TransferAcceptpActivity.class,2);
        list2.add(serbarBean21);

        SerbarBean serbarBean22 = new SerbarBean("主号码变更", R.mipmap.major_change, MajorChangeActivity.class, 7);
        list2.add(serbarBean22);

        SerbarBean serbarBean23 = new SerbarBean("产品专区", R.mipmap.icon_product_zone, WebView2Activity.class, 11);
        list2.add(serbarBean23);

        SerbarBean serbarBean24 = new SerbarBean("呼转办理", R.mipmap.call_forward_handle, CallForwardHandleActivity.class, 4);
        list2.add(serbarBean24);

        SerbarBean serbarBeani = new SerbarBean("流量包", R.mipmap.se_traffic, WebView2Activity.class, 1);
        list2.add(serbarBeani);

        SerbarBean serbarBean25 = new SerbarBean("号卡退订", R.mipmap.num_cancel, CardNumQueryActivity.class, 13);
        list2.add(serbarBean25);

        SerbarBean serbarBean26 = new SerbarBean("短信免打扰", R.mipmap.se_msg_service, OpenMessageReceiveActivity.class, 15);
        list2.add(serbarBean26);
        serBean2=new SerBean("办理",list2);
        listdata.add(serBean2);

        SerbarBean serbarBean1 = new SerbarBean("话费充值", R.mipmap.se_more_credit, RechargeActivity.class, 0);
        list3.add(serbarBean1);

        SerbarBean serbarBean2 = new SerbarBean("充值订单", R.mipmap.se_more_credit_order, RechargeOrdersActivity.class, 4);
        list3.add(serbarBean2);

        SerbarBean serbarBean3 = new SerbarBean("", R.mipmap.se_retrieve_password, BackPasswordActiivity.class, 9);
        list3.add(serbarBean3);
        serBean3=new SerBean("充值",list3);
        listdata.add(serBean3);

        SerbarBean serbarBean31 = new SerbarBean("Activate SIM", R.mipmap.se_activation, ChinaActivateSIMActivity.class, 0);
        list4.add(serbarBean31);

        SerbarBean serbarBean32 = new SerbarBean("Top-up", R.mipmap.se_more_credit, ForeignRechargeActivity.class, 40);
        list4.add(serbarBean32);
        // The newline in the title splits it over two lines.
        serBean4=new SerBean("China Tourist\n SIM",list4);
        listdata.add(serBean4);
        // Needed because listdata was refilled in place.
        serAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the platform's internal com.android.internal.R$dimen class by reflection and reads its
     * status_bar_height field as a resource id. getDimensionPixelSize then turns that id into
     * pixels. Any exception is printed and leaves the cache at zero, so 0 is returned.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;

    }

    private void getNumberData() {
        // The request body is a JSON object with the single key telPhone holding Constant.PHONE,
        // sent as UTF-8.
        RequestParams params = new RequestParams("https://www.telecom-service.example/MVNO-WX/app/account/queryNumberAccount");
        params.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telPhone", Constant.PHONE);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("json------", jsonObject.toString());
        params.setBodyContent(jsonObject.toString());
        // Headers are derived from the body string, so the body must already be final when this is
        // called.
        RequestAddHeader.addHeader("", jsonObject.toString(), params);
        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean bean = ResultUtils.GetResultBean(result);
                // Only a 200 code is handled. Any other code, and onFailure, leave the footer
                // showing its previous values.
                if (bean.getCode() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(bean.getDatas());
                        // getString throws JSONException on a missing key, and all seven reads
                        // come before any setText. So if one key is missing, none of the footer
                        // texts change. Values are shown as sent, with no unit added.
                        String availableFlow = jsonObject.getString("availableFlow");
                        String availableVoice = jsonObject.getString("availableVoice");
                        String availableBalance = jsonObject.getString("availableBalance");
                        String extraMessage = jsonObject.getString("extraMessage");
                        String extraFlow = jsonObject.getString("extraFlow");
                        String extraVoice = jsonObject.getString("extraVoice");
                        String availableMessage = jsonObject.getString("availableMessage");
                        tv_balance.setText(availableBalance);
                        //剩余流量
                        if (availableFlow.equals("-1")) {
                            tv_data_remain.setText("--");
                        } else {
                            tv_data_remain.setText(availableFlow);
                        }
                        //剩余通话
                        if (availableVoice.equals("-1")) {
                            tv_voice_remain.setText("--");
                        } else {
                            // Only the voice value drops ".00": "120.00" becomes "120" while
                            // "12.50" stays. replace removes every occurrence, not just a trailing
                            // one.
                            String fVoice = availableVoice.replace(".00", "");
                            tv_voice_remain.setText(fVoice);
                        }
                        //剩余短信
                        if (availableMessage.equals("-1")) {
                            tv_sms_remain.setText("--");
                        } else {
                            tv_sms_remain.setText(availableMessage);
                        }
                        //超出短信
                        if (extraMessage.equals("-1")) {
                            tv_sms_excess.setText("--");
                        } else {
                            tv_sms_excess.setText(extraMessage);
                        }
                        //超出流量
                        if (extraFlow.equals("-1")) {
                            tv_data_excess.setText("--");
                        } else {
                            tv_data_excess.setText(extraFlow);
                        }
                        //超出语音
                        if (extraVoice.equals("-1")) {
                            tv_voice_excess.setText("--");
                        } else {
                            tv_voice_excess.setText(extraVoice);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });
    }
}
