/*
 * Captures a handwritten signature on a SignatureView in landscape, saves it as image files and
 * uploads the processed image for a handwriting check. On opening it clears the shared signature
 * fields in Constant and sets OLD_MSG to "0", so the agreement page does not reload with an old
 * signature. A check result of "1" stores the returned file id and upload date in Constant, sets
 * OLD_MSG to "1" and closes the page after 600 ms, which lets ChinaSignInformActivity pick them up
 * in onRestart. A result of "0" clears the pad for another try.
 */
package com.lannora.huax.telecom.function.foreign.activate;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.SignatureView;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.interfaces.signatureActionInterface;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 外籍人士国内手写信息 页面
 * */
public class ChinaSignatureActivity extends BaseActivity implements View.OnClickListener, signatureActionInterface {
    private SignatureView signatureView;
    private RelativeLayout rl;
    private TextView tv;
    private TextView left;
    private TextView right;
    /**
     * Outcome of the upload: reset before each request and set when the response passes
     * EnCheckCode.
     */
    private Boolean ifsuccess;
    private String fname;
    /**
     * Name of the processed image that is uploaded; the plain saved image uses fname.
     */
    private String newfname;
    private String filepath;
    private String newfilepath;

    //生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.china_birdge_web);
        findviewbyid();

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Forces landscape only when the current orientation is portrait; a landscape start is
            // left as it is.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Clears any earlier result, so backing out without an accepted upload leaves the
        // agreement page unsigned and its sign prompt visible.
        Constant.OLD_USER_SIGN = "";
        Constant.OLD_USER_SIGN_TIME = "";
        Constant.OLD_MSG = "0";
    }

    //界面初始化
    private void findviewbyid() {
        signatureView = (SignatureView) findViewById(R.id.view);
        signatureView.setInterface(ChinaSignatureActivity.this);
        rl = (RelativeLayout) findViewById(R.id.rl);
        tv = (TextView) findViewById(R.id.tv);
        left = (TextView) findViewById(cn.udesk.R.id.left);
        right = (TextView) findViewById(cn.udesk.R.id.right);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == cn.udesk.R.id.left) {
            //重签
            if (ViewClickCheckUtils.isFastDoubleClick())
                return;
            // Re-sign wipes the pad and shows the hint text again, which getFingureAction hides
            // once drawing starts.
            signatureView.clear();
            tv.setVisibility(View.VISIBLE);
        } else if (id == cn.udesk.R.id.right) {
            //提交签名
            if (ViewClickCheckUtils.isFastDoubleClick())
                return;

            // Refuses to save when the pad reports no signature.
            if (signatureView == null || !signatureView.isSign()) {
                showToast("Please set a handwritten signature");
                return;
            }

            // Both names share the date prefix and the phone number, and the processed copy adds N
            // before the number: with phone 123 they are <date>_123.jpg and <date>_N123.jpg. Both
            // go in hx/zzjh/image under the SD card path from FileUtil.
            fname = TimeUtil.getStringDateShort2() + "_" + Constant.PHONE + ".jpg";
            String file = FileUtil.getFileInSDCardPath(ChinaSignatureActivity.this) + File.separator;

            newfname = TimeUtil.getStringDateShort2() + "_N" + Constant.PHONE + ".jpg";

            filepath = file + "hx/zzjh/image" + File.separator + fname;

            FileUtil fileUtil = new FileUtil(ChinaSignatureActivity.this, "hx/zzjh/image", fname);
            FileUtil newfileUtil = new FileUtil(ChinaSignatureActivity.this, "hx/zzjh/image", newfname);

            newfilepath = file + "hx/zzjh/image" + File.separator + newfname;

            // The plain JPG is saved before bFactory is given both FileUtil paths, and upData
            // later uploads the file at newfilepath.
            signatureView.saveJPG_After(filepath);
            signatureView.bFactory(fileUtil.getFilePath(), newfileUtil.getFilePath());

            upData();
        }
    }

    /*手写签名上传*/
    private void upData() {
        ifsuccess = false;
        new Thread() {
            @Override
            public void run() {
                ifsuccess = false;
                RequestParams params = null;
                params = new RequestParams("https://ams.carrier-service.example/api/uploadHandWriting");
                // 30-second connect and read limits, with at most one retry.
                params.setConnectTimeout(30000);
                params.setReadTimeout(30000);
                params.setMaxRetryCount(1);
                params.setMultipart(true);
                // The file name goes in the query string, while the customer name and the image
                // file go as multipart body parts.
                params.addQueryStringParameter("fileName", newfname);
                params.addBodyParameter("custName", Constant.OLD_USER_NAME);
                LogUtils.d("onSuccess", Constant.OLD_USER_NAME);
                // Header mode "1" with an empty body string, unlike the JSON posts, which pass
                // their body text.
                RequestAddHeader.addHeader("1", "", params);
                params.addBodyParameter("clientFile", new File(newfilepath), null);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        if (EnCheckCode(requestResultBean)) {
                            ifsuccess = true;
                            try {
                                JSONObject object = new JSONObject(requestResultBean.getDatas());
                                String checkResult = object.getString("checkResult");
                                // "1" means the handwriting check passed and "0" that it failed;
                                // any other value leaves state unchanged.
                                if (checkResult.equals("1")) {
                                    showToast("Successfully submitted");
                                    String fileId = object.getString("fileId");
                                    String uploadDate = object.getString("uploadDate");
                                    // These three values are what ChinaSignInformActivity reads in
                                    // onRestart to show the signed agreement and allow submission.
                                    Constant.OLD_MSG = "1";
                                    Constant.OLD_USER_SIGN = fileId;
                                    Constant.OLD_USER_SIGN_TIME = uploadDate;

                                    Thread thread = new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                // Waits 600 ms on a worker thread, then finishes on
                                                // the UI thread, returning to the agreement page.
                                                Thread.sleep(600);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finish();
                                                    }
                                                });
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    thread.start();
                                } else if (checkResult.equals("0")) {
                                    showToast("Inconsistent handwriting comparison");
                                    // Keeps OLD_MSG at "0" so the agreement page does not reload,
                                    // and resets the pad for another signature.
                                    Constant.OLD_MSG = "0";
                                    signatureView.clear();
                                    tv.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e("onError", ex.toString());
                        showToast("Submission failed");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }

    //signatureActionInterface
    @Override
    public void getFingureAction(int flag) {
        // The SignatureView reports actions through this callback; flag 0 hides the hint text, and
        // other values are ignored.
        if (flag == 0) {
            tv.setVisibility(View.GONE);
        }
    }
}
