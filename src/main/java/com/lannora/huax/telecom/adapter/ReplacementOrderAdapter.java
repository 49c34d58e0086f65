/*
 * Shows replacement-card orders as list rows with a recycled ViewHolder. getView fills in the
 * order id, service number, applicant and start time. It then resets every optional section and
 * button to a default layout before switching on the order state to set the status text and the
 * buttons that state allows. Buttons are only shown or hidden here; no click handlers are
 * attached.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.ReplacementCardBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ReplacementOrderAdapter extends BaseAdapter {
	public Context mContext;
	public List<ReplacementCardBean> listData = new ArrayList<ReplacementCardBean>();


	/**
	 * 
	 * @param mContext
	 *            上下文
	 * @param listData
	 *            数据
	 */
	public ReplacementOrderAdapter(Context mContext,
								   List<ReplacementCardBean> listData) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its views looked up; the holder is kept as the tag,
		// so recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_replacement_order, null);
			holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
			holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
			holder.tv_beautiful_number = (TextView) convertView.findViewById(R.id.tv_beautiful_number);
			// The amount field is bound to the tv_pay view, and its row ll_pay is hidden for every
			// state below.
			holder.tv_order_amount = (TextView) convertView.findViewById(R.id.tv_pay);
			holder.tv_creation_time = (TextView) convertView.findViewById(R.id.tv_creation_time);
			holder.tv_recovery_time = (TextView) convertView.findViewById(R.id.tv_recovery_time);
			holder.tv_deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
			holder.tv_logistics_company = (TextView) convertView.findViewById(R.id.tv_logistics_company);
			holder.tv_logistic_order = (TextView) convertView.findViewById(R.id.tv_logistic_order);
			holder.ll_pay = (LinearLayout) convertView.findViewById(R.id.ll_pay);
			holder.ll_recovery_time = (LinearLayout) convertView.findViewById(R.id.ll_recovery_time);
			holder.ll_deadline = (LinearLayout) convertView.findViewById(R.id.ll_deadline);
			holder.ll_logistics_company = (LinearLayout) convertView.findViewById(R.id.ll_logistics_company);
			holder.ll_logistic_order = (LinearLayout) convertView.findViewById(R.id.ll_logistic_order);
			holder.view_bor = convertView.findViewById(R.id.view_bor);
			holder.order_frament = (LinearLayout) convertView.findViewById(R.id.order_frament);
			holder.but_open_account = (Button) convertView.findViewById(R.id.but_open_account);
			holder.bu_subscribe = (Button) convertView.findViewById(R.id.bu_subscribe);
			holder.bu_out_subscribe = (Button) convertView.findViewById(R.id.bu_out_subscribe);
			holder.ll_button = (LinearLayout) convertView.findViewById(R.id.ll_button);
			holder.view_button =  convertView.findViewById(R.id.view_button);
			holder.bu_reason = (Button) convertView.findViewById(R.id.bu_reason);
			holder.bu_examine = (Button) convertView.findViewById(R.id.bu_examine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ReplacementCardBean rBean = listData.get(position);

		String state = rBean.getState();
		holder.tv_order_number.setText(rBean.getOrderId());
		holder.tv_beautiful_number.setText(rBean.getServiceNumber());
		// The text views named for creation time and recovery time show the bean's applicant and
		// start time.
		holder.tv_creation_time.setText(rBean.getApplicant());
		holder.tv_recovery_time.setText(rBean.getStartTime());
		// Every visibility is reset here because rows are recycled. Without this, a row that last
		// showed a state "2" order would keep its reason and re-examine buttons when reused for a
		// state "0" order. The defaults hide pay, deadline, logistics, the border view and all
		// five buttons, and keep the recovery-time row and the button bar visible.
		holder.ll_pay.setVisibility(View.GONE);
		holder.ll_recovery_time.setVisibility(View.VISIBLE);
		holder.ll_deadline.setVisibility(View.GONE);
		holder.ll_logistics_company.setVisibility(View.GONE);
		holder.ll_logistic_order.setVisibility(View.GONE);
		holder.view_bor.setVisibility(View.GONE);
		holder.ll_button.setVisibility(View.VISIBLE);
		holder.view_button.setVisibility(View.VISIBLE);
		holder.but_open_account.setVisibility(View.GONE);
		holder.bu_subscribe.setVisibility(View.GONE);
		holder.bu_out_subscribe.setVisibility(View.GONE);
		holder.bu_reason.setVisibility(View.GONE);
		holder.bu_examine.setVisibility(View.GONE);
		// Cleared first so that a state outside "0" to "3" shows no status text rather than text
		// left from a recycled row.
		holder.tv_order_status.setText("");
		// state must be non-null, since equals is called on it. State "0" shows the pay and
		// cancel-appointment buttons, "1" only the pay button, "2" the reject-reason and
		// re-examine buttons, and "3" only its status text with every button hidden.
		if (state.equals("0")){
			holder.tv_order_status.setText("待支付");
			holder.but_open_account.setVisibility(View.VISIBLE);
			holder.bu_subscribe.setVisibility(View.VISIBLE);
		} else if (state.equals("1")) {
			holder.tv_order_status.setText("审核中");
			holder.but_open_account.setVisibility(View.VISIBLE);
		} else if (state.equals("2")) {
			holder.tv_order_status.setText("审核驳回");
			holder.bu_reason.setVisibility(View.VISIBLE);
			holder.bu_examine.setVisibility(View.VISIBLE);
		} else if (state.equals("3")){
			holder.tv_order_status.setText("待激活");
		}

		return convertView;
	}


	/**
	 * Groups one row's looked-up views; one instance lives on each inflated row as its tag.
	 */
	public class ViewHolder {
		public TextView tv_order_number;//订单号
		public TextView tv_order_status;//状态
		public TextView tv_beautiful_number;//美号
		public TextView tv_order_amount;//标准金额
		public TextView tv_creation_time;//创建时间
		public TextView tv_recovery_time;//领取时间
		public TextView tv_deadline;//有效期
		public TextView tv_logistics_company;//物流公司
		public TextView tv_logistic_order;//物流单号
		public LinearLayout ll_pay;
		public LinearLayout ll_recovery_time;
		public LinearLayout ll_deadline;
		public LinearLayout ll_logistics_company;
		public LinearLayout ll_logistic_order;
		public View view_bor;
		public LinearLayout order_frament;//订单
		public Button but_open_account;//付款
		public Button bu_subscribe;//取消预约
		public Button bu_out_subscribe;//取消订单
		public LinearLayout ll_button;
		public View view_button;
		public Button bu_reason;//驳回原因
		public Button bu_examine;//重新审核
	}
}
