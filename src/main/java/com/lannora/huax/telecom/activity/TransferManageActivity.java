/*
 * Collects three conditions before a number transfer can be accepted: face verification,
 * e-contract signing and a valid backup phone. It then sends the acceptance request. onCreate
 * resets the shared static status fields in Constant through inception and reads the data passed
 * in from the contract-upload step. Activities opened from this screen update those static fields,
 * and onRestart reads them when the user comes back. butSetAsh turns the submit button on only
 * when all three flags are true. Confirming in the dialog posts a JSON request and, if the server
 * returns an orderId, opens the results screen.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class TransferManageActivity extends BaseActivity implements View.OnClickListener {

	private String phone; // 待转入的手机号
	private LinearLayout ll_identify, ll_signed;
	private TextView tv_identify_type, tv_signed_type;
	private EditText standby_phone;
	private Button but_committed;
	private String phonenumber;
	private String picnamert = ""; //转入方人脸挖图
	private String picnamegh = ""; // 转入方国徽
	private String order_id = "";
	private String[] information;
	/**
	 * Set to true only when onRestart sees OLD_CODE "1"; no branch sets it back to false.
	 */
	private boolean isIdentify = false;  
	/**
	 * Set to true only when onRestart sees OLD_MSG "1" together with a non-empty contract id.
	 */
	private boolean isSignature = false;  
	private boolean isWrite = false;//false:未输入联系人  true:已输入联系人

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound and the static status is reset before the intent extras are read.
		setContentView(R.layout.activity_transfer_manage);
		findviewbyid();
		inception();

		Intent intent = getIntent();
		if (intent != null) {
			phone = intent.getStringExtra("phone");
			order_id = intent.getStringExtra("order_id");
			picnamert = intent.getStringExtra("picnamert");
			picnamegh = intent.getStringExtra("picnamegh");
			information = intent.getStringArrayExtra("information");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on return from the face or signing screen. Code "1" marks success and removes the
		// click listener, "2" shows the prompt from the server and keeps the row clickable, and
		// "0" shows the prompt to verify again.
		if (Constant.OLD_CODE.equals("1")) {
			isIdentify = true;
			tv_identify_type.setTextColor(getResources().getColor(R.color.normal_00b));
			tv_identify_type.setText("认证成功");
			ll_identify.setOnClickListener(null);
		} else if (Constant.OLD_CODE.equals("2")) {
			tv_identify_type.setTextColor(getResources().getColor(R.color.normal_ff0));
			tv_identify_type.setText(Constant.OLD_PROMPT);
			ll_identify.setOnClickListener(this);
		} else if (Constant.OLD_CODE.equals("0")) {
			tv_identify_type.setTextColor(getResources().getColor(R.color.normal_007));
			tv_identify_type.setText("去识别");
			ll_identify.setOnClickListener(this);
		} 
		
		// Only the pairs ("1", non-empty id) and ("0", empty id) change the signing row; any other
		// pair leaves it as it was.
		if (Constant.OLD_MSG.equals("1") && !Constant.OLD_CONTRACT_ID.equals("")) {
			isSignature = true;
			tv_signed_type.setTextColor(getResources().getColor(R.color.normal_00b));
			tv_signed_type.setText("签署成功");
			ll_signed.setOnClickListener(null);
		} else if (Constant.OLD_MSG.equals("0") && Constant.OLD_CONTRACT_ID.equals("")) {
			tv_signed_type.setTextColor(getResources().getColor(R.color.normal_ff0));
			tv_signed_type.setText("签署失败");
			ll_signed.setOnClickListener(this);
		}
		butSetAsh();
	}

	private void findviewbyid() {
		// 实名认证
		ll_identify = (LinearLayout) findViewById(R.id.ll_identify);
		tv_identify_type = (TextView) findViewById(R.id.tv_identify_type);
		ll_identify.setOnClickListener(this);

		// 去签署
		ll_signed = (LinearLayout) findViewById(R.id.ll_signed);
		tv_signed_type = (TextView) findViewById(R.id.tv_signed_type);
		ll_signed.setOnClickListener(this);

		but_committed = (Button) findViewById(R.id.but_committed);
		// Submit starts with no listener, so it can't be clicked until butSetAsh enables it.
		but_committed.setOnClickListener(null);

		standby_phone = (EditText) findViewById(R.id.standby_phone);
		standby_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String standbyPhone = standby_phone.getText().toString();
				// Only exactly 11 characters reach IsPhoneNew; for example, 10 digits sets isWrite
				// to false without calling the check.
				if (standbyPhone.length() == 11) {
					if (MachesUtil.IsPhoneNew(standbyPhone)) {
						isWrite = true;
					} else {
						isWrite = false;
					}
				} else {
					isWrite = false;
				}
				butSetAsh();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_committed:   //提交申请
				showBuider("手机号码为"+ phone +"将过户到您的名下，是否确认进行过户？");
				break;
			case R.id.ll_identify:  // 实名识别
				Intent it2 = new Intent(this, FaceLivenessExp3Activity.class);
				// Sends phonenumber, which inception copied from Constant.PHONE, and not the
				// transfer phone received in the intent.
				it2.putExtra("phone", phonenumber);
				it2.putExtra("picnamert", picnamert);
				it2.putExtra("firststart", true);
				it2.putExtra("EXTRA_SMBDJ", getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
				startActivity(it2);
				break;
			case R.id.ll_signed: // 签署失败  去签署
				Intent it = new Intent(this, TransferSignatureActivity.class);
				// Opens the signing screen with type "2" plus the order id and phone; its result
				// comes back through the Constant fields read in onRestart.
				it.putExtra("type", "2");
				it.putExtra("order_id", order_id);
				it.putExtra("phone", phone);
				startActivity(it);  //跳转到过户签署页面
				break;
		}
	}

	private void butSetAsh() { //按钮是否灰色
		// The listener is added or removed along with the style, so a grey button also ignores
		// taps.
		if (isIdentify && isSignature && isWrite) {
			but_committed.setOnClickListener(this);
			but_committed.setBackground(getResources().getDrawable(R.drawable.ta_accept_bg));
			but_committed.setTextColor(getResources().getColor(R.color.normal_white)); 
		} else {
			but_committed.setOnClickListener(null);
			but_committed.setBackground(getResources().getDrawable(R.drawable.ta_find_bg));
			but_committed.setTextColor(getResources().getColor(R.color.normal_ba));
		}
	}
	
	/**
	 * Must run before onRestart reads these fields; otherwise status left over from an earlier
	 * transfer would show as done.
	 */
	public void inception() {
		Constant.OLD_CODE = "0";  //实名认证
		Constant.OLD_PROMPT = "";
		Constant.OLD_MSG = ""; // 电子合同签署状态  0(失败/未签署) 1（成功）
		Constant.OLD_CONTRACT_ID = ""; // 签署合同接口返回合同ID（判断是否签署过）
		phonenumber = Constant.PHONE;
	}

	private void acceptOperation() {
		String text = getResources().getString(R.string.showwait);
		showWaiteWithText(text);
		// Read on the UI thread before the worker thread starts, so the request uses the text as
		// it was when confirmed.
		final String standbyPhone = standby_phone.getText().toString();//备用手机号码
		new Thread() {
			@Override
			public void run() {
				String url = "https://ams.example/api/transferUser/appAcceptTransferOrder";
				RequestParams params = new RequestParams(url);
				params.setCharset("UTF-8");
				JSONObject json = new JSONObject();
				try {
					json.put("orderId", order_id);
					json.put("status", "1");
					json.put("linkPhone", standbyPhone);
					// Signature name and time, contract id, liveness images and card number come
					// from the static Constant fields filled in during the earlier steps.
					json.put("name", Constant.OLD_USER_SIGN);
					json.put("reserve1", Constant.OLD_USER_SIGN_TIME);
					json.put("reserve2", Constant.OLD_CONTRACT_ID);  //合同id
					json.put("picnamez", picnamert);  //正面、挖图（面板）
					json.put("picnamef", picnamegh);  //国徽页
					json.put("piclivestdA", Constant.piclivestdA);
					json.put("piclivestdB", Constant.piclivestdB);
					json.put("piclivebest", Constant.OLD_USER_ID);
					json.put("custcertno", Constant.CARDNUM);  // 证件号码
					// information must hold at least eight entries, in the order name, gender,
					// ethnicity, birth date, address, issuing authority, valid-from and valid-to.
					json.put("custname", information[0]);    //  姓名
					json.put("gender", information[1]);    //  性别
					json.put("nation", information[2]);    //  民族
					json.put("birthdayDate", information[3]);   //  出生日期
					json.put("address", information[4]);   //  地址
					json.put("issuingauthority", information[5]);   //  签发机关
					json.put("certvalidDate", information[6]);    //  有效期开始
					json.put("certexpDate", information[7]);    //  有效期结束
					json.put("picnamehand", getIntent().getStringExtra("picnamehand"));
					// Reads the page names put into the intent by the contract-upload screen, with
					// empty strings if they are absent.
					json.put("incomeProofA", getIntent().getExtras().getString("incomeProofA", ""));
					json.put("incomeProofB", getIntent().getExtras().getString("incomeProofB", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The header is built with an empty token and the JSON body.
				String token = "";
				String content = json.toString();
				params.setBodyContent(content);
				RequestAddHeader.addHeader(token, content, params);

				LogUtils.d("json.toString()------", json.toString());
				HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
					@Override
					public void onSuccess(String msg) {
						dismissNoWaitDialog();
						RequestResultBean resultBean = ResultUtils.GetResultBean(msg);
						if (!CheckCode(resultBean)) {
							return;
						}
						try {
							JSONObject obj = new JSONObject(resultBean.getDatas());
							// getString throws if orderId is missing, which skips the navigation
							// below.
							obj.getString("orderId");
							// The callback may not run on the main thread, so the results screen
							// is started through runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Intent it = new Intent(TransferManageActivity.this, TransferAcceptpResultsActivity.class);
									it.putExtra("svcNumber", phone);
									startActivity(it);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						// On failure the dialog is closed and the user stays on this screen with
						// no message.
						dismissNoWaitDialog();
					}
				});
			}
		}.start();
	}
	
	
	public void showBuider(String va){
		final HXDialogConfirm confirmDialog = new HXDialogConfirm(this);
		confirmDialog.setTitle("温馨提示");
		confirmDialog.setContent(va);
		confirmDialog.setPositiveButton("取消");
		confirmDialog.setNegativeButton("确认");
		// The first callback does nothing; only the second one starts acceptOperation.
		confirmDialog.show(new HXDialogConfirm.dialogSureClickCallback() {
			@Override
			public void sureClick() {
			}
		}, new HXDialogConfirm.dialogSureClickCallback() {
			@Override
			public void sureClick() {
				acceptOperation();
			}
		});
	}

}
