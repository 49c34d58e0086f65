/*
 * Shows recharge orders as list rows and reuses row views through a ViewHolder stored as each
 * view's tag. For each position it copies the order id, time, phone number and amount into text
 * views. It then picks the amount label from operCode and a status text from state.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.RechargeOrderBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeOrdersAdapter extends BaseAdapter {

	public List<RechargeOrderBean> listData = new ArrayList<RechargeOrderBean>();
	public Context mContext;

	public RechargeOrdersAdapter(Context mContext,
			List<RechargeOrderBean> listData) {
		super();
		this.mContext = mContext;
		this.listData = listData;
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag. Every field below must therefore be set on each call, or values from an
		// earlier order would show.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_recharge_order, null);
			viewHolder.btnCommonExpress = (TextView) view
					.findViewById(R.id.btnCommonExpress);
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			viewHolder.tv_telphone = (TextView) view
					.findViewById(R.id.tv_telphone);
			viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			viewHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
			viewHolder.tv_type = (TextView) view.findViewById(R.id.tv_type);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		RechargeOrderBean rBean = listData.get(position);

		viewHolder.btnCommonExpress.setText(rBean.getOrderId());
		viewHolder.tv_time.setText(rBean.getTime());
		viewHolder.tv_telphone.setText(rBean.getTelphone());
		viewHolder.tv_num.setText(rBean.getPaymentAmount());
		String state = rBean.getState();
		String operCode = rBean.getOperCode();
		// equals is called on both operCode and state, so the bean must return non-null values.
		// Only operCode "300006" gets the gift-amount label; any other code gets the
		// recharge-amount label.
		if (operCode.equals("300006")) {
			viewHolder.tv_type.setText("赠费金额");
		} else  {
			viewHolder.tv_type.setText("充值金额");
		}
		// Only states "1", "10" and "20" show a status text; any other state clears it.
		if (state.equals("1")) {
			viewHolder.tv_state.setText("正常");
		} else if (state.equals("10")) {
			viewHolder.tv_state.setText("未缴入");
		} else if (state.equals("20")) {
			viewHolder.tv_state.setText("缴费撤单");
		} else {
			viewHolder.tv_state.setText("");
		}
		return view;
	}

	public class ViewHolder {

		public TextView btnCommonExpress;
		public TextView tv_time;
		public TextView tv_telphone;
		public TextView tv_num;
		public TextView tv_state;
		public TextView tv_type;
	}
}
