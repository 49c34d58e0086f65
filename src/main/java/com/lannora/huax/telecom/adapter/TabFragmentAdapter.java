/*
 * Shows a list of bill lines from BillBean objects as name and value pairs. getItemViewType splits
 * rows by whether the bean's type is "1", and getView inflates adapter_upbill for those and
 * adapter_bill for the rest. Each row's holder is stored in its tag and reused on recycling.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.BillBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends BaseAdapter {
    public List<BillBean> listData = new ArrayList<>();
    public Context mContext;
    public TabFragmentAdapter(Context pContext, List<BillBean> pListData) {
        mContext = pContext;
        listData = pListData;
    }
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers must read beans from listData rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the ids 0 and 1 from getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type "1" maps to id 1 and anything else to 0. getType must be non-null, as equals is
        // called on it.
        return listData.get(position).getType().equals("1") ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        BillBean bean = listData.get(position);
        // The layout is chosen only on inflation. That is enough because ListView recycles views
        // only within one view type, so a recycled view already has the right layout.
        if (convertView == null) {
            holder = new ViewHolder();
            if (bean.getType().equals("1")){
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_upbill, null);
            }else {
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_bill, null);
            }
            // Both layouts must define name_tv and value_tv, since the same lookups serve either
            // one.
            holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
            holder.value_tv = (TextView) view.findViewById(R.id.value_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name_tv.setText(bean.getName());
        holder.value_tv.setText(bean.getValue());
        return view;
    }

    public class ViewHolder{
        public TextView name_tv;
        public TextView value_tv;
    }
}
