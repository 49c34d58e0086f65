package com.lannora.huax.telecom.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import java.util.List;

/**
 * Tab layout with plain text tabs, one per title. Sibling of MyTabLayoutTwo, which uses custom tab
 * views.
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tabs are added after any existing ones.
     */
    public void setTitle(List<String> titles) {
        for (String title : titles) {
            addTab(newTab().setText(title));
        }
    }
}
