/*
 * Asks a remote service whether the phone number in Constant.PHONE is suspended, then either shows
 * a dialog for the suspension case or opens the optional-package web page. getMoreProduct starts a
 * thread that builds a JSON body with the number, adds headers and posts it through xUtils. The
 * reply is handled in a callback. Only a reply whose code is 200 and whose datas field parses as a
 * JSON object with all three flag keys leads to any dialog or page. Anything else is only logged
 * or ignored.
 */
package com.lannora.huax.telecom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.activity.WebViewProductActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.Java3DESUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.MyBombBoxAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetMoreProduct {
    /**
     * mcontext is used to build dialogs and start activities. The real-name branch also casts it
     * to Activity, so that path needs an Activity context.
     */
    public static void getMoreProduct(final Context mcontext){
        // The thread only prepares the request; x.http().post hands the network call to xUtils.
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://service.example/MVNO-WX/app/cust/querySuspendedInfo");
                params.setCharset("UTF-8");
                JSONObject jsonObject = new JSONObject();
                try {
                    // If put throws, the exception is only printed and the body is sent without
                    // telPhone.
                    jsonObject.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Headers are added from the same JSON text that becomes the body on the next
                // line.
                RequestAddHeader.addHeader("", jsonObject.toString(), params);
                params.setBodyContent(jsonObject.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------",result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        // Codes other than 200 end here with nothing shown to the user.
                        if (requestResultBean.getCode() == 200){
                            JSONObject mjson = null;
                            try {
                                // getString throws if any of the three keys is missing. The catch
                                // below then swallows it, so no dialog or page appears.
                                mjson = new JSONObject(requestResultBean.getDatas());
                                String isDebtStop = mjson.getString("isDebtStop");
                                String isSelfCheckStrongStop = mjson.getString("isSelfCheckStrongStop");
                                String isRegulatoryNoticeStrongStop = mjson.getString("isRegulatoryNoticeStrongStop");
                                // The checks run in order and only the first match acts. A number
                                // that is both in arrears and strong-stopped gets the recharge
                                // dialog.
                                if (isDebtStop.equals("1")){//欠费停机
                                    final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mcontext);
                                    dialogConfirm.setTitle("温馨提示");
                                    dialogConfirm.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    dialogConfirm.setPositiveButton("取消");
                                    dialogConfirm.setNegativeButton("充值");
                                    // The first callback does nothing; the second opens
                                    // RechargeActivity from mcontext.
                                    dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            Intent intent = new Intent(mcontext,RechargeActivity.class);
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                }else if (isRegulatoryNoticeStrongStop.equals("1")){//监管强停
                                    // Both buttons of this dialog only dismiss it.
                                    MyBombBoxAdapter.Builder builder=new MyBombBoxAdapter.Builder(mcontext);
                                    builder.setContent("您的号码属于监管强停号码,无法使用该功能!");
                                    builder.setRight("确定",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent	intent=new Intent(mcontext, MainActivity.class);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setLeft("取消",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent	intent=new Intent(mcontext, MainActivity.class);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }else if (isRegulatoryNoticeStrongStop.equals("0") && isSelfCheckStrongStop.equals("1")){//实名强停
                                    final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mcontext);
                                    dialogConfirm.setTitle("温馨提示");
                                    dialogConfirm.setContent("您的号码已停机，请先进行实名补登记再办理!");
                                    dialogConfirm.setPositiveButton("取消");
                                    dialogConfirm.setNegativeButton("实名补登记");
                                    dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // The registration page type is set on the shared
                                            // instance before showGPSContacts is called.
                                            GPRSRequetPermissionUtil.getInstance().
                                                    setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mcontext);
                                        }
                                    });
                                }else{
                                    // Reached when no stop flag applies. The page path is
                                    // relative, and the phone number is passed through
                                    // urlAnd3DesEncode before it goes into the query.
                                    Intent intent = new Intent();
                                    intent.putExtra("path", "app/product/commonProductType?fromType=4&market=0&telPhone="+ Java3DESUtil.urlAnd3DesEncode(Constant.PHONE));
                                    // The title extra goes to WebViewProductActivity together with
                                    // the path.
                                    intent.putExtra("title", "可选包");
                                    intent.setClass(mcontext,WebViewProductActivity.class);
                                    mcontext.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or parsing failures reported here are only logged.
                        LogUtils.d("ex------",ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancellation; it only logs.
                        LogUtils.d("onFinished","onFinished");
                    }

                });
            }
        }.start();
    }
}
