/*
 * Runs the service-password change screen for the number stored in preferences as the login name.
 * Opening the screen asks the server whether that number is stopped for debt or pending real-name
 * registration, and offers a recharge or registration shortcut if so. The user requests an SMS
 * code, which starts a 60-second countdown on the code button, then fills in the code plus old,
 * new and repeated passwords. These are checked locally before the hashed passwords are posted.
 * Each request reads the number from tv_cellphone, so that view must be filled before any request
 * is built.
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
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm.dialogSureClickCallback;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 密码修改
 */
public class ChangePasswordActiivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_bill_return;
	private ImageView pwdvisable_iv,pwdvisable_iv_two,pwdvisable_iv_three;
	/**
	 * One flag per password field, tracking whether that field currently shows plain text; each
	 * starts hidden.
	 */
	private boolean isPwdVisable1=false;
	private boolean isPwdVisable2=false,isPwdVisable3=false;
	private TextView tv_cellphone;
	private EditText et_security_code;
	private Button btn_getcode;
	private EditText et_original_password;
	private EditText et_new_password;
	private EditText et_again_password;
	/**
	 * Countdown for the code button, created once in findviewbyid and restarted after each
	 * successful code request.
	 */
	private TimeCount timeCount;
	private Button but_change;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		findviewbyid();
		// The status query only runs when a phone number has been set for the session; with an
		// empty number no request is sent and no stop dialog can appear.
		if(!Constant.PHONE.equals("")){
			getSuspendedInfo();
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching btn_getcode after the screen is gone.
		if(timeCount != null){
			timeCount.cancel();
		}
		super.onDestroy();
	}
	private void findviewbyid() {
		pwdvisable_iv=(ImageView)findViewById(R.id.pwdvisable_iv);
		pwdvisable_iv_two=(ImageView)findViewById(R.id.pwdvisable_iv_two);
		pwdvisable_iv_three=(ImageView)findViewById(R.id.pwdvisable_iv_three);
		pwdvisable_iv.setOnClickListener(ChangePasswordActiivity.this);
		pwdvisable_iv_two.setOnClickListener(ChangePasswordActiivity.this);
		pwdvisable_iv_three.setOnClickListener(ChangePasswordActiivity.this);

		iv_bill_return=(ImageView)findViewById(R.id.iv_bill_return);
		iv_bill_return.setOnClickListener(this);
		tv_cellphone = (TextView) findViewById(R.id.tv_cellphone);
		// The stored login name becomes the phone number sent in every request; if nothing is
		// stored the view keeps its layout text.
		String loginName = SharedPreferencesUtils.getPreferences(ChangePasswordActiivity.this).getString("SHARELOGINNAME", "");
		if(!loginName.equals("")){
			tv_cellphone.setText(loginName);
		}
		et_security_code = (EditText) findViewById(R.id.et_security_code);	
		btn_getcode = (Button) findViewById(R.id.btn_getcode);	
		btn_getcode.setOnClickListener(this);
		// 60000 ms total with 1000 ms steps gives the 60-second countdown shown on btn_getcode.
		timeCount = new TimeCount(60000, 1000);
		et_original_password = (EditText) findViewById(R.id.et_original_password);	
		et_new_password = (EditText) findViewById(R.id.et_new_password);	
		et_again_password = (EditText) findViewById(R.id.et_again_password);	
		but_change = (Button) findViewById(R.id.but_change);	
		but_change.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bill_return:
			finish();
			break;
		case R.id.btn_getcode:
			getGetverificationcode();
			break;
		case R.id.but_change:
			
			// Checks run in a fixed order and stop at the first failure with its own toast: the
			// code, then the old password, new password and repeat. Only lengths are checked, so
			// any six characters pass, not only six digits. For example, new "123456" and repeat
			// "123465" stop at the mismatch toast.
			String code = et_security_code.getText().toString();
			if(code.equals("")){
				showToast("请输入验证码");
				return;
			}else if(code.length() != 6){
				showToast("验证码输入有误，请您重新输入");
				return;
			}
			String original = et_original_password.getText().toString();
			if(original.equals("")){
				showToast("请输入原密码");
				return;
			}else if(original.length() != 6){
				showToast("原服务密码输入有误，请您重新输入");
				return;
			}
			String _newpwd = et_new_password.getText().toString();
			if(_newpwd.equals("")){
				showToast("请输入新密码");
				return;
			}
			if(_newpwd.length() != 6){
				showToast("新服务密码格式有误，请您重新输入6位数字密码");
				return;
			}
			String _newagain = et_again_password.getText().toString();
			if(_newagain.equals("")){
				showToast("请再次输入新密码");
				return;
			}
			if(!_newagain.equals(_newpwd)){
				showToast("两次输入的密码不一致，请您重新输入");
				return;
			}
			// Runs only after the repeat has matched, so an unchanged password is reported only
			// once both new fields agree.
			if(_newpwd.equals(original)){
				showToast("新旧密码相同,请重新输入新密码");
				return;
			}
			setPwd(code,original,_newpwd);
			break;
		case R.id.pwdvisable_iv:
			// Each toggle hides the keyboard, flips its flag and switches the field between plain
			// and masked text with a matching eye icon; the three cases differ only in the field
			// and icon they use.
			hideInputMethod();
			isPwdVisable1 = !isPwdVisable1;
			if(isPwdVisable1){
				et_original_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdvisable_iv.setImageResource(R.mipmap.pwdvisible);
			}else{
				et_original_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdvisable_iv.setImageResource(R.mipmap.pwdunvisible);
			}
			break;
		case R.id.pwdvisable_iv_two:
			hideInputMethod();
			isPwdVisable2 = !isPwdVisable2;
			if(isPwdVisable2){
				et_new_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdvisable_iv_two.setImageResource(R.mipmap.pwdvisible);
			}else{
				et_new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdvisable_iv_two.setImageResource(R.mipmap.pwdunvisible);
			}
			break;
		case R.id.pwdvisable_iv_three:
			hideInputMethod();
			isPwdVisable3 = !isPwdVisable3;
			if(isPwdVisable3){
				et_again_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				pwdvisable_iv_three.setImageResource(R.mipmap.pwdvisible);
			}else{
				et_again_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdvisable_iv_three.setImageResource(R.mipmap.pwdunvisible);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hands the base activity a reflective description of this call (method name, three String
	 * parameter types and the actual arguments) before sending. The old and new passwords are
	 * MD5-hashed with Encrypt while the SMS code is sent as typed. The wait dialog opened here is
	 * closed in onFinished, which covers both the success and the error paths.
	 */
	public void setPwd(final String code,final String original,final String newpwd){
		showWaiteWithText("请稍候...");
		ReActionMethod reActionMethod = new ReActionMethod();
		reActionMethod.setActionMethod(ChangePasswordActiivity.this, "setPwd", new Class[]{String.class, String.class, String.class}, new Object[]{code, original, newpwd});
		setMethod(reActionMethod);
		
		new Thread(){
			@Override
			public void run() {
				RequestParams rParams = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/cust/pwdReset");
				rParams.setCharset("UTF-8");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("telPhone", tv_cellphone.getText().toString());
					jsonObject.put("password", Encrypt.MD5(original));
					jsonObject.put("newPassword", Encrypt.MD5(newpwd));
					jsonObject.put("dynamicPassword", code);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				 // The header is built from the same JSON string that becomes the body.
				 RequestAddHeader.addHeader("", jsonObject.toString(), rParams);
				rParams.setBodyContent(jsonObject.toString());
				x.http().post(rParams, new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						LogUtils.d("ex------", arg0.toString());
					}

					@Override
					public void onFinished() {
						LogUtils.d("onFinished", "onFinished");
						dismissWaitDialog();
					}

					@Override
					public void onSuccess(String arg0) {
						LogUtils.d("result------", arg0);
						RequestResultBean bean = ResultUtils.GetResultBean(arg0);

						// A successful change clears the session phone number and sends the user
						// to the login screen, passing RETURNTYPE "1".
						if(CheckCode(bean)){
							showToast("您已成功修改服务密码");
							Constant.PHONE = "";
							Intent intent =	new Intent(ChangePasswordActiivity.this,LoginActivity.class);
							intent.putExtra("RETURNTYPE", "1");
							turnActivity(intent);
						}
					}
				});
			};
		}.start();
	}

	/**
	 * Posts the phone number and reads two flags from the datas field of the result. isDebtStop is
	 * tested first, so a number stopped both for debt and for registration gets only the recharge
	 * dialog. If either key is missing, getString throws, the exception is caught and no dialog is
	 * shown.
	 */
	public void getSuspendedInfo(){
		new Thread(){
			public void run() {
				RequestParams rParams = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/cust/querySuspendedInfo");
				rParams.setCharset("UTF-8");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("telPhone", tv_cellphone.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				RequestAddHeader.addHeader("", jsonObject.toString(), rParams);
				rParams.setBodyContent(jsonObject.toString());

				x.http().post(rParams, new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						LogUtils.d("ex------", arg0.toString());
					}

					@Override
					public void onFinished() {
						LogUtils.d("onFinished", "onFinished");
					}

					@Override
					public void onSuccess(String arg0) {
						LogUtils.d("result------", arg0);
						RequestResultBean bean = ResultUtils.GetResultBean(arg0);

						if(CheckCode(bean)){
							try {
								JSONObject jsonObject = new JSONObject(bean.getDatas());

								final String is_Real =jsonObject.getString("isDebtStop"); //是否欠费停机
								final String isSelfCheck =jsonObject.getString("isSelfCheckStrongStop"); // 是否实名补登记停机

								if(is_Real.equals("1")){
									final HXDialogConfirm dialog = new HXDialogConfirm(ChangePasswordActiivity.this);
									dialog.setTitle("温馨提示");
									dialog.setContent("您的号码已欠费停机，请充值开机后再办理!");
									// The positive button is labelled cancel and its callback does
									// nothing; the negative button carries the action.
									dialog.setPositiveButton("取消");
									dialog.setNegativeButton("充值");
									dialog.show(new dialogSureClickCallback() {

										@Override
										public void sureClick() {
											//取消
										}
									}, new dialogSureClickCallback() {

										@Override
										public void sureClick() {
											//充值
											Intent intent = new Intent(ChangePasswordActiivity.this,RechargeActivity.class);
											startActivity(intent);
										}
									});
								}else if(isSelfCheck.equals("1")){
									final HXDialogConfirm dialog = new HXDialogConfirm(ChangePasswordActiivity.this);
									dialog.setTitle("温馨提示");
									dialog.setContent("您的号码已停机，请先进行实名补登记再办理!");
									dialog.setPositiveButton("取消");
									dialog.setNegativeButton("实名补登记");
									dialog.show(new dialogSureClickCallback() {

										@Override
										public void sureClick() {
											//取消
										}
									}, new dialogSureClickCallback() {

										@Override
										public void sureClick() {
											//补登记
											GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
											GPRSRequetPermissionUtil.getInstance().showGPSContacts(ChangePasswordActiivity.this);
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Registered with setMethod like setPwd, with no parameters. The type "mdfpwd" marks the SMS
	 * as a password-change code.
	 */
	public void getGetverificationcode(){
		ReActionMethod reActionMethod = new ReActionMethod();
		reActionMethod.setActionMethod(ChangePasswordActiivity.this, "getGetverificationcode", null, null);
		setMethod(reActionMethod);

		new Thread(){
			public void run() {
				RequestParams rParams = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/common/sendDynamicPasswordSMS");
				rParams.setCharset("UTF-8");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("telPhone", tv_cellphone.getText().toString());
					jsonObject.put("type", "mdfpwd");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				RequestAddHeader.addHeader("", jsonObject.toString(), rParams);
				rParams.setBodyContent(jsonObject.toString());

				x.http().post(rParams, new CommonCallback<String>() {

					@Override
					public void onCancelled(CancelledException arg0) {

					}

					@Override
					public void onError(Throwable arg0, boolean arg1) {
						LogUtils.d("ex------", arg0.toString());
					}

					@Override
					public void onFinished() {
						LogUtils.d("onFinished", "onFinished");
					}

					@Override
					public void onSuccess(String arg0) {
						LogUtils.d("result------", arg0);
						RequestResultBean bean = ResultUtils.GetResultBean(arg0);

						if(CheckCode(bean)){
							// The countdown and focus only happen after the server accepts the
							// request, so a failed send leaves the button clickable.
							timeCount.start();
							et_security_code.setFocusable(true);
							et_security_code.setFocusableInTouchMode(true);
							et_security_code.requestFocus();
							et_security_code.requestFocusFromTouch();
							InputMethodManager inputManager =
									(InputMethodManager)et_security_code.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(et_security_code, 0);
						}
					}
				});
			}
		}.start();
	}
	//定义一个倒计时的内部Countdown类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长和间隔时间
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Disables the button on each tick and shows whole seconds left by integer division,
			// e.g. 59000 ms gives "59s".
			btn_getcode.setClickable(false);
			btn_getcode.setBackground(getResources().getDrawable(R.drawable.pw_btn_tbg));//设置按钮样式
			btn_getcode.setText(millisUntilFinished / 1000 +"s");//设置要显示的字符串
			btn_getcode.setTextColor(getResources().getColor(R.color.normal_bb));//设置字体颜色
		}
		@Override
		public void onFinish() {
			// Restores the original look and text and makes the button clickable again.
			btn_getcode.setBackground(getResources().getDrawable(R.drawable.pw_btn_bg));//设置按钮样式
			btn_getcode.setText("获取验证码");
			btn_getcode.setTextColor(getResources().getColor(R.color.normal_or));//设置字体颜色
			btn_getcode.setClickable(true);
		}
	}

}
