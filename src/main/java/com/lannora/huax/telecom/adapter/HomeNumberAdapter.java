/*
 * Lists phone-number strings in a medium font loaded from assets. A state icon appears beside the
 * number equal to Constant.PHONE.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class HomeNumberAdapter extends BaseAdapter {
    public List<String> listData = new ArrayList<>();
    public Context mContext;

    public HomeNumberAdapter(Context pContext, List<String> pListData) {
        this.mContext = pContext;
        this.listData = pListData;
    }

    public int getCount() {


        return this.listData.size();

    }

    /**
     * getItem returns null and getItemId returns 0, so callers must read the number from listData
     * by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_number,null);

            holder.number_tv = (TextView) convertView.findViewById(R.id.number_tv);
            holder.state_iv = (ImageView) convertView.findViewById(R.id.state_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String number = listData.get(position);
        // The typeface is created from the asset on every bind, so Medium.otf must exist in assets
        // or binding fails.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "Medium.otf");

        holder.number_tv.setText(number);
        holder.number_tv.setTypeface(typeface);

        // Compared on every bind so the icon follows the current Constant.PHONE. Other rows hide
        // it explicitly because views are recycled.
        if (number.equals(Constant.PHONE)){

            holder.state_iv.setVisibility(View.VISIBLE);
        }else {

            holder.state_iv.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView number_tv;
        public ImageView state_iv;
    }

}
