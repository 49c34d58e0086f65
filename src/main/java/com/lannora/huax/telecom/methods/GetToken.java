/*
 * Logs in again with the credentials stored in SharedPreferences to obtain a fresh token.
 * RefreshToken posts the login name and the Des3-encoded password on a background thread, signed
 * through RequestAddHeader with an empty token; on response code 200 it stores datas.token as
 * SHARETOKEN and then calls the caller's TokenRefreshed. Any other code, a network error or a JSON
 * error ends without a callback, so the caller is never told of a failure.
 */
package com.lannora.huax.telecom.methods;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.utils.DES3.Des3;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @purpose:刷新token
 */
public class GetToken {
    private TokenInterface interfaces;

    public void RefreshToken(final Context pContext, final TokenInterface interfaces) {
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://ams.telecom-app.example/api/user/login");
                //设置请求参数的编码集
                params.setCharset("UTF-8");
                String loginName = SharedPreferencesUtils.getPreferences(pContext).getString("SHARELOGINNAME", "");
                String loginPwd = SharedPreferencesUtils.getPreferences(pContext).getString("SHARELOGINPWD", "");
                JSONObject json = new JSONObject();
                try {
                    json.put("loginname", loginName);
                    json.put("password", Des3.encode(loginPwd));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        if (bean.getCode() == 200) {
                            try {
                                // The token is saved to the HXSHAREPREFERENCE file with commit,
                                // which writes synchronously, so it is stored before
                                // TokenRefreshed runs.
                                SharedPreferences mainActivity = pContext.getSharedPreferences("HXSHAREPREFERENCE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = mainActivity.edit();
                                JSONObject jsonResult = new JSONObject(bean.getDatas());
                                String token = jsonResult.getString("token");
                                editor.putString("SHARETOKEN", token);
                                editor.commit();
                                // This is the method parameter captured by the callback, not the
                                // field of the same name.
                                interfaces.TokenRefreshed();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        }.start();
    }

    /**
     * Implemented by callers that need to go on once a new token is stored; it is called only
     * after a successful save.
     */
    public interface TokenInterface {
        void TokenRefreshed();
    }
}
