package com.lannora.huax.telecom.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 公用标题栏：左边返回，中间标题。视图在代码里创建，布局里只需写这个类名和 id。
 */
public class CommNavigation extends RelativeLayout {

    private TextView tv_back;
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
        int padding = dp(12);
        tv_back = new TextView(context);
        tv_back.setText("‹");
        tv_back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        tv_back.setTextColor(Color.BLACK);
        tv_back.setGravity(Gravity.CENTER);
        tv_back.setPadding(padding, 0, padding, 0);
        LayoutParams backParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));   // 固定高度：match_parent 会把 wrap_content 的标题栏撑满整页
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(tv_back, backParams);
        // 返回键走页面自己的返回处理
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });

        tv_title = new TextView(context);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setSingleLine(true);
        tv_title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48));
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tv_title, titleParams);
        setMinimumHeight(dp(48));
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
        CommNavigation navigation = find(activity.getWindow().getDecorView());
        if (navigation != null) {
            navigation.setTittle(title);
        }
    }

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

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
