/*
 * Builds list rows for order packages from a list of OrderPackageBean, inflating a new row on
 * every getView call. Each row shows the product name. The bean's isSelect flag shows or hides the
 * detail block, the choice mark and the matching background. Detail fields are filled by matching
 * each detail id against fixed codes. The description line expands and collapses: a click flips
 * the bean's checkClick flag and calls notifyDataSetChanged, so the list redraws and setTextWidth
 * builds the new form.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.OrderPackageBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

public class OrderPackageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller: getView reads rows from it, and the click handlers write checkClick
     * flags back into its items.
     */
    private ArrayList<OrderPackageBean> myList;
    public OrderPackageAdapter(Context mContext, ArrayList<OrderPackageBean> packages) {
        this.mContext = mContext;
        this.myList = packages;

    }

    @Override
    public int getCount() {
        return myList.size();
    }

    @Override
    public Object getItem(int i) {
        return myList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // convertView is ignored and a new row and holder are built on each call, so nothing
        // carries over from another row. The branches below therefore only set what they need, and
        // the layout defaults cover the rest.
        ViewHolder viewHolder = new ViewHolder();
        view = LayoutInflater.from(mContext).inflate(R.layout.item_order_package, null);
        viewHolder.order_package_layout = view.findViewById(R.id.order_package_layout);
        viewHolder.layout_order_package_content = view.findViewById(R.id.layout_order_package_content);
        viewHolder.tv_order_name = view.findViewById(R.id.tv_order_name);
        viewHolder.tv_monthly = view.findViewById(R.id.tv_monthly);
        viewHolder.tv_inner_voice = view.findViewById(R.id.tv_inner_voice);
        viewHolder.tv_inner_flow = view.findViewById(R.id.tv_inner_flow);
        viewHolder.tv_inner_msg = view.findViewById(R.id.tv_inner_msg);
        viewHolder.tv_inner_mms = view.findViewById(R.id.tv_inner_mms);
        viewHolder.tv_outer_voice = view.findViewById(R.id.tv_outer_voice);
        viewHolder.tv_outer_flow = view.findViewById(R.id.tv_outer_flow);
        viewHolder.tv_outer_msg = view.findViewById(R.id.tv_outer_msg);
        viewHolder.tv_outer_mms = view.findViewById(R.id.tv_outer_mms);
        viewHolder.tv_deposit = view.findViewById(R.id.tv_deposit);
        viewHolder.tv_low_fee = view.findViewById(R.id.tv_low_fee);
        viewHolder.tv_contract_period = view.findViewById(R.id.tv_contract_period);
        viewHolder.tv_gift_fee = view.findViewById(R.id.tv_gift_fee);
        viewHolder.tv_explain = view.findViewById(R.id.tv_explain);
        viewHolder.iv_choice = view.findViewById(R.id.iv_choice);
        viewHolder.iv_down = view.findViewById(R.id.iv_down);

        OrderPackageBean orderPackageBean = myList.get(i);
        viewHolder.tv_order_name.setText(orderPackageBean.getProductName());
        // Selected packages show the detail block, the choice mark and the light background;
        // unselected ones hide both and use the grey background.
        if (orderPackageBean.isSelect()) {
            viewHolder.layout_order_package_content.setVisibility(View.VISIBLE);
            viewHolder.order_package_layout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fffafa_concer_8));
            viewHolder.iv_choice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_order_package_content.setVisibility(View.GONE);
            viewHolder.order_package_layout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_e3e3e3_concer_8));
            viewHolder.iv_choice.setVisibility(View.GONE);
        }
        setTextWidth(viewHolder, orderPackageBean, i);
        // Ids are matched with contains in the order 02 to 13 and then 01, and the first match
        // wins. For example, an id "0110" contains "10", which is tested before "11" and "01", so
        // it fills the deposit field. A detail with no matching code is skipped, and a field with
        // no matching detail keeps its layout text. A later detail matching the same code
        // overwrites the earlier one, and empty values show as "--" through getValueEmpty.
        for (OrderPackageBean.ProductDeatilBean productDeatilBean : orderPackageBean.getProductDeatil()) {
            if (productDeatilBean.getId().contains("02")) {
                viewHolder.tv_inner_voice.setText("语音：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("03")) {
                viewHolder.tv_inner_flow.setText("流量：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("04")) {
                viewHolder.tv_inner_msg.setText("短信：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("05")) {
                viewHolder.tv_inner_mms.setText("彩信：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("06")) {
                viewHolder.tv_outer_voice.setText("语音：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("07")) {
                viewHolder.tv_outer_flow.setText("流量：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("08")) {
                viewHolder.tv_outer_msg.setText("短信：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("09")) {
                viewHolder.tv_outer_mms.setText("彩信：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("10")) {
                viewHolder.tv_deposit.setText("预存款：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("11")) {
                viewHolder.tv_low_fee.setText("低消：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("12")) {
                viewHolder.tv_contract_period.setText("合约期：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("13")) {
                viewHolder.tv_gift_fee.setText("赠费：" + getValueEmpty(productDeatilBean.getValue()));
            } else if (productDeatilBean.getId().contains("01")) {
                viewHolder.tv_monthly.setText("月租：" + getValueEmpty(productDeatilBean.getValue()));
            }
        }


        return view;
    }


    /**
     * singleLine shows the plain description with no arrow. Otherwise checkClick picks the
     * expanded form (multi-line, with a trailing up icon that collapses it) or the collapsed form
     * (one line, with the down arrow that expands it). i is captured by the click handlers so they
     * update the right bean.
     */
    private void setTextWidth(ViewHolder viewHolder, OrderPackageBean orderPackageBean, final int i) {
        if (orderPackageBean.isSingleLine()) {
            viewHolder.tv_explain.setText("说明：" + orderPackageBean.getProductDesc());
            viewHolder.iv_down.setVisibility(View.GONE);
        } else {
            if (orderPackageBean.isCheckClick()) {
                ImageSpan imgSpan = new ImageSpan(mContext, R.mipmap.up);
                // The last three characters are a placeholder that the image span draws over. The
                // range length-3..length must cover exactly them, so changing the placeholder
                // means changing the offsets.
                SpannableString spanString = new SpannableString("说明：" + orderPackageBean.getProductDesc() + " 图片区");
                spanString.setSpan(imgSpan, spanString.length() - 3, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Uses the same range as the image, so tapping the icon sets checkClick to false
                // and redraws the row collapsed.
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        myList.get(i).setCheckClick(false);
                        notifyDataSetChanged();
                    }
                }, spanString.length() - 3, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the
                // icon would not react.
                viewHolder.tv_explain.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.tv_explain.setText(spanString);
                viewHolder.tv_explain.setSingleLine(false);
                viewHolder.iv_down.setVisibility(View.GONE);
            } else {
                viewHolder.tv_explain.setText("说明：" + orderPackageBean.getProductDesc());
                viewHolder.tv_explain.setSingleLine(true);
                viewHolder.iv_down.setVisibility(View.VISIBLE);
            }
            // Attached in both branches, though the arrow is visible only when collapsed. A tap
            // sets checkClick to true and redraws the row expanded.
            viewHolder.iv_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myList.get(i).setCheckClick(true);
                    notifyDataSetChanged();
                }
            });

        }
    }

    public class ViewHolder {
        TextView tv_order_name;
        TextView tv_explain;
        ImageView iv_down;
        ImageView iv_choice;
        TextView tv_outer_voice, tv_outer_flow, tv_outer_msg, tv_outer_mms;
        TextView tv_gift_fee, tv_contract_period, tv_low_fee, tv_deposit;
        TextView tv_inner_voice, tv_inner_flow, tv_inner_msg, tv_inner_mms, tv_monthly;
        LinearLayout layout_order_package_content, order_package_layout;
    }

    /**
     * Turns null, empty or the literal text "null" into an empty string and returns anything else
     * unchanged.
     */
    private String getEmptyValue(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (str.equals("null")) {
                return "";
            } else {
                return str;
            }
        } else {
            return "";
        }
    }

    /**
     * Returns "--" for null or empty values; unlike getEmptyValue, the text "null" passes through
     * as is.
     */
    private String getValueEmpty(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

}
