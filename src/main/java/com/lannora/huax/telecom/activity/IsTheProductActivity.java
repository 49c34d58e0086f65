/*
 * Shows the subscriber's current products on three swipeable tabs. onCreate builds the tab strip
 * and pager, then calls loadData. loadData posts the phone number held in Constant.PHONE to the
 * subscription query service. The reply holds three JSON arrays, which are parsed into three lists
 * of IsTheBean and passed to the adapter's three fragments. A wait dialog covers the request from
 * start to finish.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.lannora.huax.telecom.adapter.IsTheDataViewPagerAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.IsTheBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.MyTabLayoutTwo;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IsTheProductActivity extends BaseActivity {
    private ViewPager vp;
    private IsTheDataViewPagerAdapter adapter;
    private MyTabLayoutTwo tabLayout;
    //这是主标题
    private String[] mTitles = {"主产品", "附加产品", "增值产品"};
    /**
     * Each list is created anew in onSuccess, so a second loadData replaces the earlier contents
     * instead of appending to them.
     */
    private ArrayList<IsTheBean> list1; // mainProducts
    private ArrayList<IsTheBean> list2; // dataProducts
    private ArrayList<IsTheBean> list3; // additionalProducts
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_the_product);
        findviewbyid();
        loadData();
    }

    private void findviewbyid() {
        // Arrays.asList gives a fixed-size list view over mTitles. The tab layout and the adapter
        // therefore read the same three titles in the same order.
        titles = Arrays.asList(mTitles);
        vp = (ViewPager) findViewById(R.id.historydata_vp);
        tabLayout =  (MyTabLayoutTwo) findViewById(R.id.tab_layout);
        tabLayout.setTitle(titles);
        adapter = new IsTheDataViewPagerAdapter(getSupportFragmentManager(), mTitles);
        vp.setAdapter(adapter);
        // Page swipes drive the selected tab here, and the listener below drives the page from tab
        // taps. The two links keep tab and page in step in both directions.
        vp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });
    }

    /**
     * 网络获取数据
     */
    public void loadData() {
        // The dialog shown here is closed in onFinished, which runs once the request ends by
        // success, error or cancel.
        showWaiteWithText("正在查找...");
        RequestParams params = new RequestParams("https://www.mvno-portal.example/MVNO-WX/app/cust/querySubsInfo");
        params.setCharset("UTF-8");
        JSONObject object = new JSONObject();
        try {
            object.put("telPhone", Constant.PHONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header is built from the same serialized JSON that the next line sends as the body.
        RequestAddHeader.addHeader("", object.toString(), params);
        params.setBodyContent(object.toString());
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("result------", result);
                list1 = new ArrayList<>();
                list2 = new ArrayList<>();
                list3 = new ArrayList<>();
                RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                // Parsing happens only when CheckCode accepts the decoded result. Otherwise the
                // lists stay empty and the fragments are not touched.
                if (CheckCode(resultBean)) {
                    JSONObject datas = null;
                    try {
                        datas = new JSONObject(resultBean.getDatas());
                        // getJSONArray throws if any of the three keys is missing or is not an
                        // array. Control then jumps to the catch before any fragment receives
                        // data.
                        JSONArray mainProducts = datas.getJSONArray("mainProducts");
                        JSONArray dataProducts = datas.getJSONArray("dataProducts");
                        JSONArray additionalProducts = datas.getJSONArray("additionalProducts");
                        // Every element must carry all eight keys, or getString throws. getString
                        // also turns numeric values into text, so a fee of 5 is stored as "5".
                        // Beans in all three lists get type "0".
                        for (int i = 0; i < mainProducts.length(); i++) {
                            JSONObject jsonObject = mainProducts.getJSONObject(i);
                            IsTheBean bean = new IsTheBean();
                            bean.setSubsProductId(jsonObject.getString("subsProductId"));
                            bean.setProductId(jsonObject.getString("productId"));
                            bean.setProductName(jsonObject.getString("productName"));
                            bean.setAbsActiveTime(jsonObject.getString("absActiveTime"));
                            bean.setAbsInactiveTime(jsonObject.getString("absInactiveTime"));
                            bean.setState(jsonObject.getString("state"));
                            bean.setResAdjustFee(jsonObject.getString("resAdjustFee"));
                            bean.setProductDesc(jsonObject.getString("productDesc"));
                            bean.setType("0");
                            list1.add(bean);
                        }
                        for (int i = 0; i < dataProducts.length(); i++) {
                            JSONObject jsonObject = dataProducts.getJSONObject(i);
                            IsTheBean bean = new IsTheBean();
                            bean.setSubsProductId(jsonObject.getString("subsProductId"));
                            bean.setProductId(jsonObject.getString("productId"));
                            bean.setProductName(jsonObject.getString("productName"));
                            bean.setAbsActiveTime(jsonObject.getString("absActiveTime"));
                            bean.setAbsInactiveTime(jsonObject.getString("absInactiveTime"));
                            bean.setState(jsonObject.getString("state"));
                            bean.setResAdjustFee(jsonObject.getString("resAdjustFee"));
                            bean.setProductDesc(jsonObject.getString("productDesc"));
                            bean.setType("0");
                            list2.add(bean);
                        }
                        for (int i = 0; i < additionalProducts.length(); i++) {
                            JSONObject jsonObject = additionalProducts.getJSONObject(i);
                            IsTheBean bean = new IsTheBean();
                            bean.setSubsProductId(jsonObject.getString("subsProductId"));
                            bean.setProductId(jsonObject.getString("productId"));
                            bean.setProductName(jsonObject.getString("productName"));
                            bean.setAbsActiveTime(jsonObject.getString("absActiveTime"));
                            bean.setAbsInactiveTime(jsonObject.getString("absInactiveTime"));
                            bean.setState(jsonObject.getString("state"));
                            bean.setResAdjustFee(jsonObject.getString("resAdjustFee"));
                            bean.setProductDesc(jsonObject.getString("productDesc"));
                            bean.setType("0");
                            list3.add(bean);
                        }
                        // The fragments get their data only after all three loops finish. A
                        // failure in any element leaves every fragment with what it had before.
                        // mainProducts goes to stapleFragment, dataProducts to trafficFragment,
                        // and additionalProducts to additionFragment.
                        adapter.stapleFragment.setDatef(list1);
                        adapter.trafficFragment.setDate(list2);
                        adapter.additionFragment.setDate(list3);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request is only logged. The user sees just the wait dialog closing.
                LogUtils.d("ex------", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogUtils.d("onFinished", "onFinished");
                dismissWaitDialog();

            }
        });

    }
}
