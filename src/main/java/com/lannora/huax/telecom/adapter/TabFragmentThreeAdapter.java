/*
 * Inflates adapter_item2 for each row of a BillBean list and stores an empty ViewHolder in the
 * view's tag. No bean fields are written to the views, so every row shows the layout as inflated,
 * and recycled rows are returned unchanged.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.BillBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentThreeAdapter extends BaseAdapter {

    public List<BillBean> listData = new ArrayList<>();
    public Context mContext;
    public TabFragmentThreeAdapter(Context pContext, List<BillBean> pListData) {
        mContext = pContext;
        listData = pListData;
    }
    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so callers must read beans from listData rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // The bean is only consulted through getType, which must be non-null when a new row is
        // inflated.
        BillBean bean = listData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (bean.getType().equals("1")){
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item2, null);
            }
            // Whatever the bean's type, a new row ends up with adapter_item2.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item2, null);
            view.setTag(holder);
        } else {
            // A recycled row gets its holder back, but nothing in this adapter assigns the
            // holder's fields or rebinds the row.
            holder = (ViewHolder) view.getTag();
        }
        return view;
    }

    public class ViewHolder{
        public TextView name_tv;
        public TextView total_amount_tv;
        public TextView value_tv;
        public TextView serviceNum;
    }
}
