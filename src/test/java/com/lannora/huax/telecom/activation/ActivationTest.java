package com.lannora.huax.telecom.activation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannora.huax.telecom.AppHost;
import com.lannora.huax.telecom.activity.ActivationLaborContractActivity;
import com.lannora.huax.telecom.activity.ActivationResult2Activity;
import com.lannora.huax.telecom.activity.FaceLivenessExp2Activity;
import com.lannora.huax.telecom.activity.FaceLivenessExpActivity;
import com.lannora.huax.telecom.activity.IdCardOcrActivity;
import com.lannora.huax.telecom.activity.IdInformationOrderActivity;
import com.lannora.huax.telecom.activity.IdentificationOneActivity;
import com.lannora.huax.telecom.activity.PayInformationActivity;
import com.lannora.huax.telecom.activity.PostIdentityCardActivity;
import com.lannora.huax.telecom.activity.ProgressSearchActivity;
import com.lannora.huax.telecom.activity.RegisterVideoActivity;
import com.lannora.huax.telecom.activity.RegistrationSearchActivity;
import com.lannora.huax.telecom.activity.ShowCardMessageActivity;
import com.lannora.huax.telecom.activity.SignInformActivity;
import com.lannora.huax.telecom.bean.RegisterCommitBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateCardActivity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateSIMActivity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivationResult2Activity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaFaceLivenessExp2Activity;
import com.lannora.huax.telecom.function.foreign.activate.ChinaSignInformActivity;
import com.lannora.huax.telecom.utils.CodeUtils;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lannora.huax.telecom.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SIM activation and real-name registration, screen by screen as the app joins them, against the
 * back-end stand-in. The face SDK licence always fails here, so each face step is tested to stop
 * with the app's own retry dialog, and the steps after it are entered with what the steps before
 * hand on. Cards 1710000001x and 1710000003x are this class's own (stubs/backend/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        allowPhotos(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO);
    }

    /** Number, scanned ICCID and captcha on the card screen: the order's packages show and next opens the photo step. */
    static Activity cardStep(String phone, String scanned) throws Exception {
        return cardStep(ShowCardMessageActivity.class, phone, scanned);
    }

    static Activity cardStep(Class<?> screen, String phone, String scanned) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        in.putExtra(ShowCardMessageActivity.MYBDLOCATIONSTR, location("110101"));
        final Activity card = AppHost.open(in);
        tap(card, "scan_iv");
        Intent scan = shadowOf(card).getNextStartedActivity();
        Activity capture = AppHost.open(scan);
        scanned(capture, scanned);
        shadowOf(card).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AppHost.type(root(card), "phone_number_et", phone);
        AppHost.type(root(card), "verificationcode_et", CodeUtils.getInstance().getCode());
        return card;
    }

    /** Waits until the order's package shows and the risk-area check has answered (its wait bubble gone). */
    static void lookedUp(final Activity card, final String product) throws Exception {
        await(() -> AppHost.find(root(card), product) != null && !waiting());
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

    /**
     * Takes a photo: the button (and its tip), then the camera handing back a picture (the app's
     * ID-card camera screen takes it from the album, as a device without a camera would); waits for the upload.
     */
    static void photo(final Activity step, String button, boolean tip, final String uploaded) throws Exception {
        tap(step, button);
        if (tip) {
            AppHost.click(dialogWith("know"), "know");
        }
        Intent camera = shadowOf(step).getNextStartedActivity();
        File f = picture(step, camera);
        final int before = shown(uploaded);
        if (PostIdentityCardActivity.class.getName().equals(camera.getComponent() == null ? "" : camera.getComponent().getClassName())) {
            // the app's ID-card camera screen, taking the picture from the album
            Activity post = AppHost.open(camera);
            tap(post, "album_button");
            File picked = new File(step.getCacheDir(), "picked.jpg");
            f.renameTo(picked);
            shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            tap(post, "confirm_button");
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
        assertEquals("19.00", text(card, "min_consumption_tv"));   // the plan's minimum fee, from the card
        tap(card, "cardmessagenext_btn");
        assertTrue(AppHost.find(dialogWith("确认激活"), "本套餐需支付预存款50.00元方可正常激活使用,确认继续激活？") != null);
        AppHost.click(dialogWith("确认激活"), "确认激活");
        final Activity photos = AppHost.next(card);
        assertEquals(IdentificationOneActivity.class, photos.getClass());
        tap(photos, "btn_next");
        assertEquals("请上传手持照", ShadowToast.getTextOfLatestToast());
        photosTaken(photos);
        await(() -> photos.isFinishing());
        final Activity face = AppHost.next(photos);
        assertEquals(FaceLivenessExp2Activity.class, face.getClass());
        assertEquals("17100000012", face.getIntent().getStringExtra("phone"));
        assertTrue(any(dialogWith("know"), v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null));   // the face-check tip's picture
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "确定");
        Intent retry = shadowOf(face).getNextStartedActivity();
        assertEquals(FaceLivenessExp2Activity.class.getName(), retry.getComponent().getClassName());
        assertEquals(Constant.ORDERID, retry.getStringExtra("orderId"));
        assertTrue(face.isFinishing());
        Activity again = AppHost.open(retry);
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
        assertTrue(again.isFinishing());
    }

    /** A card with no order yet: the ID step reads its holder's card and opens the order, whose lookup goes on to the photos and the face step. */
    @Test
    public void aCardWithNoOrderGoesThroughTheIdStepToThePhotosAndTheFaceStep() throws Exception {
        final Activity card = cardStep("17100000031", "898600000000000031");
        lookedUp(card, "畅享29元套餐");
        tap(card, "cardmessagenext_btn");
        final Activity id = AppHost.next(card);
        assertEquals(IdInformationOrderActivity.class, id.getClass());
        photo(id, "uploadidmain_btn", false, "上传成功");
        shows(id, "110101197503152428");
        photo(id, "uploadidother_btn", false, "上传成功");
        photo(id, "uploadidhold_btn", false, "上传成功");
        await(() -> shown("正在进行证件比对，请稍等") > 0 && !waiting());  // the hand-held photo compared with the card
        AppHost.type(root(id), "contactphone_et", "13800000031");
        AppHost.type(root(id), "idnumber_et", "110101197503152436");   // a slip, sent with a code never asked for: refused, the card keeps its holder
        AppHost.type(root(id), "et_msg_code", "123456");
        tap(id, "account_next2_btn");
        await(() -> ShadowToast.showedToast("验证码错误"));
        photo(id, "uploadidmain_btn", false, "上传成功");
        shows(id, "110101197503152428");
        AppHost.type(root(id), "et_msg_code", sms("13800000031", id, "btn_phone_code"));
        tap(id, "account_next2_btn");
        final Activity photos = AppHost.next(id);
        assertEquals(IdentificationOneActivity.class, photos.getClass());
        photosTaken(photos);
        Activity face = AppHost.next(photos);
        assertEquals(FaceLivenessExp2Activity.class, face.getClass());
        assertNotEquals("0", face.getIntent().getStringExtra("orderId"));
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
    }

    @Test
    public void aCardNotMatchingTheNumberIsRefused() throws Exception {
        Activity wrong = cardStep("17100000012", "898600000000000011");
        await(() -> ShadowToast.showedToast("号码与卡号不匹配"));
        tap(wrong, "cardmessagenext_btn");
        assertEquals("请输入正确的手机号码或者ICCID", ShadowToast.getTextOfLatestToast());
    }

    /** Takes the photo step's hand-held and SIM photos and goes on. */
    static void photosTaken(Activity photos) throws Exception {
        photo(photos, "update_hand", true, "图片上传成功");
        photo(photos, "update_sim", true, "图片上传成功");
        tap(photos, "btn_next");
    }

    /** Looks up the card, then signs the notice and submits as the order's steps hand it on; returns the next screen. */
    static Activity signed(Class<?> cardScreen, Class<? extends Activity> signScreen, String phone, String scanned, String product,
                           String feeButton) throws Exception {
        final Activity card = cardStep(cardScreen, phone, scanned);
        lookedUp(card, product);
        tap(card, "cardmessagenext_btn");
        if (feeButton != null) {
            AppHost.click(dialogWith(feeButton), feeButton);
        }
        return signed(card, shadowOf(card).getNextStartedActivity(), signScreen);
    }

    /** Signs the notice and submits the order that the card screen handed on to its photo step; returns the next screen. */
    static Activity signed(Activity card, Intent photos, Class<? extends Activity> signScreen) throws Exception {
        // the photo and face steps hand on the order; the face step (licence fails here) leaves its action photos, uploaded
        for (String id : new String[]{"F1", "F2", "F3"}) {
            Backend.uploads.put(id, new JSONObject());
        }
        Constant.PICNAMEHAND = "F1";
        Constant.ACTIONID = Arrays.asList("F2", "F3");
        Intent in = new Intent(card, signScreen).putExtra("orderId", photos.getStringExtra("orderId"))
                .putExtra("registerProcessNeedString", photos.getSerializableExtra("registerProcessNeedString"));
        ActivityController<? extends Activity> notice = Robolectric.buildActivity(signScreen, in).setup();
        final Activity sign = notice.get();
        AppHost.find(root(sign), "webview").scrollTo(0, 10);  // read to the end
        tap(sign, "tv_check_sign");
        signOnPad(AppHost.next(sign));
        notice.pause().stop().restart().start().resume();  // back on the notice
        ((CheckBox) AppHost.find(root(sign), "cb_selected")).setChecked(true);
        tap(sign, "but_submit");
        await(() -> sign.isFinishing());
        return AppHost.next(sign);
    }

    @Test
    public void signedNoticeSubmitsTheOrderWhoseProgressThenShows() throws Exception {
        Activity result = signed(ShowCardMessageActivity.class, SignInformActivity.class, "17100000011", "898600000000000011", "畅享29元套餐", null);
        assertEquals(ActivationResult2Activity.class, result.getClass());
        assertTrue(AppHost.find(root(result), "受理成功") != null);

        final Activity progress = AppHost.open(new Intent(result, ProgressSearchActivity.class)
                .putExtra("jhphone", "17100000011").putExtra("jhidcardnum", "440101199305052341"));
        assertNull(AppHost.find(root(progress), "reCommitBtn"));  // 重新提交 only after a refused review
        AppHost.type(root(progress), "code_tv", CodeUtils.getInstance().getCode());
        tap(progress, "search_btn");
        await(() -> AppHost.find(root(progress), "身份信息验证成功") != null);

        AppHost.type(root(progress), "phone_tv", "17100000017");   // an order whose review was refused
        AppHost.type(root(progress), "idcard_tv", "110101199107072011");
        AppHost.type(root(progress), "code_tv", CodeUtils.getInstance().getCode());
        tap(progress, "search_btn");
        shows(progress, "审核不通过原因：手持证件照片模糊，无法辨认，");

        AppHost.type(root(progress), "phone_tv", "17000000005");   // a number with no card order, whose real-name review was refused
        AppHost.type(root(progress), "code_tv", CodeUtils.getInstance().getCode());
        tap(progress, "search_btn");                                 // the ID typed before is not its customer's
        await(() -> ShadowToast.showedToast("证件号码与订单不符"));
        AppHost.type(root(progress), "idcard_tv", "110105195603150012");
        AppHost.type(root(progress), "code_tv", CodeUtils.getInstance().getCode());
        tap(progress, "search_btn");
        shows(progress, "审核不通过原因:登记姓名与证件不一致，");
    }

    @Test
    public void aPlanWithPrepaymentWaitsForPaymentAndALaterLookupResumesThere() throws Exception {
        Activity pay = signed(ShowCardMessageActivity.class, SignInformActivity.class, "17100000013", "898600000000000013", "基础19元套餐", "确认激活");
        assertEquals(PayInformationActivity.class, pay.getClass());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppHost.find(root(pay), "50.00元") != null);
        tap(pay, "pay_but");
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals("https://api.example/api/account/selfHelpRecharge?orderId=" + pay.getIntent().getStringExtra("orderId"), page.getStringExtra("path2"));

        final Activity again = cardStep("17100000013", "898600000000000013");
        lookedUp(again, "基础19元套餐");
        tap(again, "cardmessagenext_btn");
        AppHost.click(dialogWith("确认激活"), "确认激活");
        Intent resume = shadowOf(again).getNextStartedActivity();
        assertEquals(PayInformationActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(pay.getIntent().getStringExtra("orderId"), resume.getStringExtra("orderId"));
    }

    @Test
    public void realNameRegistrationGoesFromTheNumberToTheIdCardStepPastTheVideoThatNeedsACamera() throws Exception {
        Activity main = services();
        tile(main, "实名补登记");
        final Activity reg = AppHost.next(main);
        AppHost.type(root(reg), "phone_et", "17000000003");
        tap(reg, "next_btn");
        await(() -> reg.isFinishing());
        Activity notice = AppHost.next(reg);
        assertEquals("李娜", notice.getIntent().getStringExtra("certName"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the user locks the phone during the notice's six-second countdown and unlocks it later
        ShadowSystemClock.simulateDeepSleep(Duration.ofSeconds(10));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("下一步", text(notice, "but_submit"));
        assertTrue(AppHost.find(root(notice), "but_submit").isEnabled());
        tap(notice, "but_submit");
        Activity video = AppHost.next(notice);
        assertEquals(RegisterVideoActivity.class, video.getClass());
        tap(video, "video_record_btn");
        assertEquals("无法打开摄像头", ShadowToast.getTextOfLatestToast());

        // the ID-card step as the video step opens it once its upload is done; its camera offers the
        // album only where the back end's upload setting, which the card screens read, allows it
        Constant.CANLOCALUPLOADFLAG = 1;
        final Activity ocr = AppHost.open(new Intent(video.getIntent()).setClass(video, IdCardOcrActivity.class).putExtra("picAttachC", "F0"));
        photo(ocr, "uploadrt_bt", false, "上传成功");
        assertTrue(AppHost.find(root(ocr), notice.getIntent().getStringExtra("idcardnumber")) != null);
        photo(ocr, "uploadgh_bt", false, "上传成功");
        photo(ocr, "uploadidhold_btn", false, "上传成功");
        tap(ocr, "idcardnext_btn");
        await(() -> ocr.isFinishing());
        final Activity photos = AppHost.next(ocr);
        assertEquals(IdentificationOneActivity.class, photos.getClass());
        assertTrue(photos.getIntent().getBooleanExtra("EXTRA_SMBDJ", false));
        photosTaken(photos);
        Activity face = AppHost.next(photos);
        assertEquals(FaceLivenessExpActivity.class, face.getClass());
        assertEquals("F0", face.getIntent().getStringExtra("picAttachC"));
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "取消");
        assertTrue(face.isFinishing());
    }

    /** The face step opened for a card (as the photo step opens it) keeps that card when the user retries it. */
    @Test
    public void theFaceStepsRetryKeepsTheCard() throws Exception {
        Activity face = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), FaceLivenessExpActivity.class)
                .putExtra("phone", "17100000012").putExtra("iccid", "898600000000000012"));
        AppHost.click(dialogWith("人脸识别初始化失败,是否重新加载"), "确定");
        assertEquals("898600000000000012", shadowOf(face).getNextStartedActivity().getStringExtra("iccid"));
    }

    @Test
    public void foreignActivationLooksUpTheCardAndStopsAtTheFaceLicence() throws Exception {
        final Activity card = cardStep(ChinaActivateSIMActivity.class, "17100000012", "898600000000000012");
        lookedUp(card, "基础19元套餐");
        assertEquals("19.00", text(card, "min_consumption_tv"));
        tap(card, "cardmessagenext_btn");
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
        tap(search, "bdjsearch_btn");
        await(() -> AppHost.find(root(search), "您所查询的号码170****0003暂未进行实名补登记，请先完成【实名补登记】。示例通信祝您生活愉快！") != null);
        AppHost.type(root(search), "phone_tv", "17100000017");   // its new SIM's order was refused (10): its own re-registration shows
        tap(search, "bdjsearch_btn");
        await(() -> AppHost.find(root(search), "您所查询的号码171****0017暂未进行实名补登记，请先完成【实名补登记】。示例通信祝您生活愉快！") != null);
    }

    /** The card of a holder of 60 or more: after the photos comes the labour contract, whose two pages go on to the face step. */
    @Test
    public void theLabourContractStepHandsItsTwoPagesOnToTheFaceStep() throws Exception {
        final Activity card = cardStep("17100000015", "898600000000000015");
        lookedUp(card, "基础19元套餐");
        tap(card, "cardmessagenext_btn");
        final Activity photos = AppHost.next(card);
        photosTaken(photos);
        final Activity contract = AppHost.next(photos);
        assertEquals(ActivationLaborContractActivity.class, contract.getClass());
        tap(contract, "btn_next");
        assertEquals("请上传劳动合同首页", ShadowToast.getTextOfLatestToast());
        photo(contract, "update_first_page", false, "图片上传成功");
        photo(contract, "update_end_page", false, "图片上传成功");
        tap(contract, "btn_next");
        await(() -> contract.isFinishing());
        Intent face = shadowOf(contract).getNextStartedActivity();
        assertEquals(FaceLivenessExp2Activity.class.getName(), face.getComponent().getClassName());
        RegisterCommitBean bean = (RegisterCommitBean) face.getSerializableExtra("registerProcessNeedString");
        assertTrue(bean.getIncomeProofA().startsWith("F") && bean.getIncomeProofB().startsWith("F"));
        assertEquals(photos.getIntent().getStringExtra("orderId"), face.getStringExtra("orderId"));
    }

    /** A token kept from before the back end restarted: the upload is refused, the app logs in again with the kept password and replays it. */
    @Test
    public void anUploadWithAStaleTokenIsReplayedWithAFreshOne() throws Exception {
        SharedPreferences kept = SharedPreferencesUtils.getPreferences(RuntimeEnvironment.getApplication());
        kept.edit().putString("SHARELOGINNAME", "17000000001").putString("SHARELOGINPWD", "135790").putString("SHARETOKEN", "T202601010000001234").commit();
        final Activity card = cardStep("17100000015", "898600000000000015");
        lookedUp(card, "基础19元套餐");
        tap(card, "cardmessagenext_btn");
        photo(AppHost.next(card), "update_hand", true, "图片上传成功");
        assertNotEquals("T202601010000001234", kept.getString("SHARETOKEN", ""));
    }

    /** A card with a plan list (productType 1): the plan tapped in the list is the one prepaid and handed on, and a later lookup resumes its order with that plan's fee. */
    @Test
    public void thePlanChosenForACardWithAPlanListIsHandedOn() throws Exception {
        final Activity card = cardStep("17100000016", "898600000000000016");
        lookedUp(card, "畅享59元套餐");
        shows(card, "低消：29元");   // the open (first) plan's details
        shows(card, "短信：--");   // a detail that the plan lacks, not a blank line
        ListView plans = (ListView) AppHost.find(root(card), "list_order_package");
        plans.performItemClick(plans.getChildAt(1), 1, 1);
        shows(card, "流量：20GB");
        shows(card, "低消：59元");
        tap(card, "cardmessagenext_btn");
        assertTrue(AppHost.find(dialogWith("确认激活"), "本套餐需支付预存款100.00元方可正常激活使用,确认继续激活？") != null);
        AppHost.click(dialogWith("确认激活"), "确认激活");
        Intent photos = shadowOf(card).getNextStartedActivity();
        assertEquals("1003", ((RegisterCommitBean) photos.getSerializableExtra("registerProcessNeedString")).getProductId());
        assertEquals(PayInformationActivity.class, signed(card, photos, SignInformActivity.class).getClass());

        final Activity again = cardStep("17100000016", "898600000000000016");
        lookedUp(again, "畅享59元套餐");
        assertEquals("59.00", text(again, "min_consumption_tv"));
        tap(again, "cardmessagenext_btn");
        AppHost.click(dialogWith("确认激活"), "确认激活");
        shows(AppHost.next(again), "100.00元");
    }

    /** A card's plan that comes without details: the user looks the card up on either card screen and the plan shows. */
    @Test
    public void aPlanWithNoDetailsIsListedOnBothCardScreens() throws Exception {
        JSONObject details = null;
        for (Object c : Backend.db.getJSONArray("cards")) {
            if ("17100000016".equals(((JSONObject) c).getString("svcNumber"))) {
                for (Object p : ((JSONObject) c).getJSONArray("selectProductList")) {
                    if ("畅享59元套餐".equals(((JSONObject) p).getString("productName"))) {
                        details = ((JSONObject) p).getJSONObject("productDeatil");
                    }
                }
            }
        }
        Object show = details.put("show", "");
        try {
            for (Class<?> screen : new Class<?>[]{ShowCardMessageActivity.class, ChinaActivateSIMActivity.class}) {
                lookedUp(cardStep(screen, "17100000016", "898600000000000016"), "畅享59元套餐");
            }
        } finally {
            details.put("show", show);
        }
    }

    /** Foreign cards with no order yet: a document's pages and a selfie open the order, which goes on to the face step. */
    @Test
    public void foreignCardsWithNoOrderGoThroughTheDocumentStepToTheFaceStep() throws Exception {
        Field paths = FileProvider.class.getDeclaredField("sCache");  // the camera's file provider keeps the storage paths of the run's first test
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Activity passport = documentStep("17100000032", 0, "passport", "K1234567");
        // the Thai passport (泰国) finds its country in the list, and the submit names it with its code, as the country picker does
        assertEquals("Thailand", text(passport, "tv_passport_country"));
        Field nationality = ChinaActivateCardActivity.class.getDeclaredField("nationality");
        nationality.setAccessible(true);
        assertEquals("THA-泰国", nationality.get(passport));
        documentStep("17100000033", 2, "transit", "01234567");  // the Taiwan residents' permit, the picker's third document
    }

    /** From the card screen to the document step, where the document's front, a selfie and its back (taken last; next asks for it while it is missing) go on to the face step; the document step. */
    static Activity documentStep(String phone, int document, String pages, String number) throws Exception {
        final Activity card = cardStep(ChinaActivateSIMActivity.class, phone, "8986000000000000" + phone.substring(9));
        lookedUp(card, "畅享29元套餐");
        tap(card, "cardmessagenext_btn");
        final Activity step = AppHost.next(card);
        assertEquals(ChinaActivateCardActivity.class, step.getClass());
        if (document > 0) {
            tap(step, "id_tv");
            View picker = dialogWith("WheelView_dialog");   // its buttons in English, at their full height
            TextView ok = (TextView) AppHost.find(picker, "Confirm");
            assertTrue(AppHost.find(picker, "Cancel") != null && ok.getHeight() >= ok.getLineHeight());
            ((NumberPicker) AppHost.find(picker, "WheelView_dialog")).setValue(document);
            AppHost.click(picker, "Confirm");
        }
        page(step, "iv_" + pages + "_front", true);
        shows(step, number);
        page(step, "iv_" + pages + "_selfie", false);
        tap(step, "cardmessagenext_btn");   // next before the back is taken: it asks for the back
        assertEquals(document == 0 ? "Please upload cover page of Passport" : "Please upload the back of Mainland Travel Permit",
                ShadowToast.getTextOfLatestToast());
        page(step, "iv_" + pages + "_cover", true);
        tap(step, "cardmessagenext_btn");
        Activity face = AppHost.next(step);
        assertEquals(ChinaFaceLivenessExp2Activity.class, face.getClass());
        assertNotEquals("0", face.getIntent().getStringExtra("orderId"));
        View tip = dialogWith("know");   // the face-check tip, with its picture and in English
        assertTrue(any(tip, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null));
        AppHost.click(tip, "Well noted");
        AppHost.click(dialogWith("Face identification initiation failed. Reload?"), "Cancel");
        return step;
    }

    /** Takes a page on the document step (past its tip, where it has one); waits until its upload and the checks it starts have answered. */
    static void page(Activity step, String view, boolean tip) throws Exception {
        tap(step, view);
        if (tip) {
            AppHost.click(dialogWith("Well noted"), "know");
        }
        Intent camera = shadowOf(step).getNextStartedActivity();
        picture(step, camera);
        final int before = Backend.uploads.size();
        shadowOf(step).receiveResult(camera, Activity.RESULT_OK, new Intent());
        await(() -> Backend.uploads.size() > before);
        ShadowLooper.idleMainLooper();  // its wait bubble shows
        await(() -> !waiting());
    }

    @Test
    public void foreignSigningSubmitsTheOrder() throws Exception {
        Activity result = signed(ChinaActivateSIMActivity.class, ChinaSignInformActivity.class, "17100000014", "898600000000000014", "畅享29元套餐", null);
        assertEquals(ChinaActivationResult2Activity.class, result.getClass());
        assertTrue(AppHost.find(root(result), "Successfully submitted") != null);
    }
}
