/*
 * Runs a phone top-up screen. The user picks one of six fixed amounts or types a custom amount,
 * enters an 11-digit number, and confirms in a dialog. The number is then checked over HTTP, and
 * if the server allows the top-up, a web view screen opens with a payment path. The fields amount
 * and notchoose are shared state: tile taps and the custom-amount text watcher write them, and the
 * pay button handler reads them. Tile taps also clear the custom field, which re-enters the
 * watcher, so the order of steps inside each tile branch matters.
 */
package com.lannora.huax.telecom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.common.CommDialogTwo;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ViewUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A single onClick serves the six amount tiles and the pay button, telling them apart by comparing
 * the clicked view with the stored fields.
 */
public class RechargeTwoActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView amount10_tv,amount30_tv,amount50_tv,
					amount100_tv,amount200_tv,amount300_tv; //六个充值金额面值
	private TextView amount10_symbol_tv,amount30_symbol_tv,amount50_symbol_tv,
					amount100_symbol_tv,amount200_symbol_tv,amount300_symbol_tv; //六个充值金额符号
	private LinearLayout amount10_ll,amount30_ll,amount50_ll,
					amount100_ll,amount200_ll,amount300_ll; //六个充值金额面值的布局
	private Button pay_but;
	private Typeface typeface;
	private EditText et_cellphone;
	private LinearLayout et_ll;
	private EditText amount_et;
	/**
	 * Starts true and is only ever set to false, by a tile tap or by non-empty custom text, so
	 * once any amount has been chosen it stays false for the life of the activity.
	 */
	private boolean notchoose = true;
	/**
	 * Holds the amount the pay button will use. A value of 0 means nothing usable is selected; the
	 * text watcher and the pay checks both reset it to 0.
	 */
	private float amount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargetwo);
		init();		
		// Prefills the number field only when the stored phone string is non-empty.
		if (!Constant.PHONE.equals("")) {
			et_cellphone.setText(Constant.PHONE);
		}
	}

	@Override
	public void onClick(View v) {
		
		// Each tile branch first calls restore() to unhighlight every tile, then highlights its
		// own tile. Clearing the custom field fires the text watcher, which sets amount to 0, so
		// amount must be assigned last or the tile's value would be lost. The five branches below
		// repeat this with their own tile and value.
		if(v==amount10_ll){
			notchoose = false;
			restore();
			amount_et.setText("");
			amount_et.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			amount10_ll.setBackgroundResource(R.mipmap.checked);
			amount10_tv.setTextColor(getResources().getColor(R.color.normal_or));
			amount10_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
			amount = 10;
		}else if(v==amount30_ll){
			notchoose = false;
			restore();
			amount_et.setText("");
			amount_et.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			amount30_ll.setBackgroundResource(R.mipmap.checked);
			amount30_tv.setTextColor(getResources().getColor(R.color.normal_or));
		    amount30_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
			amount = 30;
		}else if(v==amount50_ll){
			notchoose = false;
			restore();
			amount_et.setText("");
			amount_et.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			amount50_ll.setBackgroundResource(R.mipmap.checked);
			amount50_tv.setTextColor(getResources().getColor(R.color.normal_or));
		    amount50_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
			amount = 50;
		}else if(v==amount100_ll){
			notchoose = false;
			restore();
			amount_et.setText("");
			amount_et.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			amount100_ll.setBackgroundResource(R.mipmap.checked);
			amount100_tv.setTextColor(getResources().getColor(R.color.normal_or));
		    amount100_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
			amount = 100;
		}else if(v==amount200_ll){
			notchoose = false;
			restore();
			amount_et.setText("");
			amount_et.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			amount200_ll.setBackgroundResource(R.mipmap.checked);
			amount200_tv.setTextColor(getResources().getColor(R.color.normal_or));
		    amount200_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
			amount = 200;
		}else if(v==amount300_ll){
			notchoose = false;
			restore();
			amount_et.setText("");
			amount_et.clearFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			amount300_ll.setBackgroundResource(R.mipmap.checked);
			amount300_tv.setTextColor(getResources().getColor(R.color.normal_or));
		    amount300_symbol_tv.setTextColor(getResources().getColor(R.color.normal_or));
			amount = 300;
		}else if (v == pay_but) {
			// The custom text is read before the checks so the empty-field case below can be told
			// apart from a typed amount.
			final String amountText = amount_et.getText().toString();
			String phone = et_cellphone.getText().toString();
			if("".equals(phone)){
				ViewUtils.showToast(this, "请输入充值号码");
				return;
			}
			// Only the length is checked here: exactly 11 characters, with no test that they are
			// digits.
			if(phone.length()!=11){
				Toast.makeText(RechargeTwoActivity.this, "输入号码位数不正确", Toast.LENGTH_LONG).show();
				return;
			}
			// The checks run in order and stop at the first failure. For example, a typed "0.5"
			// passes the first two checks (notchoose is false, amount is 0.5), fails the
			// less-than-1 check, and clears both the field and the amount.
			if (notchoose) {
				Toast.makeText(RechargeTwoActivity.this, "请选择充值金额", Toast.LENGTH_LONG).show();
				amount_et.setText("");
			}else if(amount ==0){
					Toast.makeText(RechargeTwoActivity.this, "充值金额不能为0", Toast.LENGTH_LONG).show();
					amount_et.setText("");
			}else if(amountText.equals("")&&amount<1){
				Toast.makeText(RechargeTwoActivity.this, "充值金额不能为空", Toast.LENGTH_LONG).show();
				amount = 0;
			}else if(amount<1){
				Toast.makeText(RechargeTwoActivity.this, "充值金额不能小于1", Toast.LENGTH_LONG).show();
				amount_et.setText("");
				amount = 0;
			}else {
					//充值金额保留两位
				DecimalFormat df = new DecimalFormat("###################.##"); 
				final String amnt = df.format(amount);
					// The dialog shows the number and the formatted amount; confirming calls open,
					// and cancelling only dismisses the dialog.
					CommDialogTwo.showDialog(RechargeTwoActivity.this, phone, "" + amnt, "取消", "确认",
							new CommDialogTwo.DialogCallBack() {
	
								@Override
								public void open(final Dialog dialog) {
	
									final Map<String, String> paramMap = new HashMap<String, String>();
									paramMap.put("amount", "" + amnt);
									dialog.dismiss();
									// The number is read from the field again at confirm time, not
									// taken from the value checked above.
									String telPhoneEnc = et_cellphone.getText().toString();
									checkPhoneNumberValidate(telPhoneEnc, ""+amnt);
								}
	
								@Override
								public void cancle(Dialog dialog) {
									dialog.dismiss();
								}
							});
			}
		}
	}

	/**
	 * Shows a wait dialog, then starts a thread that issues an asynchronous GET to check the
	 * number. The callbacks hide the wait dialog and either open the payment page or show a
	 * message.
	 */
	private void checkPhoneNumberValidate(final String telPhoneEnc, final String rechargMoney) {
		showWaiteWithText("请求支付");
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams(
						"https://www.telecom.example/MVNO-WX//newPay/chackNumIsValid?phoneNum=" + telPhoneEnc);
				LogUtils.d("result------", "---------------------------");
				params.setCharset("UTF-8");
				x.http().get(params, new Callback.CommonCallback<String>() {
	
					@Override
					public void onCancelled(Callback.CancelledException cex) {
	
					}
	
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Errors are only logged; the user sees no message beyond the wait dialog
						// closing in onFinished.
						LogUtils.d("ex------", ex.toString());
					}
	
					@Override
					public void onFinished() {
						LogUtils.d("onFinished", "onFinished");
						// Closes the wait dialog opened at the start of checkPhoneNumberValidate.
						dismissWaitDialog();
					}

					@Override
					public void onSuccess(String response) {
						LogUtils.d("result------", response);
						JSONObject json;
						try {
							json = new JSONObject(response);
							// Only a response such as {"success":true,"status":"1","result":"1"}
							// opens the payment page. Status "1" with any other result, or status
							// "2", shows the server's msg. Any other status shows nothing. A false
							// success, or a missing or mistyped key (getBoolean or getString
							// throws), shows the generic failure toast.
							if (json.getBoolean("success")) {
								String status = json.getString("status");
								if (status.equals("1")) {
									String result = json.getString("result");
									if (result.equals("1")) {
										// 能充值
										String path = "?telPhone=" + telPhoneEnc + "&payFee=" + rechargMoney;
										Log.i("缴费", "newPay/payApply" + path);
										final Intent intent = new Intent();
										intent.putExtra("title", "充值");
										// WebView2Activity receives the screen title and a
										// relative path that starts with newPay/payApply.
										intent.putExtra("path", "newPay/payApply" + path);
										intent.setClass(RechargeTwoActivity.this, WebView2Activity.class);
										startActivity(intent);
									} else {
										showToast(json.getString("msg"));
									}
								} else if(status.equals("2")){
									showToast(json.getString("msg"));
								}
							} else {
								showToast("支付请求失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast("支付请求失败");
						}
					}
	
				});
			}
	
		}.start();
	}
	
	private void init(){
		// The font is loaded from the app's assets and applied to the six amount labels and the
		// number field.
		typeface = Typeface.createFromAsset(getAssets(), "Medium.otf");
		amount10_ll = (LinearLayout) findViewById(R.id.amount10_ll);
		amount30_ll = (LinearLayout) findViewById(R.id.amount30_ll);
		amount50_ll = (LinearLayout) findViewById(R.id.amount50_ll);
		amount100_ll = (LinearLayout) findViewById(R.id.amount100_ll);
		amount200_ll = (LinearLayout) findViewById(R.id.amount200_ll);
		amount300_ll = (LinearLayout) findViewById(R.id.amount300_ll);
		
		amount10_tv = (TextView) findViewById(R.id.amount10_tv);
		amount30_tv = (TextView) findViewById(R.id.amount30_tv);
		amount50_tv = (TextView) findViewById(R.id.amount50_tv);
		amount100_tv = (TextView) findViewById(R.id.amount100_tv);
		amount200_tv = (TextView) findViewById(R.id.amount200_tv);
		amount300_tv = (TextView) findViewById(R.id.amount300_tv);
		amount10_tv.setTypeface(typeface);
		amount30_tv.setTypeface(typeface);
		amount50_tv.setTypeface(typeface);
		amount100_tv.setTypeface(typeface);
		amount200_tv.setTypeface(typeface);
		amount300_tv.setTypeface(typeface);
		
		amount10_symbol_tv = (TextView) findViewById(R.id.amount10_symbol_tv);
		amount30_symbol_tv = (TextView) findViewById(R.id.amount30_symbol_tv);
		amount50_symbol_tv = (TextView) findViewById(R.id.amount50_symbol_tv);
		amount100_symbol_tv = (TextView) findViewById(R.id.amount100_symbol_tv);
		amount200_symbol_tv = (TextView) findViewById(R.id.amount200_symbol_tv);
		amount300_symbol_tv = (TextView) findViewById(R.id.amount300_symbol_tv);
		
		// Only the tile layouts and the pay button get the click listener, so taps on the inner
		// labels fall through to their tile.
		amount10_ll.setOnClickListener(this);
		amount30_ll.setOnClickListener(this);
		amount50_ll.setOnClickListener(this);
		amount100_ll.setOnClickListener(this);
		amount200_ll.setOnClickListener(this);
		amount300_ll.setOnClickListener(this);
		et_cellphone = (EditText) findViewById(R.id.et_cellphone);
		et_cellphone.setTypeface(typeface);
		et_ll = (LinearLayout) findViewById(R.id.et_ll);
		pay_but = (Button) findViewById(R.id.pay_but);
		pay_but.setOnClickListener(this);
		amount_et = (EditText) findViewById(R.id.amount_et);
		amount_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text and a lone "." reset the amount to 0; a tile tap sets its own amount
				// after clearing the field, so the tile's amount is kept.
				String amountText = amount_et.getText().toString();
				if(amountText.equals("")||amountText.equals("."))
					amount = 0;
				else{
					notchoose = false;
					restore();
					// Typing any non-empty text other than a lone "." unhighlights all tiles and
					// replaces the tile amount with the parsed value, e.g. "12.34" gives 12.34.
					amount = Float.parseFloat(amountText);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 小数点后最多保留两位
				if (s.toString().contains(".")) {
					// Counts the characters after the point. For "12.345", 6 - 1 - 2 = 3, which is
					// more than 2, so the text is cut to "12.34". The setText call re-enters the
					// watcher, but the shorter text no longer triggers this branch.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						amount_et.setText(s.toString().subSequence(0,
								s.toString().indexOf(".") + 3));
						amount_et.setSelection(s.toString().trim().length() - 1);
					}
				}
				// A lone "." becomes "0." with the cursor after the point. The new text re-enters
				// onTextChanged and parses to 0.
				if (s.toString().trim().substring(0).equals(".")) {
					amount_et.setText("0" + s);
					amount_et.setSelection(2);
				}

				// A leading zero may only be followed by a point: "07" is cut back to "0", while
				// "0.5" is left alone.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						amount_et.setText(s.subSequence(0, 1));
						amount_et.setSelection(1);
						return;
					}
				}
			}
		});
	}
	
	
	/**
	 * 还原
	 */
	private void restore(){
		// Resets all six tiles to the unselected background and text colour; callers then
		// highlight at most one tile.
		amount10_ll.setBackgroundResource(R.mipmap.normal);
		amount30_ll.setBackgroundResource(R.mipmap.normal);
		amount50_ll.setBackgroundResource(R.mipmap.normal);
		amount100_ll.setBackgroundResource(R.mipmap.normal);
		amount200_ll.setBackgroundResource(R.mipmap.normal);
		amount300_ll.setBackgroundResource(R.mipmap.normal);
		amount10_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount30_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount50_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount100_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount200_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount300_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount10_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount30_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount50_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount100_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount200_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
		amount300_symbol_tv.setTextColor(getResources().getColor(R.color.normal_blank));
	}
}
