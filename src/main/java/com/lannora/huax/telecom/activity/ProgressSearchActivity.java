/*
 * Lets a user look up the activation progress of a phone number. The screen collects a phone
 * number, an ID card number and an image captcha, checks them on the device, posts the first two
 * as JSON and shows the returned status. Two text watchers keep validity flags up to date while
 * the user types, and the search button reads those flags. search() sends the request from a
 * background thread and passes the parsed status to checkState(), which picks an icon, headline
 * and masked-number message for each known status. The re-submit button and a clickable span in
 * the "not activated" message both start the activation flow through the permission helper.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.IDCard;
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
 * Acts as its own click listener for the captcha refresh link, the search button and the re-submit
 * button, and onClick dispatches on the view id.
 */
public class ProgressSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone_tv;
    private Button search_btn;
    /**
     * Kept in step with the phone field by phoneTextWatcher. It stays false until the field's text
     * passes MachesUtil.IsPhone, so a field that was never typed in blocks searching.
     */
    private boolean ifPhoneIsRight = false;
    /**
     * Kept in step with the ID card field by idcardTextWatcher. It stays false until
     * IDCard.IDCardValidate accepts the text.
     */
    private boolean ifIdCardIsRight = false;
    private TextView phoneerrortip_tv;
    private EditText idcard_tv;
    private TextView idcarderrortip_tv;
    private ImageView result_iv;
    private TextView result_tv;
    private TextView resultmessage_tv;
    private ImageView code_iv;
    private EditText code_tv;
    private TextView cahngecode_tv;
    /**
     * The typed captcha is compared against getCode() of this object, which is the one that drew
     * the bitmap now in code_iv.
     */
    private CodeUtils codeUtils;
    private Button reCommitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progresssearch);
        findview();

        // Prefills the fields from the launching intent's jhphone and jhidcardnum extras.
        // findview() has already attached the text watchers, so setText runs the validators and
        // sets both flags for prefilled values. A missing extra leaves its field empty and its
        // flag false.
        Intent intent = getIntent();
        if (intent != null) {
            String phone = intent.getStringExtra("jhphone");
            String idcard = intent.getStringExtra("jhidcardnum");
            if (phone != null) {
                phone_tv.setText(phone);
            }
            if (idcard != null) {
                idcard_tv.setText(idcard);
            }
        }
    }

    private void findview() {
        phone_tv = (EditText) findViewById(R.id.phone_tv);
        // The watchers must be attached before onCreate calls setText, or prefilled values would
        // never be validated.
        phone_tv.addTextChangedListener(new phoneTextWatcher());

        idcard_tv = (EditText) findViewById(R.id.idcard_tv);
        idcard_tv.addTextChangedListener(new idcardTextWatcher());

        code_tv = (EditText) findViewById(R.id.code_tv);
        search_btn = (Button) findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);
        reCommitBtn = (Button) findViewById(R.id.reCommitBtn);
        reCommitBtn.setOnClickListener(this);

        result_iv = (ImageView) findViewById(R.id.result_iv);
        result_tv = (TextView) findViewById(R.id.result_tv);

        phoneerrortip_tv = (TextView) findViewById(R.id.phoneerrortip_tv);
        idcarderrortip_tv = (TextView) findViewById(R.id.idcarderrortip_tv);
        resultmessage_tv = (TextView) findViewById(R.id.resultmessage_tv);

        code_iv = (ImageView) findViewById(R.id.code_iv);
        cahngecode_tv = (TextView) findViewById(R.id.cahngecode_tv);
        cahngecode_tv.setOnClickListener(this);

        // Draws the first captcha as soon as the views exist, so a code is there to compare
        // against before search can be pressed.
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        code_iv.setImageBitmap(bitmap);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cahngecode_tv:
                // Redraws the captcha image on request and changes nothing else on the screen.
                Bitmap bitmap = codeUtils.createBitmap();
                code_iv.setImageBitmap(bitmap);
                break;
            case R.id.search_btn:

                // Drops a second press that ViewClickCheckUtils reports as too quick, so one tap
                // does not send two requests.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }

                String code = code_tv.getText().toString().trim();
                String phone = phone_tv.getText().toString().trim();
                String idcard = idcard_tv.getText().toString().trim();
                // Checks run in a fixed order: empty fields, then ID card, then phone, then
                // captcha. Only the first failure is shown as a toast, so a blank phone with a bad
                // ID card reports missing information, not the ID card.
                if (phone.equals("") || idcard.equals("")) {
                    showToast("请先完善信息");
                    return;
                }
                if (!ifIdCardIsRight) {
                    showToast("请输入正确的身份证号");
                    return;
                }
                if (!ifPhoneIsRight) {
                    showToast("请输入正确的手机号");
                    return;
                }
                // The match ignores case, so "aB3d" equals "AB3D". On a match a new captcha is
                // drawn before the request, so the code just used does not carry over to the next
                // search. On a mismatch the image is kept and the user can retry.
                if (code.equalsIgnoreCase(codeUtils.getCode())) {
                    codeUtils = CodeUtils.getInstance();
                    Bitmap bitmap1 = codeUtils.createBitmap();
                    code_iv.setImageBitmap(bitmap1);
                    search(phone, idcard);
                } else {
                    showToast("验证码输入错误");
                }

                break;
            case R.id.reCommitBtn:

                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }

                // Sets the activation page type before asking the helper to show its prompt.
                // ClickSpanOpen runs the same two calls.
                GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.activationType);
                GPRSRequetPermissionUtil.getInstance().showGPSContacts(this);

                break;
            default:
                break;
        }
    }

    /**
     * Shows a wait dialog, then builds and posts the query from a new thread. onFinished closes
     * the dialog after either success or error.
     */
    private void search(final String phone, final String idcard) {

        showWaiteWithText(getResources().getString(R.string.showwait));

        new Thread() {
            @Override
            public void run() {

                org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://activation.example/api/user/selfActivationResultSas");
                params.setCharset("UTF-8");

                // The body is a JSON object with svcNumber holding the phone number and custcertno
                // holding the ID card number.
                JSONObject json = new JSONObject();
                try {
                    json.put("svcNumber", phone);
                    json.put("custcertno", idcard);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                params.setBodyContent(json.toString());

                String head = "";

                // RequestAddHeader receives the same JSON string that is set as the body, together
                // with the params it adds headers to.
                RequestAddHeader.addHeader(head, json.toString(), params);

                LogUtils.d("json.toString()------", json.toString());

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        LogUtils.d("result------", result);

                        //调用返回数据
                        RequestResultBean httpData = ResultUtils.GetResultBean(result);

                        // Only when CheckCode accepts the parsed bean is its datas string read as
                        // JSON. The integer under "status" decides what the views show, and the
                        // bean's msg is passed along for the statuses whose text quotes a reason.
                        if (CheckCode(httpData)) {
                            JSONObject datas = null;
                            try {
                                datas = new JSONObject(httpData.getDatas());
                                int status = datas.getInt("status");

                                checkState(status, phone, httpData.getMsg());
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
                        // Network or server failures go to handleError. No result view changes, so
                        // any earlier result stays on screen.
                        handleError(ex);

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        dismissWaitDialog();
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();


    }

    /**
     * Hides the re-submit button first, so only status 10 shows it, then sets the icon, headline
     * and message for the given status. Each message masks the number by keeping its first three
     * and last four characters, so 13812345678 becomes 138****5678. This requires the phone to
     * have at least 11 characters. A status not listed, such as 11, changes nothing except hiding
     * the button.
     */
    private void checkState(int status, String phone, String msg) {
        reCommitBtn.setVisibility(View.GONE);
        switch (status) {
            // Status 10 is a rejected review. The message quotes msg as the reason, and this is
            // the only case that shows reCommitBtn for a new submission.
            case 10:
                result_iv.setImageResource(R.mipmap.failure);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("客服审核不通过");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                reCommitBtn.setVisibility(View.VISIBLE);
                String before = phone.substring(0, 3);
                String after = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before + "****" + after + "新卡激活审核未通过，若您已支付预存款，款项将原路退款，请注意查收。审核不通过原因：" + msg + "，您可再次进行新卡激活提交资料入网，华翔联信祝您生活愉快！");

                break;
            // Status 9 is a failed identity check, and the message points the user to the card
            // agent or customer service.
            case 9:
                result_iv.setImageResource(R.mipmap.failure);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("身份信息验证失败");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                String before1 = phone.substring(0, 3);
                String after1 = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before1 + "****" + after1 + "身份信息验证失败，请联系售卡代理或者致电10036客服。华翔联信祝您生活愉快！");


                break;
            // Status 8 is an abnormal review result, and the message points the user to the card
            // agent.
            case 8:
                result_iv.setImageResource(R.mipmap.failure);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("客服审核异常");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                String before2 = phone.substring(0, 3);
                String after2 = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before2 + "****" + after2 + "实名认证审核异常，请联系相关售卡代理处理，华翔联信祝您生活愉快！");

                break;
            // Status 7 is a rejected review with service suspended. The message quotes msg and
            // names the re-registration route to restore service.
            case 7:
                result_iv.setImageResource(R.mipmap.failure);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("客服审核不通过");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                String before3 = phone.substring(0, 3);
                String after3 = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before3 + "****" + after3 + "实名认证审核未通过，已被暂停服务，可通过“实名补登记”办理复机，审核不通过原因:" + msg + "，华翔联信祝您生活愉快！");
                break;
            // Status 6 means the submission is waiting for review, so it uses the audit icon
            // rather than success or failure.
            case 6:
                result_iv.setImageResource(R.mipmap.audit);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("待客服审核");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                String before4 = phone.substring(0, 3);
                String after4 = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before4 + "****" + after4 + "认证信息提交成功，请耐心等待审核结果。华翔联信祝您生活愉快！");

                break;
            // Status 4 is the only case that reports the number as activated and ready to use.
            case 4:
                result_iv.setImageResource(R.mipmap.success);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("激活成功");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                String before6 = phone.substring(0, 3);
                String after6 = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before6 + "****" + after6 + "激活成功，您可以开始使用该号码。华翔联信祝您生活愉快！");

                break;
            // Status 3 is a failed identity check. Unlike status 9, the message asks the user to
            // resubmit with clear document photos that match the face check.
            case 3:
                result_iv.setImageResource(R.mipmap.failure);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("身份信息验证失败");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                String before7 = phone.substring(0, 3);
                String after7 = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before7 + "****" + after7 + "身份信息验证失败，请重新提交认证信息。注意确保证件拍摄清晰，并且证件与进行人脸识别的为同一个人。华翔联信祝您生活愉快！");

                break;
            // Statuses 2 and 5 share one branch: identity verified and activation in progress.
            case 2:
            case 5:
                result_iv.setImageResource(R.mipmap.success);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("身份信息验证成功");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                String before9 = phone.substring(0, 3);
                String after9 = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before9 + "****" + after9 + "身份信息验证成功，号码激活中，请耐心等待，华翔联信祝您生活愉快！");

                break;
            // Status 1 uses the same icon and headline as 2 and 5, but its message says the
            // submission is waiting for review.
            case 1:
                result_iv.setImageResource(R.mipmap.success);
                result_tv.setTextColor(getResources().getColor(R.color.text_red2));
                result_tv.setText("身份信息验证成功");
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.VISIBLE);
                String before10 = phone.substring(0, 3);
                String after10 = phone.substring(7, 11);
                resultmessage_tv.setText("您所查询的号码" + before10 + "****" + after10 + "认证信息提交成功，请耐心等待审核结果，华翔联信祝您生活愉快！");

                break;
            // Status 0 means there is no activation record. The headline is hidden, and the
            // message carries a tappable link to start activation.
            case 0:
                resultmessage_tv.setVisibility(View.VISIBLE);
                result_tv.setVisibility(View.GONE);
                result_iv.setImageResource(R.mipmap.nomessage);
                String before8 = phone.substring(0, 3);
                String after8 = phone.substring(7, 11);
                String s = "您所查询的号码" + before8 + "****" + after8 + "暂未进行激活，请先完成";
                final SpannableString spanString = new SpannableString(s + "【新卡认证激活】。华翔联信祝您生活愉快！");
                // 设置需要加超链接的部分
                int indexOf = spanString.toString().indexOf("【新卡认证激活】");
                int length = 8;
                spanString.setSpan(new ClickSpanOpen(this), indexOf, indexOf + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultmessage_tv.setText(spanString);
                // LinkMovementMethod is what passes taps to the span, so without it
                // ClickSpanOpen.onClick would never run.
                resultmessage_tv.setMovementMethod(LinkMovementMethod.getInstance());

                break;


        }
    }

    /**
     * Re-validates the whole field on every change and toggles the error tip. The tip is INVISIBLE
     * when the text is valid, which keeps its layout space, and VISIBLE otherwise.
     */
    private class phoneTextWatcher implements TextWatcher {
        private String beforeText = "";


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int
                after) {
            beforeText = s.toString();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (MachesUtil.IsPhone(s.toString())) {
                ifPhoneIsRight = true;
                phoneerrortip_tv.setVisibility(View.INVISIBLE);
            } else {
                ifPhoneIsRight = false;
                phoneerrortip_tv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Works the same way as phoneTextWatcher, but validates with IDCard.IDCardValidate and drives
     * ifIdCardIsRight and the ID card error tip.
     */
    private class idcardTextWatcher implements TextWatcher {
        private String beforeText = "";


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int
                after) {
            beforeText = s.toString();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (IDCard.IDCardValidate(s.toString())) {
                ifIdCardIsRight = true;
                idcarderrortip_tv.setVisibility(View.INVISIBLE);
            } else {
                ifIdCardIsRight = false;
                idcarderrortip_tv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Handles the link text in the status 0 message. A tap does what reCommitBtn does and is
     * guarded by the same fast-click check.
     */
    public class ClickSpanOpen extends ClickableSpan {
        private Context context;

        public ClickSpanOpen(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View view) {

            if (ViewClickCheckUtils.isFastDoubleClick()) {
                return;
            }

            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.activationType);
            GPRSRequetPermissionUtil.getInstance().showGPSContacts(ProgressSearchActivity.this);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in text_red2 and underlined, replacing the colour that
            // super.updateDrawState applied.
            ds.setColor(context.getResources().getColor(R.color.text_red2));
            ds.setUnderlineText(true);
        }

    }
}
