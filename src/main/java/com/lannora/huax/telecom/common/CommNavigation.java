/*
 * Title bar that inflates its own layout into itself, keeps the title TextView, and routes the
 * back button to the hosting Activity's back handling. A page sets the title on an instance, or
 * through the static setTitle. setTitle searches the window's view tree depth-first and uses the
 * first bar it finds.
 */
package com.lannora.huax.telecom.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannora.huaxiang.telecom.activity.R;

/**
 * 公用标题栏：左边返回，中间标题（comm_navigation），布局里只需写这个类名和 id。
 */
public class CommNavigation extends RelativeLayout {

    private TextView tv_title;

    public CommNavigation(Context context) {
        super(context);
        init(context);
    }

    public CommNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        // 两个 TextView 固定 48dp 高：match_parent 会把 wrap_content 的标题栏撑满整页
        LayoutInflater.from(context).inflate(R.layout.comm_navigation, this);
        tv_title = findViewById(R.id.navigation_title);
        // 返回键走页面自己的返回处理
        findViewById(R.id.navigation_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a context that is not an Activity, such as a wrapped one, the back button
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTittle(String title) {
        tv_title.setText(title);
    }

    /**
     * 给页面里的标题栏设置标题（不论它在布局里用的是哪个 id），页面里没有标题栏时什么都不做。
     */
    public static void setTitle(Activity activity, String title) {
        // Searching from the decor view covers the whole window. Called before setContentView, it
        // finds no bar and the title stays unset.
        CommNavigation navigation = find(activity.getWindow().getDecorView());
        if (navigation != null) {
            navigation.setTittle(title);
        }
    }

    /**
     * Children are visited in index order, so when one window has two bars only the first one
     * reached gets the title.
     */
    private static CommNavigation find(View view) {
        if (view instanceof CommNavigation) {
            return (CommNavigation) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CommNavigation navigation = find(group.getChildAt(i));
                if (navigation != null) {
                    return navigation;
                }
            }
        }
        return null;
    }
}
