/*
 * Binds each SerbarBean to a grid cell (label, icon resource and numeric type) and, on tap,
 * branches on that type to open a screen, a web page, a dialog or a server check. Most branches
 * first test the shared login state in Constant, where an empty PHONE means no login, and offer
 * LoginActivity instead. Server checks are xUtils POST requests whose JSON body is also handed to
 * RequestAddHeader; their replies decide what opens next. Navigation goes through the overloaded
 * Intent methods, which send four target screens into GPRSRequetPermissionUtil rather than
 * starting them. Many paths cast the context to Activity, BaseActivity or MainActivity, so those
 * paths need the adapter to be built with a MainActivity.
 */
package com.lannora.huax.telecom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannora.huax.telecom.activity.CodeLoginActivity;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.MainActivity;
import com.lannora.huax.telecom.activity.PwdLoginActivity;
import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.activity.RegistrationActivity;
import com.lannora.huax.telecom.activity.ShowCardMessageActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.bean.SerbarBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.function.foreign.activate.ChinaActivateSIMActivity;
import com.lannora.huax.telecom.function.openmessage.AddMessageReceiveActivity;
import com.lannora.huax.telecom.function.openmessage.OpenMessageReceiveActivity;
import com.lannora.huax.telecom.manager.HttpManger;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.reservation.ReservationPhoneActivity;
import com.lannora.huax.telecom.utils.CameraRequestPermission;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.Java3DESUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.utils.TimeUtil;
import com.lannora.huax.telecom.utils.ViewClickCheckUtils;
import com.lannora.huax.telecom.widget.GetMoreProduct;
import com.lannora.huax.telecom.widget.dialog.DialogConfirm;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.MyBombBoxAdapter;
import com.lannora.huax.telecom.widget.dialog.UnbindDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SerBerAdapter extends BaseAdapter {
    /**
     * Held by reference exactly as passed in; getCount and getItem read it directly, so a null
     * list makes getCount throw and an empty list gives an empty grid.
     */
    private List<SerbarBean> serberlist;
    /**
     * Used for inflation, dialogs and startActivity. The click paths cast it to Activity,
     * BaseActivity or MainActivity, and a context of another kind would throw ClassCastException
     * there.
     */
    private Context mContext;
    private CameraRequestPermission cameraRequestPermission;

    /**
     * Stores both arguments without checking or copying them.
     */
    public SerBerAdapter(Context context, List<SerbarBean> list) {
        super();
        this.mContext = context;
        this.serberlist = list;
    }

    @Override
    public int getCount() {

        return serberlist.size();
    }

    @Override
    public Object getItem(int position) {

        return serberlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the item id, so ids follow list order and change when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on every call, including when a recycled cell is reused.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a fresh cell is inflated; a recycled cell keeps its old content until the setters
        // below overwrite it. Inflating with a null root ignores any layout params from the
        // grid_item root.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, null);
        }
        // findViewById runs on each bind; grid_item must contain tv, iv and ll, otherwise these
        // are null and the setters below throw.
        TextView textView = (TextView) convertView.findViewById(R.id.tv);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll);

        // Final so that the click listener created below keeps this row's bean. A recycled cell
        // gets a new listener on each bind, so a stale bean is never used after rebinding.
        final SerbarBean serbarBean = (SerbarBean) getItem(position);

        textView.setText(serbarBean.getName());
        // getId is used as a drawable resource id, so each bean must carry a valid resource id
        // here.
        imageView.setImageResource(serbarBean.getId());
        // Type 9 marks a blank filler cell: INVISIBLE hides it while it still takes its slot in
        // the grid.
        if (serbarBean.getType() == 9) {
            //空白
            linearLayout.setVisibility(View.INVISIBLE);
            linearLayout.setOnClickListener(null);
        } else {
            // Visibility is set again for every other type because a recycled cell that last
            // showed a type 9 item would otherwise stay hidden.
            linearLayout.setVisibility(View.VISIBLE);
        }
        // Attached for every item, type 9 included; a type 9 tap lands in the empty type 9 branch
        // below and does nothing.
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick reports as repeats are dropped before any branch
                // runs, so one tap opens at most one dialog or request chain.
                if (ViewClickCheckUtils.isFastDoubleClick()) {
                    return;
                }
                // Type 1: login required. A logged-in user goes through the suspension check in
                // getSuspendedInfo, which ends at a web page built from the COMMON_PRODUCT_TYPE
                // parameter.
                if (serbarBean.getType() == 1) {
                    // An empty Constant.PHONE is the not-logged-in state tested throughout this
                    // class; PHONE must not be null or equals throws.
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        // The first callback is empty and the second opens LoginActivity; the same
                        // empty-then-login pair is used by every login prompt in this class.
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        //停机状态拦截
                        getSuspendedInfo(mContext);
                    }
                } else if (serbarBean.getType() == 3) {
                    // Type 3: login required, then sub numbers are refused. ISSONNUMBERNOW equal
                    // to "0" is the sub-number case, as the toast text states; any other value
                    // passes.
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else if (Constant.ISSONNUMBERNOW.equals("0")) {
                        Toast.makeText(mContext, "您的号码是子号码，不能办理当前业务，请使用主号码办理", Toast.LENGTH_LONG).show();
                    } else {
                        // Main-number user: routed through Intent(Context, Class), which may
                        // divert the target into a permission flow instead of starting it.
                        Intent(mContext, serbarBean.getCss());
                    }
                } else if (serbarBean.getType() == 16) {
                    // Type 16: the server switch is checked before any login test; the login
                    // prompt only appears once getChargeDetailSwitch1 finds the switch open.
                    getChargeDetailSwitch1(serbarBean.getCss());
                } else if (serbarBean.getType() == 4) {
                    //挂失
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {

                        // Only the type 4 item named 挂失解挂 needs the camera: when
                        // showCameraOpenContacts returns anything other than 1, the BaseActivity
                        // permission request starts and this tap ends, so the user must tap again.
                        // Other type 4 items skip this test.
                        if ("挂失解挂".equals(serbarBean.getName())
                                && new CameraRequestPermission().showCameraOpenContacts(mContext) != 1) {
                            ((BaseActivity) mContext).verifyCameraPermissions((Activity) mContext);
                            return;
                        }

                        Intent(mContext, serbarBean.getCss());
                    }
                } else if (serbarBean.getType() == 5) {
                    // Type 5 has no login test; the only gate is the sub-number refusal before
                    // navigating.
                    if (Constant.ISSONNUMBERNOW.equals("0")) {
                        Toast.makeText(mContext, "您的号码是子号码，不能办理当前业务，请使用主号码办理", Toast.LENGTH_LONG).show();
                    } else {
                        Intent(mContext, serbarBean.getCss());
                    }
                } else if (serbarBean.getType() == 6) {
                    // Type 6: like type 16, but getChargeDetailSwitch also asks for a second
                    // verification unless LoginType is "3".
                    getChargeDetailSwitch(serbarBean.getCss());
                } else if (serbarBean.getType() == 7) {
                    //主号变更
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        // Type 7 uses its own prompt text for the login case; a sub number gets a
                        // plain DialogConfirm notice with no follow-up action.
                        dialogConfirm.setContent("尊敬的用户：主号码变更功能需要用户登录后才能办理，请您先登录！");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else if (Constant.ISSONNUMBERNOW.equals("0")) {
                        // DialogConfirm is shown without callbacks, so it only informs and never
                        // navigates.
                        final DialogConfirm dialogConfirm = new DialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("您登录的号码非主号码，无法进行主号码变更");
                        dialogConfirm.show();
                    } else {
                        Intent(mContext, serbarBean.getCss());
                    }
                } else if (serbarBean.getType() == 8) {
                    //过户申请
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("尊敬的用户：过户申请功能需要用户登录后才能办理，请您先登录！");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        // Type 8: for a logged-in number whose authenticationState is "2", the
                        // real-name prompt replaces the transfer flow, and confirming starts
                        // registration through the GPS permission flow.
                        if ("2".equals(Constant.authenticationState)) {

                            final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                            dialogConfirm.setTitle("温馨提示");
                            dialogConfirm.setContent("您的号码未实名，请先进行实名补登记再办理!");
                            dialogConfirm.setPositiveButton("取消");
                            dialogConfirm.setNegativeButton("实名补登记");
                            dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {

                                }
                            }, new HXDialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                    //实名补登记
                                    GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                    GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mContext);
                                }
                            });
                        } else {
                            // isFirstOrLastDay picks the case: -1 (last day of month) and 1 (first
                            // day) show a refusal, 0 continues, and any other value does nothing.
                            int gettime = TimeUtil.isFirstOrLastDay();
                            switch (gettime) {
                                case -1:
                                    //月末
                                    final HXDialogConfirm dialog = new HXDialogConfirm(mContext);
                                    dialog.setTitle("温馨提示");
                                    dialog.setContent("月末最后一天不可过户");
                                    dialog.setNegativeButton("确定");
                                    dialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // The refusal dialog has a single button whose
                                            // callback only dismisses it.
                                            dialog.dismiss();

                                        }
                                    });
                                    break;
                                case 0:
                                    //正常时间
                                    qualificationJudge(serbarBean);
                                    break;
                                case 1:
                                    //月初
                                    final HXDialogConfirm dialog1 = new HXDialogConfirm(mContext);
                                    dialog1.setTitle("温馨提示");
                                    dialog1.setContent("月初第一天不可过户");
                                    dialog1.setNegativeButton("确定");
                                    dialog1.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            dialog1.dismiss();

                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else if (serbarBean.getType() == 9) {
                } else if (serbarBean.getType() == 10) {
                    // Type 10: the same login gate as type 1, but getSuspendedInfoTwo ends at the
                    // MAIN_PRODUCT_CHG page instead.
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        //停机状态拦截
                        getSuspendedInfoTwo(mContext);
                    }

                } else if (serbarBean.getType() == 2) {
                    //过户申请
                    int gettime = TimeUtil.isFirstOrLastDay();
                    // Type 2 applies the same first/last-day rule as type 8 but without login,
                    // real-name or qualification checks; on a normal day it navigates straight to
                    // the bean's class.
                    switch (gettime) {
                        case -1:
                            //月末
                            final HXDialogConfirm dialog = new HXDialogConfirm(mContext);
                            dialog.setTitle("温馨提示");
                            dialog.setContent("月末最后一天不可过户");
                            dialog.setNegativeButton("确定");
                            dialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                    dialog.dismiss();

                                }
                            });
                            break;
                        case 0:
                            //正常时间
                            Intent(mContext, serbarBean.getCss());
                            break;
                        case 1:
                            //月初
                            final HXDialogConfirm dialog1 = new HXDialogConfirm(mContext);
                            dialog1.setTitle("温馨提示");
                            dialog1.setContent("月初第一天不可过户");
                            dialog1.setNegativeButton("确定");
                            dialog1.show(new HXDialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                    dialog1.dismiss();

                                }
                            });
                            break;
                        default:
                            break;
                    }
                } else if (serbarBean.getType() == 11) {
                    //加装更多产品
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {

                        // Type 11: a logged-in user is handed to GetMoreProduct with the adapter's
                        // context.
                        GetMoreProduct.getMoreProduct(mContext);

                    }


                } else if (serbarBean.getType() == 12) {
                    //一证通查
                    Intent intent = new Intent();
                    // Type 12 needs no login: it opens WebView2Activity at a fixed address passed
                    // under "path2", with the page title under "title".
                    intent.putExtra("path2", "https://getsimnum.caict.ac.cn");//地址

                    intent.putExtra("title", "一证通查");
                    intent.setClass(mContext, WebView2Activity.class);
                    mContext.startActivity(intent);
                } else if (serbarBean.getType() == 13) {
                    //号卡查询和退订
                    Intent intent = new Intent();
                    // Type 13 tells the target screen its mode through "type": "0" for the query
                    // item, "1" for the cancel item; any other name sends no type extra. getName
                    // must not be null, since equals is called on it.
                    if (serbarBean.getName().equals("号卡查询")) {
                        //号卡查询
                        intent.putExtra("type", "0");
                    } else if (serbarBean.getName().equals("号卡退订")) {
                        //号卡退订
                        intent.putExtra("type", "1");
                    }
                    // The target class comes from the bean, so the same two labels can drive
                    // whatever screen getCss names.
                    intent.setClass(mContext, serbarBean.getCss());
                    mContext.startActivity(intent);
                } else if (serbarBean.getType() == 14) {
                    //一键解绑
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        // Type 14: the web page only opens after the UnbindDialogConfirm
                        // confirmation; there is no cancel callback here.
                        UnbindDialogConfirm dialogConfirm = new UnbindDialogConfirm(mContext);
                        dialogConfirm.show(new UnbindDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                Intent intent = new Intent();
                                // The logged-in number is passed through
                                // Java3DESUtil.encryptThreeDESECB and appended to a fixed address,
                                // so the page receives the encrypted value rather than the plain
                                // number.
                                String appHUrl = "https://www.mvno.example/MVNO-WX/app/redirectToUnbindingH5?telPhoneNumber=" + Java3DESUtil.encryptThreeDESECB(Constant.PHONE);
                                intent.putExtra("path2", appHUrl);//地址

                                intent.putExtra("title", "一键解绑");
                                intent.setClass(mContext, WebView2Activity.class);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                } else if (serbarBean.getType() == 15) {
                    //短信代收入口
                    if (Constant.PHONE.equals("")) {
                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                        dialogConfirm.setTitle("温馨提示");
                        dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                        dialogConfirm.setPositiveButton("取消");
                        dialogConfirm.setNegativeButton("立即登录");
                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {

                            }
                        }, new HXDialogConfirm.dialogSureClickCallback() {
                            @Override
                            public void sureClick() {
                                //立即登录
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }
                        });
                        // The explicit return keeps a user who is not logged in from reaching
                        // querySmsIntentStatus below.
                        return;
                    }

                    // Logged-in user: the server's status decides which of the two message screens
                    // opens.
                    querySmsIntentStatus();
                } else {
                    // Every type not handled above, for example 0 or 17, navigates straight to the
                    // bean's class through Intent(Context, Class).
                    Intent(mContext, serbarBean.getCss());
                }
            }
        });
        // The same cell view is returned whether it was inflated or recycled.
        return convertView;
    }

    /**
     * 资质校验
     */
    public void qualificationJudge(SerbarBean serbarBean) {
        ((MainActivity) mContext).showWaiteWithText("请稍等...");
        // Step one of the transfer check. The wait dialog shown just before this is dismissed in
        // onFinished, which runs after success and after error, so it closes either way.
        final SerbarBean ser = serbarBean;
        // The request is started from a new thread; its reply arrives in the callback below, which
        // shows dialogs and toasts through MainActivity.
        new Thread() {
            public void run() {
                RequestParams request = new RequestParams("https://www.mvno.example/MVNO-WX/app/cust/transferConditionCheckFirst");
                request.setCharset("UTF-8");
                JSONObject object = new JSONObject();
                try {
                    object.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // addHeader receives the exact JSON text that is set as the body next, so body and
                // header are built from the same string.
                RequestAddHeader.addHeader("", object.toString(), request);
                request.setBodyContent(object.toString());
                x.http().post(request, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.d("result------", result);
                        final RequestResultBean result_data = ResultUtils.GetResultBean(result);
                        // Data is parsed only when MainActivity.CheckCode accepts the result.
                        // certFrontFileId is read with getString, so a missing key throws
                        // JSONException, which is printed and ends the flow with no message.
                        if (((MainActivity) mContext).CheckCode(result_data)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(result_data.getDatas());
                                final String certFrontFileId = object.getString("certFrontFileId");
                                // The file id is passed on so the second check can hand it to the
                                // transfer screen.
                                qualificationJudgeNum(ser, certFrontFileId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged; the user sees nothing beyond the wait dialog
                        // closing in onFinished.
                        LogUtils.d("ex------", ex.toString());
                    }


                    @Override
                    public void onFinished() {
                        // Closes the wait dialog opened by qualificationJudge, whether or not the
                        // second check starts.
                        LogUtils.d("onFinished", "onFinished");
                        ((MainActivity) mContext).dismissWaitDialog();
                    }


                    @Override
                    public void onCancelled(CancelledException cex) {

                    }


                });
            }

            ;
        }.start();
    }

    /**
     * 过户次数校验
     */
    public void qualificationJudgeNum(SerbarBean serbarBean, final String certFrontFileId) {
        // Step two of the transfer check, reached only from qualificationJudge. No wait dialog is
        // shown while this request runs.
        final SerbarBean ser = serbarBean;
        new Thread() {
            public void run() {
                RequestParams request = new RequestParams("https://ams.mvno.example/api/transferUser/appTransferFrequency");
                request.setCharset("UTF-8");
                JSONObject object = new JSONObject();
                try {
                    object.put("svcNumber", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("", object.toString(), request);
                request.setBodyContent(object.toString());
                x.http().post(request, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.d("result------", result);
                        final RequestResultBean result_data = ResultUtils.GetResultBean(result);
                        if (((MainActivity) mContext).CheckCode(result_data)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(result_data.getDatas());
                                // checkResult 1 opens the transfer screen with the CertFrontFileId
                                // extra; any other value, including 0, shows the
                                // already-transferred toast. A missing checkResult throws and is
                                // only printed.
                                final int checkResult = object.getInt("checkResult");
                                if (checkResult == 1) {
                                    //成功
                                    Intent(mContext, ser.getCss(), certFrontFileId);
                                } else {
                                    //失败
                                    ((MainActivity) mContext).showToast("您已经办理过过户操作，不可重复办理");
                                }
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
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }


                    @Override
                    public void onCancelled(CancelledException cex) {

                    }


                });
            }

            ;
        }.start();
    }

    /**
     * Starts cs with the given extras; a null bundle starts it with none and no Recode extra is
     * added.
     */
    public void Intent(Context context, Class<?> cs, Bundle bundle) {
        Intent intent = new Intent(context, cs);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }


    public void Intent(Context context, Class<?> cs) {
        // Four target screens are diverted into GPRSRequetPermissionUtil instead of starting: each
        // sets its SkipPageType, calls showGPSContacts and returns, so they never get the Recode
        // extra. The context must be an Activity for those four.
        if (cs.equals(ShowCardMessageActivity.class)) {
            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.activationType);
            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) context);
            return;
        }
        if (cs.equals(ReservationPhoneActivity.class)) {
            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.reservationType);
            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) context);
            return;
        }
        if (cs.equals(RegistrationActivity.class)) {
            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) context);
            return;
        }
        if (cs.equals(ChinaActivateSIMActivity.class)) {
            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.foreignActivationType);
            // Only the foreign activation path calls setEnLanguage(1); the other three paths do
            // not set the language at all.
            GPRSRequetPermissionUtil.getInstance().setEnLanguage(1);
            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) context);
            return;
        }
        // Every other target starts directly with "Recode" set to "1".
        Intent intent = new Intent(context, cs);
        intent.putExtra("Recode", "1");
        context.startActivity(intent);
    }


    /**
     * 用编码跳转
     *
     * @param context
     * @param cs
     * @param CertFrontFileId
     */
    public void Intent(Context context, Class<?> cs, String CertFrontFileId) {
        // Used after both transfer checks pass; the id travels under "CertFrontFileId" and no
        // Recode extra is added.
        Intent intent = new Intent(context, cs);
        intent.putExtra("CertFrontFileId", CertFrontFileId);
        context.startActivity(intent);
    }

    /**
     * Two-button notice: the right button dismisses and then navigates to fclass through
     * Intent(Context, Class), so the same four permission diversions apply; the left button only
     * dismisses.
     */
    public void showBuider(String va, String but, final Class<?> fclass) {
        //普通弹框
        MyBombBoxAdapter.Builder builder = new MyBombBoxAdapter.Builder(mContext);
        builder.setContent(va);
        builder.setRight(but, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent(mContext, fclass);
            }
        });
        builder.setLeft("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Single-button notice whose only action dismisses it.
     */
    public void showBuider(String va) {
        //普通弹框
        MyBombBoxAdapter.Builder builder = new MyBombBoxAdapter.Builder(mContext);
        builder.setContent(va);
        builder.setLeft("知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Suspension check for type 1. The tests run in order: debt stop first, then a self-check stop
     * that is not a regulatory-notice stop, otherwise the product page address is fetched. A
     * non-200 code or any JSON error ends silently with nothing shown.
     */
    public void getSuspendedInfo(final Context mcontext) {

        new Thread() {
            public void run() {
                RequestParams request = new RequestParams("https://www.mvno.example/MVNO-WX/app/cust/querySuspendedInfo");
                request.setCharset("UTF-8");
                JSONObject object = new JSONObject();
                try {
                    object.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("", object.toString(), request);
                request.setBodyContent(object.toString());
                x.http().post(request, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.d("result------", result);
                        final RequestResultBean result_data = ResultUtils.GetResultBean(result);
                        if (result_data.getCode() == 200) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(result_data.getDatas());
                                // All three flags are read with getString and compared as the
                                // strings "0" and "1"; a missing key throws before any dialog, so
                                // nothing is shown.
                                final String isDebtStop = object.getString("isDebtStop");// 		0 否  1 是
                                final String isSelfCheckStrongStop = object.getString("isSelfCheckStrongStop");// 0否  1是
                                final String isRegulatoryNoticeStrongStop = object.getString("isRegulatoryNoticeStrongStop");//0否  1是

                                //首先判断欠费停机
                                if (isDebtStop.equals("1")) {
                                    //立即充值
                                    final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mcontext);
                                    dialogConfirm.setTitle("温馨提示");
                                    dialogConfirm.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    dialogConfirm.setPositiveButton("取消");
                                    dialogConfirm.setNegativeButton("充值");
                                    dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            //立即充值
                                            Intent intent = new Intent(mcontext, RechargeActivity.class);
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                } else if (isRegulatoryNoticeStrongStop.equals("0") && isSelfCheckStrongStop.equals("1")) {
                                    //实名补登记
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
                                            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                            // mContext here is the same object the click handler
                                            // passed in as mcontext.
                                            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mContext);
                                        }
                                    });
                                } else {
                                    //查询产品的二级页面
                                    new Thread() {
                                        public void run() {
                                            // A second request, started on a new thread from
                                            // inside the first callback, fetches the
                                            // COMMON_PRODUCT_TYPE system parameter; only the first
                                            // array entry's subParamCode is used.
                                            RequestParams request = new RequestParams("https://www.mvno.example/MVNO-WX/app/common/appGetSystemParam");
                                            request.setCharset("UTF-8");
                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("typeCode", "HUAXIANG_APP");
                                                object.put("paramCode", "COMMON_PRODUCT_TYPE");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            RequestAddHeader.addHeader("", object.toString(), request);
                                            request.setBodyContent(object.toString());
                                            x.http().post(request, new Callback.CommonCallback<String>() {
                                                @Override
                                                public void onSuccess(final String result) {
                                                    LogUtils.d("result------", result);
                                                    final RequestResultBean result_data = ResultUtils.GetResultBean(result);
                                                    if (result_data.getCode() == 200) {
                                                        JSONArray object = null;
                                                        try {
                                                            object = new JSONArray(result_data.getDatas());
                                                            // An empty array makes getJSONObject(0) throw
                                                            // JSONException, which the catch below prints, and
                                                            // no page opens.
                                                            final String subParamCode = object.getJSONObject(0).getString("subParamCode");
                                                            Intent intent = new Intent();

                                                            // The urlAnd3DesEncode result is appended without
                                                            // further change.
                                                            String jiaMiPhoneNumber2 = Java3DESUtil.urlAnd3DesEncode(Constant.PHONE);

                                                            // The last 10 characters of subParamCode are
                                                            // replaced by the encoded phone: a 40-character
                                                            // value keeps characters 0 to 29 and then gets the
                                                            // encoded number. subParamCode must hold at least 10
                                                            // characters, or substring throws.
                                                            intent.putExtra("path", subParamCode.substring(0, subParamCode.length() - 10) + jiaMiPhoneNumber2);//地址
                                                            intent.putExtra("title", "流量包");
                                                            // The address is passed under "path" here, while
                                                            // types 12 and 14 use "path2".
                                                            intent.setClass(mcontext, WebView2Activity.class);
                                                            mcontext.startActivity(intent);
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
                                                public void onFinished() {
                                                    LogUtils.d("onFinished", "onFinished");
                                                }


                                                @Override
                                                public void onCancelled(CancelledException cex) {

                                                }
                                            });
                                        }

                                        ;
                                    }.start();
                                }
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
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");

                    }


                    @Override
                    public void onCancelled(CancelledException cex) {

                    }


                });
            }

            ;
        }.start();
    }


    /**
     * Same flow as getSuspendedInfo, used by type 10, with two differences: the real-name prompt
     * is a MyBombBoxAdapter.Builder dialog, and the parameter fetched is MAIN_PRODUCT_CHG, with
     * the main-plan-change title.
     */
    public void getSuspendedInfoTwo(final Context mcontext) {
        new Thread() {
            public void run() {
                RequestParams request = new RequestParams("https://www.mvno.example/MVNO-WX/app/cust/querySuspendedInfo");
                request.setCharset("UTF-8");
                JSONObject object = new JSONObject();
                try {
                    object.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("", object.toString(), request);
                request.setBodyContent(object.toString());
                x.http().post(request, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        LogUtils.d("result------", result);
                        final RequestResultBean result_data = ResultUtils.GetResultBean(result);
                        if (result_data.getCode() == 200) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(result_data.getDatas());
                                // Flags are read and compared as in getSuspendedInfo; a missing
                                // key throws and nothing is shown.
                                final String isDebtStop = object.getString("isDebtStop");// 		0 否  1 是
                                final String isSelfCheckStrongStop = object.getString("isSelfCheckStrongStop");// 0否  1是
                                final String isRegulatoryNoticeStrongStop = object.getString("isRegulatoryNoticeStrongStop");//0否  1是
                                //首先判断欠费停机
                                if (isDebtStop.equals("1")) {
                                    //立即充值
                                    final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mcontext);
                                    dialogConfirm.setTitle("温馨提示");
                                    dialogConfirm.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    dialogConfirm.setPositiveButton("取消");
                                    dialogConfirm.setNegativeButton("充值");
                                    dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {

                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            //立即充值
                                            Intent intent = new Intent(mcontext, RechargeActivity.class);
                                            mcontext.startActivity(intent);

                                        }
                                    });
                                } else if (isRegulatoryNoticeStrongStop.equals("0") && isSelfCheckStrongStop.equals("1")) {
                                    //实名补登记
                                    final MyBombBoxAdapter.Builder builder = new MyBombBoxAdapter.Builder(mcontext);
                                    builder.setContent("您的号码已停机，请先进行实名补登记再办理!");
                                    builder.setRight("实名补登记", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog is dismissed first, then the registration
                                            // flow starts on the shared singleton.
                                            dialog.dismiss();
                                            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mContext);

                                        }
                                    });
                                    builder.setLeft("取消", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    //查询产品的二级页面
                                    new Thread() {
                                        public void run() {
                                            RequestParams request = new RequestParams("https://www.mvno.example/MVNO-WX/app/common/appGetSystemParam");
                                            request.setCharset("UTF-8");
                                            JSONObject object = new JSONObject();
                                            try {
                                                object.put("typeCode", "HUAXIANG_APP");
                                                // Only the parameter code and the page title differ
                                                // from getSuspendedInfo; the reply is handled the
                                                // same way.
                                                object.put("paramCode", "MAIN_PRODUCT_CHG");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            RequestAddHeader.addHeader("", object.toString(), request);
                                            request.setBodyContent(object.toString());
                                            x.http().post(request, new Callback.CommonCallback<String>() {
                                                @Override
                                                public void onSuccess(final String result) {
                                                    LogUtils.d("result------", result);
                                                    final RequestResultBean result_data = ResultUtils.GetResultBean(result);
                                                    if (result_data.getCode() == 200) {
                                                        JSONArray object = null;
                                                        try {
                                                            object = new JSONArray(result_data.getDatas());
                                                            final String subParamCode = object.getJSONObject(0).getString("subParamCode");
                                                            Intent intent = new Intent();

                                                            String jiaMiPhoneNumber2 = Java3DESUtil.urlAnd3DesEncode(Constant.PHONE);

                                                            // Same rule as in getSuspendedInfo: drop the last 10
                                                            // characters and append the encoded phone, so
                                                            // subParamCode must hold at least 10 characters.
                                                            intent.putExtra("path", subParamCode.substring(0, subParamCode.length() - 10) + jiaMiPhoneNumber2);//地址
                                                            intent.putExtra("title", "主套餐变更");
                                                            intent.setClass(mcontext, WebView2Activity.class);
                                                            mcontext.startActivity(intent);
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
                                                public void onFinished() {
                                                    LogUtils.d("onFinished", "onFinished");
                                                }


                                                @Override
                                                public void onCancelled(CancelledException cex) {

                                                }
                                            });
                                        }

                                        ;
                                    }.start();
                                }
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
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }


                    @Override
                    public void onCancelled(CancelledException cex) {

                    }


                });
            }

            ;
        }.start();
    }

    /**
     * 查询短信代收状态
     */
    private void querySmsIntentStatus() {
        // Reached only from the type 15 branch after the login check. Unlike the other requests,
        // it goes through HttpManger.postHttpRequest from the calling thread and shows no wait
        // dialog.
        RequestParams request = new RequestParams("https://www.mvno.example/MVNO-WX/app/number/querySmsIntentStatus");
        request.setCharset("UTF-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telPhone", Constant.PHONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setBodyContent(jsonObject.toString());
        RequestAddHeader.addHeader("", jsonObject.toString(), request);
        HttpManger.postHttpRequest(request, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                if (requestResultBean.getCode() == 200) {
                    try {
                        JSONObject o = new JSONObject(requestResultBean.getDatas());
                        // optString gives an empty string for a missing status, which routes to
                        // OpenMessageReceiveActivity with status "". Status "1" opens
                        // AddMessageReceiveActivity with no status extra; every other value is
                        // passed on.
                        String status = o.optString("status");
                        Intent intent;
                        if ("1".equals(status)) {
                            intent = new Intent(mContext, AddMessageReceiveActivity.class);
                        } else {
                            intent = new Intent(mContext, OpenMessageReceiveActivity.class);
                            intent.putExtra("status", status);
                        }
                        mContext.startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The failure callback is empty, so a failed request leaves the screen unchanged; a
            // non-200 code above is ignored the same way.
            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * 查询用户详单查询功能开关
     *
     * @param cs
     */
    private void getChargeDetailSwitch(final Class<?> cs) {
        // Used by type 6. The switch is fetched by channel id before any login test, so a user who
        // is not logged in also triggers this request.
        RequestParams request = new RequestParams("https://ams.mvno.example/api/user/getChargeDetailSwitch");
        request.setCharset("UTF-8");


        JSONObject jsonObject = new JSONObject();
        try {
            // Only Constant.chlId is sent, as bssChannelId; the phone number is not part of this
            // request.
            jsonObject.put("bssChannelId", Constant.chlId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBodyContent(jsonObject.toString());
        RequestAddHeader.addHeader("", jsonObject.toString(), request);
        HttpManger.postHttpRequest(request, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                // Any code other than 200 shows the server's message as a toast through
                // MainActivity.
                if (requestResultBean.getCode() == 200) {
                    //成功
                    try {
                        JSONObject o = new JSONObject(requestResultBean.getDatas());
                        // A missing switch defaults to "0", which counts as closed and shows the
                        // contact-the-agent toast.
                        String detailQuerySwitch = o.optString("detailQuerySwitch", "0");
                        if ("1".equals(detailQuerySwitch)) {
                            //开放
                            if (Constant.PHONE.equals("")) {
                                final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                                dialogConfirm.setTitle("温馨提示");
                                dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                                dialogConfirm.setPositiveButton("取消");
                                dialogConfirm.setNegativeButton("立即登录");
                                dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {
                                    }
                                }, new HXDialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {
                                        //立即登录
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                });
                            } else {
                                // LoginType "3" is the only login type that goes straight to the
                                // screen; "1" is offered PwdLoginActivity and "2"
                                // CodeLoginActivity for a second verification, and any other value
                                // shows nothing. Example: a user with LoginType "2" sees the
                                // verify prompt and, on confirm, CodeLoginActivity.
                                if (!Constant.PHONE.equals("") && !Constant.LoginType.equals("3")) {
                                    if (Constant.LoginType.equals("1")) {
                                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                                        dialogConfirm.setTitle("温馨提示");
                                        dialogConfirm.setContent("该操作需双重验证后进行，是否立即验证？");
                                        dialogConfirm.setPositiveButton("取消");
                                        dialogConfirm.setNegativeButton("立即验证");
                                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                                               @Override
                                                               public void sureClick() {
                                                               }
                                                           }
                                                , new HXDialogConfirm.dialogSureClickCallback() {
                                                    @Override
                                                    public void sureClick() {
                                                        //验证
                                                        Intent intent = new Intent(mContext, PwdLoginActivity.class);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                    } else if (Constant.LoginType.equals("2")) {
                                        final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                                        dialogConfirm.setTitle("温馨提示");
                                        dialogConfirm.setContent("该操作需双重验证后进行，是否立即验证？");
                                        dialogConfirm.setPositiveButton("取消");
                                        dialogConfirm.setNegativeButton("立即验证");
                                        dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                                               @Override
                                                               public void sureClick() {
                                                               }
                                                           }
                                                , new HXDialogConfirm.dialogSureClickCallback() {
                                                    @Override
                                                    public void sureClick() {
                                                        //验证
                                                        Intent intent = new Intent(mContext, CodeLoginActivity.class);
                                                        mContext.startActivity(intent);
                                                    }
                                                });
                                    }
                                } else {
                                    //查询
                                    Intent(mContext, cs);
                                }
                            }
                        } else {
                            //不开放提示话费查询不能使用该功能
                            ((MainActivity) mContext).showToast("当前号码无法查询该内容，请联系售卡代理");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ((MainActivity) mContext).showToast(requestResultBean.getMsg());
                    //其他错误
                }
            }

            // The failure callback is empty, so a failed request shows nothing to the user.
            @Override
            public void onFailure(String result) {

            }
        });
    }

    /**
     * 查询用户详单查询功能开关
     *
     * @param cs
     */
    private void getChargeDetailSwitch1(final Class<?> cs) {
        // Used by type 16. Same request and switch rule as getChargeDetailSwitch, but once the
        // switch is open and the user is logged in it navigates at once, whatever LoginType holds.
        RequestParams request = new RequestParams("https://ams.mvno.example/api/user/getChargeDetailSwitch");
        request.setCharset("UTF-8");


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bssChannelId", Constant.chlId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setBodyContent(jsonObject.toString());
        RequestAddHeader.addHeader("", jsonObject.toString(), request);
        HttpManger.postHttpRequest(request, new HttpManger.xCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                if (requestResultBean.getCode() == 200) {
                    //成功
                    try {
                        JSONObject o = new JSONObject(requestResultBean.getDatas());
                        // As in getChargeDetailSwitch, a missing switch defaults to "0" and counts
                        // as closed.
                        String detailQuerySwitch = o.optString("detailQuerySwitch", "0");
                        if ("1".equals(detailQuerySwitch)) {
                            //开放
                            if (Constant.PHONE.equals("")) {
                                final HXDialogConfirm dialogConfirm = new HXDialogConfirm(mContext);
                                dialogConfirm.setTitle("温馨提示");
                                dialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
                                dialogConfirm.setPositiveButton("取消");
                                dialogConfirm.setNegativeButton("立即登录");
                                dialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {
                                    }
                                }, new HXDialogConfirm.dialogSureClickCallback() {
                                    @Override
                                    public void sureClick() {
                                        //立即登录
                                        Intent intent = new Intent(mContext, LoginActivity.class);
                                        mContext.startActivity(intent);
                                    }
                                });
                            } else {
                                //查询
                                Intent(mContext, cs);
                            }
                        } else {
                            //不开放提示话费查询不能使用该功能
                            ((MainActivity) mContext).showToast("当前号码无法查询该内容，请联系售卡代理");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ((MainActivity) mContext).showToast(requestResultBean.getMsg());
                    //其他错误
                }
            }

            // Failed requests are ignored here as well; only a 200 reply or a server message
            // reaches the user.
            @Override
            public void onFailure(String result) {

            }
        });
    }


}
