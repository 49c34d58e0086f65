/*
 * Process-wide statics shared between screens. A few are true constants (face SDK license names,
 * download folder); the rest are mutable session values that one screen writes and a later screen
 * reads. The fields are plain statics with no synchronization, and this class persists none of
 * them, so the values last only for the process and return to their initial values after a
 * restart.
 */
package com.lannora.huax.telecom.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量及会话数据（登录、激活、过户等流程之间共享）
 */
public class Constant {

    /** 人脸识别SDK授权 */
    public static final String licenseID = "hx-face-android";
    public static final String licenseFileName = "idl-license.face-android";

    /** 更新包下载目录（接在存储根目录之后） */
    public static final String FILEAPPPATH = "/hxapp/";

    /** 关闭后不弹吐司 */
    public static boolean mIsToastTip = true;
    /** 首次运行（引导页之后） */
    public static boolean isfirst = false;

    /** 设备id，启动时取已保存的SHAREDEVICEID */
    public static String DEVICEID = "";

    /** 登录 */
    public static String PHONE = "";
    public static String LoginType = "";
    public static String skip = "0"; // 1登录之后进入首页
    public static String ISSONNUMBER = ""; // mainTelFlag
    public static String ISSONNUMBERNOW = "";
    public static String authenticationState = "";
    public static String chlId = "";
    /**
     * Each list is created once at class load and starts empty; its contents carry across screens
     * until code clears it.
     */
    public static List<String> phonelist = new ArrayList<>();
    public static List<String> notShowPhoneList = new ArrayList<>();
    public static List<String> phoneTypeList = new ArrayList<>();
    public static List<Integer> COLORLIST = new ArrayList<>();

    /** 账单、详单 */
    public static String BILLINGCYCLE = "";
    public static String CYLE = "";

    /** 激活 */
    public static String JHPHONE = "";
    public static String JHICCID = "";
    public static String JHIDCARDNUM = "";
    public static String ICCIDTY = "";
    public static String NUMBERFEE = "";
    public static String NUMBEROPERTYPE = "";
    public static String ORDERID = "";
    public static String ORDERSTATUS = "";
    public static String PRODUCTIDS = "";
    public static String PRODUCTNAME = "";
    public static String PRODUCTNUMBER = "";
    public static String SUBSPRODUCTID = "";
    public static String chnlCode = "";
    public static String PICNAMEHAND = "";
    public static List<String> ACTIONID = new ArrayList<>();
    public static int CANLOCALUPLOADFLAG = 0; // 1可从相册上传

    /** 过户、签名 */
    public static String CARDNUM = "";
    /**
     * Status codes here are strings, so checks compare text such as "1", not numbers.
     */
    public static String OLD_CODE = "0"; // 实名认证 0未认证 1成功 2失败
    public static String OLD_PROMPT = "";
    public static String OLD_MSG = ""; // 电子合同签署状态 0(失败/未签署) 1（成功）
    public static String OLD_CONTRACT_ID = "";
    public static String OLD_USER_ID = "";
    public static String OLD_USER_NAME = "";
    public static String OLD_USER_SIGN = "";
    public static String OLD_USER_SIGN_TIME = "";
    public static String piclivestdA = "";
    public static String piclivestdB = "";

    /** 补卡 */
    public static String ServiceNumber = "";
}
