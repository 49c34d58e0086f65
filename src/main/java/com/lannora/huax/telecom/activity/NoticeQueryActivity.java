/*
 * Shows usage detail records for a billing cycle across three tabs (voice, data, SMS/MMS) and lets
 * the user pick another cycle. The selected cycle lives in Constant.CYLE as a string whose first
 * four characters are the year and whose remainder is the month. onCreate formats that string for
 * the date label, links the ViewPager and tab bar, and calls GetTime, which loads the selectable
 * cycles into arr. The right navigation handler opens a wheel dialog over arr. Confirming writes
 * the choice back to Constant.CYLE and restarts the activity so it is rebuilt with the new cycle.
 */
package com.lannora.huax.telecom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannora.huax.telecom.adapter.NoticeDataViewPagerAdapter;
import com.lannora.huax.telecom.base.BaseActivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huax.telecom.widget.MyTabLayoutTwo;
import com.lannora.huax.telecom.widget.dialog.WheelDialogFragment;
import com.lannora.huaxiang.telecom.activity.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NoticeQueryActivity extends BaseActivity {
    /**
     * Tab titles go to both the tab bar and the pager adapter, so their order decides which page
     * each tab shows.
     */
    private String[] mTitles = {"语音详单","流量详单", "短彩信详单"};
    private TextView notice_date;
    private MyTabLayoutTwo tabLayout;
    private ViewPager vp;
    private NoticeDataViewPagerAdapter adapter;
    private List<String> titles;
    private String time;
    /**
     * Display strings for the wheel dialog, filled by GetTime; null until that request succeeds.
     */
    private String[] arr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_query);
        notice_date = (TextView) findViewById(R.id.notice_date);
        String ma = Constant.CYLE;
        // An empty cycle leaves the label as laid out; otherwise e.g. "201805" becomes "2018" + 年
        // + "05" + 月.
        if (!ma.equals("")) {
            String min = ma.substring(0, 4);
            String m = ma.substring(4);
            notice_date.setText(min + "年" + m + "月");

        }
        findviewbyid();

        GetTime();
    }
    /**
     * Click handler taking the tapped view; opens the cycle wheel over the cycles currently held
     * in arr.
     */
    public void right_navigation_click(View view) {
        initEvent(arr);
    }


    /**
     * Finishing and relaunching with a zero-duration transition makes the reload look in place,
     * and the new instance's onCreate reads the updated Constant.CYLE.
     */
    public void accflush(){
        finish();
        startActivity(new Intent(this, NoticeQueryActivity.class));
        overridePendingTransition(0, 0);
    }

    private void findviewbyid() {
        titles = Arrays.asList(mTitles);
        vp = (ViewPager) findViewById(R.id.historydata_vp);
        tabLayout = (MyTabLayoutTwo) findViewById(R.id.tab_layout);
        tabLayout.setTitle(titles);//设置tab标题
        adapter = new NoticeDataViewPagerAdapter(getSupportFragmentManager(), mTitles);
        vp.setAdapter(adapter);
        // Page swipes update the tab bar, and the tab listener below moves the pager when a tab is
        // tapped, keeping both in step.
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
     * Passes the dialog options to WheelDialogFragment by bundle key, with the given times as the
     * wheel entries.
     */
    private void initEvent(String[] times) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("dialog_back", true);
        bundle.putBoolean("dialog_cancelable", false);
        bundle.putBoolean("dialog_cancelable_touch_out_side", true);
        bundle.putStringArray("dialog_wheel", times);
        WheelDialogFragment wheelDialogFragment = (WheelDialogFragment)
                WheelDialogFragment.newInstance(WheelDialogFragment.class, bundle);
        wheelDialogFragment.setWheelDialogListener(new WheelDialogFragment.OnWheelDialogListener() {
            @Override
            public void onClickRight(DialogFragment dialogFragment, String time) {
                // Reverses the display format, e.g. 2018年05月 back to 201805, before the restart
                // reads it.
                Constant.CYLE = time.replace("年","").replace("月","");
                dialogFragment.dismiss();
                accflush();
            }

            @Override
            public void onValueChanged(DialogFragment dialogFragment, String time) {
                Log.i("", "current value: " + time);
            }

        });
        wheelDialogFragment.show(getSupportFragmentManager(), "");
    }
    /**
     * Posts monthNum 6 from a new thread and, when CheckCode passes, rebuilds arr from the
     * numMonthCycle array.
     */
    public void GetTime() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                //获取跟地址
                RequestParams params = new RequestParams("https://www.mvno.example/MVNO-WX/app/common/appGetNumMonthCycle");
                params.setCharset("UTF-8");
                //拼接json参数
                JSONObject json = new JSONObject();
                try {
                    json.put("monthNum",6);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception el) {
                    el.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                //加头部信息
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        RequestResultBean requestResultBean = ResultUtils.GetResultBean(result);
                        if (CheckCode(requestResultBean)) {
                            try {
                                JSONObject jsonObject = new JSONObject(requestResultBean.getDatas());
                                JSONArray match = jsonObject.getJSONArray("numMonthCycle");
                                 arr = new String[match.length()];

                                for(int j=0;j<match.length();j++){
                                    // Each entry is cast to String and split after the fourth
                                    // character, matching the date label's formatting.
                                    String m =(String) match.get(j);
                                    String min = m.substring(0, 4);
                                    String mm = m.substring(4);
                                    arr[j] = min+"年"+mm+"月";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                    }
                });
            }
        };
        thread.start();

    }


}
