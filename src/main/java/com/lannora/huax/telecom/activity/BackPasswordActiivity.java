/*
 * Runs the screen for recovering a service password with an SMS code. The user asks for a code for
 * an 11-character phone number, then submits the phone, the code, an 18-character certificate
 * number and a 6-character new password entered twice. onClick checks the fields in order and only
 * then calls getGetverificationcode or pwdRetrieve. Each of those records itself through a
 * ReActionMethod, builds a JSON body on a new thread and posts it with xUtils. A code request the
 * server accepts starts the shared TimeCount, which keeps the code button blocked for 60 seconds.
 * An accepted reset opens LoginActivity.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huax.telecom.widget.GetSuspendedInfo;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BackPasswordActiivity extends BaseActivity implements View.OnClickListener {
	private EditText et_cellphone, et_security_code, et_certificate_number, et_new_password, et_again_password;
	private Button but_back, btn_getcode;
	private ImageView pwdvisable_iv, pwdvisable_iv_two;
	/**
	 * Built once in findviewbyid with a 60-second span and 1-second ticks. It is started only
	 * after the server accepts a code request, and cancelled in onDestroy.
	 */
	private TimeCount timeCount;
	/**
	 * Whether et_new_password shows its digits; it starts false, so the first tap on pwdvisable_iv
	 * reveals them. isPwdVisabletwo does the same for et_again_password.
	 */
	private boolean isPwdVisable = false;
	private boolean isPwdVisabletwo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpassword);
		findviewbyid();
		// When Constant.PHONE is non-empty, the phone field is filled from the saved
		// SHARELOGINNAME value and locked, so both requests use that number. GetSuspendedInfo is
		// also called with this activity and 1.
		if (!Constant.PHONE.equals("")) {
			String username = SharedPreferencesUtils.getPreferences(this).getString("SHARELOGINNAME", "");
			et_cellphone.setText(username);
			et_cellphone.setEnabled(false);
			GetSuspendedInfo.getSuspendedInfo(BackPasswordActiivity.this,1);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the countdown here keeps onTick and onFinish from updating btn_getcode after
		// the activity is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	private void findviewbyid() {
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setOnClickListener(this);
		// The timer is created here, before any click can reach getGetverificationcode, whose
		// success callback calls timeCount.start().
		timeCount = new TimeCount(60000, 1000);
		et_cellphone = (EditText) findViewById(R.id.et_cellphone);
		et_security_code = (EditText) findViewById(R.id.et_security_code);
		et_certificate_number = (EditText) findViewById(R.id.et_certificate_number);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_again_password = (EditText) findViewById(R.id.et_again_password);
		but_back = (Button) findViewById(R.id.but_back);
		but_back.setOnClickListener(this);
		pwdvisable_iv = (ImageView) findViewById(R.id.pwdvisable_iv);
		pwdvisable_iv_two = (ImageView) findViewById(R.id.pwdvisable_iv_two);
		pwdvisable_iv.setOnClickListener(this);
		pwdvisable_iv_two.setOnClickListener(this);

	}

	/**
	 * 验证码按钮倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Runs once a second while counting. The label shows whole seconds by integer
			// division, e.g. 59400 ms shows "59s", and the button stays unclickable in the
			// pw_btn_tbg style.
			btn_getcode.setClickable(false);// 设置按钮能否点击
			btn_getcode.setBackground(getResources().getDrawable(R.drawable.pw_btn_tbg));
			btn_getcode.setText(millisUntilFinished / 1000 + "s");
			btn_getcode.setTextColor(getResources().getColor(R.color.normal_bb));
		}

		@Override
		public void onFinish() {
			// Restores the pw_btn_bg style and label and makes the button clickable again, so
			// another code can be requested.
			btn_getcode.setBackground(getResources().getDrawable(R.drawable.pw_btn_bg));
			btn_getcode.setText("获取验证码");
			btn_getcode.setTextColor(getResources().getColor(R.color.normal_or));
			btn_getcode.setClickable(true);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_getcode:
				// Only the phone is checked before a code is requested. Empty input and any length
				// other than 11 characters are rejected; the characters themselves are not checked
				// for digits.
				String cellphone = et_cellphone.getText().toString();
				if (cellphone.equals("")) {
					showToast("请输入手机号");
				} else if (cellphone.length() != 11) {
					showToast("手机号码输入有误，请重新输入");
				} else {
					getGetverificationcode();
				}
				break;
			case R.id.but_back:
				// Fields are checked top to bottom, only the first failure is reported, and
				// pwdRetrieve runs only when every check passes. Lengths count characters: e.g. a
				// 5-character code fails with the code message even when the phone is valid.
				String cellphone2 = et_cellphone.getText().toString();
				String security_code = et_security_code.getText().toString();
				String certificate_number = et_certificate_number.getText().toString();
				String new_password = et_new_password.getText().toString();
				String again_password = et_again_password.getText().toString();
				if (cellphone2.equals("")) {
					showToast("请输入手机号");
				} else if (cellphone2.length() != 11) {
					showToast("手机号码输入有误，请重新输入");
				} else if (security_code.equals("")) {
					showToast("请输入验证码");
				} else if (security_code.length() != 6) {
					showToast("验证码输入有误，请重新输入");
				} else if (certificate_number.equals("")) {
					showToast("请输入证件号");
				} else if (certificate_number.length() != 18) {
					showToast("证件信息输入有误，请重新输入");
				} else if (new_password.equals("")) {
					showToast("请输入新密码");
				} else if (new_password.length() != 6) {
					showToast("服务密码输入有误，请重新输入6位数字密码");
				} else if (again_password.equals("")) {
					showToast("请再次输入新密码");
				} else if (!again_password.equals(new_password)) {
					showToast("您两次输入的密码不一致，请重新输入");
				} else {
					pwdRetrieve(cellphone2, security_code, certificate_number, new_password);
				}
				break;
			case R.id.pwdvisable_iv:
				// Each tap flips the flag and swaps between a visible and a hidden password
				// variant, with the matching icon. Both variants keep TYPE_CLASS_NUMBER so the
				// numeric keyboard stays.
				hideInputMethod();
				isPwdVisable = !isPwdVisable;
				if (isPwdVisable) {
					et_new_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pwdvisable_iv.setImageResource(R.mipmap.pwdvisible);
				} else {
					et_new_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					pwdvisable_iv.setImageResource(R.mipmap.pwdunvisible);
				}
				break;
			// Same toggle for the repeated password field, with its own flag and icon.
			case R.id.pwdvisable_iv_two:
				hideInputMethod();
				isPwdVisabletwo = !isPwdVisabletwo;
				if (isPwdVisabletwo) {
					et_again_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					pwdvisable_iv_two.setImageResource(R.mipmap.pwdvisible);
				} else {
					et_again_password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					pwdvisable_iv_two.setImageResource(R.mipmap.pwdunvisible);
				}
				break;
		}
	}

	/**
	 * 服务密码找回
	 *
	 * @param cellphone
	 * @param code
	 * @param number
	 * @param newpwd
	 */
	public void pwdRetrieve(final String cellphone, final String code, final String number, final String newpwd) {
		// The wait dialog opened here is closed in the callback's onFinished, which xUtils calls
		// after success, error or cancellation alike.
		showWaiteWithText("请稍候...");
		// Records this method's name, its four String parameter types and the current arguments,
		// and passes them to setMethod before the request goes out.
		ReActionMethod ra = new ReActionMethod();
		ra.setActionMethod(BackPasswordActiivity.this, "pwdRetrieve", new Class[]{String.class, String.class, String.class, String.class}, new Object[]{cellphone, code, number, newpwd});
		setMethod(ra);
		new Thread() {
			@Override
			public void run() {
				RequestParams params = new RequestParams("https://api.mobile-carrier.example/MVNO-WX/app/login/pwdRetrieve");
				params.setCharset("UTF-8");
				//创建json
				JSONObject json = new JSONObject();

				try {
					json.put("telPhone", cellphone);
					json.put("certNum", number);
					// Only the new password is hashed with Encrypt.MD5; the phone, certificate
					// number and SMS code are sent as typed.
					String newpwd2 = Encrypt.MD5(newpwd);
					json.put("newPassword", newpwd2);
					json.put("dynamicPassword", code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The header helper gets an empty first argument and the same JSON text that is
				// then set as the body.
				RequestAddHeader.addHeader("", json.toString(), params);
				params.setBodyContent(json.toString());
				x.http().post(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						LogUtils.d("result------", result);
						RequestResultBean resultBean = ResultUtils.GetResultBean(result);
						// Success is reported and LoginActivity opened with RETURNTYPE "1" only
						// when CheckCode accepts the parsed result.
						if (CheckCode(resultBean)) {
							showToast("您已成功找回服务密码");
							Intent intent = new Intent(BackPasswordActiivity.this, LoginActivity.class);
							intent.putExtra("RETURNTYPE","1");
							turnActivity(intent);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Failures are only logged; the wait dialog is still closed by onFinished.
						LogUtils.d("ex------", ex.toString());
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						LogUtils.d("onFinished", "onFinished");
						dismissWaitDialog();
					}
				});
			}
		}.start();
	}

	/**
	 * 获取验证码
	 */

	public void getGetverificationcode() {
		// Recorded with null parameter types and arguments, matching this method's empty parameter
		// list.
		ReActionMethod ra = new ReActionMethod();
		ra.setActionMethod(BackPasswordActiivity.this, "getGetverificationcode", null, null);
		setMethod(ra);
		new Thread() {
			@Override
			public void run() {
				RequestParams params = new RequestParams("https://api.mobile-carrier.example/MVNO-WX/app/common/sendDynamicPasswordSMS");
				params.setCharset("UTF-8");
				//创建json
				JSONObject json = new JSONObject();

				try {
					// The phone is read from the field on the worker thread when the body is
					// built, not at click time, and is sent with the type mdfpwd.
					json.put("telPhone", et_cellphone.getText().toString());
					json.put("type", "mdfpwd");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				RequestAddHeader.addHeader("", json.toString(), params);
				params.setBodyContent(json.toString());
				x.http().post(params, new Callback.CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						LogUtils.d("result------", result);
						RequestResultBean resultBean = ResultUtils.GetResultBean(result);
						// On an accepted result the countdown starts and blocks the code button.
						// Focus and the soft keyboard then move to the code field so the SMS code
						// can be typed at once.
						if (CheckCode(resultBean)) {
							timeCount.start();
							et_security_code.setFocusable(true);
							et_security_code.setFocusableInTouchMode(true);
							et_security_code.requestFocus();
							et_security_code.requestFocusFromTouch();
							InputMethodManager inputManager =
									(InputMethodManager) et_security_code.getContext()
											.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(et_security_code, 0);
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
						// No wait dialog is shown for this request, so onFinished only logs.
						LogUtils.d("onFinished", "onFinished");
					}
				});
			}
		}.start();
	}
}
