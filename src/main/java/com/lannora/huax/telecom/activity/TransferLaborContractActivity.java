/*
 * Lets the user photograph the first and last pages of a labor contract, watermarks and uploads
 * each photo, and then passes the returned names on to TransferManageActivity. Tapping an upload
 * button checks permissions, picks a file path and sets position to 0 (first page) or 1 (last
 * page), then opens the camera. The camera result shows a thumbnail and hands the file to a worker
 * thread that watermarks, compresses and uploads it. The upload callback stores the name the
 * server returns in incomeProofA or incomeProofB according to position. The next step only opens
 * once both names are set.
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
import com.lannora.huax.telecom.bean.RequestResultBean;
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

/**
 * 上传劳动合同首页、尾页
 */
public class TransferLaborContractActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_first_page, iv_end_page;  //合同首页、尾页
    private TextView look_first_page, look_end_page;  //查看示例（首页、尾页）
    private Button update_first_page, update_end_page; //合同首页、尾页的上传
    private Button btn_next;   //下一步

    /**
     * Holds the decoded thumbnail of the most recent photo; it is replaced on every camera result.
     */
    private Bitmap mBitmap;
    /**
     * Base name of the current photo; it builds the file path, is sent as the upload fileName, and
     * rebuilds the path when the camera fails.
     */
    private String mHoldPhotoName = "";    //照片名称
    /**
     * Shared by the camera launch, the result handler, the worker thread and upload, so each new
     * capture overwrites the path of the previous one.
     */
    private String filePath = "";  //合同首页、尾页照片地址
    /**
     * Read when the camera returns and again when the upload starts, so it must be set before the
     * camera opens.
     */
    private int position = 0;  //选择合同页数 0=首页，1=尾页
    /**
     * Both names start empty; the next button treats empty as not uploaded.
     */
    private String incomeProofA = "";  //上传合同首页成功后返回的名称
    private String incomeProofB = "";  //上传合同尾页成功后返回的名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_labor_contract);

        initViews();
    }

    private void initViews() {
        look_first_page = (TextView) findViewById(R.id.look_first_page);
        look_end_page = (TextView) findViewById(R.id.look_end_page);

        update_first_page = (Button) findViewById(R.id.update_first_page);
        update_end_page = (Button) findViewById(R.id.update_end_page);

        iv_first_page = (ImageView) findViewById(R.id.iv_first_page);
        iv_end_page = (ImageView) findViewById(R.id.iv_end_page);

        btn_next = (Button) findViewById(R.id.btn_next);

        look_first_page.setOnClickListener(this);
        look_end_page.setOnClickListener(this);
        update_first_page.setOnClickListener(this);
        update_end_page.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:  //下一步
                // The first page is checked before the last, so with neither uploaded only the
                // first-page message appears.
                if (TextUtils.isEmpty(incomeProofA)) {
                    showToast("请上传劳动合同首页");
                    return;
                } else if (TextUtils.isEmpty(incomeProofB)) {
                    showToast("请上传劳动合同尾页");
                    return;
                } else {
                    // Copies the incoming order, phone, face-image, emblem, portrait-array and
                    // hand-photo extras unchanged, and adds the two contract-page names from this
                    // screen.
                    Intent it = new Intent(this, TransferManageActivity.class);
                    it.putExtra("order_id", getIntent().getStringExtra("order_id"));  // 订单id
                    it.putExtra("phone", getIntent().getStringExtra("phone")); // 待转入的手机号
                    it.putExtra("picnamert", getIntent().getStringExtra("picnamert")); //转入方人脸挖图
                    it.putExtra("picnamegh", getIntent().getStringExtra("picnamegh")); //转入方国徽
                    it.putExtra("information", getIntent().getStringArrayExtra("information")); // 转入方人像信息数组
                    it.putExtra("incomeProofA", incomeProofA); //劳动合同首页
                    it.putExtra("incomeProofB", incomeProofB); //劳动合同尾页
                    it.putExtra("picnamehand", getIntent().getStringExtra("picnamehand"));
                    startActivity(it);
                }
                break;
            case R.id.look_first_page:   //查看示例（首页）
                // A tap that comes too soon after the last one is dropped, so only one example
                // dialog opens.
                if (ViewClickCheckUtils.isFastDoubleClick()) {  //防重复点击
                    return;
                }
                final TipLaborDialog dialogF = new TipLaborDialog(this);
                dialogF.show();
                dialogF.setCancelable(false);
                dialogF.setcustomImage(R.mipmap.img_first_page);
                dialogF.setTextViewContent("请拍摄劳动合同首页", Html.fromHtml("1、必须本人拍摄劳动合同首页" +
                        "<b><font color='#f65e46'>（必须含甲乙双方主体信息）</font></b><br/>2、拍摄内容中的文字信息需清晰可辩认" +
                        "<br/>3、严禁拍摄其他无关屏幕图像"));
                break;
            case R.id.look_end_page:   //查看示例（尾页）
                if (ViewClickCheckUtils.isFastDoubleClick()) {  //防重复点击
                    return;
                }
                final TipLaborDialog dialogE = new TipLaborDialog(this);
                dialogE.show();
                dialogE.setCancelable(false);
                dialogE.setcustomImage(R.mipmap.img_end_page);
                dialogE.setTextViewContent("请拍摄劳动合同尾页", Html.fromHtml("1、必须本人拍摄劳动合同尾页" +
                        "<b><font color='#f65e46'>（必须含甲乙双方盖章或签字信息）</font></b><br/>2、拍摄内容中的文字信息需清晰可辩认" +
                        "<br/>3、严禁拍摄其他无关屏幕图像"));
                break;
            case R.id.update_first_page:  //点击上传（首页）
                // Any result other than 1 stops here with a toast, so no path is picked and
                // position does not change.
                int rr = new CameraRequestPermission().showCameraContacts(this);
                if (rr != 1) {
                    showToast("请开启相机权限和储存权限");
                    return;
                }
                position = 0;
                // Date string plus the phone constant; two shots taken within the same date value
                // reuse the same name and file.
                mHoldPhotoName = TimeUtil.getStringDateShort2() + "_" + Constant.JHPHONE;
                FileUtil fileUtil = new FileUtil(TransferLaborContractActivity.this,
                        "hx/zzjh/image", mHoldPhotoName + ".jpg");
                // The photo is stored as hx/zzjh/image/<name>.jpg; the camera writes to this path
                // and the worker thread later overwrites it.
                filePath = fileUtil.getFilePath();
                turnCameraPicture(filePath);
                break;
            case R.id.update_end_page:  //点击上传（尾页）
                int rr1 = new CameraRequestPermission().showCameraContacts(this);
                if (rr1 != 1) {
                    showToast("请开启相机权限和储存权限");
                    return;
                }
                position = 1;
                mHoldPhotoName = TimeUtil.getStringDateShort2() + "_" + Constant.JHPHONE;
                FileUtil fileUtil1 = new FileUtil(TransferLaborContractActivity.this,
                        "hx/zzjh/image", mHoldPhotoName + ".jpg");
                filePath = fileUtil1.getFilePath();
                turnCameraPicture(filePath);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 判断是否取消
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // Any other result that is not OK deletes the file at the path rebuilt from mHoldPhotoName
        // and shows a capture-failed toast.
        if (resultCode != RESULT_OK) {
            FileUtil fileUtil = new FileUtil(TransferLaborContractActivity.this,
                    "hx/zzjh/image", mHoldPhotoName + ".jpg");
            filePath = fileUtil.getFilePath();
            FileUtil.deleteFile(filePath);
            showToast("拍照失败");
            return;
        }
        // Only request code 101 is handled; other codes pass through with no action.
        switch (requestCode) {
            case 101:  // 拍照返回
                if (position == 0) {  //合同首页
                    // Passed on as the size cap for compression; both branches use 500.
                    int maxSizeF = 500;
                    // Decodes filePath scaled to the ImageView's current size, then shrinks it
                    // further by a factor of 2 before showing it.
                    mBitmap = PhotoUtil.getImageThumbnail(filePath,
                            iv_first_page.getWidth(),
                            iv_first_page.getHeight());
                    iv_first_page.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    iv_first_page.invalidate();
                    // This returns at once. Watermarking, compression and upload continue on a
                    // worker thread, which rewrites the file once the thumbnail is read.
                    doConfirmResult(maxSizeF);
                } else {  //合同尾页
                    int maxSizeE = 500;
                    mBitmap = PhotoUtil.getImageThumbnail(filePath,
                            iv_end_page.getWidth(),
                            iv_end_page.getHeight());
                    iv_end_page.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    doConfirmResult(maxSizeE);
                }
                break;
        }
    }

    /**
     * 图片压缩并添加水印
     *
     * @param maxSize 压缩上限
     */
    private void doConfirmResult(final int maxSize) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                FileOutputStream baos = null;
                try {
                    // The bitmap is read before the FileOutputStream opens, because opening the
                    // stream truncates the same file; reversing these two lines would read an
                    // empty file.
                    Bitmap bitmap1 = PhotoUtil.GetBitmapByPath(filePath);
                    baos = new FileOutputStream(filePath);

                    // The watermark joins a fixed label, the current time and the channel code,
                    // separated by spaces, and is drawn at the bottom-left of the photo.
                    String content = "仅用于示例通讯实名认证 " + TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode;
                    Bitmap bitmap2 = ShuiYinImageUtil.drawTextToLeftBottom(TransferLaborContractActivity.this,
                            bitmap1, content, 6, Color.parseColor("#40FFFFFF"),
                            15, 0);

                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():" + (bitmap2.getRowBytes() * bitmap2.getHeight() + "   " + bitmap2.getByteCount()));
                    // Shrinks the watermarked image to the maxSize cap (500 here), then writes it
                    // back to filePath as JPEG at quality 100.
                    Bitmap bitmap = ImageUtil.compressBitmap(bitmap2, maxSize);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight():" + (bitmap.getRowBytes() * bitmap.getHeight() + "   " + bitmap.getByteCount()));

                    baos.close();
                    // Upload starts only after the stream is closed, so the full file is on disk.
                    // It uses mHoldPhotoName and position as they are at this moment.
                    if (!TextUtils.isEmpty(filePath)) {
                        upLoadFile(mHoldPhotoName, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * The position parameter hides the field, so the callback uses the value captured when this
     * call was made.
     */
    private void upLoadFile(final String name, final int position) {
        ReActionMethod mReActionMethod = new ReActionMethod();
        Class[] classes = new Class[]{
                String.class, int.class
        };
        Object[] object = new Object[]{
                name, position
        };
        // Records this method's name and its arguments (name, position) with the base activity
        // through setMethod before the request is sent.
        mReActionMethod.setActionMethod(this, "upLoadFile", classes, object);
        setMethod(mReActionMethod);
        showWaiteWithText(getResources().getString(R.string.showwait));

        // A multipart POST with 30-second connect and read timeouts and at most one retry.
        RequestParams params = new RequestParams("https://ams.example/api/uploadFileSas");
        params.setConnectTimeout(30000);
        params.setReadTimeout(30000);
        params.setMaxRetryCount(1);
        params.setMultipart(true);

        // The file name goes in the query string; the type codes and the order id go in the
        // multipart body.
        params.addQueryStringParameter("fileName", name);
        params.addBodyParameter("fechType", String.valueOf(1));
        params.addBodyParameter("type", String.valueOf(3));
        params.addBodyParameter("orderId", Constant.ORDERID);

        String token = GetToken(this);
        RequestAddHeader.addHeader(token, "", params);
        File file;
        // The uploaded file is taken from the filePath field, not built from the name argument.
        file = new File(filePath);
        params.addBodyParameter("clientFile", file, null);

        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {

            @Override
            public void onSuccess(String msg) {
                RequestResultBean resultBean = ResultUtils.GetResultBean(msg);
                dismissWaitDialog();
                // When CheckCode rejects the result, neither proof name changes and the next step
                // stays blocked.
                if (!CheckCode(resultBean)) {
                    return;
                } else {
                    successWaitDialog("图片上传成功");
                    try {
                        // Both pages read the "picnamehand" key from the returned data; if parsing
                        // fails, the stack trace is printed and the field stays as it was.
                        switch (position) {
                            case 0:
                                JSONObject resultsA = new JSONObject(resultBean.getDatas());
                                incomeProofA = resultsA.getString("picnamehand");
                                break;
                            case 1:
                                JSONObject resultsB = new JSONObject(resultBean.getDatas());
                                incomeProofB = resultsB.getString("picnamehand");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissWaitDialog();
                showToast("上传失败");
            }
        });
    }
}
