/*
 * Builds one row per usage entry, and the entry's resource type picks which of three sections is
 * shown: data, voice or SMS. Each section shows the product name, the total, used and available
 * amounts, a progress bar and a remaining-percent text. Views are inflated once per recycled row
 * and cached in a ViewHolder tag. Each bind hides all sections and then reveals the one that
 * matches the entry. The data section also shows a daily-pack usage count and treats a zero total
 * specially, while voice and SMS print whole numbers.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.UsageBeanTwo;
import com.lannora.huaxiang.telecom.activity.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UsageQueryBarAdapter extends BaseAdapter {
    public Context mContext;
    public List<UsageBeanTwo> listData = new ArrayList<>();
    public String type;
    public UsageQueryBarAdapter(Context pContext, List<UsageBeanTwo> pListData) {
        mContext = pContext;
        listData = pListData;
    }
    @Override
    public int getCount() {
        return listData.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Each section has a name view, three number views (total, used, available), a progress bar
     * and a percent text. Only the data section has the extra daily-pack line, tv_flows_name.
     */
    public class ViewHolder {
        public TextView tv_flow_name,tv_flows_name,
                tv_flow_number1,tv_flow_number2,tv_flow_number3,
                tv_minute_name,tv_minute_number1,tv_minute_number2,tv_minute_number3,
                tv_message_name,tv_message_number1,tv_message_number2,tv_message_number3,
                tv_pr1,tv_pr2,tv_pr3;
        public LinearLayout ll_flow,ll_message,ll_minute;
        public ProgressBar progressBar1,progressBar2,progressBar3;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when no recycled row is given, and the holder is
        // then tagged on the row for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_usage_query_bar, null);
            holder.tv_flow_name = (TextView) convertView.findViewById(R.id.tv_flow_name);
            holder.tv_flows_name = (TextView) convertView.findViewById(R.id.tv_flows_name);
            holder.tv_flow_number1 = (TextView) convertView.findViewById(R.id.tv_flow_number1);
            holder.tv_flow_number2 = (TextView) convertView.findViewById(R.id.tv_flow_number2);
            holder.tv_flow_number3 = (TextView) convertView.findViewById(R.id.tv_flow_number3);
            holder.tv_minute_name = (TextView) convertView.findViewById(R.id.tv_minute_name);
            holder.tv_minute_number1 = (TextView) convertView.findViewById(R.id.tv_minute_number1);
            holder.tv_minute_number2 = (TextView) convertView.findViewById(R.id.tv_minute_number2);
            holder.ll_flow = (LinearLayout) convertView.findViewById(R.id.ll_flow);
            holder.ll_minute = (LinearLayout) convertView.findViewById(R.id.ll_minute);
            holder.ll_message = (LinearLayout) convertView.findViewById(R.id.ll_message);
            holder.tv_minute_number3 = (TextView) convertView.findViewById(R.id.tv_minute_number3);
            holder.tv_message_name = (TextView) convertView.findViewById(R.id.tv_message_name);
            holder.tv_message_number1 = (TextView) convertView.findViewById(R.id.tv_message_number1);
            holder.tv_message_number2 = (TextView) convertView.findViewById(R.id.tv_message_number2);
            holder.tv_message_number3 = (TextView) convertView.findViewById(R.id.tv_message_number3);
            holder.progressBar1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
            holder.progressBar2 = (ProgressBar) convertView.findViewById(R.id.progressBar2);
            holder.progressBar3 = (ProgressBar) convertView.findViewById(R.id.progressBar3);
            holder.tv_pr1 = (TextView) convertView.findViewById(R.id.tv_pr1);
            holder.tv_pr2 = (TextView) convertView.findViewById(R.id.tv_pr2);
            holder.tv_pr3 = (TextView) convertView.findViewById(R.id.tv_pr3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final UsageBeanTwo two = listData.get(position);
        Typeface.createFromAsset(mContext.getAssets(),"Medium.otf");
        String resourceType = two.getResourceType();
        String productName = two.getProductName();
        double totalAmountAll = two.getTotalAmountAll();
        double usedAmountAll = two.getUsedAmountAll();
        double availableAmountAll = two.getAvailableAmountAll();
        String subsQuantit = two.getSubsQuantit();
        // All sections are hidden first so that a recycled row shows only the section for this
        // entry.
        holder.ll_flow.setVisibility(View.GONE);
        holder.ll_minute.setVisibility(View.GONE);
        holder.ll_message.setVisibility(View.GONE);
        // These are separate ifs, but the three type strings differ, so at most one branch runs.
        // An entry of any other type leaves the row with every section hidden. resourceType must
        // be non-null.
        if(resourceType.equals("流量")) {
            holder.tv_flow_name.setText(productName);
            // subsQuantit must be non-null, because equals runs before the emptiness check. The
            // count is hidden for "0", "1", an empty value or the literal text "null". A value of
            // "3" shows as "(daily pack used: 3 times)".
            if(subsQuantit.equals("0")||subsQuantit.equals("1")||StringUtils.isEmpty(subsQuantit)||subsQuantit.equals("null")) {
                holder.tv_flows_name.setVisibility(View.GONE);
            }else {
                holder.tv_flows_name.setVisibility(View.VISIBLE);
                holder.tv_flows_name.setText("(日包使用："+subsQuantit+"次)");
            }
            // A zero total shows a dash in place of the total, a full bar and "remaining 100%". It
            // also shows a dash for the available amount when that amount is negative.
            if(totalAmountAll==0) {
                holder.tv_flow_number1.setText("— —");
                holder.tv_flow_number2.setText(String.valueOf(usedAmountAll));
                if(availableAmountAll<0) {
                    holder.tv_flow_number3.setText("— —");
                }else {
                    holder.tv_flow_number3.setText(String.valueOf(availableAmountAll));
                }
                holder.progressBar1.setProgress(100);
                holder.tv_pr1.setText("剩余100%");
                holder.ll_flow.setVisibility(View.VISIBLE);
            }else {
                // The amounts print as doubles, so 1536 shows as "1536.0". The percent is
                // truncated: 1536 available of 2048 gives 75.
                holder.tv_flow_number1.setText(String.valueOf(totalAmountAll));
                holder.tv_flow_number2.setText(String.valueOf(usedAmountAll));
                holder.tv_flow_number3.setText(String.valueOf(availableAmountAll));
                int percent = (int)((availableAmountAll/totalAmountAll)*100);
                holder.progressBar1.setProgress(percent);
                holder.tv_pr1.setText("剩余"+percent+"%");
                holder.ll_flow.setVisibility(View.VISIBLE);
            }
        }
        if(resourceType.equals("语音")) {
            holder.tv_minute_name.setText(productName);
            // Voice and SMS amounts are cast to int before printing, so the fraction is dropped:
            // 99.9 shows as "99".
            holder.tv_minute_number1.setText(""+(int)totalAmountAll);
            holder.tv_minute_number2.setText(""+(int)usedAmountAll);
            holder.tv_minute_number3.setText(""+(int)availableAmountAll);
            int percent = totalAmountAll==0 ? 100 : (int)((availableAmountAll/totalAmountAll)*100);
            holder.progressBar2.setProgress(percent);
            holder.tv_pr2.setText("剩余"+percent+"%");
            holder.ll_minute.setVisibility(View.VISIBLE);
        }
        if(resourceType.equals("短信")) {
            holder.tv_message_name.setText(productName);
            holder.tv_message_number1.setText(""+(int)totalAmountAll);
            holder.tv_message_number2.setText(""+(int)usedAmountAll);
            holder.tv_message_number3.setText(""+(int)availableAmountAll);
            int percent = totalAmountAll==0 ? 100 : (int)((availableAmountAll/totalAmountAll)*100);
            holder.progressBar3.setProgress(percent);
            holder.tv_pr3.setText("剩余"+percent+"%");
            holder.ll_message.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
