/*
 * Collects both sides of an identity card by photo, has a server read them, and checks the result
 * before moving to the next step. Each upload button sets mPhotoType and a file path, then starts
 * the capture screen with request code 101. On return, onActivityResult shows a thumbnail and
 * calls doConfirmResult, whose background thread watermarks and rewrites the file and then calls
 * upLoadFile. The upload callback stores the recognised fields in idcardbean and the views, and
 * keeps the server's picture names in picnamert and picnamegh. The next button requires both
 * names, a name, an unexpired card and an ID number, then passes the number, front picture name
 * and type on.
 */
package com.lannora.huax.telecom.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.Id2CardBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.common.CommNavigation;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.MachesUtil;
import com.lannora.huax.telecom.utils.PhotoUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.PhotoPopWindow;
import com.lannora.huax.telecom.widget.dialog.HwTopDialog;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.ocr.ui.util.ImageUtil;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 描述：
 * 身份证 号的图片获取,姓名，身份证读取，跳转，名称
 */
public class CardNumQueryActivity extends BaseActivity implements View.OnClickListener, CameraRequestPermission.OnCheckCameraPermissionListener {
    private static final int REQUEST_CODE_CAMERA = 102;
    private CameraRequestPermission cameraRequestPermission;
    private Button next;            //下一步
    private Button uploadrt_bt;    //上传头像面
    private Button uploadgh_bt;    //上传国徽面
    private EditText idusername_et;        //姓名
    private TextView idcardnumber_tv;    //身份证号码
    private ImageView rt_iv;        //头像图片
    private ImageView gh_iv;        //国徽图片
    private ImageView tittleimage2;        //顶部图片
    private Bitmap mBitmap;
    /**
     * Set only from a successful upload response for the front side; the next button treats an
     * empty value as no front photo uploaded.
     */
    private String picnamert = "";    //头像面图片名
    /**
     * Set only from a successful back-side upload response, from its picnamef field; an empty
     * value blocks the next button.
     */
    private String picnamegh = "";    //国徽面图片名
    /**
     * Local base name of a side's photo, built from a date string and phonenumber, and used to
     * rebuild its path for preview, watermarking and deletion.
     */
    private String mRtPhotoName = "";
    private String mGhPhotoName = "";
    /**
     * Set after a successful capture of that side; tapping its image opens a preview only when
     * this is true.
     */
    private boolean mGhPhotoExist = false;
    private boolean mRtPhotoExist = false;
    /**
     * Holds 1 for the front and 2 for the back; the upload button chooses it, and onActivityResult
     * and the upload callback read it again to know which side they handle. It is also sent to the
     * server as the type field.
     */
    private int mPhotoType;
    private TextView tv_idcardocr;
    /**
     * Path of the photo currently being captured or uploaded; each upload button press overwrites
     * it, so it points only to the latest side.
     */
    private String filePath = "";
    private String phonenumber;
    /**
     * Cleared at the start of each upload and set only when the server's code check passes;
     * onFinished shows the failure dialog while it is still false.
     */
    private boolean ifsuccess = false;
    /**
     * Request code used when tapping an image finds camera or storage access missing.
     */
    private final int NEED_CAMERA = 200;
    private HwTopDialog topDialog;
    /**
     * Filled from both OCR responses; the next button reads the expiry date from it.
     */
    private Id2CardBean idcardbean = new Id2CardBean();
    private String idcardnumber;
    /**
     * Becomes true only when the issuing authority, start date and end date from the back side are
     * all non-empty.
     */
    private boolean isPicnamegh = false;
    private String type = "0";//0：号卡查询，1：号卡退订
    private String iccid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_query);
        findview();
    }
    /**
     * 组件初始化
     */
    private void findview() {
        //存储权限
        verifyStoragePermissions(this);
        cameraRequestPermission = new CameraRequestPermission();
        cameraRequestPermission.setOnCheckCameraPermissionListener(this);
        // type comes from the launching intent and chooses the title; turnActivity later copies it
        // to the next screen, and a value other than 0 or 1 leaves the title unchanged.
        type = getIntent().getStringExtra("type");//0：号卡查询，1：号卡退订
        tv_idcardocr = (TextView) findViewById(R.id.tv_idcardocr);
        CommNavigation mtitleBar = (CommNavigation) findViewById(R.id.titleBar);
        if(type.equals("0")){
            mtitleBar.setTittle("号卡查询");
        }else if(type.equals("1")){//号卡退订
            mtitleBar.setTittle("号卡退订");

        }
        tv_idcardocr.setText("本页面信息仅用于号卡查询，示例通信保障您的信息安全");
        //标题图片
        tittleimage2 = (ImageView) findViewById(R.id.tittleimage2);
        tittleimage2.setVisibility(View.GONE);
        //下一步，上传相关信息
        next = (Button) findViewById(R.id.idcardnext_btn);
        uploadrt_bt = (Button) findViewById(R.id.uploadrt_bt);
        uploadgh_bt = (Button) findViewById(R.id.uploadgh_bt);
        next.setOnClickListener(this);
        uploadrt_bt.setOnClickListener(this);
        uploadgh_bt.setOnClickListener(this);
        idusername_et = (EditText) findViewById(R.id.idusername_et);
        idcardnumber_tv = (TextView) findViewById(R.id.idcardnumber_tv);
        rt_iv = (ImageView) findViewById(R.id.rt_iv);
        gh_iv = (ImageView) findViewById(R.id.gh_iv);
        rt_iv.setOnClickListener(this);
        gh_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent  intent ;
        switch (view.getId()) {
            //下一步
            case R.id.idcardnext_btn:
                // Each click branch first drops taps that come too soon after a previous one.
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // Storage access is needed before going on; if either permission is missing it is
                // requested with code 1 and the click ends, so the user must tap again after
                // granting.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
                    return;
                } else {// 已经获得权限，进行操作：
                    // The picture names are filled only by successful upload responses, so these
                    // checks fail until the server has accepted both sides, not merely after
                    // capture.
                    if (picnamert.equals("")) {
                        showToast("请上传身份证头像面");
                        return;
                    }
                    if (picnamegh.equals("")) {
                        showToast("请上传身份证国徽面");
                        return;
                    }

                    if (idusername_et.getText().toString().trim().equals("")) {
                        showToast("请检查姓名");
                        return;
                    }
                    // certexpDate comes from the back-side response. When it matches the time
                    // format checked by MachesUtil, it and today's date string are both parsed to
                    // int and compared, so an expiry number smaller than today's is rejected. A
                    // long-term card was given a far-future value in upLoadFile and passes.
                    String certexpDate = idcardbean.getCertexpDate();
                    if (MachesUtil.IsTime(certexpDate)) {
                        int intToday = Integer.valueOf(TimeUtil.getStringDateShort3());
                        int intsign = Integer.valueOf(certexpDate);
                        if (intToday>intsign) {
                            showToast("身份证已过期");
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(idcardnumber_tv.getText().toString().trim())) {
                        showToast("请检查身份证");
                        return;
                    }
                    // The break sits inside the else because the if branch always returns.
                    turnActivity(FaceLivenessCardNumExpActivity.class);
                    break;
                }
            case R.id.rt_iv:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // Tapping a side's image previews its saved local photo when permissions are
                // granted and that side was captured; otherwise it requests camera and storage
                // access with NEED_CAMERA and shows nothing.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (mRtPhotoExist) {
                        PhotoPopWindow popWindow = new PhotoPopWindow(this);
                        String imgPath = new FileUtil(this, "hx/zzjh/image", mRtPhotoName + ".jpg").getFilePath();
                        popWindow.show(imgPath);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;
            case R.id.gh_iv:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
                    if (mGhPhotoExist) {
                        PhotoPopWindow popWindow = new PhotoPopWindow(this);
                        String imgPath = new FileUtil(this, "hx/zzjh/image", mGhPhotoName + ".jpg").getFilePath();
                        popWindow.show(imgPath);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
                }
                break;
            //上传头像面
            case R.id.uploadrt_bt:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                // The upload buttons need external storage, then a camera and storage check whose
                // result must be 1 to go on.
                if (FileUtil.isSDCardEnable()) {
                    int flag = cameraRequestPermission.showCameraContacts(this);
                    if (flag != 1) {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                    // mPhotoType, the photo name and filePath are set before capture is launched,
                    // because onActivityResult relies on them to know which side and file came
                    // back.
                    mPhotoType = 1;
                    // The name is sent to the capture screen with a side index, 0 here for the
                    // front and 1 below for the back; filePath is built from the same name so the
                    // photo can be read back afterwards.
                    mRtPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                    filePath = new FileUtil(this, "hx/zzjh/image", mRtPhotoName + ".jpg").getFilePath();

                    intent = new Intent(this, PostIdentityCardActivity.class);
                    intent.putExtra("CAMERATAKEPHOTOSTR", mRtPhotoName);
                    intent.putExtra("CAMERATAKEPHOTOTYPESTR", 0);
                    // Both sides use request code 101; mPhotoType, not the request code, tells
                    // them apart on return.
                    startActivityForResult(intent, 101);
                } else {
                    showToast("请检查SD卡");
                }
                break;
            //上传国徽面
            case R.id.uploadgh_bt:
                if(ViewClickCheckUtils.isFastDoubleClick()){
                    return;
                }
                if (FileUtil.isSDCardEnable()) {
                    int flag = cameraRequestPermission.showCameraContacts(this);
                    if (flag != 1) {
                        showToast("请开启相机权限和储存权限");
                        return;
                    }
                    mPhotoType = 2;
                    mGhPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                    filePath = new FileUtil(this, "hx/zzjh/image", mGhPhotoName + ".jpg").getFilePath();

                    intent = new Intent(this, PostIdentityCardActivity.class);
                    intent.putExtra("CAMERATAKEPHOTOSTR", mGhPhotoName);
                    intent.putExtra("CAMERATAKEPHOTOTYPESTR", 1);
                    startActivityForResult(intent, 101);
                } else {
                    showToast("请检查SD卡");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only capture results with code 101 are handled.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                //展示头像面结果
                if (mPhotoType == 1) {
                    // The thumbnail is scaled to the image view's current size, then reduced again
                    // by Bitmap2Small with factor 2 before display.
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, rt_iv.getWidth(), rt_iv.getHeight());
                    // doConfirmResult runs on its own thread, so the watermark and upload finish
                    // after this method returns; the view shows the thumbnail read before
                    // watermarking.
                    doConfirmResult(mRtPhotoName);
                    rt_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    uploadrt_bt.setText("重新上传头像面");
                    mRtPhotoExist = true;

                } else if (mPhotoType == 2) {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, gh_iv.getWidth(), gh_iv.getHeight());
                    doConfirmResult(mGhPhotoName);
                    gh_iv.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    uploadgh_bt.setText("重新上传国徽面");
                    mGhPhotoExist = true;



                }
            } else {
                // On cancel or failure, the file for the side being captured is deleted so no
                // partial photo remains; that side's existence flag and picture name keep their
                // earlier values.
                showToast("拍照失败");
                String name = "";
                if (mPhotoType == 1) {
                    name = mRtPhotoName;
                } else if (mPhotoType == 2) {
                    name = mGhPhotoName;
                }
                filePath = new FileUtil(this, "hx/zzjh/image", name + ".jpg").getFilePath();
                FileUtil.deleteFile(filePath);

            }
        }
    }

    /**
     * 上传文件
     *
     * @param name 文件名
     */
    public void upLoadFile(final String name) {

        //开启等待响应动画
        showWaiteWithText(getResources().getString(R.string.showwait));
        // Posts the watermarked file at filePath as a multipart form from a new thread, with the
        // file name as a query parameter and mPhotoType as the type field. The wait dialog shown
        // just before is closed by successWaitDialog or errorWaitDialog from the callbacks.
        new Thread() {
            public void run() {
                ifsuccess = false;
                RequestParams params = new RequestParams("https://ams.telecom.example/api/uploadFileSas");
                // Connect and read timeouts are 30 seconds each, with at most one retry.
                params.setConnectTimeout(30000);
                params.setReadTimeout(30000);
                params.setMaxRetryCount(1);
                params.setMultipart(true);
                params.addQueryStringParameter("fileName", name);
                params.addBodyParameter("fechType", "1");
                params.addBodyParameter("type", String.valueOf(mPhotoType));
                RequestAddHeader.addHeader("1", "", params);
                params.addBodyParameter("clientFile", new File(filePath), null);


                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("onSuccess-------", result);
                        RequestResultBean resultbean = ResultUtils.GetResultBean(result);
                        // CheckCode decides whether the response counts as success; if it does
                        // not, ifsuccess stays false and onFinished shows the failure dialog.
                        if (CheckCode(resultbean)) {
                            ifsuccess = true;
                            successWaitDialog("上传成功");
                            try {
                                // datas holds a JSON object whose cardInfo is itself a JSON
                                // string. Each recognised field is a further JSON string whose
                                // words entry holds the value, so each read parses three levels.
                                JSONObject jsonObject = new JSONObject(resultbean.getDatas());
                                // mPhotoType is read when the response arrives, so it must still
                                // name the side that was uploaded.
                                if (mPhotoType == 1) {
                                    String ocrresult = jsonObject.getString("cardInfo");
                                    JSONObject json = new JSONObject(ocrresult);
                                    final String name = new JSONObject(json.getString("姓名")).getString("words");
                                    String sex = new JSONObject(json.getString("性别")).getString("words");
                                    String address = new JSONObject(json.getString("住址")).getString("words");
                                    final String num = new JSONObject(json.getString("公民身份号码")).getString("words");
                                    String birth = new JSONObject(json.getString("出生")).getString("words");
                                    String nation = new JSONObject(json.getString("民族")).getString("words");
                                    // The name and ID number are also kept in Constant fields,
                                    // where other screens can read them.
                                    Constant.OLD_USER_NAME = name;
                                    idcardbean.setCustname(name);
                                    idcardbean.setGender(sex);
                                    idcardbean.setAddress(address);
                                    idcardbean.setCustcertno(num);
                                    idcardbean.setBirthdayDate(birth);
                                    idcardbean.setNation(nation);
                                    Constant.JHIDCARDNUM = num;
                                    // picnamez from the response becomes the front picture name
                                    // that the next button checks and turnActivity passes on.
                                    picnamert = jsonObject.getString("picnamez");
                                    // The callback does not change views directly; it posts the
                                    // updates to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            idusername_et.setText(name);
                                            idcardnumber_tv.setText(num);
                                        }
                                    });

                                } else if (mPhotoType == 2) {
                                    isPicnamegh = false;
                                    String ocrresult = jsonObject.getString("cardInfo");
                                    JSONObject json = new JSONObject(ocrresult);
                                    String issue = new JSONObject(json.getString("签发机关")).getString("words");
                                    String start = new JSONObject(json.getString("签发日期")).getString("words");
                                    String end = new JSONObject(json.getString("失效日期")).getString("words");
                                    // A long-term card reports 长期 instead of a date; it is
                                    // replaced with a far-future date number so the integer expiry
                                    // check in onClick passes.
                                    if(end.equals("长期")){
                                        end="20991231";
                                    }
                                    // picnamegh is stored before the field checks below, so the
                                    // next button accepts the back side even when the issuer or
                                    // dates are empty.
                                    picnamegh = jsonObject.getString("picnamef");
                                    idcardbean.setIssuingauthority(issue);
                                    idcardbean.setCertvalidDate(start);
                                    idcardbean.setCertexpDate(end);
                                    // These early returns leave isPicnamegh false when a back-side
                                    // field is empty; ifsuccess is already true by then.
                                    if(issue.equals("")||issue==null){
                                        return;
                                    }
                                    if(start.equals("")||start==null){
                                        return;
                                    }
                                    if(end.equals("")||end==null){
                                        return;
                                    }
                                    isPicnamegh=true;

                                }
                            } catch (JSONException e) {
                                // A parse failure marks the upload as failed even though
                                // successWaitDialog was already shown, so onFinished then shows
                                // the failure dialog.
                                ifsuccess = false;
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e("onError", ex.toString());
                        showToast("上传失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // onFinished runs after both success and error, so this one check raises
                        // the failure dialog for rejected responses and network errors alike.
                        if (!ifsuccess) {
                            errorWaitDialog("上传失败");
                        }
                    }
                });
            }

            ;
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last thumbnail decoded in onActivityResult is recycled when the screen closes.
        if (mBitmap != null) {
            mBitmap.recycle();
            System.gc();
        }
    }

    /**
     * Starts the next screen with the text of the ID number view as iccid and the front picture
     * name; type is copied only when it is 0 or 1.
     */
    private void turnActivity(Class<?> mClass) {
        Intent intent = new Intent(CardNumQueryActivity.this, mClass);
        intent.putExtra("iccid", idcardnumber_tv.getText().toString().trim());
        intent.putExtra("picnamert", picnamert);
        if(type.equals("0")){
            intent.putExtra("type", "0");
        }else if(type.equals("1")){
            intent.putExtra("type", "1");
        }
        turnActivity(intent);


    }


    /**
     * 对拍照得到的结果进行加水印处理
     *
     * @param picName 上传用的文件名
     */
    private void doConfirmResult(final String picName) {

        // Off the UI thread, this reads the photo at filePath and draws a semi-transparent white
        // watermark in the bottom-left, holding the current time and Constant.chnlCode. It
        // compresses the result with compressBitmap using 150 and rewrites the same file at JPEG
        // quality 100 before uploading it.
        new Thread() {
            public void run() {
                super.run();
                try {
                    Bitmap bitmap = PhotoUtil.GetBitmapByPath(filePath);
                    Bitmap bitmap2 = ShuiYinImageUtil.drawTextToLeftBottom(CardNumQueryActivity.this, bitmap, "仅用于示例通信实名认证 " + com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode, 6, Color.parseColor("#40FFFFFF"), 15, 0);
                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():"+bitmap2.getRowBytes() * bitmap2.getHeight()+"   "+bitmap2.getByteCount());
                    Bitmap bitmap3 = ImageUtil.compressBitmap(bitmap2, 150);
                    FileOutputStream fos = new FileOutputStream(filePath);
                    try {
                        bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        // The stream is closed in finally so the file handle is released even if
                        // compress throws.
                        fos.close(); //加了水印后保存
                    }
                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight():"+bitmap3.getRowBytes() * bitmap3.getHeight()+"   "+bitmap3.getByteCount());
                    // upLoadFile is called from this worker thread and starts its own thread;
                    // picName is the local name sent as fileName.
                    if (!TextUtils.isEmpty(filePath)) {
                        upLoadFile(picName);
                    }
                } catch (Exception e) {
                    // Any failure in reading, drawing or writing skips the upload.
                    e.printStackTrace();
                    showToast("上传失败");
                }
            }
        }.start();
    }
}
