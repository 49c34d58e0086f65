/*
 * Shows the home tiles in a RecyclerView: each AreaBean becomes an image loaded by xUtils with an
 * optional new or hot badge. onCreateViewHolder inflates the tile layout, and the ViewHolder looks
 * up its two image views once. onBindViewHolder fills the views and sets the click action. A tap
 * asks for login through showBuider when the item needs it and Constant.PHONE is empty. Otherwise
 * fixed link codes open one of two local screens, and any other link gets the encrypted phone in
 * its #telPhone# placeholder and goes to GetSuspendedInfo.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannora.huax.telecom.activity.CallerIdActivity;
import com.lannora.huax.telecom.activity.LeakageRemindActivity;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.bean.AreaBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.Java3DESUtil;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.widget.GetSuspendedInfo;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.List;

import org.xutils.x;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.ViewHolder> {

    private Context mContext;
    private List<AreaBean> mListData;

    public HomeRecyclerAdapter(Context mContext, List<AreaBean> listData) {
        this.mContext = mContext;
        this.mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null root, so the width and height attributes on the layout root are not
        // applied.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product, null);
        ViewHolder holder = new ViewHolder(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AreaBean areaBean = mListData.get(position);

        if (areaBean != null) {

            // A new listener is set on every bind and captures this item, so a reused holder never
            // acts on a previous item.
            holder.im_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String path = areaBean.getLinkUrl();

                    // isLogin 1 marks tiles that need a signed-in user; an empty Constant.PHONE
                    // counts as signed out.
                    if (areaBean.getIsLogin() == 1 && Constant.PHONE.equals("")) {
                        showBuider();
                    } else {


                        if (path.equals("toLDTX")) { //漏电提醒

                            Intent intent = new Intent(mContext, LeakageRemindActivity.class);
                            mContext.startActivity(intent);

                        } else if (path.equals("toLDXS")) { //来电显示

                            Intent intent = new Intent(mContext, CallerIdActivity.class);
                            mContext.startActivity(intent);

                        } else {
                            // The phone is 3DES-encrypted, URL-encoded and put wherever #telPhone#
                            // occurs in the link. A link without the placeholder is passed on
                            // unchanged.
                            String phone = Java3DESUtil.encryptThreeDESECB(Constant.PHONE);
                            path = path.replace("#telPhone#", Java3DESUtil.urlEncode(phone));
                            LogUtils.d("path------", path);

                            String title = areaBean.getTitle();
                            GetSuspendedInfo.getSuspendedInfo(mContext, path, title);
                        }
                    }
                }
            });
            String imagePath = areaBean.getImageUrl();
            x.image().bind(holder.im_bg, imagePath);

            // Tag "0" shows new_code, "2" shows hot, and anything else hides the badge. Hiding it
            // also clears a badge left on a reused holder.
            if (areaBean.getTag().equals("0")) {

                holder.im_code.setVisibility(View.VISIBLE);
                holder.im_code.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.new_code));

            } else if (areaBean.getTag().equals("2")) {

                holder.im_code.setVisibility(View.VISIBLE);
                holder.im_code.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.hot));
            } else {
                holder.im_code.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView im_bg;
        public ImageView im_code;

        /**
         * Both image views are looked up once per holder, so binds need no findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            im_bg = (ImageView) itemView.findViewById(R.id.im_bg);
            im_code = (ImageView) itemView.findViewById(R.id.im_code);
        }
    }

    public void showBuider() {
        HXDialogConfirm hxDialogConfirm = new HXDialogConfirm(mContext);

        hxDialogConfirm.setTitle("温馨提示");
        hxDialogConfirm.setContent("该操作需登录后进行，是否立即登录？");
        hxDialogConfirm.setPositiveButton("取消");
        hxDialogConfirm.setNegativeButton("立即登录");

        // The first callback is empty. The second opens LoginActivity with the Recode extra set to
        // "1".
        hxDialogConfirm.show(new HXDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {


            }
        }, new HXDialogConfirm.dialogSureClickCallback() {
            @Override
            public void sureClick() {

                Intent intent;
                intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("Recode", "1");
                mContext.startActivity(intent);

            }
        });
    }
}
