/*
 * Runs the in-country card-opening step in which the user picks a document type (foreign passport,
 * or one of two mainland travel permits), photographs the document pages and a selfie, and submits
 * the recognised identity data. Each capture writes to filePath and sets mPhotoType. The camera
 * result is then watermarked and recompressed in place on a worker thread and uploaded. The upload
 * response supplies the server-side picture names (picnamez, picnamef, picnamehand) and, for front
 * pages, recognised fields that fill the form. Uploading the front and the selfie, in either
 * order, triggers the face checks. Submitting posts the reservation, stores the returned order id
 * and opens the liveness activity.
 */
package com.lannora.huax.telecom.function.foreign.activate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.CountryJsonBean;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.FileUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.PhotoUtil;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.PhotoPopWindow;
import com.lannora.huax.telecom.widget.TipIccidDialog;
import com.lannora.huax.telecom.widget.dialog.CountryDialog;
import com.lannora.huax.telecom.widget.dialog.DialogSexChoice;
import com.lannora.huax.telecom.widget.dialog.SingleTextDialogFragment;
import com.lannora.huaxiang.telecom.activity.R;
import com.baidu.ocr.ui.util.ImageUtil;
import com.baidu.ocr.ui.util.ShuiYinImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.lemonsoft.lemonhello.LemonHello;
import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 在华开卡
 */
public class ChinaActivateCardActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Document-type selector; tapping it opens the three-item chooser in initShow and then shows
     * the chosen label.
     */
    private TextView id_tv;
    /**
     * Progress banner whose image depends on Constant.NUMBERFEE in initViews.
     */
    private ImageView img_pic;

    /**
     * Passport form container, shown when checkPosition is 0; its bottom part holds the recognised
     * passport fields and stays hidden until a front-page upload succeeds.
     */
    private LinearLayout layout_passport;
    private LinearLayout layout_bottom_passport;

    /**
     * Travel-permit form container, used for both permit types (checkPosition 1 and 2); its bottom
     * part is revealed by a successful front upload in the same way.
     */
    private LinearLayout layout_transit;
    private LinearLayout layout_bottom_transit;

    /**
     * Index picked in the document chooser: 0 passport, 1 Hong Kong/Macao permit, 2 Taiwan permit,
     * in the order of the array passed to initShow. It selects the visible layout, the photo type
     * codes, the required-photo toasts and certType in commitResister. It starts at 0, so passport
     * rules apply until the user picks another type.
     */
    private int checkPosition = 0;

    // 护照
    private ImageView iv_passport_front;
    private ImageView iv_passport_cover;
    private ImageView iv_passport_selfie;
    private TextView tv_passport_front;
    private TextView tv_passport_cover;
    private TextView tv_passport_selfie;

    // 通行证
    private ImageView iv_transit_front;
    private ImageView iv_transit_cover;
    private ImageView iv_transit_selfie;
    private TextView tv_transit_front;
    private TextView tv_transit_cover;
    private TextView tv_transit_selfie;

    private EditText et_passport_name;
    private EditText et_passport_number;
    private EditText et_passport_outTime;
    private TextView tv_passport_sex;
    private TextView tv_passport_country;
    private EditText et_passport_birth;

    private EditText et_transit_name;
    private EditText et_transit_number;
    private EditText et_transit_outTime;

    private TextView cardmessagenext_btn;

    /**
     * Path of the photo currently being captured. Each capture start overwrites it, and
     * onActivityResult, doConfirmResult and upLoadFile all read it later, so only the latest
     * capture's file is processed.
     */
    private String filePath = "";
    /**
     * Phone number from the "phone" extra; it is also the suffix of every local photo file name
     * and is sent as svcNumber.
     */
    private String phonenumber = "";
    private String iccidnumber = "";
    /**
     * Server-side name of the uploaded front page (passport information page or permit front), set
     * from the upload response. An empty value means no accepted upload yet; it is cleared
     * whenever the document type changes.
     */
    private String picnamez = "";
    /**
     * Server-side name of the uploaded back or cover page; it is empty until that upload succeeds.
     */
    private String picnamef = "";
    /**
     * Server-side name of the uploaded selfie. It is cleared when faceVerify or the face
     * comparison rejects it, which blocks submission until a new selfie is accepted.
     */
    private String picnamehand = "";

    /**
     * Order id returned by the reservation call; it stays empty before submission, so uploads made
     * earlier send an empty orderId.
     */
    private String orderid = "";
    /**
     * Stays empty within this class and is forwarded unchanged as the chnlCode extra.
     */
    private String chnlCode = "";

//  提交参数
    private String birthdayDate = "";
    /**
     * The submission fields below are filled from three sources: the front-page recognition
     * result, the country dialog, and, at submit time, the editable passport or permit fields.
     */
    private String address = "";
    private String issuingauthority = "";
    private String certvalidDate = "";
    private String certexpDate = "";
    private String nationality = "";
    private String gender = "";
    private String custname = "";
    private String custcertno = "";

    /**
     * Process bean received through the "registerProcessNeedString" extra; after a successful
     * submission it gets the order id and is passed on to the next activity.
     */
    private RegisterCommitBean registerCommitBean;

    /**
     * 类型，3 人脸照片，5 护照信息页，6 护照封面，7 台湾通行证正面，8 台湾通行证反面，9 港澳通行证正面，10 港澳通行证反面
     */
    private int mPhotoType = 0;

    /**
     * Local file base names, one per photo slot (passport front/cover/selfie, permit
     * front/back/selfie), built as date string + "_" + phone. Together with the server names they
     * decide whether tapping a thumbnail previews the existing file or starts a new capture.
     */
    private String pfPhotoName = "";
    private String pcPhotoName = "";
    private String psPhotoName = "";
    private String tfPhotoName = "";
    private String tcPhotoName = "";
    private String tsPhotoName = "";
    /**
     * Latest thumbnail decoded in onActivityResult; it is only used to produce the smaller bitmap
     * shown in the tapped slot.
     */
    private Bitmap mBitmap;

    /**
     * Reads the extras, keeps the soft keyboard hidden on entry, then binds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_activate_card);
        // 避免键盘弹出直接显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 获取Intent传递过来的值
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // A missing extra becomes "" rather than null, so file names and request bodies never
            // contain the text "null"; the same applies to the iccid line below.
            phonenumber = mIntent.getStringExtra("phone") == null ? "" : mIntent.getStringExtra("phone");
            iccidnumber = mIntent.getStringExtra("iccid") == null ? "" : mIntent.getStringExtra("iccid");
            registerCommitBean = (RegisterCommitBean) mIntent.getSerializableExtra("registerProcessNeedString");
        } else {
            // Fallback values stored in Constant are used only when no Intent is available.
            phonenumber = Constant.JHPHONE;
            iccidnumber = Constant.JHICCID;
        }
        initViews();
    }

    /**
     * Binds every view and registers this activity as the click handler; the passport and permit
     * layouts both exist in the inflated layout at once, and initShow toggles between them.
     */
    private void initViews() {
        id_tv = findViewById(R.id.id_tv);
        img_pic = findViewById(R.id.img_pic);

        layout_passport = findViewById(R.id.layout_passport);
        layout_bottom_passport = findViewById(R.id.layout_bottom_passport);

        layout_transit = findViewById(R.id.layout_transit);
        layout_bottom_transit = findViewById(R.id.layout_bottom_transit);

        iv_passport_front = findViewById(R.id.iv_passport_front);
        iv_passport_cover = findViewById(R.id.iv_passport_cover);
        iv_passport_selfie = findViewById(R.id.iv_passport_selfie);

        tv_passport_front = findViewById(R.id.tv_passport_front);
        tv_passport_cover = findViewById(R.id.tv_passport_cover);
        tv_passport_selfie = findViewById(R.id.tv_passport_selfie);

        et_passport_name = findViewById(R.id.et_passport_name);
        et_passport_number = findViewById(R.id.et_passport_number);
        et_passport_outTime = findViewById(R.id.et_passport_outTime);
        tv_passport_country = findViewById(R.id.tv_passport_country);
        tv_passport_sex = findViewById(R.id.tv_passport_sex);
        et_passport_birth = findViewById(R.id.et_passport_birth);

        iv_transit_front = findViewById(R.id.iv_transit_front);
        iv_transit_cover = findViewById(R.id.iv_transit_cover);
        iv_transit_selfie = findViewById(R.id.iv_transit_selfie);

        tv_transit_front = findViewById(R.id.tv_transit_front);
        tv_transit_cover = findViewById(R.id.tv_transit_cover);
        tv_transit_selfie = findViewById(R.id.tv_transit_selfie);

        et_transit_name = findViewById(R.id.et_transit_name);
        et_transit_number = findViewById(R.id.et_transit_number);
        et_transit_outTime = findViewById(R.id.et_transit_outTime);

        cardmessagenext_btn = findViewById(R.id.cardmessagenext_btn);

        initListener();

        // The string comparison is exact: only the text "0.00" selects the 23 banner, so a fee
        // stored as "0" or "0.0" would show the 35 banner.
        if ("0.00".equals(Constant.NUMBERFEE)) {
            img_pic.setImageResource(R.mipmap.img_foreign_progressbar23);
        } else {
            img_pic.setImageResource(R.mipmap.img_foreign_progressbar35);
        }
    }

    /**
     * Both the thumbnails and the text labels of every photo slot share onClick. Thumbnails may
     * preview an existing photo, while labels always start a new capture.
     */
    private void initListener() {
        id_tv.setOnClickListener(this);

        // 护照控件
        iv_passport_front.setOnClickListener(this);
        iv_passport_cover.setOnClickListener(this);
        iv_passport_selfie.setOnClickListener(this);

        // 通行证控件
        iv_transit_front.setOnClickListener(this);
        iv_transit_cover.setOnClickListener(this);
        iv_transit_selfie.setOnClickListener(this);

        // 护照控件
        tv_passport_front.setOnClickListener(this);
        tv_passport_cover.setOnClickListener(this);
        tv_passport_selfie.setOnClickListener(this);

        // 通行证控件
        tv_transit_front.setOnClickListener(this);
        tv_transit_cover.setOnClickListener(this);
        tv_transit_selfie.setOnClickListener(this);

        cardmessagenext_btn.setOnClickListener(this);

        tv_passport_sex.setOnClickListener(this);
        tv_passport_country.setOnClickListener(this);
    }

    /**
     * Dispatches every click by view id. The photo cases follow one pattern: debounce, then a
     * camera-permission check, then either a guide dialog followed by a capture, or a preview of
     * the existing file.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.id_tv:
                // The array order fixes the checkPosition values: index 0 passport, 1 Hong
                // Kong/Macao permit, 2 Taiwan permit.
                initShow(new String[]{"Foreign Passport", "Mainland Travel Permit for Hong Kong/Macao Residents", "Mainland Travel Permit for Taiwan Residents"});
                break;

            case R.id.cardmessagenext_btn:
                // Debounce, so a double tap cannot start two reservation requests.
                if (ViewClickCheckUtils.isFastDoubleClick()) return;
                // The required ID photos depend on the chosen document type. The
                // selfie's server name is required in every case.
                if (checkPosition == 0 && picnamez.isEmpty()) {
                    showToast("Please upload information page of Passport");
                    return;
                }
                // Each check returns after its toast, so only the first missing photo is reported;
                // with nothing uploaded on a passport, the user sees just the information-page
                // message.
                if (checkPosition != 0 && picnamez.isEmpty()) {
                    showToast("Please upload the front of Mainland Travel Permit");
                    return;
                }
                if (checkPosition == 0 && picnamef.isEmpty()) {
                    showToast("Please upload cover page of Passport");
                    return;
                }
                if (checkPosition != 0 && picnamef.isEmpty()) {
                    showToast("Please upload the back of Mainland Travel Permit");
                    return;
                }
                // The selfie check follows both document checks, so its message appears only once
                // front and back are present.
                if (picnamehand.isEmpty()) {
                    showToast("Please upload front photo");
                    return;
                }
                // 提交开户
                commitResister();
                break;

            // The sex dialog only changes the visible label; gender itself is derived from this
            // label ("F" or not) inside commitResister.
            case R.id.tv_passport_sex:
                DialogSexChoice dialogSexChoice = new DialogSexChoice();
                dialogSexChoice.bottomwindow(layout_passport, this);
                dialogSexChoice.setDialogOnClickListener((position, value) -> {
                    tv_passport_sex.setText(value);
                });
                break;

            case R.id.tv_passport_country:
                CountryDialog countryDialog = new CountryDialog();
                countryDialog.bottomwindow(layout_passport, this);
                // The country choice builds nationality as code + "-" + Chinese name, for example
                // code C and name N give "C-N". The same Chinese name becomes address and issuing
                // authority, overriding any values recognised from the passport.
                countryDialog.setDialogOnClickListener((chnName, engName, code) -> {
                    tv_passport_country.setText(engName);
                    nationality = code + "-" + chnName;
                    address = chnName;
                    issuingauthority = chnName;
                });
                break;

            // 护照
            case R.id.iv_passport_front:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                // Only a return value of 1 lets the capture or preview go ahead; anything else
                // shows the permission toast.
                if (new CameraRequestPermission().showCameraContacts(this) == 1) {


                    if (picnamez.isEmpty() || pfPhotoName.isEmpty()) {
                        // The guide dialog cannot be cancelled, and the camera starts only from
                        // its button callback, so mPhotoType and filePath are set just before
                        // launching.
                        TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                        tipIccidDialog.show();
                        tipIccidDialog.setCancelable(false);
                        tipIccidDialog.setcustomImage(R.mipmap.img_foreign_pf_big);
                        tipIccidDialog.setTextViewContent("Information page of Passport", "", "Well noted");
                        tipIccidDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                mPhotoType = 5;
                                // The file name is the date string plus "_" plus the phone, for
                                // example "<date>_<phone>.jpg" under hx/zzjh/image; the same base
                                // name is later sent as the upload's fileName.
                                pfPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                                String tempPath2 = pfPhotoName + ".jpg";
                                FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                                // filePath must be set before the camera starts because
                                // onActivityResult and doConfirmResult read this field, not a
                                // request-specific value.
                                filePath = signPath2.getFilePath();
                                turnCameraPicture(filePath);
                            }
                        });
                    } else {
                        PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                        // The preview path is assembled by hand from the same folder and base name
                        // used by the FileUtil constructor, so the two must be kept in step.
                        photoPopWindow.show(FileUtil.getFileInSDCardPath(this)
                                + File.separator + "hx/zzjh/image/" + pfPhotoName + ".jpg");
                    }
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
            // Passport cover page: the same pattern as the information page, using type 6, the
            // cover guide image and pcPhotoName.
            case R.id.iv_passport_cover:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {


                    if (picnamef.isEmpty() || pcPhotoName.isEmpty()) {
                        TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                        tipIccidDialog.show();
                        tipIccidDialog.setCancelable(false);
                        tipIccidDialog.setcustomImage(R.mipmap.img_foreign_pc_big);
                        tipIccidDialog.setTextViewContent("Cover page of Passport", "", "Well noted");
                        tipIccidDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                mPhotoType = 6;
                                pcPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                                String tempPath2 = pcPhotoName + ".jpg";
                                FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                                filePath = signPath2.getFilePath();
                                turnCameraPicture(filePath);
                            }
                        });
                    } else {
                        PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                        photoPopWindow.show(FileUtil.getFileInSDCardPath(this)
                                + File.separator + "hx/zzjh/image/" + pcPhotoName + ".jpg");
                    }
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
            // Passport selfie: there is no guide dialog, and type 3 is shared with the permit
            // selfie; onActivityResult tells them apart by checkPosition.
            case R.id.iv_passport_selfie:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    if (picnamehand.isEmpty() || psPhotoName.isEmpty()) {
                        mPhotoType = 3;
                        psPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                        String tempPath2 = psPhotoName + ".jpg";
                        FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                        filePath = signPath2.getFilePath();
                        turnCameraPicture(filePath);
                    } else {
                        PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                        photoPopWindow.show(FileUtil.getFileInSDCardPath(this)
                                + File.separator + "hx/zzjh/image/" + psPhotoName + ".jpg");
                    }
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;

            // The text label retakes the information page unconditionally, skipping the preview
            // branch that the thumbnail has.
            case R.id.tv_passport_front:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                    tipIccidDialog.show();
                    tipIccidDialog.setCancelable(false);
                    tipIccidDialog.setcustomImage(R.mipmap.img_foreign_pf_big);
                    tipIccidDialog.setTextViewContent("Information page of Passport", "", "Well noted");
                    tipIccidDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            mPhotoType = 5;
                            pfPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                            String tempPath2 = pfPhotoName + ".jpg";
                            FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                            filePath = signPath2.getFilePath();
                            turnCameraPicture(filePath);
                        }
                    });
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
            // The cover-page label always retakes, like the information-page label.
            case R.id.tv_passport_cover:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                    tipIccidDialog.show();
                    tipIccidDialog.setCancelable(false);
                    tipIccidDialog.setcustomImage(R.mipmap.img_foreign_pc_big);
                    tipIccidDialog.setTextViewContent("Cover page of Passport", "", "Well noted");
                    tipIccidDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            mPhotoType = 6;
                            pcPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                            String tempPath2 = pcPhotoName + ".jpg";
                            FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                            filePath = signPath2.getFilePath();
                            turnCameraPicture(filePath);
                        }
                    });
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
            // The passport selfie label always retakes the selfie directly, without a dialog.
            case R.id.tv_passport_selfie:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {

                    mPhotoType = 3;
                    psPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                    String tempPath2 = psPhotoName + ".jpg";
                    FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                    filePath = signPath2.getFilePath();
                    turnCameraPicture(filePath);
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;

            // 通行证
            case R.id.tv_transit_front:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                    tipIccidDialog.show();
                    tipIccidDialog.setCancelable(false);
                    tipIccidDialog.setcustomImage(R.mipmap.img_foreign_tf_big);
                    tipIccidDialog.setTextViewContent("The front of Mainland Travel Permit", "", "Well noted");
                    tipIccidDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            // Hong Kong/Macao front is type 9 and Taiwan front is type 7. Any
                            // other checkPosition leaves mPhotoType at its previous value.
                            if (checkPosition == 1) {
                                mPhotoType = 9;
                            } else if (checkPosition == 2) {
                                mPhotoType = 7;
                            }
                            tfPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                            String tempPath2 = tfPhotoName + ".jpg";
                            FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                            filePath = signPath2.getFilePath();
                            turnCameraPicture(filePath);
                        }
                    });
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
            // Permit back label; like the front, it always starts a new capture.
            case R.id.tv_transit_cover:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                    tipIccidDialog.show();
                    tipIccidDialog.setCancelable(false);
                    tipIccidDialog.setcustomImage(R.mipmap.img_foreign_tc_big);
                    tipIccidDialog.setTextViewContent("The back of Mainland Travel Permit", "", "Well noted");
                    tipIccidDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            // Hong Kong/Macao back is type 10 and Taiwan back is type 8, mirroring
                            // the front mapping.
                            if (checkPosition == 1) {
                                mPhotoType = 10;
                            } else if (checkPosition == 2) {
                                mPhotoType = 8;
                            }
                            tcPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                            String tempPath2 = tcPhotoName + ".jpg";
                            FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                            filePath = signPath2.getFilePath();
                            turnCameraPicture(filePath);
                        }
                    });
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
            // Permit selfie label; it uses type 3 and its own local name tsPhotoName.
            case R.id.tv_transit_selfie:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    mPhotoType = 3;
                    tsPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                    String tempPath2 = tsPhotoName + ".jpg";
                    FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                    filePath = signPath2.getFilePath();
                    turnCameraPicture(filePath);
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;

            // Permit front thumbnail: the preview check pairs the shared picnamez with
            // tfPhotoName, so after a type switch (which clears picnamez) a tap always retakes.
            case R.id.iv_transit_front:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    if (picnamez.isEmpty() || tfPhotoName.isEmpty()) {
                        TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                        tipIccidDialog.show();
                        tipIccidDialog.setCancelable(false);
                        tipIccidDialog.setcustomImage(R.mipmap.img_foreign_tf_big);
                        tipIccidDialog.setTextViewContent("The front of Mainland Travel Permit", "", "Well noted");
                        tipIccidDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                if (checkPosition == 1) {
                                    mPhotoType = 9;
                                } else if (checkPosition == 2) {
                                    mPhotoType = 7;
                                }
                                tfPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                                String tempPath2 = tfPhotoName + ".jpg";
                                FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                                filePath = signPath2.getFilePath();
                                turnCameraPicture(filePath);
                            }
                        });
                    } else {
                        PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                        photoPopWindow.show(FileUtil.getFileInSDCardPath(this)
                                + File.separator + "hx/zzjh/image/" + tfPhotoName + ".jpg");
                    }
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
            // Permit back thumbnail; the preview condition pairs picnamef with tcPhotoName.
            case R.id.iv_transit_cover:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    if (picnamef.isEmpty() || tcPhotoName.isEmpty()) {
                        TipIccidDialog tipIccidDialog = new TipIccidDialog(this);
                        tipIccidDialog.show();
                        tipIccidDialog.setCancelable(false);
                        tipIccidDialog.setcustomImage(R.mipmap.img_foreign_tc_big);
                        tipIccidDialog.setTextViewContent("The back of Mainland Travel Permit", "", "Well noted");
                        tipIccidDialog.setOnDialogClickListener(new TipIccidDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                if (checkPosition == 1) {
                                    mPhotoType = 10;
                                } else if (checkPosition == 2) {
                                    mPhotoType = 8;
                                }
                                tcPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                                String tempPath2 = tcPhotoName + ".jpg";
                                FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                                filePath = signPath2.getFilePath();
                                turnCameraPicture(filePath);
                            }
                        });
                    } else {
                        PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                        photoPopWindow.show(FileUtil.getFileInSDCardPath(this)
                                + File.separator + "hx/zzjh/image/" + tcPhotoName + ".jpg");
                    }
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
            // Permit selfie thumbnail; the preview condition pairs picnamehand with tsPhotoName.
            case R.id.iv_transit_selfie:

                if (ViewClickCheckUtils.isFastDoubleClick()) return;

                if (new CameraRequestPermission().showCameraContacts(this) == 1) {
                    if (picnamehand.isEmpty() || tsPhotoName.isEmpty()) {
                        mPhotoType = 3;
                        tsPhotoName = TimeUtil.getStringDateShort2() + "_" + phonenumber;
                        String tempPath2 = tsPhotoName + ".jpg";
                        FileUtil signPath2 = new FileUtil(ChinaActivateCardActivity.this, "hx/zzjh/image", tempPath2);
                        filePath = signPath2.getFilePath();
                        turnCameraPicture(filePath);
                    } else {
                        PhotoPopWindow photoPopWindow = new PhotoPopWindow(this);
                        photoPopWindow.show(FileUtil.getFileInSDCardPath(this)
                                + File.separator + "hx/zzjh/image/" + tsPhotoName + ".jpg");
                    }
                } else {
                    showToast("Please enable camera and storage access");
                }
                break;
        }
    }

    /**
     * Shows the document-type wheel. Confirming resets the form for the chosen type, so no photo
     * or field from the previous type can reach submission.
     */
    private void initShow(String[] texts) {

        Bundle bundle = new Bundle();
        bundle.putStringArray("dialog_string", texts);
        final SingleTextDialogFragment dialog = (SingleTextDialogFragment) SingleTextDialogFragment.newInstance(SingleTextDialogFragment.class, bundle);
        dialog.setWheelDialogListener(new SingleTextDialogFragment.OnWheelDialogListener() {

            @Override
            public void onClickRight(DialogFragment dialog, String showText, int position) {
                dialog.dismiss();

                // The index is stored before anything else, so later callbacks and the photo-type
                // mapping see the new type.
                checkPosition = position;
                id_tv.setText(showText);
                if (position == 0) {
                    layout_passport.setVisibility(View.VISIBLE);
                    // The recognised-fields area is hidden again until a new front-page upload
                    // succeeds.
                    layout_bottom_passport.setVisibility(View.GONE);
                    layout_transit.setVisibility(View.GONE);

                    // The thumbnails go back to placeholder images, so the slots look empty.
                    iv_passport_front.setImageResource(R.mipmap.img_foreign_tf);
                    iv_passport_cover.setImageResource(R.mipmap.img_foreign_tc);
                    iv_passport_selfie.setImageResource(R.mipmap.img_foreign_ts);

                    tv_passport_sex.setText("");
                    et_passport_birth.setText("");
                    et_passport_name.setText("");
                    et_passport_number.setText("");
                    et_passport_outTime.setText("");
                    tv_passport_country.setText("");

                } else {
                    // Both permit types share the transit layout; only the photo type codes and
                    // certType distinguish them.
                    layout_passport.setVisibility(View.GONE);
                    layout_transit.setVisibility(View.VISIBLE);
                    layout_bottom_transit.setVisibility(View.GONE);

                    iv_transit_front.setImageResource(R.mipmap.img_foreign_tff);
                    iv_transit_cover.setImageResource(R.mipmap.img_foreign_tc);
                    iv_transit_selfie.setImageResource(R.mipmap.img_foreign_ts);

                    et_transit_name.setText("");
                    et_transit_number.setText("");
                    et_transit_outTime.setText("");
                }
                // Clearing the three server names blocks submission and forces retakes. The local
                // base names are kept, but every thumbnail preview check also requires the server
                // name, so a tap starts a new capture instead.
                picnamez = "";
                picnamef = "";
                picnamehand = "";
            }
        });
        dialog.show(getSupportFragmentManager(), "");

    }

    /**
     * Handles only request code 101; the slot is identified by mPhotoType, which is set when the
     * capture started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {

            // On cancel or failure only a toast is shown; the server names from any earlier upload
            // remain valid.
            if (resultCode == RESULT_OK) {

                // The selfie check is a separate if statement ahead of the else-if chain; type 3
                // matches none of the chain's values, so exactly one slot is updated.
                if (mPhotoType == 3) {
                    if (checkPosition == 0) {
                        // The thumbnail is decoded at the target view's current size and then
                        // reduced by a factor of 2 before display; the full file stays on disk for
                        // upload.
                        mBitmap = PhotoUtil.getImageThumbnail(filePath, iv_passport_selfie.getWidth(), iv_passport_selfie.getHeight());
                        iv_passport_selfie.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                        // The slot's base name is passed along and becomes the upload's fileName.
                        doConfirmResult(psPhotoName);

                    } else {
                        mBitmap = PhotoUtil.getImageThumbnail(filePath, iv_transit_selfie.getWidth(), iv_transit_selfie.getHeight());
                        iv_transit_selfie.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                        doConfirmResult(tsPhotoName);
                    }
                }
                if (mPhotoType == 5) {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, iv_passport_front.getWidth(), iv_passport_front.getHeight());
                    iv_passport_front.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    doConfirmResult(pfPhotoName);
                } else if (mPhotoType == 6) {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, iv_passport_cover.getWidth(), iv_passport_cover.getHeight());
                    iv_passport_cover.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    doConfirmResult(pcPhotoName);
                } else if (mPhotoType == 7 || mPhotoType == 9) {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, iv_transit_front.getWidth(), iv_transit_front.getHeight());
                    iv_transit_front.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    doConfirmResult(tfPhotoName);
                } else if (mPhotoType == 8 || mPhotoType == 10) {
                    mBitmap = PhotoUtil.getImageThumbnail(filePath, iv_transit_cover.getWidth(), iv_transit_cover.getHeight());
                    iv_transit_cover.setImageBitmap(PhotoUtil.Bitmap2Small(mBitmap, 2));
                    doConfirmResult(tcPhotoName);
                }

            } else {
                showToast("Failure to take a picture");
            }

        }

    }

    /**
     * 切图片并上传
     */
    private void doConfirmResult(final String picPhotoName) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileOutputStream fos = null;
                try {
                    // 这里切图不再新建file了，原文件路径与切图路径保持一致，直接覆盖原文件
                    Bitmap bitmap = PhotoUtil.GetBitmapByPath(filePath);
                    fos = new FileOutputStream(filePath);

                    // 水印文字
                    String content = "仅用于示例通信实名认证 " + com.baidu.ocr.ui.util.TimeUtil.getShuiYinNowDate() + " " + Constant.chnlCode;

                    // The watermark text is drawn at the bottom-left in white with alpha 0x40
                    // (about 25% opacity); the text ends with Constant.chnlCode.
                    Bitmap bitmap2 = ShuiYinImageUtil.drawTextToLeftBottom(ChinaActivateCardActivity.this, bitmap, content, 6, Color.parseColor("#40FFFFFF"), 15,0);

                    System.out.println("bitmap2.getRowBytes() * bitmap2.getHeight():" + bitmap2.getRowBytes() * bitmap2.getHeight() + "   " + bitmap2.getByteCount());
                    // 压缩后的图片宽高
                    int w = 300;

                    // The watermarked bitmap is rescaled by ImageUtil.compressBitmap with 300 as
                    // the target size before it is written.
                    bitmap2 = ImageUtil.compressBitmap(bitmap2, w);

                    // JPEG at quality 100 overwrites the original capture at filePath, so the
                    // upload sends the watermarked, resized image.
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos);


                    System.out.println("bitmap.getRowBytes() * bitmap.getHeight():" + bitmap2.getRowBytes() * bitmap2.getHeight() + "   " + bitmap2.getByteCount());

                    // The stream is closed before the upload so the file on disk is complete when
                    // it is attached to the request.
                    fos.close();

                    if (!TextUtils.isEmpty(filePath)) {
                        upLoadFile(picPhotoName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                    showToast("Failed to process the photo. Please take it again");
                }
            }
        }.start();
    }

    /**
     * 上传照片
     */
    public void upLoadFile(final String picPhotoName) {
        // The photo type is captured now because the response arrives later, when mPhotoType may
        // already belong to a newer capture; the callback branches on this copy.
        final int photoType = mPhotoType;
        showWaiteWithText("");
        // Multipart POST with 30-second connect and read timeouts and a single retry; the file
        // goes in the clientFile part.
        RequestParams params = new RequestParams("https://service.example/api/uploadFileSas");
        params.setConnectTimeout(30 * 1000);
        params.setReadTimeout(30 * 1000);
        params.setMaxRetryCount(1);
        params.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.
        // fileName is the slot's local base name, sent as a query parameter, while the other
        // fields go in the body.
        params.addQueryStringParameter("fileName", picPhotoName);
        params.addBodyParameter("fechType", "1");
        // At this point mPhotoType equals photoType, so the server receives the same type code
        // that the callback later branches on.
        params.addBodyParameter("type", String.valueOf(mPhotoType));
        params.addBodyParameter("orderId", orderid);

        // This call attaches the login token to the upload; the face and submit requests below
        // pass an empty token.
        RequestAddHeader.addHeader(GetToken(this), "", params);

        File portraitSourceFile = new File(filePath);
        params.addBodyParameter("clientFile", portraitSourceFile, null);

        LogUtils.d("path", filePath);

        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {

                dismissNoWaitDialog();
                final RequestResultBean bean = ResultUtils.GetResultBean(result);
                // If EnCheckCode rejects the response, the callback stops here, so no server name
                // is stored for this slot.
                if (EnCheckCode(bean) == false) {
                    return;
                }
                try {
                    // datas is itself a JSON object; each branch reads the field it needs, and any
                    // missing key throws JSONException into the catch below.
                    final JSONObject jsonObject = new JSONObject(bean.getDatas());

                    // The branch is chosen by the photo type this upload was made for.
                    if (photoType == 5) {

                        // Stale passport values are cleared before the new recognition result
                        // fills them in.
                        tv_passport_sex.setText("");
                        et_passport_birth.setText("");
                        et_passport_name.setText("");
                        et_passport_number.setText("");
                        et_passport_outTime.setText("");
                        tv_passport_country.setText("");

                        layout_bottom_passport.setVisibility(View.VISIBLE);

                        // cardInfo is a JSON string parsed a second time. Each property is an
                        // array whose first element is read as text and parsed for its "word"
                        // value; for example, an element {"word":"E12"} under the passport-number
                        // key gives "E12".
                        String word = jsonObject.getString("cardInfo");
                        JSONObject property = new JSONObject(word);

                        String fullName = new JSONObject(property.getJSONArray("姓名拼音").getString(0)).getString("word");
                        String passportNumber = new JSONObject(property.getJSONArray("护照号").getString(0)).getString("word");
                        String passportEffectiveDate = new JSONObject(property.getJSONArray("有效期").getString(0)).getString("word");

                        // The front's server name is set only after the three required fields
                        // parse, so a partial recognition leaves picnamez empty and blocks
                        // submission.
                        picnamez = jsonObject.getString("picnamez");

                        custname = fullName;
                        custcertno = passportNumber;
                        certexpDate = passportEffectiveDate;

                        gender = new JSONObject(property.getJSONArray("性别").getString(0)).getString("word");
                        birthdayDate = new JSONObject(property.getJSONArray("出生日期").getString(0)).getString("word");
                        // The nationality value is kept as address and issuing authority, and it
                        // is combined with the country code as "code-name", the same shape the
                        // country dialog produces.
                        address = new JSONObject(property.getJSONArray("国籍").getString(0)).getString("word");
                        nationality = new JSONObject(property.getJSONArray("国家码").getString(0)).getString("word") + "-" + address;
                        issuingauthority = address;

                        // Widget updates are posted to the main thread; the values are final
                        // locals or fields captured for the runnable.
                        ChinaActivateCardActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                CountryJsonBean countryData = CountryDialog.readAssetsFile(ChinaActivateCardActivity.this);

                                // The Chinese country name is looked up in the country list to
                                // display its English name; with no match the label stays empty,
                                // and commitResister then refuses to submit.
                                for (CountryJsonBean.ListBean listBean : countryData.getList()) {
                                    if (listBean.getChn().equals(address)) {
                                        tv_passport_country.setText(listBean.getEng());
                                    }
                                }

                                // The recognised value "女" shows "F"; any other value, including
                                // an empty one, shows "M".
                                tv_passport_sex.setText("女".equals(gender) ? "F" : "M");
                                et_passport_birth.setText(birthdayDate);
                                et_passport_name.setText(fullName);
                                et_passport_number.setText(passportNumber);
                                et_passport_outTime.setText(passportEffectiveDate);
                            }
                        });

                        // When the selfie was uploaded first, the front-to-selfie comparison runs
                        // here; otherwise it runs after faceVerify accepts the selfie.
                        if (!TextUtils.isEmpty(picnamehand)) {
                            // 一对一人脸比对
                            Anticipation(picnamehand);
                        }

                    } else if (photoType == 7 || photoType == 9) {

                        et_transit_name.setText("");
                        et_transit_number.setText("");
                        et_transit_outTime.setText("");

                        layout_bottom_transit.setVisibility(View.VISIBLE);

                        String word = jsonObject.getString("cardInfo");
                        JSONObject property = new JSONObject(word);

                        String fullName = new JSONObject(property.getJSONArray("name_chn").getString(0)).getString("word");
                        String citizenNumber = new JSONObject(property.getJSONArray("card_number").getString(0)).getString("word");
                        String resident = new JSONObject(property.getJSONArray("valid_date").getString(0)).getString("word");

                        picnamez = jsonObject.getString("picnamez");

                        // A validity range such as "20200101-20300101" splits into start
                        // "20200101" and end "20300101"; without a "-" only the end date is set,
                        // and certvalidDate keeps its previous value.
                        if (resident.contains("-")) {
                            certvalidDate = resident.split("-")[0];
                            certexpDate = resident.split("-")[1];
                        } else {
                            certexpDate = resident;
                        }

                        custname = fullName;
                        custcertno = citizenNumber;

                        gender = new JSONObject(property.getJSONArray("sex").getString(0)).getString("word");
                        birthdayDate = new JSONObject(property.getJSONArray("birthday").getString(0)).getString("word");
                        issuingauthority = new JSONObject(property.getJSONArray("issue_authority").getString(0)).getString("word");
                        // For permits, address is the issuing authority, since no separate address
                        // is read from the card.
                        address = issuingauthority;

                        ChinaActivateCardActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                et_transit_name.setText(fullName);
                                et_transit_number.setText(citizenNumber);
                                et_transit_outTime.setText(resident);
                            }
                        });

                        if (!TextUtils.isEmpty(picnamehand)) {
                            // 一对一人脸比对
                            Anticipation(picnamehand);
                        }

                    } else if (photoType == 6 || photoType == 8 || photoType == 10) {
                        picnamef = jsonObject.getString("picnamef");

                    } else if (photoType == 3) {

                        picnamehand = jsonObject.getString("picnamehand");

                        // 人脸验证
                        faceVerify(picnamehand);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing or malformed field lands here, leaving the slot's server name
                    // unchanged for this upload.
                    showToast("Document information not fully recognized. Please re-upload");
                }

            }

            @Override
            public void onFailure(String ex) {

                showToast(ex);
                dismissNoWaitDialog();
            }
        });
    }

    /**
     * 个人资质与人脸比对
     */
    private void Anticipation(String picnamehand) {

        // Posts the front and selfie server names as a JSON body; it is called only when both are
        // non-empty (see the callers).
        showWaiteWithText("");
        RequestParams params = new RequestParams("https://service.example/api/faceComparisonSas");
        params.setCharset("UTF-8");

        JSONObject json = new JSONObject();
        try {
            json.put("picnamez", picnamez);
            json.put("picnamehand", picnamehand);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same JSON string is both the body and the second argument to addHeader.
        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);
        LogUtils.d("json.toString()------", json.toString());

        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {

                dismissNoWaitDialog();
                final RequestResultBean bean = ResultUtils.GetResultBean(result);

                // A code of 200 means the faces matched and nothing else changes. Any other code
                // rejects the selfie.
                if (bean.getCode() == 200) {
                    return;
                } else {
                    // Clearing the selfie name and restoring the placeholder forces a new selfie
                    // before submission can pass the check in onClick.
                    ChinaActivateCardActivity.this.picnamehand = "";

                    if (checkPosition == 0) {
                        ChinaActivateCardActivity.this.iv_passport_selfie.setImageResource(R.mipmap.img_foreign_ts);
                    } else {
                        ChinaActivateCardActivity.this.iv_transit_selfie.setImageResource(R.mipmap.img_foreign_ts);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The warning shows the server's English message followed by a retry
                            // prompt; its single confirm action just hides it.
                            LemonHello.getWarningHello("", bean.getMsgEng() + ",Re-do identification！")
                                    .addAction(new LemonHelloAction("confirm", new LemonHelloActionDelegate() {
                                        @Override
                                        public void onClick(LemonHelloView view, LemonHelloInfo infos, LemonHelloAction first) {
                                            view.hide();
                                        }
                                    }))
                                    .show(ChinaActivateCardActivity.this);

                        }
                    });
                }

            }

            @Override
            public void onFailure(String ex) {
                // On network failure the selfie name is kept, unlike a rejected comparison.
                dismissNoWaitDialog();
                showToast(ex);
            }
        });

    }

    /**
     * 人脸验证
     */
    private void faceVerify(final String picnamehand) {

        // Verifies the selfie on its own, sending its server name in a one-element opIds list
        // together with the phone number. This body is built with the fastjson JSONObject, not
        // org.json.
        showWaiteWithText("");
        List<String> opIds = new ArrayList<>();
        opIds.add(picnamehand);
        RequestParams params = new RequestParams("https://service.example/api/faceVerify");
        params.setCharset("UTF-8");
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        try {
            json.put("opIds", opIds);
            json.put("svcNumber", phonenumber);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);

        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {

                dismissNoWaitDialog();
                RequestResultBean bean = ResultUtils.GetResultBean(result);

                // After verification succeeds, the comparison runs only if the front is also
                // uploaded. The field picnamehand is checked explicitly, because the parameter of
                // the same name shadows it.
                if (bean.getCode() == 200) {
                    if (!TextUtils.isEmpty(ChinaActivateCardActivity.this.picnamehand) && !TextUtils.isEmpty(picnamez)) {
                        // 一对一人脸比对
                        Anticipation(picnamehand);
                    }
                } else {
                    // A failed verification shows the server message, clears the selfie name and
                    // resets the thumbnail of the current document type.
                    showToast(bean.getMsgEng());
                    ChinaActivateCardActivity.this.picnamehand = "";

                    if (checkPosition == 0) {
                        ChinaActivateCardActivity.this.iv_passport_selfie.setImageResource(R.mipmap.img_foreign_ts);
                    } else {
                        ChinaActivateCardActivity.this.iv_transit_selfie.setImageResource(R.mipmap.img_foreign_ts);
                    }
                }

            }

            @Override
            public void onFailure(String ex) {
                showToast(ex);
                dismissNoWaitDialog();
            }
        });
    }

/*
* 提交开户
*
* certType  证件类型 02 护照 10 港澳居民来往内地通行证 11 台湾居民来往大陆通行证
* custcertno 证件号码
* certvalidDate 有效期-开始
* certexpDate  有效期-结束
* nationality 国籍。国籍国家码-国家中文名称
* birthdayDate 出生日期
* picnamez 证件正面
* picnamef  证件反面
* picnamehand 手持照
* gender 性别 男 女
* address 住址
* custname 客户名称
* issuingauthority 签发机关
* nation 民族
* */
    private void commitResister() {

        // Re-checks the visible recognised fields; every one shown for the current type must be
        // non-blank after trimming.
        if (checkPosition == 0) {
            if (tv_passport_country.getText().toString().trim().isEmpty()
                    || tv_passport_sex.getText().toString().trim().isEmpty()
                    || et_passport_birth.getText().toString().trim().isEmpty()
                    || et_passport_name.getText().toString().trim().isEmpty()
                    || et_passport_number.getText().toString().trim().isEmpty()
                    || et_passport_outTime.getText().toString().trim().isEmpty()) {
                showToast("Passport information not fully recognized. Please re-upload");
                return;
            }
        } else {
            // Permits check only name, number and validity, because those are the only editable
            // permit fields.
            if (et_transit_name.getText().toString().trim().isEmpty()
                    || et_transit_number.getText().toString().trim().isEmpty()
                    || et_transit_outTime.getText().toString().trim().isEmpty()) {
                showToast("Travel Permit information not fully recognized. Please re-upload");
                return;
            }
        }

        if (checkPosition == 0) {
            // Maps the label back to the Chinese value: "F" gives "女" and anything else gives "男",
            // the inverse of the mapping applied when the recognition result is shown.
            gender = tv_passport_sex.getText().toString().trim().equals("F") ? "女" : "男";
            birthdayDate = et_passport_birth.getText().toString().trim();
            custname = et_passport_name.getText().toString().trim();
            certexpDate = et_passport_outTime.getText().toString().trim();
            custcertno = et_passport_number.getText().toString().trim();
        } else {
            // For permits only name and number come from the edit fields; gender, birthday, dates
            // and address keep the values taken from the recognition result.
            custname = et_transit_name.getText().toString().trim();
            custcertno = et_transit_number.getText().toString().trim();
        }

        showWaiteWithText("");
        RequestParams params = new RequestParams("https://service.example/api/user/openUserReservation");
        params.setCharset("UTF-8");

        JSONObject json = new JSONObject();
        try {
            json.put("svcNumber", phonenumber);

            json.put("fechType", "1");
            json.put("iccid", iccidnumber);

            // certType follows checkPosition: passport "02", Hong Kong/Macao permit "10", Taiwan
            // permit "11"; nationality is sent only for passports.
            if (checkPosition == 0) {
                json.put("certType", "02");
                json.put("nationality", nationality);
            } else if (checkPosition == 1) {
                json.put("certType", "10");
            } else if (checkPosition == 2) {
                json.put("certType", "11");
            }

            json.put("picnamez", picnamez);
            json.put("picnamef", picnamef);
            json.put("picnamehand", picnamehand);
            json.put("custcertno", custcertno);
            json.put("custname", custname);
            json.put("gender", gender);
            // nation is always sent as an empty string.
            json.put("nation", "");
            json.put("birthdayDate", birthdayDate);
            json.put("address", address);
            json.put("issuingauthority", issuingauthority);
            json.put("certvalidDate", certvalidDate);
            json.put("certexpDate", certexpDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.setBodyContent(json.toString());
        RequestAddHeader.addHeader("", json.toString(), params);

        HttpManger.postHttpRequest(params, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {

                dismissNoWaitDialog();
                RequestResultBean bean = ResultUtils.GetResultBean(result);
                // A rejected response stops here, and the user stays on this screen.
                if (EnCheckCode(bean) == false) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(bean.getDatas());
                    // The order id goes both into the field, for the extras and for later uploads,
                    // and into Constant for other screens.
                    orderid = jsonObject.getString("orderId");
                    Constant.ORDERID = orderid;

                    registerCommitBean.setOrderId(orderid);

                    // Opens the liveness step only after the order id is stored; a JSON error
                    // leaves the user on this screen with no message beyond the stack trace.
                    turnActivity(ChinaFaceLivenessExp2Activity.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                dismissNoWaitDialog();
                showToast(ex);
            }
        });

    }

    /**
     * Builds the hand-off to the next activity: the identity photo is passed as "picnamert" (the
     * front's server name), "firststart" is always true, and the updated process bean travels with
     * it.
     */
    private void turnActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("phone", phonenumber);
        intent.putExtra("iccid", iccidnumber);
        intent.putExtra("orderId", orderid);
        intent.putExtra("picnamert", picnamez);
        intent.putExtra("chnlCode", chnlCode);
        intent.putExtra("firststart", true);

        intent.putExtra("registerProcessNeedString", registerCommitBean);

        turnActivity(intent);
    }

}
