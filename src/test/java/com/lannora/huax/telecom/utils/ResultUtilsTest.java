/*
 * Checks that ResultUtils.GetResultBean reads code, msg and msgEng from a reply and passes datas
 * on as JSON text, whether it holds an object or an array. A JSON null in datas and a reply that
 * is not JSON are the edge cases.
 */
package com.lannora.huax.telecom.utils;

import com.lannora.huax.telecom.bean.RequestResultBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ResultUtilsTest {

    @Test
    public void readsCodeMsgAndDatasText() throws Exception {
        RequestResultBean bean = ResultUtils.GetResultBean(
                "{\"code\":200,\"msg\":\"成功\",\"msgEng\":\"success\",\"datas\":{\"mainTelFlag\":\"0\"}}");
        assertEquals(200, bean.getCode());
        assertEquals("成功", bean.getMsg());
        assertEquals("success", bean.getMsgEng());
        // Because datas is held as text, the test parses it again to reach mainTelFlag.
        assertEquals("0", new JSONObject(bean.getDatas()).getString("mainTelFlag"));

        RequestResultBean list = ResultUtils.GetResultBean("{\"code\":200,\"datas\":[{\"tag\":\"0\"}]}");
        assertEquals("0", new JSONArray(list.getDatas()).getJSONObject(0).getString("tag"));
    }

    @Test
    public void nullDatasAndBadReply() {
        // CheckNewVersion reads a JSON null datas as the text "null".
        RequestResultBean empty = ResultUtils.GetResultBean("{\"code\":200,\"msg\":\"\",\"datas\":null}");
        assertEquals("null", empty.getDatas());

        // An HTML error page still yields a bean, with code left at 0 and no exception raised.
        RequestResultBean bad = ResultUtils.GetResultBean("<html>502</html>");
        assertEquals(0, bad.getCode());
    }
}
