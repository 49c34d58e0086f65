/*
 * Lets the user enter a mobile number, checks it as they type, posts it to a remote query and
 * shows the returned registration status as an icon, a title and a message with the number masked.
 * The text watcher keeps ifPhoneIsRight, the error tip and the field's icon and background in
 * step, and onClick reads that flag before calling search. search builds a JSON body on a worker
 * thread, posts it through xUtils and passes the integer status to checkState. setViewLocation
 * places dingzi_lay against data_lay's bottom edge, but only on its second call, because both
 * views post it and the first call only sets canSetViewLocation. A "jhphone" extra in the
 * launching intent fills in the field.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommEditText;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.DensityUtil;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 标题：实名补登记查询
 *
 */
public class RegistrationSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reset to false in findviewbyid, so the first of the two posted setViewLocation calls only
     * arms it and the second one does the positioning.
     */
    private boolean canSetViewLocation = false;
    private LinearLayout data_lay;
    private RelativeLayout dingzi_lay;
    private CommEditText phone_tv;
    private TextView phoneerrortip_tv;
    private Button bdjsearch_btn;

    private TextView resultmessage_tv;
    private ImageView result_iv;
    private TextView result_tv;

    /**
     * Starts true, so onClick checks for an empty field before this flag; every text change
     * recomputes it from MachesUtil.IsPhone.
     */
    private boolean ifPhoneIsRight = true;// 用户输入的手机号码是否对

    /*
     * 手机号码输入框的改变事件监听
     */
    private class phoneTextWatcher implements TextWatcher {
        //变化前字符缓存字符串
        private String beforeText = "";

        /**
         * Keeps the text as it was before this edit, so onTextChanged can put it back.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 超过11位时恢复为变化前的内容
            if (s.toString().length() > 11) {
                // setText re-enters this watcher with the restored text, which is then checked
                // again. For example, typing a twelfth digit brings back the previous eleven.
                phone_tv.setText(beforeText);
            }
            // Reads the field rather than s, so after a rollback the restored text is what gets
            // validated.
            if (MachesUtil.IsPhone(phone_tv.getText().toString())) {
                ifPhoneIsRight = true;
                phoneerrortip_tv.setVisibility(View.INVISIBLE);
                setstate(phone_tv, true);
            } else {
                ifPhoneIsRight = false;
                phoneerrortip_tv.setVisibility(View.VISIBLE);
                setstate(phone_tv, false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrationsearch);
        // Must follow setContentView, because findViewById searches the layout that was just set.
        findviewbyid();
        Intent data=getIntent();
        if(data!=null) {
            String jhphone = data.getStringExtra("jhphone");
            if (jhphone != null) {
                // Setting the text fires phoneTextWatcher, so the icon and ifPhoneIsRight match
                // the pre-filled number at once.
                phone_tv.setText(jhphone);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * 调整钉子的位置
     */
    public void setViewLocation() {
        // The first call only sets the flag. The second call, made once both posted runnables have
        // run, computes the margin.
        if (canSetViewLocation) {
            int jiange = 15;// 间隔
            int dataBottom = data_lay.getBottom();
            int dingzi_laywidth = dingzi_lay.getHeight();

            // Top margin = data_lay's bottom + half the 15dp gap − half of dingzi_lay's height,
            // which centres dingzi_lay vertically on the gap. Worked example: bottom 400px, 15dp =
            // 45px, height 40px gives 400 + 45/2 − 40/2 = 400 + 22 − 20 = 402px (integer
            // division).
            int dianLeft = dataBottom + DensityUtil.dip2px(this, jiange) / 2 - dingzi_laywidth / 2;

            // Copying the current params keeps dingzi_lay's width and height, and only the top
            // margin is replaced.
            final ViewGroup.MarginLayoutParams dingziViewParams = new ViewGroup.MarginLayoutParams(
                    dingzi_lay.getLayoutParams());
            dingziViewParams.setMargins(0, dianLeft, 0, 0);
            // Converted to RelativeLayout.LayoutParams because that is the type this view's params
            // are replaced with.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dingziViewParams);
            dingzi_lay.setLayoutParams(layoutParams2);
        } else {
            canSetViewLocation = true;
        }
    }

    /**
     * 控件
     */
    public void findviewbyid() {
        phone_tv = (CommEditText) findViewById(R.id.phone_tv);

        phone_tv.addTextChangedListener(new phoneTextWatcher());
        phoneerrortip_tv = (TextView) findViewById(R.id.phoneerrortip_tv);


        canSetViewLocation = false;
        data_lay = (LinearLayout) findViewById(R.id.data_lay);
        // post queues the call on the UI thread after the pending layout pass, so getBottom and
        // getHeight return measured values.
        data_lay.post(new Runnable() {
            @Override
            public void run() {
                setViewLocation();
            }
        });
        dingzi_lay = (RelativeLayout) findViewById(R.id.dingzi_lay);
        dingzi_lay.post(new Runnable() {
            @Override
            public void run() {
                setViewLocation();
            }
        });
        bdjsearch_btn = (Button) findViewById(R.id.bdjsearch_btn);
        bdjsearch_btn.setOnClickListener(this);

        resultmessage_tv = (TextView) findViewById(R.id.resultmessage_tv);
        result_iv = (ImageView) findViewById(R.id.result_iv);
        result_tv = (TextView) findViewById(R.id.result_tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bdjsearch_btn:
                String phone = phone_tv.getText().toString().trim();
                // Checked before ifPhoneIsRight because that flag is still true when the field has
                // never been edited.
                if(phone.equals("")){
                    showToast("请输入手机号");
                }else if(!ifPhoneIsRight){
                    showToast("请输入正确的手机号");
                }else {
                    search(phone);
                }
                break;

        }
    }


    /**
     * 设置查询状态码判断
     *
     * @param status
     */
    private void checkState(int status, String phone, String msg) {


        // Maps the server status to an icon, a title and a message. Status 0 hides result_tv and
        // shows a tappable link. 2 and 5 share one display, as do 3 and 9. Any other value leaves
        // the views as they were. Each masking substring call needs phone to have at least 11
        // characters.
        switch (status) {
            case 0:
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.GONE);
                result_iv.setImageResource(R.mipmap.nomessage);
                // Masks the middle four digits, for example 13812345678 becomes 138****5678.
                String messagestr1 = "您所查询的号码" + (phone.substring(0, 3)) + "****" + phone.substring(7, 11) + "暂未进行实名补登记，请先完成";
                String messagestr2 = "【实名补登记】。示例通信祝您生活愉快！";
                String message1 = messagestr1 + messagestr2;
                SpannableString span = new SpannableString(message1);
                int index = span.toString().indexOf("【实名补登记】");
                ClickSpanOpen clickSpan = new ClickSpanOpen(this);
                // The span covers the seven characters of 【实名补登记】, brackets included, starting
                // where indexOf found them in the message.
                span.setSpan(clickSpan, index, index + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置启用点击事件
                resultmessage_tv.setText(span);
                // Without LinkMovementMethod the TextView does not pass taps to ClickSpanOpen.
                resultmessage_tv.setMovementMethod(LinkMovementMethod.getInstance());//设置响应点击事件
                break;
            case 1:
                result_iv.setImageResource(R.mipmap.audit);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("身份信息审核中...");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + phone + "认证信息提交成功，请耐心等待审核结果，示例通信祝您生活愉快！");
                break;
            case 2:
            case 5:
                result_iv.setImageResource(R.mipmap.audit);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("身份信息审核中...");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + phone + "身份信息验证成功，请耐心等待审核结果，示例通信祝您生活愉快！");
                break;
            case 3:
            case 9:
                result_iv.setImageResource(R.mipmap.failure);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("实名补登记失败");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + phone + "身份信息验证失败，请重新提交认证信息。注意确保证件拍摄清晰，并且证件与进行人脸识别的为同一个人。示例通信祝您生活愉快！");
                break;
            case 4:
                result_iv.setImageResource(R.mipmap.success);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("实名补登记成功");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + phone + "已经成功办理补登记，示例通信祝您生活愉快！");
                break;

            case 6:
                result_iv.setImageResource(R.mipmap.audit);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("待客服审核");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + phone + "认证信息提交成功，请耐心等待审核结果。示例通信祝您生活愉快！");
                break;
            case 7:
                result_iv.setImageResource(R.mipmap.failure);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("客服审核不通过");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                // msg is the message field of the response bean and is inserted as the reason for
                // rejection.
                resultmessage_tv.setText("您所查询的号码" + phone + "实名认证审核未通过，已被暂停服务，可通过“实名补登记”办理复机，审核不通过原因:" + msg + "，示例通信祝您生活愉快！");
                break;
            case 8:
                result_iv.setImageResource(R.mipmap.failure);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("客服审核异常");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + phone + "实名认证审核异常，请联系相关售卡代理处理，示例通信祝您生活愉快！");
                break;
        }


    }


    /**
     * 手机号查询请求
     */
    private void search(final String phone) {
        // The dialog stays up until onFinished dismisses it, whether the request succeeded or
        // failed.
        showWaiteWithText(getResources().getString(R.string.showwait));// 显示正在加载的进度条
        new Thread() {
            @Override
            public void run() {
                RequestParams requestParams = new RequestParams("https://api.example/api/user/selfActivationResultSas");
                requestParams.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("svcNumber", phone);
                    json.put("orderType", "3");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestParams.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), requestParams);
                LogUtils.d("json.toString()------", json.toString());
                x.http().post(requestParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // The datas payload is parsed only when CheckCode accepts the bean;
                        // otherwise no view is updated.
                        if (CheckCode(bean)) {
                            try {
                                JSONObject datas = new JSONObject(bean.getDatas());
                                // If datas has no integer "status", a JSONException is thrown and
                                // caught below, and the result views stay unchanged.
                                final int status = datas.getInt("status");
                                checkState(status, phone, bean.getMsg());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        handleError(ex);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after onSuccess or onError, so the wait dialog shown in search is
                        // closed on both paths.
                        dismissWaitDialog();
                        LogUtils.d("onFinished", "onFinished");
                    }


                });
            }
        }.start();


    }


    /**
     * 状态设置  right：true 正确的手机号 right：false 错误的手机号
     */
    private void setstate(CommEditText textview, boolean right) {
        // Swaps the field's right-hand icon and its background between the valid and invalid
        // looks. Each drawable gets bounds equal to its minimum size before it is attached.
        if (right) {
            Drawable drawable = getResources().getDrawable(R.mipmap.bdjright);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview.setRightDrawable(drawable, true);
            textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.progress_et_bg));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.bdjcancel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview.setRightDrawable(drawable, false);
            textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.redstroke));
        }
    }

    /**
     * “实名补登记”链接的点击处理
     */
    public class ClickSpanOpen extends ClickableSpan {

        private Context context;

        public ClickSpanOpen(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Ignores a second tap that comes too soon after the first, so the permission flow
            // does not start twice.
            if (ViewClickCheckUtils.isFastDoubleClick()) {
                return;
            }
            // The page type is set on the shared instance before showGPSContacts runs, so that
            // call sees the registration type.
            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
            GPRSRequetPermissionUtil.getInstance().showGPSContacts(RegistrationSearchActivity.this);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in text_red2 with an underline, instead of the default link colour.
            ds.setColor(context.getResources().getColor(R.color.text_red2));
            ds.setUnderlineText(true);      //是否需要下划线
        }
    }


}
