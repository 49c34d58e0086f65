/*
 * Fills a list with the unordered industry categories, one text row per item, showing the item's
 * getName(). Each getView call inflates a new row and never reads convertView. The ViewHolder is
 * filled but not attached to the row. Item ids are simply positions.
 */
package com.lannora.huax.telecom.function.openmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.AddIndustryReceiveBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.List;

public class AddIndustryReceiveAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's changes to this list show up after notifyDataSetChanged.
     */
    private List<AddIndustryReceiveBean.DatasBean.UnOrderedListBean> unOrderedList;

    private Context mContext;

    public AddIndustryReceiveAdapter(List<AddIndustryReceiveBean.DatasBean.UnOrderedListBean> unOrderedList, Context mContext) {
        this.unOrderedList = unOrderedList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return unOrderedList.size();
    }

    @Override
    public Object getItem(int position) {
        return unOrderedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // The row is inflated with a null parent, so layout parameters from the row's root in
        // item_signle_txt1 are not applied.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_signle_txt1, null);
        holder.tv = (TextView) contentView.findViewById(R.id.tv);
        //绑定数据
        holder.tv.setText(unOrderedList.get(position).getName());
        return contentView;
    }
    public class ViewHolder{
        public TextView tv;
    }
}
