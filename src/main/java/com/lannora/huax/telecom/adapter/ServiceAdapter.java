/*
 * Shows a service menu as a list. Positions 0, 3 and 7 are header rows with a single label, and
 * every other position is a row of three cells, each with an icon, a label and a target activity
 * taken from an OptionsBean. getItemViewType picks the row kind by position, and getView inflates
 * and binds the matching layout and gives each cell a click listener. Each listener reads the
 * cell's type code and the shared static state in Constant (PHONE, ISSONNUMBER, LoginType) to
 * decide whether to start the cell's activity through the Intent helpers, show a login or
 * verification dialog, or show a toast. showBuider is a separate helper that builds a two-button
 * dialog which launches a given activity.
 */
package com.lannora.huax.telecom.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannora.huax.telecom.activity.CodeLoginActivity;
import com.lannora.huax.telecom.activity.LoginActivity;
import com.lannora.huax.telecom.activity.PwdLoginActivity;
import com.lannora.huax.telecom.activity.WebView2Activity;
import com.lannora.huax.telecom.bean.OptionsBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.Java3DESUtil;
import com.lannora.huax.telecom.widget.dialog.HXDialogConfirm;
import com.lannora.huax.telecom.widget.dialog.MyBombBoxAdapter;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Indexed directly by adapter position, and getCount returns its size. It must therefore also
     * hold entries at the header positions 0, 3 and 7, though getView reads nothing from them for
     * those rows.
     */
    private List<OptionsBean> bname;
    /**
     * Row kind ids returned by getItemViewType; getViewTypeCount is built from the larger one so
     * both ids fall below the count.
     */
    private static final int TYPE_ONETITLE = 1;
    private static final int TYPE_TWOTITLE = 2;

    public ServiceAdapter(Context context, List<OptionsBean> bname) {
        this.mContext = context;
        this.bname = bname;
    }

    @Override
    public int getCount() {
        return bname.size();
    }

    @Override
    public Object getItem(int i) {
        return bname.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    /**
     * Starts an activity from the given context, copying the bundle's extras only when the bundle
     * is non-null. Calls written as Intent(mContext, ...) in this class resolve to these methods,
     * not to the Intent constructor.
     */
    public void Intent(Context context, Class<?> activity, Bundle bundle){
        Intent intent = new Intent(context,activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Variant with no extras, used by the cell listeners and by showBuider.
     */
    public void Intent(Context context, Class<?> activity){
        Intent intent = new Intent(context,activity);
        context.startActivity(intent);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Both holders are created fresh on every call and views are looked up again, so the tag
        // of a recycled view is written but never read here.
        ViewHolder viewHolder = new ViewHolder();
        ViewHolder2 viewHolder2 = new ViewHolder2();
        // ListView only hands back a recycled view of the same view type, so a non-null view here
        // already has the layout that matches this branch.
        int type = getItemViewType(position);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (type == TYPE_ONETITLE) {
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_service, null);
            }
            viewHolder.tv_one = (TextView) view.findViewById(R.id.tv_one);
            viewHolder.tv_two = (TextView) view.findViewById(R.id.tv_two);
            viewHolder.tv_three = (TextView) view.findViewById(R.id.tv_three);
            viewHolder.iv_one = (ImageView) view.findViewById(R.id.iv_one);
            viewHolder.iv_two = (ImageView) view.findViewById(R.id.iv_two);
            viewHolder.iv_three = (ImageView) view.findViewById(R.id.iv_three);
            viewHolder.ll_one = (LinearLayout) view.findViewById(R.id.ll_one);
            viewHolder.ll_two = (LinearLayout) view.findViewById(R.id.ll_two);
            viewHolder.ll_three = (LinearLayout) view.findViewById(R.id.ll_three);
            view.setTag(viewHolder);

            viewHolder.tv_one.setText(bname.get(position).getOnename());
            viewHolder.tv_two.setText(bname.get(position).getTwoname());
            viewHolder.tv_three.setText(bname.get(position).getThreename());
            viewHolder.iv_one.setImageResource(bname.get(position).getOneid());
            viewHolder.iv_two.setImageResource(bname.get(position).getTwoid());
            viewHolder.iv_three.setImageResource(bname.get(position).getThreeid());
            // Rows 2 and 8 show only two cells; INVISIBLE keeps the third cell's space and stops
            // it taking clicks. The else branch must restore visibility, because a recycled view
            // may come from row 2 or 8 with its third cell still hidden.
            if (position == 2 || position == 8){
                viewHolder.tv_three.setVisibility(View.INVISIBLE);
                viewHolder.iv_three.setVisibility(View.INVISIBLE);
                viewHolder.ll_three.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_three.setVisibility(View.VISIBLE);
                viewHolder.iv_three.setVisibility(View.VISIBLE);
                viewHolder.ll_three.setVisibility(View.VISIBLE);
            }
            // Listeners are replaced on every bind and capture this call's position; the bean is
            // read again at click time.
            viewHolder.ll_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cell type 1 needs a login and then opens WebView2Activity on a traffic page.
                    // Type 4 needs a login and then starts getOnecs(). Any other type starts
                    // getOnecs() at once.
                    if (bname.get(position).getOnetype() == 1){
                        // An empty Constant.PHONE is treated as not logged in. The dialog's first
                        // callback does nothing, and the second opens LoginActivity.
                        if (Constant.PHONE.equals("")) {
                            final HXDialogConfirm hxdialog = new HXDialogConfirm(mContext);
                            hxdialog.setTitle("温馨提示");
                            hxdialog.setContent("该操作需登录后进行，是否立即登录？");
                            hxdialog.setPositiveButton("取消");
                            hxdialog.setNegativeButton("立即登录");
                            hxdialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                              @Override
                                              public void sureClick() {
                                              }
                                          },
                                    new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // 登录界面
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                        }else {
                            Intent intent = new Intent();
                            // The phone is URL-encoded so it can sit in the telPhone query
                            // parameter of the relative path passed as "path2". For example, a
                            // stored phone P gives "traffic/trafficArea?telPhone=" followed by the
                            // encoded P.
                            intent.putExtra("path2","traffic/trafficArea?telPhone=" + Java3DESUtil.urlEncode(Constant.PHONE));
                            intent.putExtra("title","流量包");
                            intent.setClass(mContext, WebView2Activity.class);
                            mContext.startActivity(intent);
                        }
                    }else if(bname.get(position).getOnetype() == 4){
                        if (Constant.PHONE.equals("")) {
                            final HXDialogConfirm hxdialog = new HXDialogConfirm(mContext);
                            hxdialog.setTitle("温馨提示");
                            hxdialog.setContent("该操作需登录后进行，是否立即登录？");
                            hxdialog.setPositiveButton("取消");
                            hxdialog.setNegativeButton("立即登录");
                            hxdialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                              @Override
                                              public void sureClick() {
                                              }
                                          },
                                    new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // 登录界面
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                        }else {
                            Intent(mContext, bname.get(position).getOnecs());
                        }
                    }else {
                        Intent(mContext, bname.get(position).getOnecs());
                    }
                }
            });
            viewHolder.ll_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Second-cell type codes: 4 needs a login; 5 needs a login and a main number;
                    // 6 needs a login and, depending on LoginType, a second verification. Any
                    // other code starts getTwocs() directly.
                    if (bname.get(position).getTwotype() == 4){
                        if (Constant.PHONE.equals("")) {
                            final HXDialogConfirm hxdialog = new HXDialogConfirm(mContext);
                            hxdialog.setTitle("温馨提示");
                            hxdialog.setContent("该操作需登录后进行，是否立即登录？");
                            hxdialog.setPositiveButton("取消");
                            hxdialog.setNegativeButton("立即登录");
                            hxdialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                              @Override
                                              public void sureClick() {
                                              }
                                          },
                                    new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // 登录界面
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                        }else {
                            Intent(mContext, bname.get(position).getTwocs());
                        }
                    }else if (bname.get(position).getTwotype() == 5){
                        if (Constant.PHONE.equals("")) {
                            final HXDialogConfirm hxdialog = new HXDialogConfirm(mContext);
                            hxdialog.setTitle("温馨提示");
                            hxdialog.setContent("该操作需登录后进行，是否立即登录？");
                            hxdialog.setPositiveButton("取消");
                            hxdialog.setNegativeButton("立即登录");
                            hxdialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                              @Override
                                              public void sureClick() {
                                              }
                                          },
                                    new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // 登录界面
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                        }else {
                            // ISSONNUMBER "0" blocks the action with a long toast saying a
                            // sub-number cannot do this, so a main number must be used; any other
                            // value goes on to the target activity.
                            if (Constant.ISSONNUMBER.equals("0")){
                                Toast.makeText(mContext,"您的号码是子号码，不能办理当前业务，请使用主号码办理",Toast.LENGTH_LONG).show();
                            }else {
                                Intent(mContext, bname.get(position).getTwocs());
                            }
                        }
                    }else if (bname.get(position).getTwotype() == 6){
                        if (Constant.PHONE.equals("")) {
                            final HXDialogConfirm hxdialog = new HXDialogConfirm(mContext);
                            hxdialog.setTitle("温馨提示");
                            hxdialog.setContent("该操作需登录后进行，是否立即登录？");
                            hxdialog.setPositiveButton("取消");
                            hxdialog.setNegativeButton("立即登录");
                            hxdialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                              @Override
                                              public void sureClick() {
                                              }
                                          },
                                    new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // 登录界面
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                        }else {
                            // PHONE is already non-empty on this branch, so only LoginType
                            // decides. "3" starts the target, "1" prompts for PwdLoginActivity and
                            // "2" prompts for CodeLoginActivity. Any other value opens nothing, so
                            // a LoginType of "4" makes the click do nothing.
                            if (!Constant.PHONE.equals("") && !Constant.LoginType.equals("3")){
                                if (Constant.LoginType.equals("1")){
                                    final HXDialogConfirm hxdialog = new HXDialogConfirm(mContext);
                                    hxdialog.setTitle("温馨提示");
                                    hxdialog.setContent("该操作需双重验证后进行，是否立即验证？");
                                    hxdialog.setPositiveButton("取消");
                                    hxdialog.setNegativeButton("立即验证");
                                    hxdialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                                      @Override
                                                      public void sureClick() {
                                                      }
                                                  },
                                            new HXDialogConfirm.dialogSureClickCallback() {
                                                @Override
                                                public void sureClick() {
                                                    // 登录界面
                                                    Intent intent = new Intent(mContext, PwdLoginActivity.class);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                }else if (Constant.LoginType.equals("2")){
                                    final HXDialogConfirm hxdialog = new HXDialogConfirm(mContext);
                                    hxdialog.setTitle("温馨提示");
                                    hxdialog.setContent("该操作需双重验证后进行，是否立即验证？");
                                    hxdialog.setPositiveButton("取消");
                                    hxdialog.setNegativeButton("立即验证");
                                    hxdialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                                      @Override
                                                      public void sureClick() {
                                                      }
                                                  },
                                            new HXDialogConfirm.dialogSureClickCallback() {
                                                @Override
                                                public void sureClick() {
                                                    // 登录界面
                                                    Intent intent = new Intent(mContext, CodeLoginActivity.class);
                                                    mContext.startActivity(intent);
                                                }
                                            });
                                }
                            }else {
                                Intent(mContext, bname.get(position).getTwocs());
                            }

                        }
                    }else {
                        Intent(mContext, bname.get(position).getTwocs());
                    }

                }
            });
            viewHolder.ll_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Third-cell type codes: 4 needs a login first. For 5, only ISSONNUMBER is
                    // checked, not PHONE, unlike second-cell type 5.
                    if (bname.get(position).getThreetype() == 4){
                        if (Constant.PHONE.equals("")) {
                            final HXDialogConfirm hxdialog = new HXDialogConfirm(mContext);
                            hxdialog.setTitle("温馨提示");
                            hxdialog.setContent("该操作需登录后进行，是否立即登录？");
                            hxdialog.setPositiveButton("取消");
                            hxdialog.setNegativeButton("立即登录");
                            hxdialog.show(new HXDialogConfirm.dialogSureClickCallback() {
                                              @Override
                                              public void sureClick() {
                                              }
                                          },
                                    new HXDialogConfirm.dialogSureClickCallback() {
                                        @Override
                                        public void sureClick() {
                                            // 登录界面
                                            Intent intent = new Intent(mContext, LoginActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });
                        }else {
                            Intent(mContext, bname.get(position).getThreecs());
                        }
                    }else if(bname.get(position).getThreetype() == 5){
                        if (Constant.ISSONNUMBER.equals("0")){
                            Toast.makeText(mContext,"您的号码是子号码，不能办理当前业务，请使用主号码办理",Toast.LENGTH_LONG).show();
                        }else {
                            Intent(mContext, bname.get(position).getThreecs());
                        }
                    }else {
                        Intent(mContext, bname.get(position).getThreecs());
                    }

                }
            });
        }else {
            // Header rows use their own layout and only need the single label.
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_segmentation, null);
            }
            viewHolder2.tv_one = (TextView) view.findViewById(R.id.tv_one);
            view.setTag(viewHolder2);
            // The label depends on position ("查询" for query, "办理" for handle, "充值" for recharge).
            // These positions must stay in step with getItemViewType, or a header row would keep
            // no text or a wrong one.
            if (position == 0){
                viewHolder2.tv_one.setText("查询");
            }else if (position == 3){
                viewHolder2.tv_one.setText("办理");
            }else if (position == 7){
                viewHolder2.tv_one.setText("充值");
            }
        }
        return view;
    }

    /**
     * Returns TYPE_TWOTITLE for positions 0, 3 and 7 and TYPE_ONETITLE for all others; for
     * example, position 5 gives 1 and position 7 gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ONETITLE;
        if (position == 0){
            type = TYPE_TWOTITLE;
        }else if (position == 3){
            type = TYPE_TWOTITLE;
        }else if (position == 7){
            type = TYPE_TWOTITLE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every view type id to lie in 0 up to this count minus one. Returning 3
        // keeps id 2 valid, while slot 0 is simply unused.
        return TYPE_TWOTITLE + 1;
    }

    /**
     * Builds a MyBombBoxAdapter dialog with va as its text. The right button, labelled but,
     * dismisses the dialog and starts fclass without extras; the left "取消" button only dismisses.
     */
    public void showBuider(String va,String but,final Class<?> fclass) {
        MyBombBoxAdapter.Builder builder = new MyBombBoxAdapter.Builder(mContext);
        builder.setContent(va);
        builder.setRight(but, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent(mContext,fclass);
            }
        });
        builder.setLeft("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Holds the views of one three-cell row. They are found each time the row is bound and
     * stored as the view's tag.
     */
    public static class ViewHolder {
        public TextView tv_one;
        public TextView tv_two;
        public TextView tv_three;
        public ImageView iv_one;
        public ImageView iv_two;
        public ImageView iv_three;
        public LinearLayout ll_one;
        public LinearLayout ll_two;
        public LinearLayout ll_three;
    }

    /**
     * Holder for a header row, which has only the section label.
     */
    public static class ViewHolder2 {
        public TextView tv_one;
    }
}
