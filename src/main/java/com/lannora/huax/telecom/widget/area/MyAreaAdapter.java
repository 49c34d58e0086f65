package com.lannora.huax.telecom.widget.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.AreaResultBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;

/**
 * 省、市、区列表：每行一个地区名，选中的那行（check）高亮。
 */
public class MyAreaAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AreaResultBean.DatasBean.AreaBean> mList;

    /**
     * checkType is the level (1 province, 2 city, 3 district) when the popup was opened; rows look
     * the same at every level, so it is not kept.
     */
    public MyAreaAdapter(Context context, ArrayList<AreaResultBean.DatasBean.AreaBean> list, int checkType) {
        this.mContext = context;
        this.mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_area, parent, false);
        }
        TextView textView = (TextView) convertView;
        AreaResultBean.DatasBean.AreaBean bean = mList.get(position);
        textView.setText(bean.getAreaName());
        // Same colours as ChoiceAreaPopup's labels: orange when chosen, dark grey otherwise.
        textView.setTextColor(mContext.getResources().getColor(bean.isCheck() ? R.color.color_FF7155 : R.color.color_434343));
        return convertView;
    }
}
