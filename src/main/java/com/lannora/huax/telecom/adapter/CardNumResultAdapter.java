/*
 * Binds a list of ListVosBean to rows that show each item's service number and SIM value. The
 * adapter keeps the list it is given, not a copy, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.CardNumResultBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

/**
 * 号卡查询结果：每行显示号码和 ICCID。
 */
public class CardNumResultAdapter extends BaseAdapter {

    private ArrayList<CardNumResultBean.ListVosBean> myList;

    private Context mContext;

    /**
     * Keeps the list and the context by reference; the context is used only to inflate rows.
     */
    public CardNumResultAdapter(ArrayList<CardNumResultBean.ListVosBean> myList, Context mContext) {
        this.myList = myList;
        this.mContext = mContext;
    }

    public int getCount() {
        return myList.size();
    }

    public Object getItem(int position) {
        return myList.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout params of
            // item_card_num_result are ignored. Recycled rows are reused, but both TextViews are
            // looked up again on every call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_num_result, null);
        }
        ((TextView) convertView.findViewById(R.id.one_tv)).setText(myList.get(position).getServiceNum());
        ((TextView) convertView.findViewById(R.id.two_tv)).setText(myList.get(position).getSim());
        return convertView;
    }
}
