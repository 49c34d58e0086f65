/*
 * Shows a list of IsTheBean rows handed in from outside through setDatef, or a placeholder
 * container when there are none. The list is set up in onViewCreated with an empty backing list.
 * Each setDatef call appends rows and switches the visible container to match the row count.
 */
package com.lannora.huax.telecom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannora.huax.telecom.adapter.IsTheAdapter;
import com.lannora.huax.telecom.base.BaseFragment;
import com.lannora.huax.telecom.bean.IsTheBean;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class StapleDataFragment extends BaseFragment{
    /**
     * Rows are only ever added here, never removed, so the list grows with each setDatef call.
     */
    private List<IsTheBean> listdata=new ArrayList<IsTheBean>();
    private ListView lv_product;
    private IsTheAdapter adapter;
    private LinearLayout ll_list_view,ll_iv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_four,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findviewbyid(view);
    }

    private void findviewbyid(View view){
        ll_list_view=(LinearLayout)view.findViewById(R.id.ll_list_view);
        ll_iv=(LinearLayout)view.findViewById(R.id.ll_iv);

        lv_product=(ListView)view.findViewById(R.id.lv_product);
        // The adapter reads listdata directly, so notifyDataSetChanged is enough to show rows that
        // setDatef adds.
        adapter=new IsTheAdapter(getContext(),listdata,"1");
        lv_product.setAdapter(adapter);
        // On a fresh view the list is empty, so the placeholder shows until setDatef adds rows.
        if (listdata.size()==0){
            ll_list_view.setVisibility(View.GONE);
            ll_iv.setVisibility(View.VISIBLE);
        }else {
            ll_list_view.setVisibility(View.VISIBLE);
            ll_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the adapter and containers from onViewCreated, so call it only after the view exists;
     * passing the same rows twice shows them twice.
     */
    public void setDatef(ArrayList<IsTheBean> pdate) {
        listdata.addAll(pdate);
        adapter.notifyDataSetChanged();
        if (listdata.size()==0){
            ll_list_view.setVisibility(View.GONE);
            ll_iv.setVisibility(View.VISIBLE);
        }else {
            ll_list_view.setVisibility(View.VISIBLE);
            ll_iv.setVisibility(View.GONE);
        }

    }
}
