/*
 * Lists spinner entries from SpinnerBean objects, one row per bean, showing the bean's phone text
 * and an image. A row's view is inflated once, and its ViewHolder is kept in the view's tag so
 * recycled rows skip the lookups. The text turns gray when the phone string is empty and black
 * otherwise, and the image is shown only when spCode is non-zero.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.SpinnerBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends BaseAdapter {
    public List<SpinnerBean> listData = new ArrayList<>();
    public Context mContext;

    public SpinnerAdapter(Context pContext, List<SpinnerBean> pListData) {
        mContext = pContext;
        listData = pListData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // Only new rows inflate adapter_spinner; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_spinner, null);
            holder.im_bg = (ImageView) view.findViewById(R.id.img);
            holder.text_view = (TextView) view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SpinnerBean bean = listData.get(position);
        // A null bean leaves the row showing whatever a recycled view last held.
        if (bean != null) {
            String spPhone = bean.getSpPhone();
            holder.text_view.setText(spPhone);
            // spPhone must be non-null, since equals is called on it; the empty string selects the
            // gray colour.
            if (spPhone.equals("")){
                holder.text_view.setTextColor(mContext.getResources().getColor(R.color.normal_text_gray));
            }else {
                holder.text_view.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // GONE, unlike INVISIBLE, also frees the image's space when spCode is 0.
            if (bean.getSpCode() == 0) {
                holder.im_bg.setVisibility(View.GONE);
            } else {
                holder.im_bg.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public class ViewHolder{
        public TextView text_view;
        public ImageView im_bg;
    }
}
