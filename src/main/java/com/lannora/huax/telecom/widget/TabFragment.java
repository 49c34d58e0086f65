/*
 * Shows one billing period as a tab: the total amount, two category totals, a pie chart of those
 * two totals, a six-bar chart of period totals with this tab's bar highlighted, and an expandable
 * per-number breakdown loaded from the server. newInstance packs the bill into the argument
 * bundle, and onViewCreated reads it back in a fixed order: findViewById and indate parse amounts
 * and rows, initData takes the axis labels, then pieinitData, reverse, setBarChart and setPieChart
 * build the charts from the shared arrays pValues, yValues and the static PIE_COLORS. onClick
 * switches between the pie and bar panels and opens or closes the breakdown. Opening it stores a
 * period in the static Constant.BILLINGCYCLE and calls getNumberData, which posts a JSON request
 * and fills list_view_l from listAll.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannora.huax.telecom.activity.BillDetailsActivity;
import com.lannora.huax.telecom.adapter.TabFragmentAdapter;
import com.lannora.huax.telecom.adapter.TabFragmentThreeAdapter;
import com.lannora.huax.telecom.adapter.TabFragmentTwoAdapter;
import com.lannora.huax.telecom.bean.BillBean;
import com.lannora.huax.telecom.bean.BillDetailsBean;
import com.lannora.huax.telecom.bean.BillDetailsTwoBean;
import com.lannora.huax.telecom.bean.RequestResultBean;
import com.lannora.huax.telecom.constant.Constant;
import com.lannora.huax.telecom.methods.RequestAddHeader;
import com.lannora.huax.telecom.utils.ListViewUtils;
import com.lannora.huax.telecom.utils.LogUtils;
import com.lannora.huax.telecom.utils.ResultUtils;
import com.lannora.huaxiang.telecom.activity.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述:账单详情
 */

public class TabFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key for the tab number, expected to be "0" to "5"; the same value picks the
     * highlighted bar in setData and the listTime entry used as the billing cycle in onClick.
     */
    public static final String TITLE_TAG = "tabTitle";
    private TextView tv;
    private BarChart chart;
    private ImageView ig_classify, ig_month;
    private PieChart pieChart;
    private ListView list_view, list_view_l;
    private TabFragmentAdapter tfAdapter;
    private TabFragmentTwoAdapter tfAdapterTwo;
    private TabFragmentThreeAdapter tfAdapterThree;
    private TextView tv_set_meal, tv_extra_setmeal, tv_total_amount,
            tv_classify, tv_month, tv_basics;
    private LinearLayout btn_pie, btn_bar, pchart, bchart, muen_l, muen_t;
    /**
     * True while the pie panel is the selected one; onClick uses it to ignore a tap on the button
     * that is already selected.
     */
    private boolean isTruePie;
    private ImageView img_one, img_two;
    /**
     * X-axis labels taken from the "Time" argument and handed to the bar chart's formatter; null
     * when newInstance had no bill.
     */
    private List<String> list;
    /**
     * Billing-cycle strings indexed by tab number; onClick reads the entry at this tab's number.
     */
    List<String> listTime;
    /**
     * Static, so when pieinitData reassigns it in one instance, every other instance sees the new
     * array; the colors are applied to pie slices in entry order.
     */
    public static int[] PIE_COLORS = {Color.rgb(125, 206, 130),
            Color.rgb(60, 219, 211)};
    /**
     * Rows for list_view, rebuilt by indate from the name, value and type lists in the arguments.
     */
    private List<BillBean> listdata = new ArrayList<>();
    /**
     * Pie slices, rebuilt by pieinitData from the first two pValues.
     */
    private ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
    /**
     * Three category amounts parsed from the "Array" argument; the pie uses only the first two.
     */
    private float[] pValues = {0f, 0f, 0f};
    /**
     * Six bar heights parsed from the "List" argument and then reversed. The array has exactly six
     * slots, so at most six totals fit; if fewer are supplied, the remaining bars stay at zero.
     */
    private float[] yValues = {0f, 0f, 0f, 0f, 0f, 0f};
    private List<BillDetailsTwoBean> retList = new ArrayList<>();
    /**
     * Breakdown rows for list_view_l; onClick clears it before each fetch, and onSuccess appends
     * to it.
     */
    private List<BillBean> listAll = new ArrayList<>();
    private List<String> totals = new ArrayList<>();
    /**
     * "0" while the breakdown is collapsed, "1" while it is expanded.
     */
    String muenFlag = "0";

    /**
     * 功能描述：生成Fragment
     */
    public static TabFragment newInstance(BillDetailsBean bill, List<String> totals, String num, List<String> time, List<String> listTime) {
        // With a bill, every key the fragment reads is stored. Without one, only the title,
        // "Total", and null "List" and "Array" are stored, so parsing is skipped, the charts show
        // zeros, and getStringArrayList returns null for the other keys.
        Bundle bundle = new Bundle();
        String s = null;
        TabFragment tabFragment = new TabFragment();
        if (bill != null) {
            s = bill.getTotalBilling();
            String[] str = {bill.getSetMealTotal(), bill.getExtraSetMealTotal(), bill.getBasicsTotal()};
            List<String> listName = bill.getName();
            List<String> listValues = bill.getValue();
            List<String> listType = bill.getType();
            bundle.putString(TITLE_TAG, num);
            bundle.putStringArray("Array", str);
            // These casts need the caller to pass ArrayList instances; any other List
            // implementation throws ClassCastException here.
            bundle.putStringArrayList("Time", (ArrayList<String>) time);
            bundle.putStringArrayList("List", (ArrayList<String>) totals);
            bundle.putStringArrayList("ListName", (ArrayList<String>) listName);
            bundle.putStringArrayList("ListValue", (ArrayList<String>) listValues);
            bundle.putStringArrayList("ListType", (ArrayList<String>) listType);
            bundle.putStringArrayList("listTime", (ArrayList<String>) listTime);
            bundle.putString("Total", s);
            LogUtils.i("TITLE_TAG------", num);
            // The data goes into the arguments rather than fields, so it is still there when the
            // framework recreates the fragment.
            tabFragment.setArguments(bundle);
        } else {
            // s is still null in this branch, so the total shown without a bill is always "0.00".
            if (s == null) {
                s = "0.00";
            }
            bundle.putString(TITLE_TAG, num);
            bundle.putString("Total", s);
            bundle.putStringArrayList("List", null);
            bundle.putStringArray("Array", null);
            tabFragment.setArguments(bundle);
        }
        return tabFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById must run first: it fills pValues, yValues and listdata, which pieinitData
        // and setBarChart read next.
        findViewById(view);
        // The fragment starts in pie mode, so a first tap on btn_pie does nothing.
        isTruePie = true;
        initData();
        pieinitData();
        // Reverses the six totals before the bars are built. For example, "List" values
        // a,b,c,d,e,f appear as bars x=1..6 showing f,e,d,c,b,a.
        reverse(yValues);
        chart = view.findViewById(R.id.chart1);
        setBarChart();
        pieChart = view.findViewById(R.id.chart2);
        setPieChart();
    }

    /**
     * 功能描述:获取柱状图条数据
     */
    private void initData() {
        list = new ArrayList<>();
        // The new ArrayList above is replaced by the "Time" list, which is null when newInstance
        // had no bill.
        list = getArguments().getStringArrayList("Time");
        String title = getArguments().getString(TITLE_TAG);
        LogUtils.i("TITLE_TAG1------", title);

    }

    /**
     * 功能描述:生成饼图数据和颜色
     */
    private void pieinitData() {
        // Cleared so that a repeated call does not duplicate slices. Only amounts above zero
        // become slices.
        entries.clear();
        if (pValues[0] > 0) {
            entries.add(new PieEntry(pValues[0], "套餐及固定费用"));
        } else {
            // When only the second amount is present, its single slice takes the second color of
            // the two-color set, so it looks the same as in a two-slice chart.
            PIE_COLORS = new int[]{Color.rgb(60, 219, 211)};
        }
        if (pValues[1] > 0) {
            entries.add(new PieEntry(pValues[1], "套餐外费用"));
        } else {
            // This check runs after the first one, so when both amounts are zero the array ends as
            // the single first color, with no entries to paint.
            PIE_COLORS = new int[]{Color.rgb(125, 206, 130)};
        }
        // With both amounts present, both colors are restored in entry order, undoing any
        // single-color array left by an earlier call.
        if (pValues[0] > 0 && pValues[1] > 0) {
            PIE_COLORS = new int[]{Color.rgb(125, 206, 130),
                    Color.rgb(60, 219, 211)};
        }
    }

    /**
     * 功能描述：获取ID
     */

    private void findViewById(View view) {
        // Both arrays come from newInstance; "Array" holds three amounts, matching the three slots
        // of pValues.
        String[] str = getArguments().getStringArray("Array");
        List<String> listDate = getArguments().getStringArrayList("List");
        if (str != null) {
            for (int i = 0; i < str.length; i++) {
                // Thousands separators are removed before parsing, so "1,234.50" becomes 1234.5.
                // Text that is still not numeric makes Float.parseFloat throw
                // NumberFormatException.
                String s = str[i].replaceAll(",", "");
                float pValue = Float.parseFloat(s);
                pValues[i] = pValue;
            }
        }
        if (listDate != null) {
            for (int i = 0; i < listDate.size(); i++) {
                String s = listDate.get(i).replaceAll(",", "");
                float yValue = Float.parseFloat(s);
                yValues[i] = yValue;
            }
        }
        // Rows are built before the adapter below is created, so list_view shows them on first
        // layout.
        indate();
        tv = view.findViewById(R.id.tv);
        muen_l = view.findViewById(R.id.muen_l);
        muen_l.setOnClickListener(this);
        muen_t = view.findViewById(R.id.muen_t);
        img_one = view.findViewById(R.id.img_one);
        img_two = view.findViewById(R.id.img_two);

        tv_total_amount = view.findViewById(R.id.tv_total_amount);
        // Both text views show the same total string.
        tv.setText(getArguments().getString("Total"));
        tv_total_amount.setText(getArguments().getString("Total"));


        tv_set_meal = view.findViewById(R.id.tv_set_meal);
        tv_extra_setmeal = view.findViewById(R.id.tv_extra_setmeal);
        // The two category amounts are shown as received, separators included.
        if (str != null) {
            tv_set_meal.setText(str[0]);
            tv_extra_setmeal.setText(str[1]);
        }
        list_view = view.findViewById(R.id.list_view);
        tfAdapter = new TabFragmentAdapter(getContext(), listdata);
        list_view.setAdapter(tfAdapter);
        // Sizes list_view to the full height of all its rows, using the adapter that was just set.
        setListViewHeightBasedOnChildren(list_view);
        list_view_l = view.findViewById(R.id.list_view_l);
        btn_pie = view.findViewById(R.id.btn_pie);
        btn_pie.setOnClickListener(this);
        btn_bar = view.findViewById(R.id.btn_bar);
        btn_bar.setOnClickListener(this);
        ig_classify = view.findViewById(R.id.ig_classify);
        ig_month = view.findViewById(R.id.ig_month);
        tv_classify = view.findViewById(R.id.tv_classify);
        tv_month = view.findViewById(R.id.tv_month);
        pchart = view.findViewById(R.id.pchart);
        bchart = view.findViewById(R.id.bchart);
    }

    /**
     * 功能描述：获取月账单数据
     */
    public void indate() {
        // Each name, value and type at the same index forms one row.
        List<String> listName = getArguments().getStringArrayList("ListName");
        List<String> listValue = getArguments().getStringArrayList("ListValue");
        List<String> listType = getArguments().getStringArrayList("ListType");
        listTime = getArguments().getStringArrayList("listTime");
        // Cleared so that calling this again replaces the rows instead of appending a second copy.
        listdata.clear();
        // The non-short-circuit & still evaluates both null checks. The loop length comes from
        // listName, so listValue and listType need at least as many elements.
        if ((listName != null) & (listValue != null)) {
            for (int i = 0; i < listName.size(); i++) {
                BillBean billBean = new BillBean();
                billBean.setName(listName.get(i));
                billBean.setValue(listValue.get(i));
                billBean.setType(listType.get(i));
                listdata.add(billBean);
            }
        }
    }

    /**
     * 功能描述：柱状图和饼图切换及号码明细展开的点击事件
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pie:
                // A tap on the button that is already selected leaves everything as it is.
                if (isTruePie == true) {
                    return;
                }
                isTruePie = true;
                btn_pie.setBackground(getResources().getDrawable(R.drawable.fragment_pie_btn_true));
                btn_bar.setBackground(getResources().getDrawable(R.drawable.fragment_bar_btn_false));
                ig_classify.setImageResource(R.mipmap.classify_true);
                ig_month.setImageResource(R.mipmap.month_false);
                tv_classify.setTextColor(getResources().getColor(R.color.normal_white));
                tv_month.setTextColor(getResources().getColor(R.color.normal_or));

                // Only one chart panel is visible at a time; the button backgrounds, icons and
                // label colors follow the selection.
                pchart.setVisibility(View.VISIBLE);
                bchart.setVisibility(View.GONE);
                break;
            case R.id.btn_bar:
                if (isTruePie == false) {
                    return;
                }
                isTruePie = false;
                btn_bar.setBackground(getResources().getDrawable(R.drawable.fragment_bar_btn_true));
                btn_pie.setBackground(getResources().getDrawable(R.drawable.fragment_pie_btn_false));
                ig_classify.setImageResource(R.mipmap.classify_false);
                ig_month.setImageResource(R.mipmap.month_true);
                tv_classify.setTextColor(getResources().getColor(R.color.normal_or));
                tv_month.setTextColor(getResources().getColor(R.color.normal_white));

                pchart.setVisibility(View.GONE);
                bchart.setVisibility(View.VISIBLE);
                break;
            case R.id.muen_l:
                // The first tap expands the breakdown and the next one collapses it.
                if ("0".equals(muenFlag)) {
                    LogUtils.i("TITLE_TAG------", getArguments().getString(TITLE_TAG));
                    // Without a listTime (no bill), the tap does nothing and muenFlag stays "0".
                    if (listTime == null) {
                        break;
                    }
                    // Maps the tab number to a listTime index: for example, tab "3" uses
                    // listTime.get(3), and any value other than "1" to "5" uses index 0. listTime
                    // must have an entry at that index.
                    if (getArguments().getString(TITLE_TAG).equals("5")) {
                        // A static field, read by getNumberData's request body on the background
                        // thread started next.
                        Constant.BILLINGCYCLE = listTime.get(5);
                    } else if (getArguments().getString(TITLE_TAG).equals("4")) {
                        Constant.BILLINGCYCLE = listTime.get(4);
                    } else if (getArguments().getString(TITLE_TAG).equals("3")) {
                        Constant.BILLINGCYCLE = listTime.get(3);
                    } else if (getArguments().getString(TITLE_TAG).equals("2")) {
                        Constant.BILLINGCYCLE = listTime.get(2);
                    } else if (getArguments().getString(TITLE_TAG).equals("1")) {
                        Constant.BILLINGCYCLE = listTime.get(1);
                    } else {
                        Constant.BILLINGCYCLE = listTime.get(0);
                    }
                    // The panel is shown before the data arrives; list_view_l is filled later by
                    // onSuccess.
                    muenFlag = "1";
                    muen_t.setVisibility(View.VISIBLE);
                    img_one.setVisibility(View.GONE);
                    img_two.setVisibility(View.VISIBLE);

                    // Each expand fetches again and starts from an empty list, so rows from an
                    // earlier open are not repeated.
                    listAll.clear();
                    getNumberData();
                } else {
                    // Collapsing only hides the panel; listAll and the adapter keep their rows
                    // until the next expand.
                    muenFlag = "0";
                    muen_t.setVisibility(View.GONE);
                    img_one.setVisibility(View.VISIBLE);
                    img_two.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 功能描述：饼图设置
     */
    private void setPieChart() {
        // Slice values are shown as a share of the sum; for example, amounts 30 and 70 read 30%
        // and 70%.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawSliceText(false);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setRotationAngle(0);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(13f);
        // Rotation and tap highlighting are off, so the chart is display-only.
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.getLegend().setEnabled(false);
        // Data is set last, after all chart options are in place.
        setPieData();
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is created and measured with a zero, unspecified spec so that it reports its
        // natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, three rows of 40px with a 2px
        // divider give 120 + 2*2 = 124. Math.max keeps the divider count at zero for an empty
        // adapter.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 功能描述：柱状图设置
     */
    private void setBarChart() {
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(getResources().getColor(R.color.no_color));
        // Touch, drag and scale are off, so the bars cannot be moved or zoomed.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawBorders(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        // The limit of 10 is above the six bars, so every bar's value label is drawn.
        chart.setMaxVisibleValueCount(10);
        // The formatter gets the "Time" labels held in list, so initData must have run before
        // this.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart,
                list);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setDrawGridLines(false);
        // Granularity 1 with a label count of six gives one label per bar, since the bars sit at
        // whole x values 1 to 6.
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);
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
        // Both axes start at zero, so bar heights are measured from the baseline.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);

        chart.getLegend().setEnabled(false);
        // Builds the data for all six slots of yValues.
        setData(yValues.length);
        chart.invalidate();
    }

    /**
     * 功能描述：柱状图数据设置
     */
    private void setData(int count) {
        ArrayList<BarEntry> values = new ArrayList<>();
        // Bars sit at x = 1..count, and bar x shows yValues[x-1]; with count 6, x runs 1 to 6.
        for (float i = 1; i < count + 1; i++) {
            values.add(new BarEntry(i, yValues[(int) i - 1]));
        }
        // On a chart that already has data, only the values are swapped in and the colors stay the
        // same; the first call from onViewCreated takes the else branch.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(true);
            set1.setColors(new int[]{getResources().getColor(R.color.normal_white)});
            int startColor1 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor1 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor2 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor2 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor3 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor3 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor4 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor4 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor5 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor5 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int startColor6 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            int endColor6 = ContextCompat.getColor(getContext(), R.color.normal_fcd);
            // Tab "5" highlights the first bar and tab "0" (or any other value) the sixth. Because
            // yValues was reversed, the highlighted bar holds the supplied total at the tab's own
            // index: for tab "2", bar x=4 shows reversed index 3, which is supplied index 2.
            if (getArguments().getString(TITLE_TAG).equals("5")) {
                startColor1 = ContextCompat.getColor(getContext(), R.color.normal_or);
                endColor1 = ContextCompat.getColor(getContext(), R.color.normal_or);
            } else if (getArguments().getString(TITLE_TAG).equals("4")) {
                startColor2 = ContextCompat.getColor(getContext(), R.color.normal_or);
                endColor2 = ContextCompat.getColor(getContext(), R.color.normal_or);
            } else if (getArguments().getString(TITLE_TAG).equals("3")) {
                startColor3 = ContextCompat.getColor(getContext(), R.color.normal_or);
                endColor3 = ContextCompat.getColor(getContext(), R.color.normal_or);
            } else if (getArguments().getString(TITLE_TAG).equals("2")) {
                startColor4 = ContextCompat.getColor(getContext(), R.color.normal_or);
                endColor4 = ContextCompat.getColor(getContext(), R.color.normal_or);
            } else if (getArguments().getString(TITLE_TAG).equals("1")) {
                startColor5 = ContextCompat.getColor(getContext(), R.color.normal_or);
                endColor5 = ContextCompat.getColor(getContext(), R.color.normal_or);
            } else {
                startColor6 = ContextCompat.getColor(getContext(), R.color.normal_or);
                endColor6 = ContextCompat.getColor(getContext(), R.color.normal_or);
            }
            // One gradient per bar in x order; each gradient has the same start and end color, so
            // every bar is a flat color.
            List<GradientColor> gradientColors = new ArrayList<>();
            gradientColors.add(new GradientColor(startColor1, endColor1));
            gradientColors.add(new GradientColor(startColor2, endColor2));
            gradientColors.add(new GradientColor(startColor3, endColor3));
            gradientColors.add(new GradientColor(startColor4, endColor4));
            gradientColors.add(new GradientColor(startColor5, endColor5));
            gradientColors.add(new GradientColor(startColor6, endColor6));
            set1.setGradientColors(gradientColors);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(12f);
            // A width of 0.9 on a unit spacing leaves a gap of 0.1 between neighbouring bars.
            data.setBarWidth(0.9f);
            chart.setData(data);
        }
    }

    /**
     * 功能描述：饼图数据设置
     */
    private void setPieData() {
        // Reads the current entries and PIE_COLORS, so pieinitData must run before this.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(0f);
        dataSet.setColors(PIE_COLORS);
        PieData data = new PieData(dataSet);
        // Paired with setUsePercentValues(true), so the slice labels end in a percent sign.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);
        // Clears any highlighted slice before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /*
      数组倒序排序
     */
    public void reverse(float[] a) {
        // Swaps ends in place up to the middle, and the middle element of an odd length stays put.
        // For example, six values take three swaps: [1..6] becomes [6,5,4,3,2,1].
        for (int i = 0; i < a.length / 2; i++) {
            float temp = a[i];
            a[i] = a[a.length - 1 - i];
            a[a.length - 1 - i] = temp;
        }
    }

    /**
     * The same in-place swap as reverse, applied to a String array.
     */
    public void reverseString(String[] a) {
        for (int i = 0; i < a.length / 2; i++) {
            String temp = a[i];
            a[i] = a[a.length - 1 - i];
            a[a.length - 1 - i] = temp;
        }
    }

    /**
     * The host must be a BillDetailsActivity, because the activity is cast to it to show and
     * dismiss the wait dialog.
     */
    private void getNumberData() {
        ((BillDetailsActivity) getActivity()).showWaiteWithText("请稍候...");
        // The request is built on a new thread and then sent with xUtils' asynchronous post.
        new Thread() {
            public void run() {
                RequestParams params = new RequestParams("https://www.carrier.example/MVNO-WX/app/account/queryBillingDetailsGroupTel");
                params.setCharset("UTF-8");
                JSONObject json = new JSONObject();
                try {
                    // The body pairs the static phone number with the billing cycle that onClick
                    // stored just before the call.
                    json.put("telPhone", Constant.PHONE);
                    json.put("billingCycle", Constant.BILLINGCYCLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.d("json------", json.toString());
                params.setBodyContent(json.toString());
                // Headers are added after the body is set, using the same JSON string.
                RequestAddHeader.addHeader("", json.toString(), params);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // An error is only logged, so listAll stays empty and list_view_l keeps
                        // its previous adapter.
                        LogUtils.d("ex------", ex.toString());
                    }

                    @Override
                    public void onFinished() {
                        LogUtils.d("onFinished", "onFinished");
                        // Runs after both success and error. The activity check lets it skip the
                        // dismiss when the fragment is no longer attached.
                        if (getActivity() != null) {
                            ((BillDetailsActivity) getActivity()).dismissWaitDialog();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("result------", result);
                        JSONArray json_array = null;
                        ArrayList<BillDetailsTwoBean> retList = new ArrayList<>();

                        RequestResultBean crb = ResultUtils.GetResultBean(result);

                        // The response is used only when the activity is still attached and
                        // CheckCode accepts the result bean.
                        if (getActivity() != null && ((BillDetailsActivity) getActivity()).CheckCode(crb)) {
                            try {
                                // The data field is parsed as an array with one object for each
                                // service number.
                                json_array = new JSONArray(crb.getDatas());
                                for (int i = 0; i < json_array.length(); i++) {
                                    JSONObject json = json_array.getJSONObject(i);
                                    String no = json.getString("serviceNum");
                                    // An entry whose serviceNum is not in Constant.phonelist
                                    // adds no rows; the entries after it are still read.
                                    if (!Constant.phonelist.contains(no)) {
                                        continue;
                                    }
                                    LogUtils.d("result------", no);
                                    // Row type codes: "1" is a number header, "2" a category
                                    // total, "3" a line item and "4" the number's total. For
                                    // example, a number with two setMeal items, no extraSetMeal
                                    // items and one basics item yields types 1,2,3,3,2,2,3,4,
                                    // which is eight rows.
                                    BillBean billTitle = new BillBean(no, "1");
                                    listAll.add(billTitle);
                                    // getJSONObject and getString throw when a key is missing.
                                    // That jumps to the catch below: rows added so far stay in
                                    // listAll, and no adapter is set.
                                    JSONObject s = json.getJSONObject("detailed");
                                    // optJSONArray returns null for a missing section, so that
                                    // section gets its total row and no line items.
                                    JSONArray j1 = s.optJSONArray("setMeal");
                                    JSONArray j2 = s.optJSONArray("extraSetMeal");
                                    JSONArray j3 = s.optJSONArray("basics");
                                    BillBean billBean = new BillBean("套餐及固定费用", json.getString("setMealTotal"), "2");
                                    listAll.add(billBean);
                                    if (j1 != null) {
                                        for (int s1 = 0; s1 < j1.length(); s1++) {
                                            JSONObject json1 = j1.getJSONObject(s1);
                                            BillBean billTowBean = new BillBean(json1.getString("name"), json1.getString("value"), "3");
                                            listAll.add(billTowBean);
                                        }
                                    }
                                    BillBean b2Bean = new BillBean("套餐外费用", json.getString("extraSetMealTotal"), "2");
                                    listAll.add(b2Bean);
                                    if (j2 != null) {
                                        for (int s2 = 0; s2 < j2.length(); s2++) {
                                            JSONObject json2 = j2.optJSONObject(s2);
                                            BillBean billThreeBean = new BillBean(json2.getString("name"), json2.getString("value"), "3");
                                            listAll.add(billThreeBean);
                                        }
                                    }
                                    // The third category's total row is read from basicsTotal,
                                    // like the basics line items that follow it.
                                    BillBean b3Bean = new BillBean("减免费用", json.getString("basicsTotal"), "2");
                                    listAll.add(b3Bean);
                                    if (j3 != null) {
                                        for (int s3 = 0; s3 < j3.length(); s3++) {
                                            JSONObject json3 = j3.optJSONObject(s3);
                                            BillBean billFourBean = new BillBean(json3.getString("name"), json3.getString("value"), "3");
                                            listAll.add(billFourBean);
                                        }
                                    }
                                    BillBean b4Bean = new BillBean(json.getString("totalBilling"), "4");
                                    listAll.add(b4Bean);
                                }
                                // With no rows at all, a single type "1" placeholder row is shown
                                // through a different adapter, and the list height is left as it
                                // is.
                                if (listAll.size() == 0) {
                                    BillBean billBean1 = new BillBean("1");
                                    listAll.add(billBean1);
                                    tfAdapterThree = new TabFragmentThreeAdapter(getContext(), listAll);
                                    list_view_l.setAdapter(tfAdapterThree);
                                } else {
                                    // The adapter gets listAll itself, and the list is then sized
                                    // to fit all its rows.
                                    tfAdapterTwo = new TabFragmentTwoAdapter(getContext(), listAll);
                                    list_view_l.setAdapter(tfAdapterTwo);
                                    ListViewUtils.setListViewHeightBasedOnChildren(list_view_l);
                                    list_view_l.setFocusable(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }.start();
    }
}
