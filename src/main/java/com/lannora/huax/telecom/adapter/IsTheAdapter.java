/*
 * Lists the user's subscribed products and runs the unsubscribe flow for them. getView binds each
 * IsTheBean to a recycled row and picks the status icon and action button from the bean's state
 * and the adapter's type: "2" offers a change page and "3" offers unsubscribing. Confirming an
 * unsubscribe calls getSuspendedInfoIsThe, which asks the server whether the number is stopped,
 * and only then calls unSubSproduct. On success, unSubSproduct stores the subscription id in
 * Constant.SUBSPRODUCTID and restarts IsTheProductActivity, and the new adapter's getView then
 * treats that product as state "2". Both network methods cast the context to IsTheProductActivity,
 * so the adapter must be built with that activity.
 */
package com.lannora.huax.telecom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.IsTheProductActivity;
import com.lannora.huax.telecom.activity.RechargeActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.bean.IsTheBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.GPRSRequetPermissionUtil;
import com.lannora.huax.telecom.utils.Java3DESUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Row adapter for product items; each row's expand/collapse state is kept on its IsTheBean rather
 * than in the view, so it survives view recycling.
 */
public class IsTheAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor with the caller's own list, so the adapter reads whatever that
     * list holds at each bind.
     */
    public List<IsTheBean> listData = new ArrayList<>();
    public Context mContext;
    /**
     * Selects the button mode for effective products: "2" shows a change button, "3" shows an
     * unsubscribe button, and other values configure no button.
     */
    public String type;

    /**
     * Stores the context, list and mode; the context is later cast to IsTheProductActivity by the
     * network methods.
     */
    public IsTheAdapter(Context pContext, List<IsTheBean> pListData, String type) {
        this.mContext = pContext;
        this.listData = pListData;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Row count comes straight from listData.
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from listData by position in getView, so getItem and getItemId are not
        // used to reach data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated once and its child views are cached in a ViewHolder set as the
        // view's tag; later binds reuse the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_is_the_product, null);
            holder.iv_product_type = (ImageView) convertView.findViewById(R.id.iv_product_type);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tv_take_effect_time = (TextView) convertView.findViewById(R.id.tv_take_effect_time);
            holder.ll_failure = (LinearLayout) convertView.findViewById(R.id.ll_failure);
            holder.tv_failure_time = (TextView) convertView.findViewById(R.id.tv_failure_time);
            holder.product_lin = (LinearLayout) convertView.findViewById(R.id.product_lin);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_charges_introduce = (TextView) convertView.findViewById(R.id.tv_charges_introduce);
            holder.but_change = (Button) convertView.findViewById(R.id.but_change);
            // The button's original background and text colors are captured at inflate time so a
            // recycled row that was greyed out as "unsubscribed" can be restored for a product
            // that can still be unsubscribed.
            holder.butChangeBg = holder.but_change.getBackground();
            holder.butChangeColors = holder.but_change.getTextColors();
            holder.ll_charges_but = (LinearLayout) convertView.findViewById(R.id.ll_charges_but);
            holder.ll_charges_introduce = (LinearLayout) convertView.findViewById(R.id.ll_charges_introduce);
            holder.tv_dr = (TextView) convertView.findViewById(R.id.tv_dr);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IsTheBean isTheBean = listData.get(position);
        holder.tv_product_name.setText(isTheBean.getProductName());
        holder.tv_take_effect_time.setText(isTheBean.getAbsActiveTime());
        // The sentinel end date marks a product with no real expiry, so an empty string is shown
        // instead; a null end date would throw here.
        if (!isTheBean.getAbsInactiveTime().equals("2099-12-31"))
            holder.tv_failure_time.setText(isTheBean.getAbsInactiveTime());
        else
            holder.tv_failure_time.setText("");
        holder.tv_price.setText(isTheBean.getResAdjustFee());
        holder.tv_charges_introduce.setText(isTheBean.getProductDesc());
        // Day-pack products (names containing 日包) hide both the price and its unit label; every
        // other product shows them, which also resets recycled rows.
        if (isTheBean.getProductName().contains("日包")) {
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_dr.setVisibility(View.GONE);
        } else {
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_dr.setVisibility(View.VISIBLE);
        }
        String subsProductId = isTheBean.getSubsProductId();
        String state = isTheBean.getState();
        // After a successful unsubscribe the restarted screen finds that subscription id in
        // Constant.SUBSPRODUCTID, and forcing state "2" makes it display as unsubscribed whatever
        // state the server still reports.
        if (subsProductId.equals(Constant.SUBSPRODUCTID)) {
            state = "2";
        }
        // Final copy so the click listener below can reach this row's holder.
        final ViewHolder finalViewHolder = holder;
        // Toggles the stored expand flag on the bean: type "0" means the fee description is
        // expanded, anything else means collapsed, and the arrow icon is swapped to match.
        holder.ll_charges_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is looked up inside the clicked layout, so it is always the arrow of
                // this row.
                ImageView view = (ImageView) v.findViewById(R.id.iv_reality_type);
                if (isTheBean.getType().equals("0")) {
                    isTheBean.setType("1");
                    finalViewHolder.ll_charges_introduce.setVisibility(View.GONE);
                    view.setImageResource(R.mipmap.pr_unfold);
                } else {
                    isTheBean.setType("0");
                    finalViewHolder.ll_charges_introduce.setVisibility(View.VISIBLE);
                    view.setImageResource(R.mipmap.pr_closed);
                }
            }
        });
        // The stored expand flag is applied on every bind because a recycled row may still show
        // the previous item's expanded or collapsed state.
        ImageView ivRealityType = holder.ll_charges_but.findViewById(R.id.iv_reality_type);
        if ("0".equals(isTheBean.getType())) {
            holder.ll_charges_introduce.setVisibility(View.VISIBLE);
            ivRealityType.setImageResource(R.mipmap.pr_closed);
        } else {
            holder.ll_charges_introduce.setVisibility(View.GONE);
            ivRealityType.setImageResource(R.mipmap.pr_unfold);
        }

        // State "0" (not yet effective) hides the expiry block and the button and shows the
        // ineffective icon.
        if (state.equals("0")) {//未生效
            holder.ll_failure.setVisibility(View.GONE);
            holder.but_change.setVisibility(View.GONE);
            holder.iv_product_type.setImageResource(R.mipmap.pr_ineffective);
        } else if (state.equals("1") || state.equals("2")) {//已生效
            holder.ll_failure.setVisibility(View.GONE);
            holder.iv_product_type.setImageResource(R.mipmap.pr_took_effect);
            // In change mode the button shows only for state "1"; for state "2" it is hidden,
            // though the listener is still attached.
            if (type.equals("2")) {//可变更
                if (state.equals("2")) {
                    holder.but_change.setVisibility(View.GONE);
                } else if (state.equals("1")) {
                    holder.but_change.setVisibility(View.VISIBLE);
                }
                //移动日包不显示按钮
                if(isTheBean.getProductName().contains("移动")&&isTheBean.getProductName().contains("日包")){
                    holder.but_change.setVisibility(View.GONE);
                }
                holder.but_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The page flag is "1" for day packs and "0" for data plans; the phone
                        // number goes through Java3DESUtil.encryptThreeDESECB and then urlEncode
                        // before being put in the query, and WebView2Activity receives the
                        // relative path and a title.
                        String type = isTheBean.getProductName().contains("日包")?"1":"0";//0 流量套餐，1日包
                        String telPhone = Java3DESUtil.encryptThreeDESECB(Constant.PHONE);
                        String str = "traffic/trafficArea?flag="+type+"&telPhone="+Java3DESUtil.urlEncode(telPhone);
                        Intent intent = new Intent();
                        intent.putExtra("path", str);
                        intent.putExtra("title", "产品变更");
                        intent.setClass(mContext, WebView2Activity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else if (type.equals("3")) {//可退订
                holder.but_change.setText("退订");
                holder.but_change.setVisibility(View.VISIBLE);
                //移动日包不显示按钮
                if(isTheBean.getProductName().contains("移动")&&isTheBean.getProductName().contains("日包")){
                    holder.but_change.setVisibility(View.GONE);
                }
                // An already unsubscribed product gets grey text, the disabled background and no
                // listener, so tapping it does nothing.
                if (state.equals("2")) {//已退订
                    holder.but_change.setText("已退订");
                    holder.but_change.setTextColor(mContext.getResources().getColor(R.color.normal_ba));
                    holder.but_change.setBackground(mContext.getResources().getDrawable(R.mipmap.is_not_but));
                    holder.but_change.setOnClickListener(null);
                } else {
                    // Restores the colors captured at inflate time, undoing any greyed style left
                    // on a recycled row.
                    holder.but_change.setTextColor(holder.butChangeColors);
                    holder.but_change.setBackground(holder.butChangeBg);
                    holder.but_change.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A generic confirmation text naming the product, replaced by fixed
                            // texts for two specific product names.
                            String tvMsg = "";
                            String name = isTheBean.getProductName();
                            tvMsg = "您将退订"+name+"产品,确认退订吗？";
                            if(name.equals("来电显示")){
                                tvMsg = "您将退订来电显示产品,退订后来电号码信息将不再展示,确认退订吗？";
                            }else if(name.equals("漏电提醒")){
                                tvMsg = "您将退订漏电提醒产品,确认退订吗？";
                            }

                            // Of the two callbacks passed to show, the first does nothing and only
                            // the second starts the stop-status check for this product.
                            HXDialogConfirm dialog = new HXDialogConfirm(mContext);
                            dialog.setTitle("温馨提示");
                            dialog.setContent(tvMsg);
                            dialog.setPositiveButton("取消");
                            dialog.setNegativeButton("确认");
                            dialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                }
                            }, new HXDialogConfirm.dialogSureClickCallback() {
                                @Override
                                public void sureClick() {
                                    getSuspendedInfoIsThe(mContext, isTheBean.getProductId(), isTheBean.getSubsProductId(), position);
                                }
                            });
                        }
                    });
                }
            }
        } else if (state.equals("3")) {//失效
            // State "3" (expired) shows the expired icon and the expiry block and hides the
            // button; any other state value leaves the row as the recycled view had it.
            holder.iv_product_type.setImageResource(R.mipmap.pr_lost_efficacy);
            holder.ll_failure.setVisibility(View.VISIBLE);
            holder.but_change.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Checks whether the number is stopped before unsubscribing. It shows a wait dialog, then on a
     * worker thread posts {"telPhone": Constant.PHONE} with xUtils. A 200 response is parsed for
     * two flags: isDebtStop "1" offers recharging, isSelfCheckStrongStop "1" offers real-name
     * registration, and otherwise unSubSproduct is called with the same ids and position.
     */
    public void getSuspendedInfoIsThe(final Context mcontext, final String pid, final String subsid, final int position) {
        ((IsTheProductActivity) mcontext).showWaiteWithText("请稍等...");
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams(
                        "https://www.telecom-app.example/MVNO-WX/app/cust/querySuspendedInfo");
                params.setCharset("UTF-8");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("telPhone", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Headers are built from the same JSON string that is then set as the body.
                RequestAddHeader.addHeader("", jobj.toString(), params);
                params.setBodyContent(jobj.toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    // Set once the unsubscribe request has been started, so that onFinished leaves
                    // unSubSproduct's own wait dialog on screen instead of dismissing it.
                    private boolean unsubStarted;

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // For errors, non-200 codes and stopped numbers, this is where the wait
                        // dialog is closed.
                        if (!unsubStarted)
                            ((IsTheProductActivity) mcontext).dismissWaitDialog();
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d("result------", response);
                        RequestResultBean result = ResultUtils.GetResultBean(response);
                        // Any other code shows nothing beyond the dialog being dismissed in
                        // onFinished.
                        if (result.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getDatas());
                                // getString throws JSONException if either key is missing; that is
                                // caught below, no unsubscribe happens, and onFinished closes the
                                // dialog.
                                String isDebtStop = jsonObject.getString("isDebtStop");
                                String isSelfCheckStrongStop = jsonObject.getString("isSelfCheckStrongStop");
                                ((IsTheProductActivity) mcontext).dismissWaitDialog();

                                // Debt stop is checked first, so a number flagged for both stops
                                // only sees the recharge prompt.
                                if (isDebtStop.equals("1")) {//客户号码欠费停机
                                    HXDialogConfirm dialog = new HXDialogConfirm(mcontext);
                                    dialog.setTitle("温馨提示");
                                    dialog.setContent("您的号码已欠费停机，请充值开机后再办理!");
                                    dialog.setPositiveButton("取消");
                                    dialog.setNegativeButton("充值");
                                    dialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            Intent intent = new Intent(mcontext, RechargeActivity.class);
                                            mcontext.startActivity(intent);
                                        }
                                    });
                                } else if (isSelfCheckStrongStop.equals("1")) {//对应用户处于实名制停机
                                    HXDialogConfirm dialog = new HXDialogConfirm(mcontext);
                                    dialog.setTitle("温馨提示");
                                    dialog.setContent("您的号码已停机，请先进行实名补登记再办理!");
                                    dialog.setPositiveButton("取消");
                                    dialog.setNegativeButton("实名补登记");
                                    dialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                        }
                                    }, new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // The skip type must be set on the shared util before
                                            // showGPSContacts runs; the context is cast to
                                            // Activity for it.
                                            GPRSRequetPermissionUtil.getInstance().setPermissionType(GPRSRequetPermissionUtil.SkipPageType.registrationType);
                                            GPRSRequetPermissionUtil.getInstance().showGPSContacts((Activity) mcontext);
                                        }
                                    });
                                } else {//允许退订
                                    // The flag is set before unSubSproduct is called so that
                                    // onFinished, which runs afterwards, skips the dismiss.
                                    unsubStarted = true;
                                    unSubSproduct(mcontext, pid, subsid, position);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }
        }.start();
    }

    //退订产品
    public void unSubSproduct(final Context mcontext, final String pid, final String subsid, final int position) {
        ((IsTheProductActivity) mcontext).showWaiteWithText("请稍等...");
        // Sends the unsubscribe request on a worker thread with the phone number, product id and
        // subscription id. Failure shows 退订失败; success per CheckCode shows 退订成功 and restarts the
        // screen after a delay; a failed CheckCode just closes the wait dialog.
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams(
                        "https://www.telecom-app.example/MVNO-WX/app/product/unSubsProduct");
                params.setCharset("UTF-8");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("serviceNum", Constant.PHONE);
                    jobj.put("productId", pid);
                    jobj.put("subsProductId", subsid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestAddHeader.addHeader("", jobj.toString(), params);
                params.setBodyContent(jobj.toString());
                // This request's onFinished only logs; the dialog is closed or replaced in onError
                // and onSuccess.
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                        ((IsTheProductActivity) mcontext).successWaitDialog("退订失败");
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }

                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d("result------", response);
                        RequestResultBean result = ResultUtils.GetResultBean(response);
                        if (((IsTheProductActivity) mContext).CheckCode(result)) {
                            ((IsTheProductActivity) mcontext).successWaitDialog("退订成功");
                            // The 2000 ms delay leaves the success message visible before the
                            // activity is replaced.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    ((IsTheProductActivity) mcontext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Stored before the new activity binds its rows, so
                                            // that getView there forces this subscription to state
                                            // "2".
                                            Constant.SUBSPRODUCTID = subsid;
                                            // Starting a fresh IsTheProductActivity with no
                                            // transition and finishing the current one reloads the
                                            // product list in place.
                                            Intent intent = new Intent(mContext, IsTheProductActivity.class);
                                            mContext.startActivity(intent);
                                            ((IsTheProductActivity) mContext).overridePendingTransition(0, 0);
                                            ((IsTheProductActivity) mContext).finish();

                                        }
                                    });

                                }

                            }, 2000);
                        } else {
                            ((IsTheProductActivity) mContext).dismissWaitDialog();
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Caches one row's child views plus the button's original style, so rebinding needs no view
     * lookups.
     */
    public class ViewHolder {
        public ImageView iv_product_type;//产品是否过期 图片
        public TextView tv_product_name;//产品名称
        public TextView tv_take_effect_time;//生效时间
        public LinearLayout ll_failure;//产品是否过期布局
        public TextView tv_failure_time;//过期时间
        public LinearLayout product_lin;
        public TextView tv_price;//费用
        public TextView tv_charges_introduce;//资费介绍
        public Button but_change;//功能按钮
        /**
         * Original button background and text colors, captured once per inflated row.
         */
        public Drawable butChangeBg;
        public ColorStateList butChangeColors;
        public LinearLayout ll_charges_but;//收起按钮布局
        public LinearLayout ll_charges_introduce;//资费介绍布局
        public TextView tv_dr;//元/日包 或者 元/月
    }

}
