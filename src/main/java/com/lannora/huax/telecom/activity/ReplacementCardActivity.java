/*
 * Shows a list of service numbers, each with a checkbox, lets the user pick one, and opens
 * IdentityRegistrationActivity only when a number is picked. Rows come from rList, which init
 * fills. checkList holds one Boolean per row, and checkPosition rewrites it so only the chosen
 * index is true, then refreshes the adapter. The chosen number goes into the shared static
 * Constant.ServiceNumber, which onCreate clears, and isTrue records whether a selection is active.
 * pay_but needs both before it continues. A ReplacementDialogConfirm is shown on every create.
 */
package com.lannora.huax.telecom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.ReplacementCardBean;
import com.lannora.huax.telecom.bean.ReplacementCardTwoBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.utils.ListViewUtils;
import com.lannora.huax.telecom.widget.dialog.ReplacementDialogConfirm;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题：补卡业务办理
 */

public class ReplacementCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_order;
    private MyAdapter myAdapter;
    private ListView listview;
    private Button pay_but;
    private LinearLayout iv_return;
    private ReplacementCardBean rBean = null;
    private List<ReplacementCardTwoBean> rList = new ArrayList<>();
    /**
     * Holds one Boolean per row of rList, by index. It is filled in findviewbyid, so it can only
     * have that length if rList is already populated.
     */
    private ArrayList checkList = new ArrayList<>();
    private boolean isTrue = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_card);
        // Cleared so that a number left over from an earlier screen cannot pass the pay_but check.
        Constant.ServiceNumber = "";
        // Must come before findviewbyid, because checkList is sized from rList there.
        init();
        findviewbyid();
        ReplacementDialogConfirm dialog = new ReplacementDialogConfirm(ReplacementCardActivity.this);
        dialog.setTitle("温馨提示");
        dialog.show();
    }

    private void init() {
        // The same two bean objects are added in turn, giving nine rows that share instances and
        // repeat two numbers.
        ReplacementCardTwoBean rBean = new ReplacementCardTwoBean("16500000001", "2015-09-01 10:00:20", "开机");
        rList.add(rBean);
        ReplacementCardTwoBean rBean2 = new ReplacementCardTwoBean("16600000002", "2015-09-01 10:00:90", "开机");
        rList.add(rBean2);
        rList.add(rBean);
        rList.add(rBean2);
        rList.add(rBean);
        rList.add(rBean2);
        rList.add(rBean);
        rList.add(rBean2);
        rList.add(rBean);

    }

    private void findviewbyid() {
        listview = (ListView) findViewById(R.id.list_view);
        pay_but = (Button) findViewById(R.id.pay_but);
        pay_but.setOnClickListener(this);
        iv_return = (LinearLayout) findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_order.setOnClickListener(this);
        for (int i = 0; i < rList.size(); i++) {
            checkList.add(false);
        }
        myAdapter = new MyAdapter(this, rList);
        listview.setAdapter(myAdapter);
        // Sizes the list from its rows, so it has to come after setAdapter.
        ListViewUtils.setListViewHeightBasedOnChildren(listview);
        listview.setFocusable(false);

    }

    /**
     * 用来修改状态的位置，保证只有一个check被选中
     */
    public void checkPosition(int position) {
        // Example: with nine rows and position 2, the list becomes false, false, true, then six
        // more false. notifyDataSetChanged then rebinds every checkbox from it.
        for (int i = 0; i < checkList.size(); i++) {
            if (position == i)
                checkList.set(i, true);
            else
                checkList.set(i, false);
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_order:
                startActivity(new Intent(this, ReplacementOrderActivity.class));
                break;
            case R.id.pay_but:
                // Both are needed. Unchecking the selected row clears isTrue but leaves
                // Constant.ServiceNumber set.
                if (Constant.ServiceNumber.length() == 0 || isTrue == false) {
                    showToast("请勾选要补换的服务号码！");
                } else {
                    startActivity(new Intent(this, IdentityRegistrationActivity.class));
                }
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;// 得到一个LayoutInfalter使用它导入布局
        private List<ReplacementCardTwoBean> myList;

        public MyAdapter(Context context, List<ReplacementCardTwoBean> mlist) {
            this.inflater = LayoutInflater.from(context);
            this.myList = mlist;
        }

        @Override
        public int getCount() {
            return myList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.adapter_item4, null);
                holder = new ViewHolder();
                holder.txt = (TextView) convertView.findViewById(R.id.txt);
                holder.txt1 = (TextView) convertView.findViewById(R.id.txt1);
                holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txt.setText(myList.get(position).getState());
            holder.txt1.setText(myList.get(position).getServiceNumber());
            holder.txt2.setText(myList.get(position).getStartTime());
            // Detaching the listener first keeps setChecked on a recycled row from firing the
            // previous row's listener with its old position.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked((Boolean) checkList.get(position));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // checkPosition marks only this row and refreshes the list, which unchecks
                        // whatever row was checked before.
                        checkPosition(position);
                        isTrue = true;
                        Constant.ServiceNumber = myList.get(position).getServiceNumber();
                    } else {
                        checkList.set(position, false);
                        // Compares by number, so with repeated numbers, unchecking a row that
                        // holds the stored number clears isTrue even if another row holds the same
                        // number.
                        if (myList.get(position).getServiceNumber().equals(Constant.ServiceNumber)) {
                            isTrue = false;
                        }
                    }

                }
            });

            // Tapping anywhere on the row selects it the same way as checking its box.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkPosition(position);
                    isTrue = true;
                    Constant.ServiceNumber = myList.get(position).getServiceNumber();
                }
            });

            return convertView;
        }

        public final class ViewHolder {
            public TextView txt;
            public TextView txt1;
            public TextView txt2;
            public CheckBox checkBox;
        }
    }


}
