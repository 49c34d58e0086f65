/*
 * Shows a signing notice page in a WebView, lets the user tick that it was read and sign it, then
 * captures the whole page and submits it with an order. Each page load sends sign and timestamp
 * headers built with Encrypt.MD5 over a native library string followed by the current
 * milliseconds. Page script calls sign through the "android" bridge, which opens
 * SignatureActivity; on return onRestart reloads the page with the stored signature values and
 * marks it signed. Submit saves the page as a JPEG and uploads it; an accepted upload leads to
 * submitOrder, which posts the order and opens ActivationResultActivity, and ifsuccess carries
 * each request's outcome between its callbacks.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.Id2CardBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.md5.Encrypt;
import com.lannora.huaxiang.telecom.activity.R;

import hx.com.ndktool.libhxtool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SignInformTwoActivity extends BaseActivity implements View.OnClickListener {

	private WebView webview;
	private Map<String, String> header;

	private String URL;
	private LinearLayout ll_seen_agreement;
	private ImageView iv_selected;
	private Button but_submit;
	private boolean isRead = false;// 是否已阅读
	/**
	 * Set only in onRestart when Constant.OLD_MSG reads "1"; submit is refused until then.
	 */
	private boolean isSignature = false;// 是否已签名
	private String type = ""; // 判断是否是新的机卡绑定 2-老客户 1-新客户机卡绑定
	private String phonenumber = "";
	private String order_id = "";
	private String iccid = "";
	private String phone = "";
	private ImageView tittleimageview;
	private String mHtPhotoName = "";
	private List<String> actionPicId;
	/**
	 * Server-side name of the uploaded page image, read from the upload reply's datas and sent as
	 * the order's accessprotocol.
	 */
	private String picnamehand = "";
	private String picnamert = "";
	private String picnamegh = "";
	/**
	 * Hand-held photo name from the intent's "picnamehand" extra; this value, not picnamehand,
	 * goes out as the order's picnamehand.
	 */
	private String picnamehandtwo = "";
	/**
	 * Outcome flag shared by the upload and order callbacks; submitOrder clears it before posting.
	 */
	private boolean ifsuccess = false;
	private Id2CardBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView inflates the WebView so that capturePicture later draws the
		// whole document, not only the visible part.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebView.enableSlowWholeDocumentDraw();
		}
		setContentView(R.layout.activity_sign);
		findviewbyid();
		Intent intent = getIntent();
		if (intent != null) {
			// type becomes "1" whenever an intent is present, which selects pageLoading below and
			// takes phonenumber from Constant.PHONE.
			type = "1";
			phone = intent.getStringExtra("phone");
			iccid = intent.getStringExtra("iccid");
			bean = (Id2CardBean) intent.getSerializableExtra("idcardbean");
			picnamert = intent.getStringExtra("picnamert");
			picnamegh = intent.getStringExtra("picnamegh");
			picnamehandtwo = intent.getStringExtra("picnamehand");
		}
		if (type.equals("1")) {
			phonenumber = Constant.PHONE;
			pageLoading();
		} else if (type.equals("2")) {
			if (intent != null) {
				phonenumber = intent.getStringExtra("phone");
				order_id = intent.getStringExtra("order_id");
			}
			pageLoadingTwo();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On each return to this screen the page is reloaded with the signature values only while
		// OLD_MSG is "1"; nothing here resets it, so later returns reload again.
		if (Constant.OLD_MSG.equals("1")) {
			isSignature = true;
			if (type.equals("1")) {
				// A fresh timestamp and sign pair is built for this load, and the stored signature
				// values are appended to the query unencoded.
				URL = "https://service.example/api/html/protocolSign?userSign="
						+ Constant.OLD_USER_SIGN + "&userSignTime="
						+ Constant.OLD_USER_SIGN_TIME;
				String timestamp = String.valueOf(System.currentTimeMillis());
				String sign = Encrypt.MD5(new libhxtool().getString()
						+ timestamp);
				header = new HashMap<String, String>();
				header.put("sign", sign);
				header.put("timestamp", timestamp);

				webview.loadUrl(URL, header);
				Log.d("onSuccess", "URL");
			} else if (type.equals("2")) {
				// This branch appends to the current URL and reuses the header from
				// pageLoadingTwo, so the timestamp sent is the one from the first load.
				URL = URL + "?userSign=" + Constant.OLD_USER_SIGN
						+ "&userSignTime=" + Constant.OLD_USER_SIGN_TIME;
				webview.loadUrl(URL, header);
			}
		}
	}

	private void findviewbyid() {
		actionPicId = Constant.ACTIONID;
		tittleimageview = (ImageView) findViewById(R.id.tittleimageview);
		// Exact string match: "0.00" picks progressbar34, while "0" or "0.0" picks progressbar36.
		if ("0.00".equals(Constant.NUMBERFEE)) {
			tittleimageview.setImageResource(R.mipmap.progressbar34);
		} else {
			tittleimageview.setImageResource(R.mipmap.progressbar36);
		}
		ll_seen_agreement = (LinearLayout) findViewById(R.id.ll_seen_agreement);
		ll_seen_agreement.setOnClickListener(this);
		iv_selected = (ImageView) findViewById(R.id.iv_selected);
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
		// Reset on each creation so a "1" left from an earlier run does not mark this page as
		// signed.
		Constant.OLD_MSG = "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_seen_agreement:
			// Each tap flips isRead and swaps the tick image to match.
			if (isRead) {
				isRead = false;
				iv_selected.setImageDrawable(getResources().getDrawable(
						R.mipmap.signature_uncheck));
			} else {
				isRead = true;
				iv_selected.setImageDrawable(getResources().getDrawable(
						R.mipmap.signature_selected));
			}
			break;
		case R.id.but_submit:
			// Checks run in this order, so an unsigned page shows the signature message even when
			// the box is also unticked.
			if (!isSignature) {
				showToast("请签名后操作");
				return;
			}
			if (!isRead) {
				showToast("请阅读告知书后操作");
				return;
			}
			// The page as currently loaded becomes the uploaded image; a page with zero width or
			// height gives null here.
			Bitmap bitmap = captureWebView(webview);
			if (bitmap == null) {
				showToast("提交失败");
				return;
			}
			// The millisecond timestamp names the file, and the same name is sent as the upload's
			// fileName query value.
			String fileName = System.currentTimeMillis() + ".jpg";
			String filePath = saveBitmap(bitmap, fileName);
			if (filePath == null) {
				showToast("提交失败");
				return;
			}
			upLoadFile(fileName, filePath);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void pageLoading() {
		// sign is Encrypt.MD5 over the native string followed by the timestamp digits; both travel
		// as request headers, so each load carries its own pair.
		URL = "https://service.example/api/html/protocolSign";
		String timestamp = String.valueOf(System.currentTimeMillis());
		System.out.println(timestamp + "9999999999999999");
		String sign = Encrypt.MD5(new libhxtool().getString() + timestamp);
		header = new HashMap<String, String>();
		header.put("sign", sign);
		header.put("timestamp", timestamp);
		webview.loadUrl(URL, header);
		// Exposes this activity to page script as "android", which is how the page reaches sign.
		webview.addJavascriptInterface(this, "android");
	}

	@SuppressWarnings("deprecation")
	private void pageLoadingTwo() {
		String U_U_NAME = URLEncoder.encode(Constant.OLD_USER_NAME);
		URL = "https://service.example/api/html/protocolSign";
		Log.d("URL", URL);
		String timestamp = String.valueOf(System.currentTimeMillis());
		String sign = Encrypt.MD5(new libhxtool().getString() + timestamp);
		header = new HashMap<String, String>();
		header.put("sign", sign);
		header.put("timestamp", timestamp);
		webview.loadUrl(URL, header);
		webview.addJavascriptInterface(this, "android");

	}

	@JavascriptInterface
	public void sign(String msg) {
		Intent intent = new Intent(SignInformTwoActivity.this,
				SignatureActivity.class);
		startActivity(intent);
	}

	private Bitmap captureWebView(WebView webView) {
		Picture snapShot = webView.capturePicture(); // 保存当前网页至Picture 对象
		Bitmap bmp = null;
		// The size is that of the captured document, not of the view; an empty page gives 0, no
		// bitmap is made and null is returned.
		int width = snapShot.getWidth(); // 获取网页的缩放宽高
		int height = snapShot.getHeight();
		if (width > 0 && height > 0) {
			// RGB_565 takes two bytes per pixel, so a 1080 by 4000 page needs about 8.6 MB.
			bmp = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
			Canvas cv = new Canvas(bmp);
			snapShot.draw(cv); // 绘制图像

		}
		return bmp;
	}

	/**
	 * Writes a JPEG at quality 80 under the app's hx/zzjh/image folder. On IOException null is
	 * returned.
	 */
	private String saveBitmap(Bitmap bitmap, String fname) {
		String path = FileUtil.getFileInSDCardPath(this) + File.separator
				+ "hx/zzjh/image";
		File file = new File(path, fname);
		// mkdirs creates the nested hx/zzjh/image folders before the stream opens; an existing
		// folder is left as is.
		new File(path).mkdirs();
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Same path as the file written above, returned so the upload reads that JPEG.
		String filePath = path + File.separator + fname;
		return filePath;
	}

	// 上传文件
	public void upLoadFile(final String fileName, final String filePath) {
		// The wait dialog stays up until the upload's onFinished closes it; the request itself is
		// built on a new thread.
		showWaiteWithText(getResources().getString(R.string.showwait));
		new Thread() {
			@Override
			public void run() {
				// 1.创建RequestParams
				RequestParams params = new RequestParams(
						"https://service.example/api/uploadFileSas");

				// 2.设置连接超时时间为30秒
				params.setConnectTimeout(30 * 1000);
				params.setReadTimeout(30000);
				params.setMaxRetryCount(1);
				params.setMultipart(true);

				// 3.添加参数
				params.addQueryStringParameter("fileName", fileName);
				params.addBodyParameter("fechType", "1");
				params.addBodyParameter("type", "3");
				RequestAddHeader.addHeader("1", "", params);
				// The JPEG written by saveBitmap is sent as the clientFile part.
				params.addBodyParameter("clientFile", new File(filePath), null);

				// 4.上传文件
				x.http().post(params, new CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						LogUtils.d("onSuccess", result);
						RequestResultBean resultBean = ResultUtils
								.GetResultBean(result);
						// ifsuccess is set here and read in onFinished, which runs after onSuccess
						// or onError, so submitOrder starts only after an accepted upload whose
						// datas parse.
						if (CheckCode(resultBean)) {
							ifsuccess = true;
							try {
								// datas must be a JSON object holding a picnamehand string; bad
								// JSON or a missing key clears ifsuccess, so no order is sent.
								JSONObject jsonObject = new JSONObject(
										resultBean.getDatas());
								picnamehand = jsonObject
										.getString("picnamehand");

							} catch (JSONException e) {
								e.printStackTrace();
								ifsuccess = false;
								showToast("提交失败");
							}
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						LogUtils.e("onError", ex.toString());
						showToast("提交失败");
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						dismissWaitDialog();
						LogUtils.d("onFinished", "onFinished");
						if (ifsuccess) {
							submitOrder();
						}
					}
				});
			}
		}.start();
	}

	private void submitOrder() {
		new Thread() {
			@Override
			public void run() {
				// Cleared first so the true left by the upload cannot count as an accepted order.
				ifsuccess = false;
				RequestParams entity = new RequestParams(
						"https://service.example/api/user/submitOrderSas");
				entity.setCharset("UTF-8");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("orderId", "");
					jsonObject.put("svcNumber", phone);
					jsonObject.put("fechType", 1);
					jsonObject.put("linkPhone", "");
					jsonObject.put("iccid", iccid);
					jsonObject.put("picnamez", picnamert);// 证件正面
					jsonObject.put("picnamef", picnamegh);// 证件反面
					jsonObject.put("picnamehand", picnamehandtwo);// 手持图
					// A missing card bean is replaced by a new one, so its getters supply whatever
					// values a fresh bean holds rather than throwing on null.
					if (bean == null) {
						bean = new Id2CardBean();
					}
					jsonObject.put("custcertno", bean.getCustcertno());
					jsonObject.put("custname", bean.getCustname());
					jsonObject.put("gender", bean.getGender());
					jsonObject.put("nation", bean.getNation());
					jsonObject.put("birthdayDate", bean.getBirthdayDate());
					jsonObject.put("address", bean.getAddress());
					jsonObject.put("issuingauthority",
							bean.getIssuingauthority());
					jsonObject.put("certvalidDate", bean.getCertvalidDate());
					jsonObject.put("certexpDate", bean.getCertexpDate());
					// The uploaded page image's server name goes in accessprotocol, while
					// picnamehand above carries the hand-held photo name from the intent.
					jsonObject.put("accessprotocol", picnamehand);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The same JSON text goes to the body and to addHeader, after every field is set.
				entity.setBodyContent(jsonObject.toString());
				RequestAddHeader.addHeader("", jsonObject.toString(), entity);
				LogUtils.d("json.toString()------", jsonObject.toString());

				x.http().post(entity, new CommonCallback<String>() {
					@Override
					public void onSuccess(String result) {
						LogUtils.d("result------", result);
						RequestResultBean resultBean = ResultUtils
								.GetResultBean(result);
						if (CheckCode(resultBean)) {
							ifsuccess = true;
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						LogUtils.d("ex------", ex.toString());
						// HttpException and any other error share one message; only
						// ConnectException gets the network-check text.
						if (ex instanceof HttpException) {
							showToast("网络错误");
						} else if (ex instanceof ConnectException) {
							showToast("请检查网络");
						} else {
							showToast("网络错误");
						}
					}

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onFinished() {
						dismissWaitDialog();
						// The image folder is deleted on both outcomes, after the wait dialog
						// closes.
						FileUtil.deleteDirectory(FileUtil
								.getFileInSDCardPath(SignInformTwoActivity.this)
								+ File.separator + "hx/zzjh/image");
						// Success passes state=1 and failure passes message=1 to
						// ActivationResultActivity; this screen finishes either way.
						if (ifsuccess) {
							Intent intent = new Intent(
									SignInformTwoActivity.this,
									ActivationResultActivity.class);
							intent.putExtra("state", 1);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(
									SignInformTwoActivity.this,
									ActivationResultActivity.class);
							intent.putExtra("message", 1);
							startActivity(intent);
							finish();
						}
					}
				});
			}
		}.start();

	}

}
