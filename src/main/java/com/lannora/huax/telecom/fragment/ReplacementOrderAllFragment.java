/*
 * Lists replacement-card orders for one status tab, with pull-to-refresh and load-more. The tab
 * title passed to newInstance is mapped to a status code in onCreateView. The first load happens
 * in onResume or when the tab becomes visible, and mDataIsGet keeps either path from loading
 * again. Refresh clears the list and reloads page 1, while load-more appends. GetData fills
 * mListData with fixed sample orders and notifies the adapter; it does not make a request.
 */
package com.lannora.huax.telecom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannora.huax.telecom.adapter.ReplacementOrderAdapter;
import com.lannora.huax.telecom.base.BaseFragment;
import com.lannora.huax.telecom.bean.ReplacementCardBean;
import com.lannora.huaxiang.telecom.activity.R;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 替换卡-订单 -全部
 */
public class ReplacementOrderAllFragment extends BaseFragment {

    private ListView list_view;
    /* Tab标签title */
    public static final String TITLE_TAG = "tabTitle";
    /* 标记是否已经获取了数据 */
    private boolean mDataIsGet = false;

    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * 0 for an initial load or refresh, 1 for load-more.
     */
    private int PullToRefreshType = 0;
    /**
     * The current page, starting at 1; GetData overwrites it with the page it was asked for.
     */
    private int page = 1;
    private ReplacementOrderAdapter adapter;
    /* 数据结果集 */
    private List<ReplacementCardBean> mListData = new ArrayList<>();
    private String status = "";//已预约：10，预占：11，已发货：99，已激活：5，其他为空


    /**
     * The title is stored under TITLE_TAG; onCreateView reads it and calls equals on it, so it
     * must be non-null.
     */
    public static ReplacementOrderAllFragment newInstance(String str) {
        Bundle bundle = new Bundle();
        ReplacementOrderAllFragment fragment = new ReplacementOrderAllFragment();
        bundle.putString(TITLE_TAG, str);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //铺局
        View view = inflater.inflate(R.layout.fragment_replacement_order_data, container, false);
        findviewbyid(view);
        String tabTitle = getArguments().getString(TITLE_TAG);
        // Titles not in the mapping, such as an "all" tab, get an empty status.
        if (tabTitle.equals("已预约")) {
            status = "10";
        } else if (tabTitle.equals("预占")) {
            status = "11";
        } else if (tabTitle.equals("已发货")) {
            status = "99";
        } else if (tabTitle.equals("已激活")) {
            status = "5";
        } else {
            status = "";
        }

        System.out.println("499999999999999999999999: " + tabTitle + "      " + status);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on first resume unless setUserVisibleHint already triggered a load; GetData sets
        // mDataIsGet, so later resumes do nothing.
        if (mDataIsGet == false) {
            PullToRefreshType = 0;
            GetData(page);
        }
    }

    private void findviewbyid(View view) {
        list_view = (ListView) view.findViewById(R.id.list_view_share);
        // The adapter holds mListData itself, so GetData's additions appear after
        // notifyDataSetChanged without rebuilding the adapter.
        adapter = new ReplacementOrderAdapter(getActivity(), mListData);
        list_view.setAdapter(adapter);
        list_view.setAdapter(adapter);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //下拉刷新
                PullToRefreshType = 0;
                page = 1;
                // The list is cleared before reloading, so page 1 replaces the rows instead of
                // being appended to them.
                mListData.clear();
                GetData(page);
                // finishRefresh can be called right away because GetData completes synchronously.
                pullToRefreshLayout.finishRefresh();
            }

            @Override
            public void loadMore() {
                //上拉加载
                PullToRefreshType = 1;
                // Requests the page after the current one, which GetData then makes current.
                GetData(page + 1);
                pullToRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when the tab becomes visible, unless data has already been loaded.
        if (isVisibleToUser && !mDataIsGet) {
            // This may run before onCreateView has created the adapter. The rows then sit in
            // mListData and appear once the adapter is built over that same list.
            PullToRefreshType = 0;
            GetData(page);
        }
    }

    /**
     * Appends six fixed orders to mListData on every call, and pPage becomes the current page, so
     * the next load-more asks for the page after it.
     */
    public void GetData(int pPage) {
        // Example: the first load gives 6 rows on page 1, one load-more gives 12 rows on page 2,
        // and a refresh gives 6 rows on page 1 again.
        ReplacementCardBean replacementCardBean = new ReplacementCardBean("123456N", "12345678998", "测试用户", "2020-11-03 10:20:09", "0");
        ReplacementCardBean replacementCardBean2 = new ReplacementCardBean("888888N", "10000000001", "测试用户", "2020-11-03 10:20:09", "1");
        ReplacementCardBean replacementCardBean3 = new ReplacementCardBean("999999N", "10000000002", "示例客户", "2020-11-03 10:20:09", "2");
        ReplacementCardBean replacementCardBean4 = new ReplacementCardBean("123456N", "12345678998", "测试用户", "2020-11-03 10:20:09", "3");
        ReplacementCardBean replacementCardBean5 = new ReplacementCardBean("123456N", "12345678998", "测试用户", "2020-11-03 10:20:09", "0");
        ReplacementCardBean replacementCardBean6 = new ReplacementCardBean("123456N", "12345678998", "测试用户", "2020-11-03 10:20:09", "2");
        mListData.add(replacementCardBean);
        mListData.add(replacementCardBean2);
        mListData.add(replacementCardBean3);
        mListData.add(replacementCardBean4);
        mListData.add(replacementCardBean5);
        mListData.add(replacementCardBean6);
        page = pPage;
        mDataIsGet = true;
        // The null check covers calls made before the view and adapter exist, such as a visibility
        // change before onCreateView.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
