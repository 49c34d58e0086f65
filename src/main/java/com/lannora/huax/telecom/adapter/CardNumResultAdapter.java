package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.CardNumResultBean;

import java.util.ArrayList;

/**
 * 号卡查询结果：每行显示号码和 ICCID（行视图在代码里创建）。
 */
public class CardNumResultAdapter extends BaseAdapter {

    private ArrayList<CardNumResultBean.ListVosBean> myList;

    private Context mContext;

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
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(padding, padding, padding, padding);
            viewHolder.content = new TextView(mContext);
            viewHolder.content.setTextColor(Color.BLACK);
            viewHolder.content1 = new TextView(mContext);
            viewHolder.content1.setTextColor(Color.GRAY);
            layout.addView(viewHolder.content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(viewHolder.content1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            convertView = layout;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.content.setText(myList.get(position).getServiceNum());
        viewHolder.content1.setText(myList.get(position).getSim());
        return convertView;
    }

    public class ViewHolder {
        TextView content;
        TextView content1;
    }
}
