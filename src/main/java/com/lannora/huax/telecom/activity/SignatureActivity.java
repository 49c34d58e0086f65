/*
 * Lets the user draw a signature on a landscape screen, saves it as JPEG files under hx/zzjh/image
 * and uploads one of them, and the server replies whether the handwriting matched. The drawing
 * view reports stroke actions back through getFingureAction, which hides the hint text. The left
 * button clears the drawing and shows the hint again. The right button builds two file names,
 * saves the drawing, passes both paths to the view's bFactory and then calls upData. On a match,
 * the returned file id and upload date are written into Constant and the screen closes; onCreate
 * clears those shared values first.
 */
package com.lannora.huax.telecom.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class SignatureActivity extends BaseActivity implements  View.OnClickListener, signatureActionInterface{
    // 布局中使用的组件
    private RelativeLayout rl ;
    private SignatureView signatureView;
    private Button left, right ;
    private TextView tv ;
    /**
     * fname is the file the drawing is saved to and newfname is the file that gets uploaded; the
     * two names differ only by the "_N" placed before the phone number.
     */
    private String filepath ,fname ,newfname,newfilepath ;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birdge_web);

        findviewbyid();

        // 设置屏幕为横屏
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Orientation is requested only when the screen is in portrait; if it is already
            // landscape, nothing is requested.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Resets the shared result so a caller reading Constant.OLD_MSG sees "0" unless this
        // screen's upload succeeds. TestDemoActivity.onRestart checks for "1".
        Constant.OLD_USER_SIGN= "";
        Constant.OLD_USER_SIGN_TIME = "";
        Constant.OLD_MSG = "0";

    }

    private void findviewbyid(){
        // 对画布组件进行初始化
        signatureView = (SignatureView) findViewById(R.id.view);
        // Registering this activity as the view's callback target is what lets getFingureAction
        // receive the view's stroke actions.
        signatureView.setInterface(SignatureActivity.this);

        rl = (RelativeLayout)findViewById(R.id.rl);
        tv = (TextView)findViewById(R.id.tv);

        // The ids of the left and right buttons come from a library's R class, not from the app's
        // own R.
        left = (Button)findViewById(cn.udesk.R.id.left);
        right = (Button)findViewById(cn.udesk.R.id.right);

        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case cn.udesk.R.id.left:
                // The isFastDoubleClick guard drops a tap that follows the previous one too
                // quickly, so a double tap does not clear or upload twice.
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                signatureView.clear();
                tv.setVisibility(View.VISIBLE);
                break;
            case cn.udesk.R.id.right:

                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }

                // Stops with a toast unless the view exists and isSign reports true, so nothing is
                // saved or uploaded in that case.
                if (null == signatureView || !signatureView.isSign()) {
                    showToast("请设置手写签名");
                    return;
                }

                // 动态设置保存路经
                fname = TimeUtil.getStringDateShort2() + "_" + Constant.PHONE + ".jpg";
                //这是初始化到SD卡上
                String filepathone = FileUtil.getFileInSDCardPath(SignatureActivity.this)+ File.separator;
                // Example: with date string D and phone P, fname is "D_P.jpg" and newfname is
                // "D_NP.jpg"; both files go into the same hx/zzjh/image folder on the SD card
                // path.
                newfname=TimeUtil.getStringDateShort2() + "_N" + Constant.PHONE+".jpg";
                filepath = filepathone+"hx/zzjh/image"+ File.separator + fname;

                FileUtil filetwo = new FileUtil(SignatureActivity.this, "hx/zzjh/image", fname);
                FileUtil filenew = new FileUtil(SignatureActivity.this, "hx/zzjh/image", newfname);

                newfilepath=filepathone+"hx/zzjh/image"+ File.separator + newfname;



                // 保存图片
                signatureView.saveJPG_After(filepath);
                // The order of these steps matters. The JPEG at filepath is written first, and
                // then bFactory receives FileUtil paths for the saved name and the "_N" name.
                // upData reads newfilepath, so it has to come after both calls.
                signatureView.bFactory(filetwo.getFilePath(), filenew.getFilePath());

                upData();

                break;
            default:
                break;
        }
    }
    private Boolean ifsuccess;
    //上传手写内容
    private void upData(){
        ifsuccess = false;
        new Thread(){
            public void run(){
                ifsuccess = false;
                // Sends a multipart POST with 30-second connect and read timeouts and at most one
                // retry. fileName goes in the query string, and custName and the file go in the
                // body.
                RequestParams params = new RequestParams("https://ams.carrier.example/api/uploadHandWriting");
                params.setConnectTimeout(30000);
                params.setReadTimeout(30000);
                params.setMaxRetryCount(1);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", newfname);
                params.addBodyParameter("custName", Constant.OLD_USER_NAME);
                LogUtils.d("onSuccess",Constant.OLD_USER_NAME);
                RequestAddHeader.addHeader("1","",params);
                params.addBodyParameter("clientFile", new File(newfilepath) , null);

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess",result);
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // CheckCode from BaseActivity decides whether the response counts as
                        // success; when it returns false, this callback does nothing more.
                        if(CheckCode(resultBean)){
                            ifsuccess = true;
                            JSONObject data;
                            try {
                                data = new JSONObject(resultBean.getDatas());
                                //检验 1 成功
                                String checkResult = data.getString("checkResult");
                                if(checkResult.equals("1")){
                                    showToast("提交成功");
                                    String fileId = data.getString("fileId");
                                    String uploadDate = data.getString("uploadDate");
                                    // Publishes the result into Constant. When OLD_MSG is "1",
                                    // TestDemoActivity.onRestart appends fileId and uploadDate to
                                    // the agreement page URL.
                                    Constant.OLD_MSG = "1";
                                    Constant.OLD_USER_SIGN = fileId;
                                    Constant.OLD_USER_SIGN_TIME = uploadDate;
                                    // A helper thread sleeps 600 ms and then posts finish() back
                                    // to the UI thread with runOnUiThread.
                                    new Thread() {
                                        public void run() {
                                            super.run();

                                            try {
                                                sleep(600);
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
                                    }.start();
                                }else if(checkResult.equals("0")){
                                    showToast("手写内容比对不一致");
                                    Constant.OLD_MSG = "0";
                                    // On a mismatch, the canvas is cleared and the hint is shown
                                    // again for a new attempt, and OLD_MSG stays "0".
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
                        LogUtils.e("onError",ex.toString());
                        // A network error only shows a toast. The drawing, the saved files and the
                        // Constant values are all kept.
                        showToast("提交失败");
                    }
                    // 不管是成功还是失败都会回调改方法
                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished","onFinished");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });

            }
        }.start();
    }

    /**
     * 获得签名动作的接口回调,用于修改标语的隐藏.
     */
    public void getFingureAction(int moves) {
        // Only a value of 0 hides the hint, and any other value leaves it as it is. The hint
        // becomes visible again only through the two clear paths.
        if (moves == 0) {
            tv.setVisibility(View.GONE);
        }
    }


}
