package com.lannora.huax.telecom.activation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.hardware.Camera;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.ActivationLaborContractActivity;
import com.lannora.huax.telecom.activity.ActivationResult2Activity;
import com.lannora.huax.telecom.activity.FaceLivenessExp2Activity;
import com.lannora.huax.telecom.activity.FaceLivenessExpActivity;
import com.lannora.huax.telecom.activity.IdCardOcrActivity;
import com.lannora.huax.telecom.activity.IdentificationOneActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.activity.PayInformationActivity;
import com.lannora.huax.telecom.activity.PostIdentityCardActivity;
import com.lannora.huax.telecom.activity.ProgressSearchActivity;
import com.lannora.huax.telecom.activity.RegisterVideoActivity;
import com.lannora.huax.telecom.activity.RegistrationSearchActivity;
import com.lannora.huax.telecom.activity.ShowCardMessageActivity;
import com.lannora.huax.telecom.activity.SignInformActivity;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.common.SignatureView;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateSIMActivity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivationResult2Activity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaFaceLivenessExp2Activity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaSignInformActivity;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huax.telecom.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SIM activation and real-name registration, screen by screen as the app joins them, against the
 * back-end stand-in. The face SDK licence always fails here, so each face step is tested to stop
 * with the app's own retry dialog, and the steps after it are entered with what the steps before
 * hand on. Cards 1710000001x are this class's own (stubs/backend/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** A location fix with an area code, as the location step hands it to the card screen. */
    static BDLocation location(String adCode) {
        Parcel p = Parcel.obtain();
        p.writeInt(BDLocation.TypeNetWorkLocation);
        p.writeDouble(39.9);
        p.writeDouble(116.4);
        p.writeInt(0);
        for (String s : new String[]{"中国", "0", "北京市", "北京市", "131", "东城区", "", "", "", adCode, ""}) {
            p.writeString(s);
        }
        p.setDataPosition(0);
        return BDLocation.CREATOR.createFromParcel(p);
    }

    static void tap(View root, String word) throws InterruptedException {
        Thread.sleep(550);  // the screens ignore taps within 500 ms of the last one
        AppHost.click(root, word);
    }

    /** Number, scanned ICCID and captcha on the card screen: the order's packages show and next opens the photo step. */
    static Activity cardStep(String phone, String scanned) throws Exception {
        return cardStep(ShowCardMessageActivity.class, phone, scanned);
    }

    static Activity cardStep(Class<?> screen, String phone, String scanned) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        in.putExtra(ShowCardMessageActivity.MYBDLOCATIONSTR, location("110101"));
        final Activity card = AppHost.open(in);
        View root = card.getWindow().getDecorView();
        tap(root, "scan_iv");
        Intent scan = shadowOf(card).getNextStartedActivity();
        Activity capture = AppHost.open(scan);
        scanned(capture, scanned);
        shadowOf(card).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AppHost.type(root, "phone_number_et", phone);
        AppHost.type(root, "verificationcode_et", CodeUtils.getInstance().getCode());
        return card;
    }

    /** Waits until the order's package shows and the risk-area check has answered (its wait bubble gone). */
    static void lookedUp(final Activity card, final String product) throws Exception {
        await(() -> AppHost.find(card.getWindow().getDecorView(), product) != null && !waiting());
    }

    /** How many dialogs shown so far (closed ones too) held the text. */
    static int shown(String text) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += holds(d.getWindow().getDecorView(), text) ? 1 : 0;
        }
        return n;
    }

    static boolean holds(View v, String text) {
        return any(v, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
    }

    static boolean any(View v, Predicate<View> p) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (any(((ViewGroup) v).getChildAt(i), p)) {
                return true;
            }
        }
        return p.test(v);
    }

    /** Whether a wait bubble (a dialog with a spinner) shows. */
    static boolean waiting() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && any(d.getWindow().getDecorView(), x -> x instanceof ProgressBar)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the scanner's camera a QR code of the text (NV21 preview frame) and waits until it returns. */
    static void scanned(final Activity capture, String text) throws Exception {
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((SurfaceHolder.Callback) capture).surfaceCreated(((SurfaceView) root.getChildAt(0)).getHolder());  // its preview starts
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                frame[(y + 60) * size.width + x + 100] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        ((Camera.PreviewCallback) capture).onPreviewFrame(frame, camera);
        await(() -> capture.isFinishing());
    }

    /** The shown dialog that holds the word, or null. */
    static View dialogWith(String word) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.find(d.getWindow().getDecorView(), word) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    static void await(Callable<Boolean> c) throws Exception {
        AppHost.await(c);
    }

    /**
     * Takes a photo: the button (and its tip), then the camera handing back a picture (the app's
     * ID-card camera screen takes it from the album, as a device without a camera would); waits for the upload.
     */
    static void photo(final Activity step, String button, boolean tip, final String uploaded) throws Exception {
        tap(step.getWindow().getDecorView(), button);
        if (tip) {
            AppHost.click(dialogWith("know"), "know");
        }
        Intent camera = shadowOf(step).getNextStartedActivity();
        String name = camera.hasExtra("CAMERATAKEPHOTOSTR") ? camera.getStringExtra("CAMERATAKEPHOTOSTR") + ".jpg"
                : ((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File f = new File(new FileUtil(step, "hx/zzjh/image", name).getFilePath());
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        final int before = shown(uploaded);
        if (PostIdentityCardActivity.class.getName().equals(camera.getComponent() == null ? "" : camera.getComponent().getClassName())) {
            // the app's ID-card camera screen, taking the picture from the album
            Activity post = AppHost.open(camera);
            tap(post.getWindow().getDecorView(), "album_button");
            File picked = new File(step.getCacheDir(), "picked.jpg");
            f.renameTo(picked);
            shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            tap(post.getWindow().getDecorView(), "confirm_button");
            shadowOf(step).receiveResult(camera, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        } else {
            shadowOf(step).receiveResult(camera, Activity.RESULT_OK, new Intent());
        }
        await(() -> shown(uploaded) > before);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);  // the bubble goes
    }

    @Test
    public void newCardGoesFromNumberAndPhotosToTheFaceStepWhichStopsAtItsLicence() throws Exception {
        final Activity card = cardStep("17100000012", "898600000000000012");
        lookedUp(card, "基础19元套餐");
        tap(card.getWindow().getDecorView(), "cardmessagenext_btn");
        assertTrue(AppHost.find(dialogWith("确认激活"), "本套餐需支付预存款50.00元方可正常激活使用,确认继续激活？") != null);
        AppHost.click(dialogWith("确认激活"), "确认激活");
        final Activity photos = AppHost.next(card);
        assertEquals(IdentificationOneActivity.class, photos.getClass());
        tap(photos.getWindow().getDecorView(), "btn_next");
        assertEquals("请上传手持照", ShadowToast.getTextOfLatestToast());
        photo(photos, "update_hand", true, "图片上传成功");
        photo(photos, "update_sim", true, "图片上传成功");
        tap(photos.getWindow().getDecorView(), "btn_next");
        await(() -> photos.isFinishing());
        final Activity face = AppHost.next(photos);
        assertEquals(FaceLivenessExp2Activity.class, face.getClass());
        assertEquals("17100000012", face.getIntent().getStringExtra("phone"));
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "确定");
        Intent retry = shadowOf(face).getNextStartedActivity();
        assertEquals(FaceLivenessExp2Activity.class.getName(), retry.getComponent().getClassName());
        assertEquals(Constant.ORDERID, retry.getStringExtra("orderId"));
        assertTrue(face.isFinishing());
        Activity again = AppHost.open(retry);
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
        assertTrue(again.isFinishing());
    }

    @Test
    public void aCardNotMatchingTheNumberIsRefused() throws Exception {
        Activity wrong = cardStep("17100000012", "898600000000000011");
        await(() -> ShadowToast.showedToast("号码与卡号不匹配"));
        tap(wrong.getWindow().getDecorView(), "cardmessagenext_btn");
        assertEquals("请输入正确的手机号码或者ICCID", ShadowToast.getTextOfLatestToast());
    }

    /** Looks up the card, then signs the notice and submits as the order's steps hand it on; returns the next screen. */
    static Activity signed(Class<?> cardScreen, Class<? extends Activity> signScreen, String phone, String scanned, String product,
                           String feeButton) throws Exception {
        final Activity card = cardStep(cardScreen, phone, scanned);
        lookedUp(card, product);
        tap(card.getWindow().getDecorView(), "cardmessagenext_btn");
        if (feeButton != null) {
            AppHost.click(dialogWith(feeButton), feeButton);
        }
        Intent photos = shadowOf(card).getNextStartedActivity();
        // the photo and face steps hand on the order; the face step (licence fails here) leaves its action photos
        Constant.PICNAMEHAND = "F1";
        Constant.ACTIONID = Arrays.asList("F2", "F3");
        Intent in = new Intent(card, signScreen).putExtra("orderId", photos.getStringExtra("orderId"))
                .putExtra("registerProcessNeedString", photos.getSerializableExtra("registerProcessNeedString"));
        ActivityController<? extends Activity> notice = Robolectric.buildActivity(signScreen, in).setup();
        final Activity sign = notice.get();
        View root = sign.getWindow().getDecorView();
        AppHost.find(root, "webview").scrollTo(0, 10);  // read to the end
        tap(root, "tv_check_sign");
        final Activity pad = AppHost.next(sign);
        SignatureView view = (SignatureView) AppHost.find(pad.getWindow().getDecorView(), "view");
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 80, 60}, {MotionEvent.ACTION_UP, 120, 90}}) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], e[2], 0));
        }
        tap(pad.getWindow().getDecorView(), "right");
        await(() -> pad.isFinishing());
        notice.pause().stop().restart().start().resume();  // back on the notice
        ((CheckBox) AppHost.find(root, "cb_selected")).setChecked(true);
        tap(root, "but_submit");
        await(() -> sign.isFinishing());
        return AppHost.next(sign);
    }

    @Test
    public void signedNoticeSubmitsTheOrderWhoseProgressThenShows() throws Exception {
        Activity result = signed(ShowCardMessageActivity.class, SignInformActivity.class, "17100000011", "898600000000000011", "畅享29元套餐", null);
        assertEquals(ActivationResult2Activity.class, result.getClass());
        assertTrue(AppHost.find(result.getWindow().getDecorView(), "受理成功") != null);

        final Activity progress = AppHost.open(new Intent(result, ProgressSearchActivity.class)
                .putExtra("jhphone", "17100000011").putExtra("jhidcardnum", "440101199305052341"));
        AppHost.type(progress.getWindow().getDecorView(), "code_tv", CodeUtils.getInstance().getCode());
        tap(progress.getWindow().getDecorView(), "search_btn");
        await(() -> AppHost.find(progress.getWindow().getDecorView(), "身份信息验证成功") != null);
    }

    @Test
    public void aPlanWithPrepaymentWaitsForPaymentAndALaterLookupResumesThere() throws Exception {
        Activity pay = signed(ShowCardMessageActivity.class, SignInformActivity.class, "17100000013", "898600000000000013", "基础19元套餐", "确认激活");
        assertEquals(PayInformationActivity.class, pay.getClass());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppHost.find(pay.getWindow().getDecorView(), "50.00元") != null);
        tap(pay.getWindow().getDecorView(), "pay_but");
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals("https://api.example/api/account/selfHelpRecharge?orderId=" + pay.getIntent().getStringExtra("orderId"), page.getStringExtra("path2"));

        final Activity again = cardStep("17100000013", "898600000000000013");
        lookedUp(again, "基础19元套餐");
        tap(again.getWindow().getDecorView(), "cardmessagenext_btn");
        AppHost.click(dialogWith("确认激活"), "确认激活");
        Intent resume = shadowOf(again).getNextStartedActivity();
        assertEquals(PayInformationActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(pay.getIntent().getStringExtra("orderId"), resume.getStringExtra("orderId"));
    }

    @Test
    public void realNameRegistrationGoesFromTheNumberToTheIdCardStepPastTheVideoThatNeedsACamera() throws Exception {
        Activity main = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppHost.click(main.getWindow().getDecorView(), "rbtn_two");
        AppHost.click(main.getWindow().getDecorView(), "tv_handle");
        Thread.sleep(550);
        ((View) AppHost.find(main.getWindow().getDecorView(), "实名补登记").getParent()).performClick();
        final Activity reg = AppHost.next(main);
        AppHost.type(reg.getWindow().getDecorView(), "phone_et", "17000000003");
        tap(reg.getWindow().getDecorView(), "next_btn");
        await(() -> reg.isFinishing());
        Activity notice = AppHost.next(reg);
        assertEquals("李娜", notice.getIntent().getStringExtra("certName"));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        tap(notice.getWindow().getDecorView(), "but_submit");
        Activity video = AppHost.next(notice);
        assertEquals(RegisterVideoActivity.class, video.getClass());
        tap(video.getWindow().getDecorView(), "video_record_btn");
        assertEquals("无法打开摄像头", ShadowToast.getTextOfLatestToast());

        // the ID-card step as the video step opens it once its upload is done
        final Activity ocr = AppHost.open(new Intent(video.getIntent()).setClass(video, IdCardOcrActivity.class).putExtra("picAttachC", "F0"));
        photo(ocr, "uploadrt_bt", false, "上传成功");
        assertTrue(AppHost.find(ocr.getWindow().getDecorView(), notice.getIntent().getStringExtra("idcardnumber")) != null);
        photo(ocr, "uploadgh_bt", false, "上传成功");
        photo(ocr, "uploadidhold_btn", false, "上传成功");
        tap(ocr.getWindow().getDecorView(), "idcardnext_btn");
        await(() -> ocr.isFinishing());
        final Activity photos = AppHost.next(ocr);
        assertEquals(IdentificationOneActivity.class, photos.getClass());
        assertTrue(photos.getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
        photo(photos, "update_hand", true, "图片上传成功");
        photo(photos, "update_sim", true, "图片上传成功");
        tap(photos.getWindow().getDecorView(), "btn_next");
        Activity face = AppHost.next(photos);
        assertEquals(FaceLivenessExpActivity.class, face.getClass());
        assertEquals("F0", face.getIntent().getStringExtra("picAttachC"));
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
        assertTrue(face.isFinishing());
    }

    @Test
    public void foreignActivationLooksUpTheCardAndStopsAtTheFaceLicence() throws Exception {
        final Activity card = cardStep(ChinaActivateSIMActivity.class, "17100000012", "898600000000000012");
        lookedUp(card, "基础19元套餐");
        tap(card.getWindow().getDecorView(), "cardmessagenext_btn");
        AppHost.click(dialogWith("Confirm activation"), "Confirm activation");
        Activity face = AppHost.next(card);
        assertEquals(ChinaFaceLivenessExp2Activity.class, face.getClass());
        assertEquals("898600000000000012", face.getIntent().getStringExtra("iccid"));
        AppHost.click(dialogWith("Face identification initiation failed. Reload?"), "Cancel");
        assertTrue(face.isFinishing());
    }

    @Test
    public void registrationProgressOfANumberNotYetRegisteredSaysSo() throws Exception {
        final Activity search = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), RegistrationSearchActivity.class)
                .putExtra("jhphone", "17000000003"));
        tap(search.getWindow().getDecorView(), "bdjsearch_btn");
        await(() -> AppHost.find(search.getWindow().getDecorView(), "您所查询的号码170****0003暂未进行实名补登记，请先完成【实名补登记】。示例通信祝您生活愉快！") != null);
    }

    @Test
    public void theLabourContractStepHandsItsTwoPagesOnToTheFaceStep() throws Exception {
        final Activity card = cardStep("17100000012", "898600000000000012");
        lookedUp(card, "基础19元套餐");
        tap(card.getWindow().getDecorView(), "cardmessagenext_btn");
        AppHost.click(dialogWith("确认激活"), "确认激活");
        // what the photo step hands on when the order's ageType is "1"
        Intent in = new Intent(shadowOf(card).getNextStartedActivity()).setClass(card, ActivationLaborContractActivity.class);
        final Activity contract = AppHost.open(in);
        tap(contract.getWindow().getDecorView(), "btn_next");
        assertEquals("请上传劳动合同首页", ShadowToast.getTextOfLatestToast());
        photo(contract, "update_first_page", false, "图片上传成功");
        photo(contract, "update_end_page", false, "图片上传成功");
        tap(contract.getWindow().getDecorView(), "btn_next");
        await(() -> contract.isFinishing());
        Intent face = shadowOf(contract).getNextStartedActivity();
        assertEquals(FaceLivenessExp2Activity.class.getName(), face.getComponent().getClassName());
        RegisterCommitBean bean = (RegisterCommitBean) face.getSerializableExtra("registerProcessNeedString");
        assertTrue(bean.getIncomeProofA().startsWith("F") && bean.getIncomeProofB().startsWith("F"));
        assertEquals(in.getStringExtra("orderId"), face.getStringExtra("orderId"));
    }

    @Test
    public void foreignSigningSubmitsTheOrder() throws Exception {
        Activity result = signed(ChinaActivateSIMActivity.class, ChinaSignInformActivity.class, "17100000014", "898600000000000014", "畅享29元套餐", null);
        assertEquals(ChinaActivationResult2Activity.class, result.getClass());
        assertTrue(AppHost.find(result.getWindow().getDecorView(), "Successfully submitted") != null);
    }
}
