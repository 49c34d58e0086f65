package com.lannora.huax.telecom.bean;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ReplyBeansTest {

    @Test
    public void loginReplyFillsCodeMsgAndUser() {
        LoginResultBean bean = JSON.parseObject(
                "{\"code\":200,\"msg\":\"ok\",\"datas\":{\"telPhone\":\"13800000001\",\"mainTelFlag\":\"1\",\"pwdInitFlag\":\"1\"}}",
                LoginResultBean.class);
        assertEquals(200, bean.getCode().intValue());
        assertEquals("ok", bean.getMsg());
        assertEquals("1", bean.getDatas().getMainTelFlag());
        assertEquals("1", bean.getDatas().getPwdInitFlag());
    }

    @Test
    public void reportLossReplyFillsNestedList() {
        ReportLossResultBean bean = JSON.parseObject(
                "{\"code\":200,\"datas\":{\"list\":[{\"serviceNum\":\"17000000001\",\"lossAndUnhookStatus\":1,\"custId\":7,\"subsId\":9}]}}",
                ReportLossResultBean.class);
        ReportLossResultBean.DatasBean.ListBean row = bean.getDatas().getList().get(0);
        assertEquals("17000000001", row.getServiceNum());
        assertEquals(1, row.getLossAndUnhookStatus());
        assertEquals(7, row.getCustId());
        assertEquals(9, row.getSubsId());
    }

    @Test
    public void envelopeParsedByFastjsonKeepsDatasAsJsonText() throws Exception {
        // ReservationPhone* screens parse the envelope with fastjson and read datas with JSONObject.
        RequestResultBean bean = JSON.parseObject(
                "{\"code\":200,\"msg\":\"ok\",\"datas\":{\"orderId\":\"A1\"}}", RequestResultBean.class);
        assertEquals(200, bean.getCode());
        assertEquals("A1", new JSONObject(bean.getDatas()).getString("orderId"));
    }
}
