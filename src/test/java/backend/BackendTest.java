package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.DES3.Des3;
import com.lannora.huax.telecom.utils.md5.Encrypt;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Sends requests to the back-end stand-in the way the app does (xUtils, RequestAddHeader, Des3). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTest {

    @Before
    public void start() throws Throwable {
        x.Ext.init(RuntimeEnvironment.getApplication());
        Backend.start();
    }

    /** A JSON post signed by the app's RequestAddHeader. */
    static JSONObject post(String url, String json) throws Throwable {
        RequestParams params = new RequestParams(url);
        params.setBodyContent(json);
        RequestAddHeader.addHeader("", json, params);
        return JSON.parseObject(x.http().postSync(params, String.class));
    }

    static String get(String url) throws Throwable {
        return x.http().getSync(new RequestParams(url), String.class);
    }

    @Test
    public void passwordLogin() throws Throwable {
        String url = "https://www.telecom-app.example/MVNO-WX/app/login/staticPasswordLogin";
        JSONObject r = post(url, "{\"telPhone\":\"17000000001\",\"password\":\"" + Encrypt.MD5("135790") + "\"}");
        assertEquals(200, r.getIntValue("code"));
        assertEquals("1", r.getJSONObject("datas").getString("mainTelFlag"));
        assertEquals(400, post(url, "{\"telPhone\":\"17000000001\",\"password\":\"" + Encrypt.MD5("000000") + "\"}").getIntValue("code"));
        assertEquals(400, post(url, "{\"telPhone\":\"17099999999\",\"password\":\"" + Encrypt.MD5("135790") + "\"}").getIntValue("code"));
        // the token log-in carries the password Des3-encrypted
        r = post("https://ams.telecom-app.example/api/user/login", "{\"loginname\":\"17000000002\",\"password\":\"" + Des3.encode("135790") + "\"}");
        assertTrue(r.getJSONObject("datas").getString("token").length() > 0);
    }

    @Test
    public void smsCodeLogin() throws Throwable {
        String login = "https://www.telecom-app.example/MVNO-WX/app/login/dynamicPasswordLogin";
        assertEquals(400, post("https://www.telecom-app.example/MVNO-WX/app/common/sendDynamicPasswordSMS", "{\"telPhone\":\"17099999999\",\"type\":\"login\"}").getIntValue("code"));
        assertEquals(200, post("https://www.telecom-app.example/MVNO-WX/app/common/sendDynamicPasswordSMS", "{\"telPhone\":\"17000000003\",\"type\":\"login\"}").getIntValue("code"));
        String code = Backend.smsCodes.get("17000000003");
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(402, post(login, "{\"telPhone\":\"17000000003\",\"password\":\"" + wrong + "\"}").getIntValue("code"));
        assertEquals(200, post(login, "{\"telPhone\":\"17000000003\",\"password\":\"" + code + "\"}").getIntValue("code"));
        assertEquals(402, post(login, "{\"telPhone\":\"17000000003\",\"password\":\"" + code + "\"}").getIntValue("code"));
    }

    @Test
    public void balance() throws Throwable {
        JSONObject d = post("https://www.mvno-operator.example/MVNO-WX/app/account/queryNumberAccount", "{\"telPhone\":\"17000000002\"}").getJSONObject("datas");
        assertEquals("88.50", d.getString("availableBalance"));
        assertEquals(2, d.getJSONArray("usedNumber").size());
    }

    @Test
    public void rechargeOrder() throws Throwable {
        JSONObject check = JSON.parseObject(get("https://www.telecom.example/MVNO-WX//newPay/chackNumIsValid?phoneNum=17000000003"));
        assertEquals("1", check.getString("result"));
        String page = get("https://www.mvno-portal.example/MVNO-WX/newPay/payApply?telPhone=17000000003&payFee=30");
        assertTrue(page.contains("30"));
        JSONObject log = post("https://www.mvno-service.example/MVNO-WX/app/account/queryPaymentLog", "{\"userCode\":\"17000000003\",\"page\":1,\"limit\":10}");
        assertEquals("30.00", log.getJSONArray("datas").getJSONObject(0).getString("paymentAmount"));
        assertEquals("10", log.getJSONArray("datas").getJSONObject(0).getString("state"));
    }

    @Test
    public void valueAddedSubscription() throws Throwable {
        String q = "{\"telPhone\":\"17000000001\",\"type\":\"LDTX\"}";
        JSONObject info = post("https://www.mvno-portal.example/MVNO-WX/app/product/qryLXorLDInfo", q).getJSONObject("datas");
        assertEquals("0", info.getString("isNotSubs"));
        String subs = "{\"serviceNum\":\"17000000001\",\"type\":\"LDTX\",\"productId\":\"" + info.getString("productId") + "\",\"resTotalFee\":\"" + info.getString("fee") + "\"}";
        assertEquals(200, post("https://www.mvno-portal.example/MVNO-WX/app/product/subsLXorLD", subs).getIntValue("code"));
        assertEquals(400, post("https://www.mvno-portal.example/MVNO-WX/app/product/subsLXorLD", subs).getIntValue("code"));
        assertEquals("1", post("https://www.mvno-portal.example/MVNO-WX/app/product/qryLXorLDInfo", q).getJSONObject("datas").getString("isNotSubs"));
        JSONObject products = post("https://www.mvno-portal.example/MVNO-WX/app/cust/querySubsInfo", "{\"telPhone\":\"17000000001\"}").getJSONObject("datas");
        assertEquals("漏电提醒", products.getJSONArray("additionalProducts").getJSONObject(0).getString("productName"));
    }

    @Test
    public void reservation() throws Throwable {
        String confirm = "{\"svcNumber\":\"17100000002\",\"cardNumber\":\"898600000000000002\"}";
        assertEquals(200, post("https://api.example/api/numCardRes/confirmCardNumber", confirm).getIntValue("code"));
        post("https://api.service.example/api/commonRes/sendSmsCode", "{\"linkPhone\":\"13800000000\",\"smsCodeType\":\"SUBSCRIBE_SUBMIT\"}");
        String submit = "{\"svcNumber\":\"17100000002\",\"cardNumber\":\"898600000000000002\",\"linkName\":\"王芳\",\"linkPhone\":\"13800000000\",\"smsCode\":\""
                + Backend.smsCodes.get("13800000000") + "\",\"custcertno\":\"440101199201011234\",\"custname\":\"王芳\"}";
        JSONObject r = post("https://api.service.example/api/order/subscribeSubmit", submit);
        assertEquals(200, r.getIntValue("code"));
        assertEquals(400, post("https://api.example/api/numCardRes/confirmCardNumber", confirm).getIntValue("code"));
        JSONObject link = post("https://reservation.example/api/order/subscribeLinkPhone", "{\"svcNumber\":\"17100000002\",\"custcertno\":\"440101199201011234\"}");
        assertEquals("13800000000", link.getJSONObject("datas").getString("linkPhone"));
    }
}
