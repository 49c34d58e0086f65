/*
 * Binds a list of bill entries to list rows: each bean's type string, "1" to "4", picks one of
 * four row layouts and decides whether the row shows the bean's value alone or its name and value.
 * getCount reads listData, which the constructor sets to the caller's list. getView inflates a
 * fresh row on every call instead of reusing convertView, so no holder is ever stored on a view.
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

public class TabFragmentTwoAdapter extends BaseAdapter {
	public Context mContext;
	/**
	 * The constructor replaces this list with the caller's, so the adapter reads that list
	 * directly rather than a copy.
	 */
	public List<BillBean> listData = new ArrayList<BillBean>();

	public TabFragmentTwoAdapter(Context pContext, List<BillBean> pListData) {
		mContext = pContext;
		listData = pListData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so code that needs a bean must read it from listData.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
        public View view_title;
        public TextView name_tv,value_tv;
        public TextView serviceNum,total_amount_tv;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // The holder lives only for this call and is never set as the view's tag, so later binds
        // cannot reuse it.
        ViewHolder holder = new ViewHolder();
        BillBean bean=listData.get(position);
        // the bill item type selects the row layout
        switch (bean.getType()){
            // Types "1" and "4" show only the value, in serviceNum or total_amount_tv; types "2"
            // and "3" show name and value, each in its own layout.
            case "1":
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item1, null);
                holder.serviceNum=(TextView)convertView.findViewById(R.id.serviceNum);
                holder.serviceNum.setText(bean.getValue());
                break;
            case "2":
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_upbill, null);
                holder.name_tv=(TextView)convertView.findViewById(R.id.name_tv);
                holder.value_tv=(TextView)convertView.findViewById(R.id.value_tv);
                holder.name_tv.setText(bean.getName());
                holder.value_tv.setText(bean.getValue());
                break;
            case "3":
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_bill, null);
                holder.name_tv=(TextView)convertView.findViewById(R.id.name_tv);
                holder.value_tv=(TextView)convertView.findViewById(R.id.value_tv);
                holder.name_tv.setText(bean.getName());
                holder.value_tv.setText(bean.getValue());
                break;
            case "4":
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item3, null);
                holder.total_amount_tv=(TextView)convertView.findViewById(R.id.total_amount_tv);
                holder.total_amount_tv.setText(bean.getValue());
                break;

        }
        // For a type outside "1" to "4" no case runs, and the convertView passed in is returned as
        // given.
        return convertView;

	}
}
