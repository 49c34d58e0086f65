/*
 * Shows detailed-bill records (SMS, calls or data use) as list rows. The type string fixed at
 * construction picks both the row layout to inflate and which NoticeVoiceBean fields are bound, so
 * one adapter only ever shows one kind of record. The ViewHolder holds every field any layout
 * uses, but only the ones the chosen layout has are filled. Rows get alternating background colors
 * by position.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.NoticeVoiceBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

    public List<NoticeVoiceBean> listData = new ArrayList<>();
    public Context mContext;
    /**
     * "1" selects SMS rows, "2" call rows and "3" data rows; only these three values have a layout
     * here.
     */
    public String type;

    /**
     * Keeps the caller's list and the fixed row kind.
     */
    public NoticeAdapter(Context pContext, List<NoticeVoiceBean> pListData, String type) {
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
        // Because type never changes, a recycled row always has the layout this bind expects, and
        // the holder fields filled at inflate time match the ones set below.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            if (type.equals("1")) {//短信详单布局
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_no_sms, null);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.sms_type = (TextView) convertView.findViewById(R.id.sms_type);
                holder.other_phone_num = (TextView) convertView.findViewById(R.id.other_phone_num);
                holder.send_time = (TextView) convertView.findViewById(R.id.send_time);
                holder.fee = (TextView) convertView.findViewById(R.id.fee);
            } else  if (type.equals("2")){//通话详单布局
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_voice, null);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.call_type = (TextView) convertView.findViewById(R.id.call_type);
                holder.other_phone_num = (TextView) convertView.findViewById(R.id.other_phone_num);
                holder.begin_time = (TextView) convertView.findViewById(R.id.begin_time);
                holder.voice_time = (TextView) convertView.findViewById(R.id.voice_time);
                holder.fee = (TextView) convertView.findViewById(R.id.fee);
            }else  if (type.equals("3")){//流量详单布局
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_sum_flow, null);
                holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
                holder.send_time = (TextView) convertView.findViewById(R.id.send_time);
                holder.sum_flow = (TextView) convertView.findViewById(R.id.sum_flow);
                holder.fee = (TextView) convertView.findViewById(R.id.fee);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding mirrors the inflate branch: each type sets only the views its layout declared.
        NoticeVoiceBean noticeVoiceBean = listData.get(position);
        if (type.equals("1")) {
            holder.fee.setText(noticeVoiceBean.getFee());
            holder.send_time.setText(noticeVoiceBean.getSendTime());
            holder.other_phone_num.setText(noticeVoiceBean.getOtherPhoneNum());
            holder.sms_type.setText(noticeVoiceBean.getSmsType());
        }else if(type.equals("2")){
            holder.call_type.setText(noticeVoiceBean.getCallType());
            holder.other_phone_num.setText(noticeVoiceBean.getOtherPhoneNum());
            holder.begin_time.setText(noticeVoiceBean.getBeginTime());
            holder.voice_time.setText(noticeVoiceBean.getVoiceTime());
            holder.fee.setText(noticeVoiceBean.getFee());
        }else if(type.equals("3")){
            // Data rows show the record's begin time in the view named send_time.
            holder.send_time.setText(noticeVoiceBean.getBeginTime());
            holder.sum_flow.setText(noticeVoiceBean.getSumFlow());
            holder.fee.setText(noticeVoiceBean.getFee());
        }
        // Odd positions get the tinted color and even ones white, so position 0 is white and
        // position 1 tinted; both branches set a color because a recycled row keeps the previous
        // item's color.
        if (position % 2 != 0) {
            holder.ll.setBackgroundColor(mContext.getResources().getColor(R.color.normal_f2f7));
        } else {
            holder.ll.setBackgroundColor(mContext.getResources().getColor(R.color.normal_white));
        }
        return convertView;
    }

    /**
     * Union of the views of all three layouts; fields a layout lacks stay null.
     */
    public class ViewHolder {
        public LinearLayout ll;
        public TextView sms_type;//短信类型
        public TextView call_type;//通话类型
        public TextView begin_time;//起始时间
        public TextView voice_time;//通话时长
        public TextView other_phone_num;//对方号码
        public TextView send_time;//发送时间
        public TextView fee;//费用
        /**
         * Total data volume, used only by the data-use layout.
         */
        public TextView sum_flow;
    }
}
