/*
 * Shows IsTheBean rows supplied through setDate in a list, or a placeholder container when none
 * exist. onViewCreated attaches an adapter over the empty backing list, and setDate appends rows
 * and picks the container. No container is picked before the first setDate call, so until then
 * both keep their layout visibility.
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

public class TrafficDataFragment extends BaseFragment{
    /**
     * Rows are only appended, never cleared, so repeated setDate calls accumulate.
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
        // The adapter gets mode "3" here, while StapleDataFragment passes "1" with the same
        // layout.
        adapter=new IsTheAdapter(getContext(),listdata,"3");
        lv_product.setAdapter(adapter);
    }

    /**
     * Appends to the existing rows. It switches to the placeholder when the list is empty,
     * and otherwise shows the list. The view must exist before this is called.
     */
    public void setDate(ArrayList<IsTheBean> pdate) {
        // Passing the same rows again shows them twice, because nothing checks for duplicates.
        listdata.addAll(pdate);
        adapter.notifyDataSetChanged();
        if (listdata.size()==0){
            ll_list_view.setVisibility(View.GONE);
            ll_iv.setVisibility(View.VISIBLE);
        } else {
            ll_list_view.setVisibility(View.VISIBLE);
            ll_iv.setVisibility(View.GONE);
        }
    }
}
