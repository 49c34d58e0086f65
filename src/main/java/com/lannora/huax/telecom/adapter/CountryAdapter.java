/*
 * Feeds a ListView of countries, showing each English name. A letter header appears above the
 * first country of each first-letter group, and getPositionForSection finds that first row.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.CountryJsonBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter {

    private Context mContext;
    ArrayList<CountryJsonBean.ListBean> beanList;

    public CountryAdapter(Context context, ArrayList<CountryJsonBean.ListBean> beanList) {
        this.mContext = context;
        this.beanList = beanList;
    }


    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.country_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.catalog = (TextView) view.findViewById(R.id.catalog);
            // 将Holder存储到convertView中
            view.setTag(holder);
        } else {
            // 从convertView中获取Holder
            holder = (ViewHolder) view.getTag();
        }

        // A header shows only on the first row with a given first letter. For example, letters A,
        // A, B give headers at rows 0 and 2. Items sharing a letter must be adjacent for the
        // groups to read correctly.
        if (i == getPositionForSection(beanList.get(i).getFirstLetter())) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(beanList.get(i).getFirstLetter());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }



        holder.name.setText(beanList.get(i).getEng());
        return view;
    }

    /**
     * A linear scan that returns the first index whose first letter equals catalog, ignoring case,
     * or -1 when none matches. catalog must not be null because equalsIgnoreCase is called on it.
     */
    public int getPositionForSection(String catalog) {
        for (int i = 0; i < getCount(); i++) {
            if (catalog.equalsIgnoreCase(beanList.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        TextView name;
        TextView catalog;// 目录
    }
}
