/*
 * Collects photos of the first and last page of a labour contract during registration. For each
 * page the user can open an instruction dialog, then take a photo into an app folder. When the
 * camera returns, the screen shows a preview, and a background thread watermarks and recompresses
 * the file in place, then uploads it. The int field position, set when the camera starts, decides
 * which preview is updated and which server name, incomeProofA or incomeProofB, is stored in the
 * RegisterCommitBean. The next button only moves on to the face-liveness screen once both names
 * are set, forwarding the incoming extras and the updated bean.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.ReActionMethod;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.PhotoUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.TipLaborDialog;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.ocr.ui.util.ImageUtil;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class ActivationLaborContractActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_next;
    private ImageView iv_first_page;
    private ImageView iv_end_page;
    private TextView look_first_page;
    private TextView look_end_page;
    private Button update_first_page;
    private Button update_end_page;
    /**
     * Base name of the current photo: a date string, "_" and Constant.JHPHONE. It serves as the
     * file name, the upload fileName parameter and the key for deleting a failed shot.
     */
    private String mHoldPhotoName = "";//拍照的名字
    /**
     * Path of the file currently being captured or processed. Each new capture overwrites it, so
     * the preview, the watermark thread and the upload all read whichever path was set last.
     */
    private String filePath = "";
    private Bitmap mBitmap;
    private ImageView titleImg;
    /**
     * Written when a capture starts, then read in onActivityResult and at the start of the
     * watermark thread to choose the page.
     */
    private int position = 0;//0为第一张，1为第二张
    //协议首页路径
    private String  incomeProofA="";
    //尾页
    private String  incomeProofB="";
    /**
     * Comes in with the intent under "registerProcessNeedString". Successful uploads fill in its
     * two proof names, and it is passed on unchanged otherwise.
     */
    private RegisterCommitBean registerCommitBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_labor_contract);
        initViews();
    }

    private void initViews() {
        registerCommitBean = (RegisterCommitBean) getIntent().getSerializableExtra("registerProcessNeedString");
        CommNavigation title = (CommNavigation) findViewById(R.id.titleBar);
        titleImg = findViewById(R.id.img_pic);
        look_first_page = (TextView) findViewById(R.id.look_first_page);
        look_end_page = (TextView) findViewById(R.id.look_end_page);
        update_first_page = (Button) findViewById(R.id.update_first_page);
        update_end_page = (Button) findViewById(R.id.update_end_page);
        iv_first_page = (ImageView) findViewById(R.id.iv_first_page);
        iv_end_page = (ImageView) findViewById(R.id.iv_end_page);
        btn_next = (Button) findViewById(R.id.btn_next);
        // The progress image depends on an exact string match. For example, "0.00" selects
        // progressbar23, while "0", "10.00" or null select progressbar35.
        if ("0.00".equals(Constant.NUMBERFEE)){
            titleImg.setImageResource(R.mipmap.progressbar23);
        }else {
            titleImg.setImageResource(R.mipmap.progressbar35);
        }






        look_first_page.setOnClickListener(this);
        look_end_page.setOnClickListener(this);
        update_first_page.setOnClickListener(this);
        update_end_page.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_first_page:
                // A second tap within the helper's fast-click window is ignored, so two dialogs
                // are not stacked.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                TipLaborDialog tipLaborDialog = new TipLaborDialog(this);
                tipLaborDialog.show();
                // The dialog cannot be dismissed with back or an outside tap, so it closes only
                // through its own controls.
                tipLaborDialog.setCancelable(false);
                tipLaborDialog.setcustomImage(R.mipmap.img_first_page);
                tipLaborDialog.setTextViewContent("请拍摄劳动合同首页",
                        Html.fromHtml("1、必须本人拍摄劳动合同首页<b><font color='#f65e46'>（必须含甲乙双方主体信息）</font></b><br/>2、拍摄内容中的文字信息需清晰可辩认<br/>3、严禁拍摄其他无关屏幕图像"));

                break;
            case R.id.look_end_page:
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                //尾页照片
                 tipLaborDialog = new TipLaborDialog(this);
                tipLaborDialog.show();
                tipLaborDialog.setCancelable(false);
                tipLaborDialog.setcustomImage(R.mipmap.img_end_page);
                tipLaborDialog.setTextViewContent("请拍摄劳动合同尾页",
                        Html.fromHtml("1、必须本人拍摄劳动合同尾页<b><font color='#f65e46'>（必须含甲乙双方盖章或签字信息）</font></b><br/>2、拍摄内容中的文字信息需清晰可辩认<br/>3、严禁拍摄其他无关屏幕图像"));


                break;
            case R.id.update_first_page:
                CameraRequestPermission cameraRequestPermission2 = new CameraRequestPermission();
                // Only a return value of 1 starts the camera. Any other value just shows the
                // permission toast and leaves position and filePath as they were.
                int result2 = cameraRequestPermission2.showCameraContacts(this);
                if (result2 == 1) {
                    position = 0;
                    mHoldPhotoName = TimeUtil.getStringDateShort2()+"_"+Constant.JHPHONE;
                    // The path is fixed before the camera opens, because the result arrives later
                    // and must find the photo at this same location.
                    filePath = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg").getFilePath();/* 调用相机开启项目内存放路径 */
                    turnCameraPicture(filePath);/* 调用相机开始拍照 */
                } else {
                    showToast("请开启相机权限和储存权限");
                }
                break;
            case R.id.update_end_page:
                CameraRequestPermission cameraRequestPermission3 = new CameraRequestPermission();
                int result3 = cameraRequestPermission3.showCameraContacts(this);
                if (result3 == 1) {
                    position = 1;
                    mHoldPhotoName = TimeUtil.getStringDateShort2()+"_"+Constant.JHPHONE;
                    filePath = new FileUtil(this, "hx/zzjh/image", mHoldPhotoName + ".jpg").getFilePath();/* 调用相机开启项目内存放路径 */
                    turnCameraPicture(filePath);/* 调用相机开始拍照 */
                } else {
                    showToast("请开启相机权限和储存权限");
                }
                break;
            case R.id.btn_next:
                // Both checks rely on successful uploads having set the names. A failed upload or
                // an unparsable reply leaves the name empty and blocks this step.
                if (TextUtils.isEmpty(incomeProofA)) {
                    showToast("请上传劳动合同首页");
                    return;
                }
                if (TextUtils.isEmpty(incomeProofB)) {
                    showToast("请上传劳动合同尾页");
                    return;
                }
                Intent intent1 = new Intent(ActivationLaborContractActivity.this, FaceLivenessExp2Activity.class);
                // Each value is copied from this activity's own intent. A missing string extra is
                // forwarded as null, and EXTRA_SMBDJ defaults to false.
                intent1.putExtra("phone",getIntent().getStringExtra("phone"));
                intent1.putExtra("iccid",getIntent().getStringExtra("iccid"));
                intent1.putExtra("orderId",getIntent().getStringExtra("orderId"));
                intent1.putExtra("picnamert",getIntent().getStringExtra("picnamert"));
                intent1.putExtra("chnlCode",getIntent().getStringExtra("chnlCode"));
                intent1.putExtra("firststart",true);
                intent1.putExtra("EXTRA_SMBDJ",getIntent().getBooleanExtra("EXTRA_SMBDJ",false));
                intent1.putExtra("registerProcessNeedString",registerCommitBean);
                turnActivity(intent1);
                break;
        }
    }

    /* 返回拍照函数页面传值 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED: nothing is shown and no file is deleted. -1 is
        // RESULT_OK, and any other code is treated as a failed shot.
        if (resultCode == 0) {
            return;
        } else if (resultCode != -1) {
            // The path is rebuilt from mHoldPhotoName so that the file deleted is the one named
            // when the camera was started.
            FileUtil fileUtil = new FileUtil(ActivationLaborContractActivity.this, "hx/zzjh/image", mHoldPhotoName + ".jpg");
            filePath = fileUtil.getFilePath();
            FileUtil.deleteFile(filePath);
            showToast("拍照失败");
        } else if (requestCode == 101) {
            if (position == 0) {
                // Shows a half-size thumbnail in the preview for the current page, then starts
                // watermarking and uploading in the background (which rewrites the file).
                mBitmap = PhotoUtil.getImageThumbnail(filePath, iv_first_page.getWidth(), iv_first_page.getHeight());
                iv_first_page.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                iv_first_page.invalidate();
                // Both branches pass 500 as the limit to ImageUtil.compressBitmap in
                // doConfirmResult.
                doConfirmResult(500);
            } else {
                mBitmap = PhotoUtil.getImageThumbnail(filePath, iv_end_page.getWidth(), iv_end_page.getHeight());
                iv_end_page.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                doConfirmResult(500);
            }
        }
    }

    /**
     * Runs off the main thread and rewrites the photo at filePath with a watermark, then
     * recompresses it. Only if that whole sequence succeeds does it call upLoadFile for the page
     * held in position at that moment.
     */
    private void doConfirmResult(final int maxSize) {
        new Thread() {
            @Override
            public void run() {

                super.run();
                FileOutputStream outputStream = null;
                try {
                    // The bitmap must be decoded before the FileOutputStream is opened, because
                    // opening the stream truncates the same file.
                    Bitmap bitmap = PhotoUtil.GetBitmapByPath(filePath);
                    outputStream = new FileOutputStream(filePath);
                    // The watermark combines a fixed label, the current time from TimeUtil and
                    // Constant.chnlCode, drawn in the lower-left corner in translucent white
                    // (alpha 0x40).
                    Bitmap bitmap2 = ShuiYinImageUtil.drawTextToLeftBottom(ActivationLaborContractActivity.this, bitmap, "仅用于示例通信实名认证 " + TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode, 6, Color.parseColor("#40FFFFFF"), 15, 0);
                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():" + bitmap2.getRowBytes() * bitmap2.getHeight() + "   " + bitmap2.getByteCount());
                    Bitmap bitmap3 = ImageUtil.compressBitmap(bitmap2, maxSize);
                    // The compressed bitmap is written back over the original file at JPEG quality
                    // 100, so the upload sends the watermarked image.
                    bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight():" + bitmap3.getRowBytes() * bitmap3.getHeight() + "   " + bitmap3.getByteCount());
                    outputStream.close();
                    if (!TextUtils.isEmpty(filePath)) {
                        upLoadFile(mHoldPhotoName,position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }
    /**
     * position is copied into a final parameter, so the reply stores its name for the page that
     * was actually uploaded, even if the field changes before the server answers.
     */
    private void upLoadFile(final String picName,final  int position) {
        ReActionMethod upLoadFile = new ReActionMethod();
        // Records this method with picName and position on the activity through setMethod.
        upLoadFile.setActionMethod(this, "upLoadFile", new Class[]{String.class, int.class}, new Object[]{picName, position});
        this.setMethod(upLoadFile);

        String data = getResources().getString(R.string.showwait);
        showWaiteWithText(data);

        // Multipart POST with 30-second connect and read timeouts. The file name goes in the query
        // string and the type codes and Constant.ORDERID go in the body.
        String url = "https://ams.mvno-operator.example/api/uploadFileSas";
        RequestParams request = new RequestParams(url);
        request.setConnectTimeout(30 * 1000);
        request.setReadTimeout(30 * 1000);
        request.setMaxRetryCount(1);//请求错误重试次数
        request.setMultipart(true);
        request.addQueryStringParameter("fileName", picName);
        request.addBodyParameter("fechType",String.valueOf(1));
        request.addBodyParameter("type",String.valueOf(3));
        request.addBodyParameter("orderId",Constant.ORDERID);

        // Unlike the JSON requests, the header helper gets the token from GetToken and an empty
        // body string, since the payload here is multipart.
        RequestAddHeader.addHeader(GetToken(this), "", request);
        // Reads the file at filePath when the request is built, which picks up the watermarked
        // version written just before this call.
        request.addBodyParameter("clientFile", new File(filePath), null);
        HttpManger.postHttpRequest(request, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean bean = ResultUtils.GetResultBean(result);
                ActivationLaborContractActivity.this.dismissWaitDialog();
                // The wait dialog closes before the code check, so it goes away whether CheckCode
                // accepts the reply or not.
                boolean isSuccess = ActivationLaborContractActivity.this.CheckCode(bean);
                if (isSuccess == true) {
                    ActivationLaborContractActivity.this.successWaitDialog("图片上传成功");
                    try {
                        // For example, an upload started with position 1 stores the returned
                        // picnamehand in incomeProofB and in the bean's IncomeProofB.
                        switch (position){
                            case 0:
                                incomeProofA = new JSONObject(bean.getDatas()).getString("picnamehand");
                                registerCommitBean.setIncomeProofA(incomeProofA);
                                break;
                            case 1:
                                incomeProofB = new JSONObject(bean.getDatas()).getString("picnamehand");
                                registerCommitBean.setIncomeProofB(incomeProofB);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the user sees a toast and the local file is kept. The page can be
                // retaken through the update buttons.
                ActivationLaborContractActivity.this.dismissWaitDialog();
                ActivationLaborContractActivity.this.showToast("上传失败");
            }
        });
    }
}
