/*
 * Shows the payment details for an activation order and sends the user to a web payment page. The
 * order id comes from the launching intent, falling back to Constant.ORDERID, and is shared by the
 * status query and the payment link. Each time the screen resumes, getOrderInfo posts the id and,
 * depending on the returned orderStatus, closes the screen behind a dialog, stays, or moves on to
 * ActivationResult2Activity. The pay button leads straight to goRecharge; the return area and the
 * back key show a confirm dialog whose two choices either finish the activity or call goRecharge.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.interfaces.MyLocationListener;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.service.LocationService;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView number_tv;
	private TextView meal_tv;
	private TextView amount_tv;
	private TextView reminder_tv;
	private Button pay_but;
	private LocationService locationService;
	private MyLocationListener myLocationListener;
	private LinearLayout iv_return;
	private boolean isCommitLocation = false;
	/**
	 * Set in onCreate from the intent extra, or from Constant.ORDERID when the extra is null or
	 * empty; read by getOrderInfo and goRecharge.
	 */
	private String orderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		// Must run before anything touches the views; it fills the labels from Constant values,
		// not from the order response.
		findViewById();
		orderId = getIntent().getStringExtra("orderId");
		if (TextUtils.isEmpty(orderId)) {
			orderId = Constant.ORDERID;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_but:
			// Both clickable views are guarded by the double-click check, so one quick double tap
			// cannot open two payment pages or two dialogs.
			if (!ViewClickCheckUtils.isFastDoubleClick()) {
				goRecharge();
			}
			break;
		case R.id.iv_return:
			if (!ViewClickCheckUtils.isFastDoubleClick()) {

				HXDialogConfirm confirmDialog = new HXDialogConfirm(this);
				confirmDialog.setTitle("温馨提示");
				confirmDialog
						.setContent("退出后订单将为您保留一小时，超时后自动取消订单.您确定退出激活流程？");
				confirmDialog.setPositiveButton("确认退出");
				confirmDialog.setNegativeButton("去支付");
				// The first callback, for the positive button, finishes the activity; the second,
				// for the negative button, opens the payment page instead.
				confirmDialog.show(new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
						PayInformationActivity.this.finish();
					}

				}, new HXDialogConfirm.dialogSureClickCallback() {
					@Override
					public void sureClick() {
						goRecharge();
					}
				});
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, including the return from WebView2Activity, so the order status is
		// checked again when the user comes back from paying.
		getOrderInfo();
	}

	private void findViewById() {
		amount_tv = (TextView) findViewById(R.id.amount_tv);
		number_tv = (TextView) findViewById(R.id.number_tv);
		meal_tv = (TextView) findViewById(R.id.meal_tv);
		reminder_tv = (TextView) findViewById(R.id.reminder_tv);
		pay_but = (Button) this.findViewById(R.id.pay_but);
		pay_but.setOnClickListener(this);
		iv_return = (LinearLayout) this.findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		number_tv.setText(Constant.PRODUCTNUMBER);
		meal_tv.setText(Constant.PRODUCTNAME);
		// With a NUMBERFEE of 50, for example, the amount label reads "50元" and the reminder
		// repeats 50 twice.
		amount_tv.setText(Constant.NUMBERFEE + "元");
		reminder_tv.setText("1、你选择的套餐需要预存款" + Constant.NUMBERFEE + "元才可激活,请支付预存款"
				+ Constant.NUMBERFEE + "元");
	}

	/**
	 * 获取订单信息
	 * */
	public void getOrderInfo() {
		Thread mThread = new Thread() {
			public void run() {
				final RequestParams mRequestParams = new RequestParams(
						"https://api.example/api/order/getOrderInfo");
				mRequestParams.setCharset("UTF-8");
				JSONObject json = new JSONObject();

				try {
					json.put("orderId", orderId);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The body is the JSON text holding only orderId; the same string is passed to
				// RequestAddHeader.addHeader, so header and body are built from identical content.
				mRequestParams.setBodyContent(json.toString());
				RequestAddHeader.addHeader("", json.toString(),
						mRequestParams);
				LogUtils.d("json.toString()------", json.toString());

				x.http().post(mRequestParams,
						new CommonCallback<String>() {
							@Override
							public void onCancelled(CancelledException cex) {
							}

							@Override
							public void onError(Throwable ex,
									boolean isOnCallback) {
								LogUtils.d("ex------", ex.toString());
								// Failures go to the inherited handleError; nothing on this screen
								// changes.
								handleError(ex);
							}

							@Override
							public void onFinished() {
								LogUtils.d("onFinished", "onFinished");
							}

							@Override
							public void onSuccess(String result) {
								LogUtils.d("result------", result);
								RequestResultBean mResult = ResultUtils.GetResultBean(result);
								// The datas field is parsed only when CheckCode accepts the
								// result; otherwise the callback ends here.
								if (CheckCode(mResult)) {

									try {
										JSONObject datasJSON = new JSONObject(
												mResult.getDatas());
										String orderStatus = datasJSON
												.getString("orderStatus");
										// Status "10" or "9" shows a one-button dialog that
										// finishes the activity; "13" leaves the page as it is;
										// any other value opens the result screen with state 1. A
										// missing orderStatus key throws JSONException, which is
										// only printed.
										if ("10".equals(orderStatus)
												|| "9".equals(orderStatus)) {
											DialogConfirm dialogConfirm = new DialogConfirm(
													PayInformationActivity.this);
											dialogConfirm.setTitle("温馨提示");
											dialogConfirm.setTvGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);
											dialogConfirm
													.setContent("订单状态异常，请退出重试。");
											dialogConfirm.setKnownButton("确定");
											dialogConfirm
													.show(new DialogConfirm.dialogSureClickCallback() {
														@Override
														public void sureClick() {
															PayInformationActivity.this
																	.finish();
														}
													});
										} else if ("13".equals(orderStatus)) {
											// status 13: stay on this page
										} else {
											Intent data = new Intent(
													PayInformationActivity.this,
													ActivationResult2Activity.class);
											data.putExtra("state", 1);
											// Forwards the serializable extra this activity was
											// started with, so the next screen gets the same
											// registration data.
											data.putExtra(
													"registerProcessNeedString",
													getIntent()
															.getSerializableExtra(
																	"registerProcessNeedString"));
											startActivity(data);
											// Finishing after startActivity keeps Back on the
											// result screen from returning here.
											finish();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}
						});
			}
		};

		mThread.start();
	}

	public void goRecharge() {
		// WebView2Activity loads the page from the path2 extra; this activity is not finished, so
		// onResume re-queries the order on return.
		String path = "https://api.example/api/account/selfHelpRecharge?orderId=" + orderId;

		Intent intent = new Intent();
		intent.putExtra("title", "支付");
		intent.putExtra("path2", path);
		LogUtils.d("path------", path);
		intent.setClass(PayInformationActivity.this, WebView2Activity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止定位
		if (null != locationService && null != myLocationListener) {
			locationService.unregisterListener(myLocationListener);
			locationService.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the return-button dialog without the double-click guard; returning true consumes
		// the key, so the activity closes only through the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			HXDialogConfirm confirmDialog = new HXDialogConfirm(this);
			confirmDialog.setTitle("温馨提示");
			confirmDialog
					.setContent("退出后订单将为您保留一小时，超时后自动取消订单.您确定退出激活流程？");
			confirmDialog.setPositiveButton("确认退出");
			confirmDialog.setNegativeButton("去支付");
			confirmDialog.show(new HXDialogConfirm.dialogSureClickCallback() {
				@Override
				public void sureClick() {
					PayInformationActivity.this.finish();
				}

			}, new HXDialogConfirm.dialogSureClickCallback() {
				@Override
				public void sureClick() {
					goRecharge();
				}
			});
			return true;
		}
		// Every other key keeps the default handling.
		return super.onKeyDown(keyCode, event);

	}
}
