/*
 * Binds each line to a row showing its service number and a status button whose colours and text
 * depend on lossAndUnhookStatus: 0 offers loss reporting, 1 offers unhooking, 2 marks it as not
 * available. The list passed in is held by reference, so the owner adds items and then calls
 * notifyDataSetChanged. Every button click is forwarded as the row position to the OnCheckListener
 * given through setOnCheckListener.
 */
package com.lannora.huax.telecom.function.unhook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.ReportLossResultBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

public class ReportLossAdapter extends BaseAdapter {

    private Context mContext;
    private OnCheckListener onCheckListener;
    /**
     * Same instance the activity fills, stored by the constructor without copying.
     */
    private ArrayList<ReportLossResultBean.DatasBean.ListBean> mList;

    public ReportLossAdapter(Context context, ArrayList<ReportLossResultBean.DatasBean.ListBean> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated and its holder stored as the tag only when
        // convertView is null, otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the item root's layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_loss, null);
            holder.tv_report_loss = convertView.findViewById(R.id.tv_report_loss);
            holder.tv_report_loss_status = convertView.findViewById(R.id.tv_report_loss_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReportLossResultBean.DatasBean.ListBean listBean = mList.get(position);
        holder.tv_report_loss.setText(listBean.getServiceNum());
        // Each case sets both text colour and background because a recycled view keeps the
        // previous row's styling; a status outside 0 to 2 leaves that styling and text unchanged.
        switch (listBean.getLossAndUnhookStatus()) {
            case 0:
                holder.tv_report_loss_status.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_report_loss_status.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.button_report_loss_ff7446));
                holder.tv_report_loss_status.setText("挂失");
                break;
            case 1:
                holder.tv_report_loss_status.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_report_loss_status.setBackground(mContext.getResources()
                        .getDrawable(R.drawable.button_report_loss_7dba04));
                holder.tv_report_loss_status.setText("解挂");
                break;
            case 2:
                holder.tv_report_loss_status.
                        setBackground(mContext.getResources().getDrawable(R.color.white));
                holder.tv_report_loss_status
                        .setTextColor(mContext.getResources().getColor(R.color.color_8A8A8A));
                holder.tv_report_loss_status.setText("暂不可办理");
                break;
        }

        // A new listener is set on every bind so a recycled view reports its current position, not
        // the one it was created for.
        holder.tv_report_loss_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckListener.onCheck(position);
            }
        });
        return convertView;
    }


    /**
     * Caches the two TextViews so findViewById runs once per inflated view.
     */
    class ViewHolder {
        TextView tv_report_loss;
        TextView tv_report_loss_status;
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public interface OnCheckListener {
        void onCheck(int position);
    }
}
