/*
 * Shows usage for one category as two charts: a bar chart of the last six months and a scrollable
 * line chart of per-entry values for the recent month. The tab argument picks the labels, the
 * request type and the number format. Once the view exists, GetData posts a request from a
 * background thread. On success the response fills the shared arrays, reverses them and wraps the
 * label arrays in lists, and only then do setBarChart (which calls setData) and setlineData draw
 * from those fields.
 */
package com.lannora.huax.telecom.widget;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.UsageAnalysisActiivity;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TabFragmentTwo extends Fragment {
    public static final String TITLE_TAG = "tabTitle";
    private TextView tv_data;
    private BarChart chart;
    private LineChart lineChart;
    /**
     * Six slots that the response overwrites in place; setBarChart and setData take the bar count
     * from yValues.length, so the bar chart always has six bars.
     */
    private String[] xString = new String[]{"01月", "02月", "03月", "04月", "05月", "06月"};
    private float[] yValues = new float[]{0, 0, 0, 0, 0, 0};
    /**
     * Set after a successful response as a view of xString; the bar chart's axis formatter is
     * built from it.
     */
    private List<String> list;
    /**
     * Sized to the length of each response's oneMonthUse array and null until the first success,
     * so setlineData must not run before then.
     */
    private float[] lineValues;
    private String[] lineString;
    private List<String> linelist;
    private TextView yy_tv;
    private TextView mm_tv;
    /**
     * Holds the tab argument; both value formatters read it each time they format a value, not
     * only at setup.
     */
    private String num;

    public static TabFragmentTwo newInstance(String tabTitle) {
        Bundle bundle = new Bundle();
        TabFragmentTwo tabFragment = new TabFragmentTwo();
        bundle.putString(TITLE_TAG, tabTitle);// 跟Fragment绑定,供自己用
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_two, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById(view);
    }

    /**
     * Binds the views, then picks the labels and request type from the tab argument: "1" gets GB
     * and MB labels with type "60", "2" gets minute labels with type "10", and anything else gets
     * item labels with type "50". The argument must be present, because num.equals is called on it
     * directly.
     */
    private void findViewById(View view) {
        yy_tv = (TextView) view.findViewById(R.id.yy_tv);
        mm_tv = (TextView) view.findViewById(R.id.mm_tv);
        tv_data = (TextView) view.findViewById(R.id.tv_data);
        chart = (BarChart) view.findViewById(R.id.bar_chart);
        lineChart = (LineChart) view.findViewById(R.id.lineChart);

        // This text stays visible while the bar chart has no data, which includes every case where
        // the request fails or is rejected.
        chart.setNoDataText("暂无数据");
        num = getArguments().getString(TITLE_TAG);
        if (num.equals("1")) {
            yy_tv.setText("近6个月使用量（GB）");
            mm_tv.setText("当月使用量（MB）");
            GetData("60");
        } else if (num.equals("2")) {
            yy_tv.setText("近6个月使用量（分钟）");
            mm_tv.setText("当月使用量（分钟）");
            GetData("10");
        } else {
            yy_tv.setText("近6个月使用量（条）");
            mm_tv.setText("当月使用量（条）");
            GetData("50");
        }
        System.out.println("499999999999999999999999: " + num);
    }

    /**
     * Configures the line chart and fills it from lineValues and linelist; it reads both lengths,
     * so call it only after GetData has filled them.
     */
    private void setlineData() {
        // no description text
        lineChart.getDescription().setEnabled(false);
        // enable touch gestures
        lineChart.setTouchEnabled(true);
        // enable dragging (滑动)
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setDrawGridBackground(false);
        // enable highlighting (高亮显示)
        lineChart.setHighlightPerDragEnabled(true);
        // 是否允许横向缩放和纵向缩放的开关
        lineChart.setPinchZoom(true);
        lineChart.setMaxVisibleValueCount(40);
        // A horizontal zoom of size/10 keeps about ten points across the view: 30 points give a 3x
        // zoom, and the enabled drag scrolls to the rest.
        float xcount = linelist.size() / 10f;
        lineChart.zoom(xcount, 1f, 0, 0);
        List<Entry> values = new ArrayList<Entry>();
        // Entry x values start at 1, so point i sits at x = i and the axis formatter receives 1 to
        // n.
        for (int i = 1; i < lineValues.length + 1; i++) {
            values.add(new Entry(i, lineValues[i - 1]));
        }
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);

        // Pinning both minima to zero measures values from a zero baseline, instead of an axis
        // that starts near the smallest value.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);

        // 不显示图例
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);


        LineDataSet set1 = new LineDataSet(values, "");
        set1.setColor(Color.parseColor("#f65e46"));
        set1.setCircleColor(Color.parseColor("#f65e46"));
        set1.setLineWidth(1f);
        set1.setValueTextSize(10f);
        set1.setValueTextColor(getResources().getColor(R.color.normal_text_gray));
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(lineChart,linelist);
        XAxis xAxis = lineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(getResources().getColor(R.color.normal_e6));

        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setDrawGridLines(false);//竖线
        xAxis.setGridLineWidth(1f);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setTextSize(12f);
        // One label per point, matching the one-unit granularity set above.
        xAxis.setLabelCount(lineValues.length);
        xAxis.setTextColor(getResources().getColor(R.color.normal_text_gray));
        xAxis.setValueFormatter(xAxisFormatter);
        // create a dataset and give it a type
        LineData data = new LineData(set1);
        // Tab "1" shows two decimals and other tabs show whole numbers: 1.234 becomes "1.23" on
        // tab "1", and 7.6 becomes "8" elsewhere.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (num.equals("1")) {
                    return String.format("%.2f", value);
                } else {
                    return String.format("%.0f", value);
                }
            }
        });
        lineChart.setData(data);
        lineChart.invalidate();
    }


    /**
     * Configures a non-interactive bar chart, fills it through setData and highlights the last
     * bar. It needs list to be set, because its axis formatter is built from it.
     */
    private void setBarChart() {
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(getResources().getColor(R.color.no_color));

        chart.setTouchEnabled(false);

        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.setDrawBorders(false);

        chart.setDrawValueAboveBar(true);//属性不建议设置为false,显示在顶上
        chart.getDescription().setEnabled(false);
        // With six bars, this limit of 10 is never reached, so a value label is drawn above each
        // bar.
        chart.setMaxVisibleValueCount(10);


        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart, list);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setDrawGridLines(false);//竖线
        xAxis.setGridColor(getResources().getColor(R.color.normal_e6));
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.normal_text_gray));
        // One label per bar; the bar count is fixed by yValues.length.
        xAxis.setLabelCount(yValues.length);
        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);

        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);


        //去掉图例
        Legend lengend = chart.getLegend();
        lengend.setEnabled(false);


        // set data
        setData(yValues.length);

        // Entries start at x = 1, so x = yValues.length is the position of the last bar.
        chart.highlightValue(yValues.length, yValues.length);
        chart.invalidate();
    }

    /**
     * Builds one entry per value at x = 1 to count from yValues; count must not exceed
     * yValues.length.
     */
    private void setData(int count) {

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = (int) 1; i < count + 1; i++) {
            values.add(new BarEntry(i, yValues[i - 1]));
        }


        BarDataSet set;

        // A second successful response lands here: the existing data set takes the new entries and
        // the chart is told to recompute, while the colours and formatter from the first build
        // stay in place.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set = new BarDataSet(values, "");
            set.setDrawIcons(true);
            set.setValueTextColor(getResources().getColor(R.color.normal_text_gray));
            int startColor1 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor2 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor3 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor4 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor5 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            // Only the sixth gradient uses the second colour. Gradients are matched to bars by
            // index, so after the reverse in onSuccess the sixth bar, which holds the first entry
            // of sixMonthUse, stands out.
            int startColor6 = ContextCompat.getColor(getContext(), R.color.normal_or);
            int endColor1 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor2 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor3 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor4 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor5 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor6 = ContextCompat.getColor(getContext(), R.color.normal_or);


            set.setColors(new int[]{getResources().getColor(R.color.normal_white)});
            List<GradientColor> gradientColors = new ArrayList<>();
            gradientColors.add(new GradientColor(startColor1, endColor1));
            gradientColors.add(new GradientColor(startColor2, endColor2));
            gradientColors.add(new GradientColor(startColor3, endColor3));
            gradientColors.add(new GradientColor(startColor4, endColor4));
            gradientColors.add(new GradientColor(startColor5, endColor5));
            gradientColors.add(new GradientColor(startColor6, endColor6));
            set.setGradientColors(gradientColors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(12f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    if (num.equals("1")) {
                        return String.format("%.2f", value);
                    } else {
                        return String.format("%.0f", value);
                    }
                }
            });

            // A width of 0.9 inside the one-unit spacing leaves a small gap between neighbouring
            // bars.
            data.setBarWidth(0.9f);

            chart.setData(data);
        }
    }


    /**
     * Shows the wait dialog, then posts the user code and the given type as a JSON body from a new
     * thread. The host activity must be UsageAnalysisActiivity, because it is cast without a
     * check. The parameter shadows the num field, so the field keeps the tab argument that the
     * formatters read.
     */
    public void GetData(final String num) {
        ((UsageAnalysisActiivity) getActivity()).showWaiteWithText("请稍候...");
        new Thread() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("https://service.example/MVNO-WX/app/account/queryUsageAmountDetail");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    json.put("userCode", Constant.PHONE);
                    json.put("type", num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.d("json.toString()", json.toString());
                params.setBodyContent(json.toString());
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params,
                        new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {

                                LogUtils.d("result------", result);
                                RequestResultBean bean = ResultUtils.GetResultBean(result);

                                // Nothing is drawn when the fragment is detached or CheckCode
                                // rejects the bean, but the wait dialog still closes in
                                // onFinished.
                                if (getActivity() != null && ((UsageAnalysisActiivity) getActivity()).CheckCode(bean)) {
                                    JSONObject data;
                                    try {
                                        data = new JSONObject(bean.getDatas());
                                        tv_data.setText(data.getString("queryTime"));
                                        JSONArray sixMonthUse = data.getJSONArray("sixMonthUse");
                                        // Fills slots 0 to length-1 in place, and slots the
                                        // response does not reach keep their earlier values.
                                        // substring(4) drops the first four characters, so a
                                        // six-character time "abcd07" becomes "07月".
                                        for (int i = 0; i < sixMonthUse.length(); i++) {
                                            JSONObject sixMonthUsedata = sixMonthUse.getJSONObject(i);
                                            String time = sixMonthUsedata.getString("time");
                                            xString[i] = time.substring(4) + "月";


                                            // Commas are stripped before parsing, so a grouped
                                            // value such as "1,024.5" parses as 1024.5.
                                            String use = sixMonthUsedata.getString("use").replace(",", "");
                                            yValues[i] = Float.parseFloat(use);
                                        }

                                        //近一个月的使用量详情
                                        JSONArray oneMonthUse = data.getJSONArray("oneMonthUse");
                                        // New arrays are made for each response, so the line
                                        // chart's point count follows whatever the response holds.
                                        lineString = new String[oneMonthUse.length()];
                                        lineValues = new float[oneMonthUse.length()];
                                        for (int i = 0; i < oneMonthUse.length(); i++) {
                                            JSONObject oneMonthUsedata = oneMonthUse.getJSONObject(i);
                                            lineString[i] = oneMonthUsedata.getString("time");
                                            String use = oneMonthUsedata.getString("use").replace(",", "");
                                            lineValues[i] = Float.parseFloat(use);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Returning here skips the reversal and the drawing, so
                                        // the charts keep what they showed before.
                                        return;
                                    }
                                    // Reversal turns the server order around, so the first entry
                                    // of each response array ends up rightmost on its chart.
                                    reverse(lineValues);
                                    reverse(yValues);
                                    reverseString(xString);
                                    // Arrays.asList wraps xString without copying, so the list
                                    // reads the array's current contents.
                                    list = Arrays.asList(xString);

                                    reverseString(lineString);
                                    linelist = Arrays.asList(lineString);

                                    // Drawing comes only after list and linelist exist, because
                                    // both chart methods build their axis formatters from them.
                                    setBarChart();
                                    setlineData();

                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Errors are only logged; the charts keep their previous state, or
                                // the no-data text if nothing was drawn yet.
                                LogUtils.d("ex------", ex.toString());
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {
                                LogUtils.d("onFinished", "onFinished");
                                // onFinished follows success, error and cancel alike, so the wait
                                // dialog opened at the start of GetData closes on every path; the
                                // null check covers a fragment that has already been detached.
                                if (getActivity() != null) {
                                    ((UsageAnalysisActiivity) getActivity()).dismissWaitDialog();
                                }
                            }
                        });

            }
        }.start();
    }

    /**
     * Reverses in place by swapping a[i] with its mirror a[length-1-i] across the first half. For
     * length 5 it swaps 0 with 4 and 1 with 3 and leaves index 2, and arrays of length 0 or 1 stay
     * as they are.
     */
    public void reverseInt(int a[]) {
        if (a.length > 1) {
            for (int i = 0; i < a.length / 2; i++) {
                int temp = a[i];
                a[i] = a[a.length - 1 - i];
                a[a.length - 1 - i] = temp;
            }
        }
    }

    /**
     * The same in-place half swap as reverseInt, for float arrays such as yValues and lineValues.
     */
    public void reverse(float a[]) {
        if (a.length > 1) {
            for (int i = 0; i < a.length / 2; i++) {
                float temp = a[i];
                a[i] = a[a.length - 1 - i];
                a[a.length - 1 - i] = temp;
            }
        }
    }

    /**
     * The same in-place half swap for String arrays, used on the label arrays before they are
     * wrapped in lists.
     */
    public void reverseString(String a[]) {
        if (a.length > 1) {
            for (int i = 0; i < a.length / 2; i++) {
                String temp = a[i];
                a[i] = a[a.length - 1 - i];
                a[a.length - 1 - i] = temp;
            }
        }

    }
}
