/*
 * A TabLayout whose tabs use the tablayout_item custom view and restyle themselves when selection
 * changes. The selected tab's text turns bold in normal_or and shows the indicator drawable.
 * Deselected tabs return to normal_blank at regular weight with no indicator. Every constructor
 * installs the listener through init, and setTitle builds one tab per title.
 */
package com.lannora.huax.telecom.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayoutTwo extends TabLayout {

    private List<String> titles;

    public MyTabLayoutTwo(Context context) {
        super(context);
        init();
    }

    public MyTabLayoutTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayoutTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        titles = new ArrayList<>();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        // The custom view must contain both tab_text and tab_indicator. Otherwise
                        // findViewById returns null and the calls below throw.
                        TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        title.getPaint().setFakeBoldText(true);
                        title.setTextColor(getResources().getColor(R.color.normal_or));
                        ImageView view = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                        view.setBackgroundResource(R.drawable.tablayout_item_indicator);
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab != null) {
                    if (tab.getCustomView() != null) {
                        TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                        title.setTextColor(getResources().getColor(R.color.normal_blank));
                        title.getPaint().setFakeBoldText(false);
                        ImageView view = (ImageView) tab.getCustomView().findViewById(R.id.tab_indicator);
                        // Background resource 0 clears the background, which hides the indicator.
                        view.setBackgroundResource(0);
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    /**
     * Appends tabs without removing existing ones, so a second call adds a second set. The list
     * reference is kept as given. TabLayout selects the first tab added to an empty layout, which
     * fires the listener above, so that tab starts out styled.
     */
    public void setTitle(List<String> titles) {
        this.titles = titles;
        for (String title : titles) {
            Tab tab = newTab();
            // The custom view must be set before tab_text can be looked up inside it.
            tab.setCustomView(R.layout.tablayout_item);
            if (tab.getCustomView() != null) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView.setText(title);
            }
            addTab(tab);
        }
    }
}
