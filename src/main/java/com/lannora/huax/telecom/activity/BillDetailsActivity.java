/*
 * Shows one tab per billing month for the number in Constant.PHONE. getNumberData posts that
 * number on a new thread. Its success callback turns each returned month into a BillDetailsBean of
 * label, amount and row-type lists, and fills matching lists of years, months, totals and raw time
 * strings. addragments then builds one QueryAccountFragment per month and installs MyPagerAdapter
 * over them. Only after that does it wire the TabLayout, whose custom labels come from the year
 * and month lists. Entry i of each list field belongs to the same month.
 */
package com.lannora.huax.telecom.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.BillDetailsBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.fragment.QueryAccountFragment;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BillDetailsActivity extends BaseActivity {
    private LinearLayout iv_bill_return;
    public static final int MOVABLE_COUNT = 6;//tab个数不超过该值时不使用滚动模式
    private TabLayout tl;
    private ViewPager vp;
    /**
     * Only a starting value; initTabLayout replaces it with the number of month tabs.
     */
    private int tabCount = 12;
    private List<String> tabs = new ArrayList<>();
    /**
     * year and tabs are filled in step with the first four characters of each time string and the
     * rest of it. totals, retList and listTme get an entry at the same index.
     */
    private List<String> year = new ArrayList<>();
    private List<String> totals = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<BillDetailsBean> retList = new ArrayList<>();
    private BillDetailsBean bill;
    /**
     * Month labels such as "03月" in reverse response order, assigned in the callback before the
     * fragments are built. listTme keeps the raw time strings in response order.
     */
    private List<String> time = new ArrayList<>();
    private List<String> listTme = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        tl = (TabLayout) findViewById(R.id.tl);
        vp = (ViewPager) findViewById(R.id.vp);
        // Without a stored phone number no request is made and the pager stays empty.
        if (!Constant.PHONE.equals("")) {
            getNumberData();
        }
    }


    private void initTabLayout() {
        tabCount = tabs.size();
        // Example: 12 months give 12 tabs, more than MOVABLE_COUNT, so the tabs scroll; 6 or fewer
        // share the width in fixed mode.
        tl.setTabMode(tabCount <= MOVABLE_COUNT ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);//设置tab模式
        tl.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.white));
        tl.setSelectedTabIndicatorHeight((int) getResources().getDimension(R.dimen.indicatorHeight));//选中标签底部指示器高度
        // setupWithViewPager creates one tab per adapter page, so the adapter must already be set.
        // getTabAt(i) below relies on fragments and tabs having the same size.
        tl.setupWithViewPager(vp);//将TabLayout和ViewPager关联起来。
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab itemTab = tl.getTabAt(i);
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).
                    inflate(R.layout.tabview_main, tl, false);
            TextView tv = (TextView) inflate.findViewById(R.id.one_tv);
            // The label is year plus month: e.g. time "201803" was split into "2018" and "03", and
            // the tab shows "201803".
            tv.setText(year.get(i) + tabs.get(i));
            itemTab.setCustomView(inflate);

        }
    }

    private void initViewPager() {
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(myPagerAdapter);
    }

    /**
     * Pages come from the fragments field as it stands when the pager asks, so that list must be
     * complete before the adapter is set.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void addragments() {
        // A fresh list gets one fragment per tab, each given its own bill and its index as a
        // string, plus the shared totals, time and listTme lists.
        fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(QueryAccountFragment.newInstance(retList.get(i), totals, i + "",time,listTme));
        }
        // The adapter is set before the TabLayout is wired, because the tabs are created from its
        // pages.
        initViewPager();
        initTabLayout();

    }

/**
 * 查询账单明细
 */

    private void getNumberData() {
        // Closed in onFinished, which runs after success, error or cancellation.
        showWaiteWithText("请稍候...");
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://api.mobile-carrier.example/MVNO-WX/app/account/queryBillingDetails");
                params.setCharset("UTF-8");
                //创建json
                JSONObject json = new JSONObject();

                try {
                    // The stored number, sent as userCode, is the only field in the body.
                    json.put("userCode", Constant.PHONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        List<String> timeList = new ArrayList<>();
                        RequestResultBean resultBean = ResultUtils.GetResultBean(result);
                        // Parsing happens only when CheckCode accepts the result; the datas string
                        // is read as a JSON array of month objects.
                        if (CheckCode(resultBean)) {
                            try {

                                JSONArray jsonArray = new JSONArray(resultBean.getDatas());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    bill = new BillDetailsBean();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // time needs at least four characters: the first four become
                                    // the year and the rest the month. E.g. "201803" gives "2018",
                                    // "03" and the label "03月".
                                    String strTime = jsonObject.getString("time");
                                    listTme.add(strTime);
                                    String year1 = strTime.substring(0, 4);
                                    String month = strTime.substring(4);
                                    year.add(year1);
                                    tabs.add(month);
                                    timeList.add(month+"月");
                                    bill.setSetMealTotal(jsonObject.getString("setMealTotal"));
                                    bill.setExtraSetMealTotal(jsonObject.getString("extraSetMealTotal"));
                                    bill.setBasicsTotal(jsonObject.getString("basicsTotal"));
                                    bill.setTotalBilling(jsonObject.getString("totalBilling"));
                                    totals.add(jsonObject.getString("totalBilling"));
                                    // setMeal is required: getJSONArray throws if it is missing,
                                    // and the catch then skips the remaining months and the
                                    // fragment build. extraSetMeal and basics use optJSONArray, so
                                    // if absent they are null and their loops add nothing.
                                    JSONObject detailed = jsonObject.getJSONObject("detailed");
                                    JSONArray setMeal = detailed.getJSONArray("setMeal");
                                    JSONArray extraSetMeal = detailed.optJSONArray("extraSetMeal");
                                    JSONArray basics = detailed.optJSONArray("basics");
                                    // The three lists stay in step. Each section adds a header row
                                    // of type "1" holding its total, then one type "2" row per
                                    // child item. E.g. two setMeal items, no extraSetMeal and one
                                    // basics item give six rows typed 1,2,2,1,1,2.
                                    List<String> listName = new ArrayList<>();
                                    List<String> listValue = new ArrayList<>();
                                    List<String> listType = new ArrayList<>();
                                    listName.add("套餐及固定费用");
                                    listValue.add(jsonObject.getString("setMealTotal"));
                                    listType.add("1");
                                    for (int j = 0; j < setMeal.length(); j++) {
                                        JSONObject setMealChild = setMeal.getJSONObject(j);
                                        listName.add(setMealChild.getString("name"));
                                        listValue.add(setMealChild.getString("value"));
                                        listType.add("2");
                                    }
                                    listName.add("套餐外费用");
                                    listValue.add(jsonObject.getString("extraSetMealTotal"));
                                    listType.add("1");
                                    for (int j = 0; extraSetMeal != null && j < extraSetMeal.length(); j++) {
                                        JSONObject setMealChild = extraSetMeal.getJSONObject(j);
                                        listName.add(setMealChild.getString("name"));
                                        listValue.add(setMealChild.getString("value"));
                                        listType.add("2");
                                    }
                                    listName.add("减免费用");
                                    listValue.add(jsonObject.getString("basicsTotal"));
                                    listType.add("1");
                                    for (int j = 0; basics != null && j < basics.length(); j++) {
                                        JSONObject setMealChild = basics.getJSONObject(j);
                                        listName.add(setMealChild.getString("name"));
                                        listValue.add(setMealChild.getString("value"));
                                        listType.add("2");
                                    }

                                    bill.setName(listName);
                                    bill.setValue(listValue);
                                    bill.setType(listType);
                                    retList.add(bill);
                                }
                                // Only timeList is reversed; the other lists stay in response
                                // order.
                                Collections.reverse(timeList);
                                time = timeList;
                                // Fragments and tabs are built only after every month is parsed
                                // without a JSONException.
                                addragments();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Failures are only logged, and the pager is left without pages.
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

        }.start();
    }

}
