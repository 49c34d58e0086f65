/*
 * Asks the server whether the current number, Constant.PHONE, is suspended. Based on the flags it
 * returns, it either shows a blocking dialog or opens the next screen. Each public method starts
 * the same querySuspendedInfo POST on a new thread: it builds a JSON body holding telPhone, adds
 * headers from that body string, and posts it through xUtils, whose onSuccess parses the reply
 * with ResultUtils. Only a reply code of 200 leads to any action; errors are logged and
 * cancellations ignored. The overloads differ in which flags they test and where they go when
 * nothing blocks: a caller's activity class, a fetched product page, a caller's web page, or
 * nowhere.
 */
package com.lannora.huax.telecom.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.Java3DESUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.MyBombBoxAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds only static entry points and no state of its own. Each call creates its own thread and
 * request, so two quick calls send two queries and can show two dialogs.
 */
public class GetSuspendedInfo {
    /**
     * Checks only the arrears flag. When isDebtStop is "1" it builds a two-button dialog on
     * mcontext. Otherwise it starts the activity class cs from mcontext.
     */
    public static void getSuspendedInfoNum(final Context mcontext, final Class<?> cs) {
        // The same query address is repeated in each overload, so a change to it has to be made in
        // all four places.
        final String URL = "https://www.mvno-app.example/MVNO-WX/app/cust/querySuspendedInfo";
        // The thread only builds and enqueues the request. x.http().post returns at once, and the
        // reply arrives later through the callback.
        new Thread() {
            @Override
            public void run() {
                RequestParams paramRequest = new RequestParams(URL);
                paramRequest.setCharset("UTF-8");
                JSONObject paramObject = new JSONObject();
                try {
                    // The body is the one-key object {"telPhone": PHONE}. If PHONE is null,
                    // Android's JSONObject.put removes the key instead of storing null, so the
                    // body sent is {}.
                    paramObject.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The header helper gets the same JSON string that becomes the body on the next
                // line. Any new field must be put into paramObject before both calls, or the
                // headers and body will be built from different text.
                RequestAddHeader.addHeader("", paramObject.toString(), paramRequest);
                paramRequest.setBodyContent(paramObject.toString());//设置内容
                x.http().post(paramRequest, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Any reply code other than 200 falls through silently: no dialog, no
                        // navigation, no log beyond the raw result.
                        if (bean.getCode() == 200) {
                            try {
                                // datas must parse as a JSON object. If isDebtStop is absent,
                                // getString throws JSONException, and the catch below only prints
                                // it, so the user sees nothing. getString coerces numbers, so
                                // {"isDebtStop":1} still yields "1".
                                JSONObject jsonObject = new JSONObject(bean.getDatas());
                                String isDebtStop = jsonObject.getString("isDebtStop");
                                // Plain string comparison: "1" matches, but values such as " 1" or
                                // "true" go to the else branch and open cs.
                                if (isDebtStop.equals("1")) {//欠费停机 isDebtStop :1属于欠费停机
                                    MyBombBoxAdapter.Builder builder = new MyBombBoxAdapter.Builder(mcontext);
                                    builder.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    // The right button dismisses the dialog before starting
                                    // RechargeActivity. The left button below only dismisses.
                                    builder.setRight("充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(mcontext, RechargeActivity.class);
                                            dialog.dismiss();
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                    builder.setLeft("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // create() must come after every setter, since the builder
                                    // produces the dialog from what was set so far.
                                    builder.create().show();
                                } else {
                                    // Not in arrears (for example "0"): go straight to the
                                    // caller's target class with a plain explicit intent.
                                    Intent intent = new Intent(mcontext, cs);
                                    mcontext.startActivity(intent);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network and server failures are only logged. onFinished below still runs
                        // after success, error or cancel alike.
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
     * Runs the full check in priority order: arrears first, then regulatory stop, then self-check
     * stop. Only when none applies does it fetch a product page address and open it in
     * WebView2Activity. For example, isDebtStop "0", isRegulatoryNoticeStrongStop "0" and
     * isSelfCheckStrongStop "1" lead to the re-registration dialog.
     */
    public static void getSuspendedInfo(final Context mcontext) {
        final String URL = "https://www.mvno-app.example/MVNO-WX/app/cust/querySuspendedInfo";
        new Thread() {
            @Override
            public void run() {
                RequestParams paramRequest = new RequestParams(URL);
                paramRequest.setCharset("UTF-8");
                JSONObject paramObject = new JSONObject();
                try {
                    paramObject.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in the other overloads, the header helper and the body receive the identical
                // serialized string.
                RequestAddHeader.addHeader("", paramObject.toString(), paramRequest);
                paramRequest.setBodyContent(paramObject.toString());//设置内容
                x.http().post(paramRequest, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Only code 200 continues; any other code ends the flow with nothing
                        // shown.
                        if (bean.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getDatas());
                                String isDebtStop = jsonObject.getString("isDebtStop");
                                // All three keys must be present. A missing one throws before any
                                // branch runs, even when isDebtStop alone would decide the
                                // outcome.
                                String isSelfCheckStrongStop = jsonObject.getString("isSelfCheckStrongStop");
                                String isRegulatoryNoticeStrongStop = jsonObject.getString("isRegulatoryNoticeStrongStop");
                                if (isDebtStop.equals("1")) {//欠费停机 isDebtStop :1属于欠费停机
                                    HXDialogConfirm confirm = new HXDialogConfirm(mcontext);
                                    confirm.setTitle("温馨提示");
                                    confirm.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    // The cancel label goes to setPositiveButton and the action
                                    // label to setNegativeButton. The second callback given to
                                    // show carries the action, and the first is left empty.
                                    confirm.setPositiveButton("取消");
                                    confirm.setNegativeButton("充值");
                                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                            // Opens the recharge screen from mcontext. No dismiss
                                            // call is made here, unlike the builder dialog in
                                            // getSuspendedInfoNum.
                                            Intent intent = new Intent(mcontext, RechargeActivity.class);
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                } else if (isRegulatoryNoticeStrongStop.equals("1")) {
                                    // The regulatory stop is checked before the self-check stop,
                                    // so when both flags are "1" this dialog wins. Both of its
                                    // callbacks are empty, so closing the dialog is the only
                                    // outcome.
                                    HXDialogConfirm confirm = new HXDialogConfirm(mcontext);
                                    confirm.setTitle("温馨提示");
                                    confirm.setContent("您的号码属于监管强停号码,无法使用该功能!");
                                    confirm.setPositiveButton("取消");
                                    confirm.setNegativeButton("确定");
                                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                        }
                                    });

                                } else if (isRegulatoryNoticeStrongStop.equals("0") && isSelfCheckStrongStop.equals("1")) {
                                    // Reached only when isRegulatoryNoticeStrongStop is exactly
                                    // "0". A value such as "" or "2" with self-check "1" skips
                                    // this dialog and goes on to the product page.
                                    HXDialogConfirm confirm = new HXDialogConfirm(mcontext);
                                    confirm.setTitle("温馨提示");
                                    confirm.setContent("您的号码已停机，请先进行实名补登记再办理!");
                                    confirm.setPositiveButton("取消");
                                    confirm.setNegativeButton("实名补登记");
                                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // The permission type must be set on the singleton
                                            // before showGPSContacts runs on it. mcontext must be
                                            // an Activity here, or the cast throws when the button
                                            // is tapped.
                                            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mcontext);
                                        }
                                    });
                                } else {
                                    // A second request, on its own thread, asks appGetSystemParam
                                    // for the parameter named by typeCode and paramCode below. It
                                    // runs only when no stop flag blocked.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            final String URL2 = "https://www.mvno-app.example/MVNO-WX/app/common/appGetSystemParam";
                                            RequestParams paramRequest = new RequestParams(URL2);
                                            paramRequest.setCharset("UTF-8");
                                            JSONObject paramObject = new JSONObject();
                                            try {
                                                paramObject.put("typeCode", "HUAXIANG_APP");
                                                paramObject.put("paramCode", "COMMON_PRODUCT_TYPE");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Header and body again come from one string, now the
                                            // parameter query rather than the phone number.
                                            RequestAddHeader.addHeader("", paramObject.toString(), paramRequest);
                                            paramRequest.setBodyContent(paramObject.toString());//设置内容
                                            x.http().post(paramRequest, new Callback.CommonCallback<String>() {
                                                @Override
                                                public void onSuccess(String result) {
                                                    LogUtils.d("result------", result);
                                                    RequestResultBean bean = ResultUtils.GetResultBean(result);
                                                    // A non-200 reply here leaves the user on the
                                                    // current screen with no message.
                                                    if (bean.getCode() == 200) {
                                                        try {
                                                            // datas must be a JSON array here, not an object.
                                                            // Only its first element is read, and an empty array
                                                            // throws JSONException, which is printed, so nothing
                                                            // opens.
                                                            JSONArray jsonArray = new JSONArray(bean.getDatas());
                                                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                            String path = jsonObject.getString("subParamCode");
                                                            Intent intent = new Intent();
                                                            String phone = Java3DESUtil.urlAnd3DesEncode(Constant.PHONE);
                                                            // Drops the last 10 characters of subParamCode and
                                                            // appends the phone as encoded by
                                                            // Java3DESUtil.urlAnd3DesEncode. For example, a
                                                            // 40-character subParamCode keeps its first 30
                                                            // characters, followed by the encoded phone.
                                                            String path2 = path.substring(0, path.length() - 10) + phone;
                                                            // The built address goes under the extra key path,
                                                            // with a fixed title under title.
                                                            intent.putExtra("path", path2);
                                                            intent.putExtra("title", "流量包");
                                                            intent.setClass(mcontext, WebView2Activity.class);
                                                            mcontext.startActivity(intent);


                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                    // Failure of this second request is only logged; the
                                                    // first request's result is not revisited.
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

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only logged; a failed suspension query leaves the caller's screen
                        // unchanged.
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
     * Same query, but num selects which stops are checked. With 1 it checks arrears and then the
     * self-check stop; with 2 it checks only the regulatory stop; any other value shows nothing.
     * No branch navigates onward when the number is clear, so num 1 with every flag "0" does
     * nothing.
     */
    public static void getSuspendedInfo(final Context mcontext, final int num) {
        final String URL = "https://www.mvno-app.example/MVNO-WX/app/cust/querySuspendedInfo";
        new Thread() {
            @Override
            public void run() {
                RequestParams paramRequest = new RequestParams(URL);
                paramRequest.setCharset("UTF-8");
                JSONObject paramObject = new JSONObject();
                try {
                    paramObject.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The header helper receives the exact body string here as well.
                RequestAddHeader.addHeader("", paramObject.toString(), paramRequest);
                paramRequest.setBodyContent(paramObject.toString());//设置内容
                x.http().post(paramRequest, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // Non-200 replies end the flow without any dialog.
                        if (bean.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getDatas());
                                String isDebtStop = jsonObject.getString("isDebtStop");
                                // Every key is read up front, so a reply missing any of them
                                // throws before num is even consulted.
                                String isSelfCheckStrongStop = jsonObject.getString("isSelfCheckStrongStop");
                                String isRegulatoryNoticeStrongStop = jsonObject.getString("isRegulatoryNoticeStrongStop");
                                // Under num 2 an arrears flag of "1" is ignored, and the
                                // regulatory branch below is the only one that can match.
                                if (isDebtStop.equals("1") && num == 1) {
                                    //欠费停机 isDebtStop :1属于欠费停机
                                    HXDialogConfirm confirm = new HXDialogConfirm(mcontext);
                                    confirm.setTitle("温馨提示");
                                    confirm.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    confirm.setPositiveButton("取消");
                                    confirm.setNegativeButton("充值");
                                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                            // Opens the recharge screen; the first callback stays
                                            // empty.
                                            Intent intent = new Intent(mcontext, RechargeActivity.class);
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                } else if (isRegulatoryNoticeStrongStop.equals("0") &&
                                        isSelfCheckStrongStop.equals("1") &&
                                        num == 1) {
                                    // Requires the regulatory flag to be exactly "0", num 1, and
                                    // isDebtStop not "1". An arrears-blocked number always sees
                                    // the arrears dialog first.
                                    HXDialogConfirm confirm = new HXDialogConfirm(mcontext);
                                    confirm.setTitle("温馨提示");
                                    confirm.setContent("您的号码已停机，请先进行实名补登记再办理!");
                                    confirm.setPositiveButton("取消");
                                    confirm.setNegativeButton("实名补登记");
                                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // The type is set on the singleton before
                                            // showGPSContacts; mcontext must be an Activity for
                                            // this cast.
                                            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mcontext);
                                        }
                                    });
                                } else if (isSelfCheckStrongStop.equals("0") &&
                                        isRegulatoryNoticeStrongStop.equals("1") &&
                                        num == 2) {
                                    // Also requires isSelfCheckStrongStop to be exactly "0".
                                    // Regulatory "1" with self-check "1" under num 2 therefore
                                    // shows nothing.
                                    HXDialogConfirm confirm = new HXDialogConfirm(mcontext);
                                    confirm.setTitle("温馨提示");
                                    confirm.setContent("您的号码属于监管强停号码,无法使用该功能!");
                                    confirm.setPositiveButton("取消");
                                    confirm.setNegativeButton("确定");
                                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                            // Both callbacks open MainActivity, so either button
                                            // leaves the current screen instead of just closing
                                            // the dialog.
                                            Intent intent = new Intent(mcontext, MainActivity.class);
                                            mcontext.startActivity(intent);

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            Intent intent = new Intent(mcontext, MainActivity.class);
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Failures are only logged; no dialog appears for any num.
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
     * Same order as the single-argument overload, but without the regulatory-stop dialog: arrears
     * first, then the self-check stop when the regulatory flag is "0", otherwise open
     * WebView2Activity with the caller's path and title. A regulatory flag of "1" therefore
     * reaches the web page unless the arrears check matched.
     */
    public static void getSuspendedInfo(final Context mcontext, final String path, final String title) {
        final String URL = "https://www.mvno-app.example/MVNO-WX/app/cust/querySuspendedInfo";
        new Thread() {
            @Override
            public void run() {
                RequestParams paramRequest = new RequestParams(URL);
                paramRequest.setCharset("UTF-8");
                JSONObject paramObject = new JSONObject();
                try {
                    paramObject.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The header helper and body share one serialized string, as in the other
                // overloads.
                RequestAddHeader.addHeader("", paramObject.toString(), paramRequest);
                paramRequest.setBodyContent(paramObject.toString());//设置内容
                x.http().post(paramRequest, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean bean = ResultUtils.GetResultBean(result);
                        // A non-200 reply means the caller's page is never opened.
                        if (bean.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(bean.getDatas());
                                String isDebtStop = jsonObject.getString("isDebtStop");
                                // All three keys must be present; a missing one throws and nothing
                                // opens, not even the caller's page.
                                String isSelfCheckStrongStop = jsonObject.getString("isSelfCheckStrongStop");
                                String isRegulatoryNoticeStrongStop = jsonObject.getString("isRegulatoryNoticeStrongStop");
                                if (isDebtStop.equals("1")) {//欠费停机 isDebtStop :1属于欠费停机
                                    HXDialogConfirm confirm = new HXDialogConfirm(mcontext);
                                    confirm.setTitle("温馨提示");
                                    confirm.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    confirm.setPositiveButton("取消");
                                    confirm.setNegativeButton("充值");
                                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                            // Opens the recharge screen rather than the caller's
                                            // page.
                                            Intent intent = new Intent(mcontext, RechargeActivity.class);
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                } else if (isRegulatoryNoticeStrongStop.equals("0") && isSelfCheckStrongStop.equals("1")) {
                                    // Matches only when the regulatory flag is exactly "0" and
                                    // isDebtStop was not "1".
                                    HXDialogConfirm confirm = new HXDialogConfirm(mcontext);
                                    confirm.setTitle("温馨提示");
                                    confirm.setContent("您的号码已停机，请先进行实名补登记再办理!");
                                    confirm.setPositiveButton("取消");
                                    confirm.setNegativeButton("实名补登记");
                                    confirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // mcontext must be an Activity, or this cast throws on
                                            // tap.
                                            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mcontext);
                                        }
                                    });
                                } else {
                                    Intent intent = new Intent();
                                    // The caller's path is stored under the extra key path2, not
                                    // path, together with the caller's title.
                                    intent.putExtra("path2", path);
                                    intent.putExtra("title", title);
                                    intent.setClass(mcontext, WebView2Activity.class);
                                    mcontext.startActivity(intent);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Failures are only logged; the caller's page stays unopened.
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

}
