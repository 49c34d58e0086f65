/*
 * Shows the video real-name agreement page in a WebView and keeps the next-step button disabled
 * for a six-second countdown. Microphone and camera access is requested at creation and checked
 * again on each click; once both are granted, the click forwards the caller's extras to
 * RegisterVideoActivity and closes this screen. A denied first permission result opens a dialog
 * whose settings button leads to the app's system details page. The page load sends sign and
 * timestamp headers built with Encrypt.MD5 over a native library string followed by the current
 * milliseconds.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm.dialogSureClickCallback;
import com.lannora.huaxiang.telecom.activity.R;

import hx.com.ndktool.libhxtool;

import java.util.HashMap;
import java.util.Map;

public class SignVideoActivity extends BaseActivity implements View.OnClickListener {

	private WebView webview;
	private Map<String, String> header;
	private String URL;
	private Button but_submit;
	/**
	 * Request code shared by both permission requests and matched in onRequestPermissionsResult.
	 */
	private int PERMISSIONS_REQUEST_AUDIO = 1;
	/**
	 * The timer runs six seconds and ticks each second. onTick enables the button once the whole
	 * seconds left reach 0, and onFinish enables it too when no such tick comes. Integer division
	 * truncates, so 5999 ms shows "(5s)".
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			long l = millisUntilFinished / 1000;
			if (l == 0) {
				but_submit.setText("下一步");
				but_submit.setEnabled(true);
				but_submit.setBackground(getResources().getDrawable(
						R.drawable.button_login));
			} else {
				but_submit.setText("已阅读知晓" + "(" + l + "s)");
			}
		}

		@Override
		public void onFinish() {
			but_submit.setText("下一步");
			but_submit.setEnabled(true);
			but_submit.setBackground(getResources().getDrawable(
					R.drawable.button_login));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebView.enableSlowWholeDocumentDraw();
		}
		// Either permission missing triggers one request for both; the layout is set without
		// waiting for the user's answer.
		if (ContextCompat.checkSelfPermission(SignVideoActivity.this,
				android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(SignVideoActivity.this,
						android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(SignVideoActivity.this,
					new String[] { android.Manifest.permission.RECORD_AUDIO,
							android.Manifest.permission.CAMERA },
					PERMISSIONS_REQUEST_AUDIO);

		}
		setContentView(R.layout.activity_sign_video);
		// findviewbyid must follow setContentView, and it starts the timer only after but_submit
		// is assigned, because onTick writes to that button.
		findviewbyid();
		pageLoading();
	}

	private void findviewbyid() {
		but_submit = (Button) findViewById(R.id.but_submit);
		but_submit.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		@SuppressWarnings("deprecation")
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(true);// 支持缩放
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);// 不显示缩放控件
		settings.setLoadWithOverviewMode(true);// 自适应屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		countDownTimer.start();
		// Stays disabled, with the button_login_normal background, until the countdown's tick at 0
		// or its onFinish re-enables it.
		but_submit.setEnabled(false);
		but_submit.setBackground(getResources().getDrawable(
				R.drawable.button_login_normal));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_submit:
			// Permissions are checked again because the user may have denied them at creation; a
			// missing one re-prompts and the click stops there.
			if (ContextCompat.checkSelfPermission(SignVideoActivity.this,
					android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(SignVideoActivity.this,
							android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(SignVideoActivity.this,
						new String[] { android.Manifest.permission.RECORD_AUDIO,
								android.Manifest.permission.CAMERA },
						PERMISSIONS_REQUEST_AUDIO);
				return;
			}
			Intent intent = new Intent(this, RegisterVideoActivity.class);
			// Each extra is copied from this activity's intent; an absent one arrives as null in
			// RegisterVideoActivity.
			intent.putExtra("EXTRA_SMBDJ", true);
			intent.putExtra("phone", getIntent().getStringExtra("phone"));
			intent.putExtra("idcardnumber",
					getIntent().getStringExtra("idcardnumber"));
			intent.putExtra("numberOperType",
					getIntent().getStringExtra("numberOperType"));
			intent.putExtra("certName", getIntent().getStringExtra("certName"));
			intent.putExtra("realNameOpenUserType",
					getIntent().getStringExtra("realNameOpenUserType"));
			startActivity(intent);
			// finish removes this screen, so going back from RegisterVideoActivity does not return
			// here.
			finish();
			break;

		}
	}

	@SuppressWarnings("deprecation")
	private void pageLoading() {
		URL = "https://service.example/api/html/agreement/videoRealName";
		String timestamp = String.valueOf(System.currentTimeMillis());
		// A new timestamp and sign pair is built for this single load.
		String sign = Encrypt.MD5(new libhxtool().getString() + timestamp);
		header = new HashMap<String, String>();
		header.put("sign", sign);
		header.put("timestamp", timestamp);
		header.put("Content-Type", "application/json");

		webview.loadUrl(URL, header);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled here so no tick or finish callback reaches the button after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only grantResults[0], the RECORD_AUDIO entry in request order, decides whether the
		// dialog appears; a granted microphone with a denied camera shows nothing.
		if (requestCode == PERMISSIONS_REQUEST_AUDIO) {
			// an interrupted request delivers an empty result array
			if (grantResults.length > 0
					&& grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				DialogConfirm dialogConfirm = new DialogConfirm(this);
				dialogConfirm.setTitle("提示");
				dialogConfirm.setContent("请开启相机及麦克风权限");
				dialogConfirm.setPositiveButton("取消");
				dialogConfirm.setTvGravity(Gravity.CENTER);
				dialogConfirm.setNegativeButton("设置");
				dialogConfirm.setHideKnownButton(true);
				// The first callback, for the 取消 button, has an empty body; the second, for 设置,
				// opens the settings page.
				dialogConfirm
						.show(new dialogSureClickCallback() {
							// 取消
							@Override
							public void sureClick() {
							}
						}, new dialogSureClickCallback() {
							// 设置
							@Override
							public void sureClick() {
								Intent intent = new Intent(
										Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// A package URI with this app's name points the settings screen at
								// this app's own details page.
								Uri uri = Uri.fromParts("package",
										getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							}
						});
			}
		}
	}
}
