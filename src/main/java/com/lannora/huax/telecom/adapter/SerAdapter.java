/*
 * Shows a list of SerBean groups, each row holding the group's name and a MyGridView filled from
 * the group's sub-list.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.SerBean;
import com.lannora.huax.telecom.widget.MyGridView;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.List;

public class SerAdapter extends BaseAdapter{
	private Context mContext;
	private List<SerBean> serBeans;
	public SerAdapter(Context mContext,List<SerBean> serBeans){
		this.mContext = mContext;
		this.serBeans = serBeans;
	}
	@Override
	public int getCount() {
		return serBeans.size();
	}

	@Override
	public SerBean getItem(int position) {
		return serBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a missing row is inflated, but the title and grid are looked up again on every call
		// because no holder is kept.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.tv_one);
        MyGridView grid = (MyGridView) convertView.findViewById(R.id.grid);
		SerBean bean = getItem(position);
		// A new SerBerAdapter is built from the bean's list on every call and replaces the grid's
		// adapter. A recycled row therefore always shows the current position's items.
		SerBerAdapter adapter = new SerBerAdapter(mContext, bean.getList());
        txt.setText(bean.getName());
        grid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
		return convertView;
	}

}
