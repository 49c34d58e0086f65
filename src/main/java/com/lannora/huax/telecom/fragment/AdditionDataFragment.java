/*
 * Shows a list of IsTheBean rows, or a placeholder layout when there are none. Rows reach the
 * fragment only through setDate, which adds them to listdata. listdata is the same list object the
 * adapter was built with, so changing it and notifying the adapter redraws the ListView. Rows
 * passed in before the view exists are kept and then shown once onViewCreated binds the views.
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

/**
 * 增值业务
 */
public class AdditionDataFragment extends BaseFragment {

    private LinearLayout ll_list_view;
    private LinearLayout ll_iv;
    private ListView lv_product;

    /**
     * Shared with the adapter by reference, so it is only ever changed in place and never
     * reassigned.
     */
    private List<IsTheBean> listdata = new ArrayList<>();
    private IsTheAdapter adapter;

    public AdditionDataFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_four, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
       findviewbyid(view);
    }

    private void findviewbyid(View view){
        ll_list_view = (LinearLayout) view.findViewById(R.id.ll_list_view);
        ll_iv = (LinearLayout) view.findViewById(R.id.ll_iv);
        lv_product = (ListView) view.findViewById(R.id.lv_product);
        // The adapter gets the live listdata instance plus the mode string "3". Rows added later
        // appear after notifyDataSetChanged, without building a new adapter.
        adapter = new IsTheAdapter(getContext(),listdata,"3");
        lv_product.setAdapter(adapter);
        // Visibility is decided here when the view is built. Later setDate calls refresh rows
        // and swap from the ll_iv placeholder to the list once rows exist.
        if(listdata.size()==0){
            ll_list_view.setVisibility(View.GONE);
            ll_iv.setVisibility(View.VISIBLE);
        }else{
            ll_list_view.setVisibility(View.VISIBLE);
            ll_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Appends and never replaces, so passing the same 3-row list twice leaves 6 rows. Before
     * onViewCreated the adapter is null, so the rows are only stored, and findviewbyid later finds
     * them and shows the list. An empty list leaves visibility unchanged.
     */
    public void setDate(ArrayList<IsTheBean> list){
        listdata.addAll(list);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
            if(listdata.size()>0){
                ll_list_view.setVisibility(View.VISIBLE);
                ll_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the current rows without adding data or touching visibility. It does nothing before
     * the view has been created.
     */
    public void setDate() {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

}
