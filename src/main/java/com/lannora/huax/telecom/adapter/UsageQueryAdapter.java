/*
 * Builds one card per product in a usage query. The card shows the product name, a marker for
 * exclusive products, up to five phone numbers sharing the product, and up to three usage
 * sections: data, voice and SMS. The row layout is inflated once per recycled view, and its
 * looked-up views are kept in a ViewHolder stored as the view's tag. Every bind then resets the
 * account texts and hides all usage sections before filling them from the current bean, because a
 * recycled row still holds the previous item's content. A button on each card opens a dialog with
 * the product description.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannora.huax.telecom.bean.UsageBean;
import com.lannora.huax.telecom.bean.UsageQueryBean;
import com.lannora.huax.telecom.widget.dialog.MyBombAdapter;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class UsageQueryAdapter extends BaseAdapter {
    public Context mContext;
    public List<UsageQueryBean> listData = new ArrayList<>();
    public String type;
    public UsageQueryAdapter(Context pContext, List<UsageQueryBean> pListData) {
        mContext = pContext;
        listData = pListData;
    }
    @Override
    public int getCount() {
        return listData.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Holds one card's views: the header views, five account slots in two strips, and three usage
     * sections. Each section has a unit label, a remaining number, a used number, a progress bar
     * and a percent text.
     */
    public class ViewHolder {
        public TextView tv_product_name,tv_account1,tv_account2,tv_account3,tv_account4,tv_account5,
                tv_usage_unit1,tv_remaining_unit1,tv_used_numerical1,
                tv_usage_unit2,tv_remaining_unit2,tv_used_numerical2,
                tv_usage_unit3,tv_remaining_unit3,tv_used_numerical3,tv_but
        ,tv_pr1,tv_pr2,tv_pr3;
        public ImageView iv_type;
        public LinearLayout ll_account,ll_account_gone,ll_usage_details1,ll_usage_details2,ll_usage_details3;
        public ProgressBar progressBar1,progressBar2,progressBar3;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when the list offers no row to recycle. The holder
        // is then tagged on the row so that later binds of the same row skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_usage_query, null);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tv_but = (TextView) convertView.findViewById(R.id.tv_but);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.ll_account = (LinearLayout) convertView.findViewById(R.id.ll_account);
            holder.tv_account1 = (TextView) convertView.findViewById(R.id.tv_account1);
            holder.tv_account2 = (TextView) convertView.findViewById(R.id.tv_account2);
            holder.tv_account3 = (TextView) convertView.findViewById(R.id.tv_account3);
            holder.ll_account_gone = (LinearLayout) convertView.findViewById(R.id.ll_account_gone);
            holder.tv_account4 = (TextView) convertView.findViewById(R.id.tv_account4);
            holder.tv_account5 = (TextView) convertView.findViewById(R.id.tv_account5);
            holder.ll_usage_details1 = (LinearLayout) convertView.findViewById(R.id.ll_usage_details1);
            holder.tv_usage_unit1 = (TextView) convertView.findViewById(R.id.tv_usage_unit1);
            holder.tv_remaining_unit1 = (TextView) convertView.findViewById(R.id.tv_remaining_unit1);
            holder.tv_used_numerical1 = (TextView) convertView.findViewById(R.id.tv_used_numerical1);
            holder.progressBar1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
            holder.tv_pr1 = (TextView) convertView.findViewById(R.id.tv_pr1);
            holder.ll_usage_details2 = (LinearLayout) convertView.findViewById(R.id.ll_usage_details2);
            holder.tv_usage_unit2 = (TextView) convertView.findViewById(R.id.tv_usage_unit2);
            holder.tv_remaining_unit2 = (TextView) convertView.findViewById(R.id.tv_remaining_unit2);
            holder.tv_used_numerical2 = (TextView) convertView.findViewById(R.id.tv_used_numerical2);
            holder.progressBar2 = (ProgressBar) convertView.findViewById(R.id.progressBar2);
            holder.tv_pr2 = (TextView) convertView.findViewById(R.id.tv_pr2);
            holder.ll_usage_details3 = (LinearLayout) convertView.findViewById(R.id.ll_usage_details3);
            holder.tv_usage_unit3 = (TextView) convertView.findViewById(R.id.tv_usage_unit3);
            holder.tv_remaining_unit3 = (TextView) convertView.findViewById(R.id.tv_remaining_unit3);
            holder.tv_used_numerical3 = (TextView) convertView.findViewById(R.id.tv_used_numerical3);
            holder.progressBar3 = (ProgressBar) convertView.findViewById(R.id.progressBar3);
            holder.tv_pr3 = (TextView) convertView.findViewById(R.id.tv_pr3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final UsageQueryBean usageQueryBean = listData.get(position);
        // The font is loaded from assets on every bind and applied to the remaining and used
        // numbers of all three sections.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(),"Medium.otf");
        holder.tv_remaining_unit1.setTypeface(typeface);
        holder.tv_used_numerical1.setTypeface(typeface);
        holder.tv_remaining_unit2.setTypeface(typeface);
        holder.tv_used_numerical2.setTypeface(typeface);
        holder.tv_remaining_unit3.setTypeface(typeface);
        holder.tv_used_numerical3.setTypeface(typeface);
        holder.tv_product_name.setText(usageQueryBean.getProductsName());
        // A new listener is set on every bind and captures the current bean, so a recycled row
        // opens the description of the item it now shows.
        holder.tv_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBombAdapter.Builder builder = new MyBombAdapter.Builder(mContext);
                builder.setContent(usageQueryBean.getProductDesc());
                // The only button, labelled "got it", just dismisses the dialog.
                builder.setLeft("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        // true 共享 / false 独享
        if(!usageQueryBean.getShareProducts()) {
            holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.using_account));
        }
        // The list must be non-null, since size() is called on it directly. The first strip
        // appears when there is at least one number, and the second strip only when there are more
        // than three.
        List<String> shareSubPhonee = usageQueryBean.getShareSubPhonee();
        if(shareSubPhonee.size()>0){
            holder.ll_account.setVisibility(View.VISIBLE);
        } else {
            holder.ll_account.setVisibility(View.GONE);
        }
        if(shareSubPhonee.size()>3) {
            holder.ll_account_gone.setVisibility(View.VISIBLE);
        } else {
            holder.ll_account_gone.setVisibility(View.GONE);
        }
        // All slots are cleared first because a recycled row keeps the previous item's numbers.
        // Without this, a bean with two numbers could still show an older third number.
        holder.tv_account1.setText("");
        holder.tv_account2.setText("");
        holder.tv_account3.setText("");
        holder.tv_account4.setText("");
        holder.tv_account5.setText("");
        // Indexes 0 to 3 fill one slot each, and every index from 4 upward writes to tv_account5.
        // With six numbers, that slot ends up holding the sixth one (index 5).
        for(int i=0;i<shareSubPhonee.size();i++) {
            if(i==0) {
                holder.tv_account1.setText(shareSubPhonee.get(i));
            }else if(i==1) {
                holder.tv_account2.setText(shareSubPhonee.get(i));
            }else if(i==2) {
                holder.tv_account3.setText(shareSubPhonee.get(i));
            } else if(i==3) {
                holder.tv_account4.setText(shareSubPhonee.get(i));
            }else {
                holder.tv_account5.setText(shareSubPhonee.get(i));
            }
        }
        List<UsageBean> productDetailList = usageQueryBean.getProductDetailList();
        // All three sections start hidden, and a section appears only when a detail of its type is
        // present. If two details share a type, the later one overwrites the earlier.
        holder.ll_usage_details1.setVisibility(View.GONE);
        holder.ll_usage_details2.setVisibility(View.GONE);
        holder.ll_usage_details3.setVisibility(View.GONE);
        for(int i=0;i<productDetailList.size();i++) {
            UsageBean bean = productDetailList.get(i);
            Log.d("===",bean.getResourceType());
            String resourceType = bean.getResourceType();
            // resourceType must be non-null. Details whose type is not data, voice or SMS leave
            // the card unchanged.
            if(resourceType.equals("流量")){
                holder.ll_usage_details1.setVisibility(View.VISIBLE);
                String totalAmount = bean.getTotalAmount();
                // The unit label is blanked only when the total string is exactly "0". A total of
                // "0.0" still gets the label with its figure.
                if(totalAmount.equals("0")){
                    holder.tv_usage_unit1.setText("");
                }else{
                    holder.tv_usage_unit1.setText("（单位：MB|总量："+totalAmount+"MB）");
                }
                String availableAmount = bean.getAvailableAmount();
                holder.tv_remaining_unit1.setText(availableAmount);
                holder.tv_used_numerical1.setText(bean.getUsedAmount());
                // Both amounts must parse as numbers, or parseDouble throws and the whole bind
                // fails.
                Double total = Double.parseDouble(totalAmount);
                Double available =Double.parseDouble(availableAmount);
                // Dividing by a zero Double gives Infinity or NaN rather than throwing, and the
                // next line replaces that result with 100 when the total is 0. Otherwise the
                // fraction is truncated: 256 available of 1024 gives 25, and 1000.9 of 1024 gives
                // 97.
                Double ratio =available/total;
                int percent = total == 0 ? 100 : (int)(ratio*100);
                holder.progressBar1.setProgress(percent);
                holder.tv_pr1.setText("剩余"+percent+"%");
            }else if(resourceType.equals("语音")) {
                // Voice follows the same steps as data, with minutes as the unit in the label.
                holder.ll_usage_details2.setVisibility(View.VISIBLE);
                String totalAmount = bean.getTotalAmount();
                if(totalAmount.equals("0")){
                    holder.tv_usage_unit2.setText("");
                }else {
                    holder.tv_usage_unit2.setText("（单位：分钟|总量："+totalAmount+"分钟）");
                }
                String availableAmount = bean.getAvailableAmount();
                holder.tv_remaining_unit2.setText(availableAmount);
                holder.tv_used_numerical2.setText(bean.getUsedAmount());
                Double total = Double.parseDouble(totalAmount);
                Double available =Double.parseDouble(availableAmount);
                Double ratio =available/total;
                int percent = total == 0 ? 100 : (int)(ratio*100);
                holder.progressBar2.setProgress(percent);
                holder.tv_pr2.setText("剩余"+percent+"%");
            }else if(resourceType.equals("短信")) {
                // SMS follows the same steps, counted in messages.
                holder.ll_usage_details3.setVisibility(View.VISIBLE);
                String totalAmount = bean.getTotalAmount();
                if(totalAmount.equals("0")){
                    holder.tv_usage_unit3.setText("");
                }else {
                    holder.tv_usage_unit3.setText("（单位：条|总量："+totalAmount+"条）");
                }
                String availableAmount = bean.getAvailableAmount();
                holder.tv_remaining_unit3.setText(availableAmount);
                holder.tv_used_numerical3.setText(bean.getUsedAmount());
                Double total = Double.parseDouble(totalAmount);
                Double available =Double.parseDouble(availableAmount);
                Double ratio =available/total;
                int percent = total == 0 ? 100 : (int)(ratio*100);
                holder.progressBar3.setProgress(percent);
                holder.tv_pr3.setText("剩余"+percent+"%");
            }
        }
        return convertView;
    }
}
