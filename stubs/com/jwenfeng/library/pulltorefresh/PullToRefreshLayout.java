// Stand-in for the PullToRefresh layout library (not served by any registry): a FrameLayout around
// the list. Pulling down while the list is at its top calls refresh(), pulling up while it is at
// its bottom calls loadMore(), once the pull passes 60dp. The list then stays moved by half that
// distance until finishRefresh() or finishLoadMore() ends the refresh or the load, and no new pull
// starts meanwhile.
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullToRefreshLayout extends FrameLayout {

    private BaseRefreshListener refreshListener;
    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;
    private boolean refreshing;
    private boolean loadingMore;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void finishRefresh() {
        refreshing = false;
        settle(0);
    }

    public void finishLoadMore() {
        loadingMore = false;
        settle(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pull = direction(ev.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    pull = direction(dy);
                }
                if (pull != 0) {
                    settle(pull * Math.max(0, pull * dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull != 0 && pull * dy >= triggerDistance) {
                    settle(pull * triggerDistance / 2);
                    if (pull > 0) {
                        refreshing = true;
                        refreshListener.refresh();
                    } else {
                        loadingMore = true;
                        refreshListener.loadMore();
                    }
                } else {
                    settle(0);
                }
                pull = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(0);
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** The way a move of dy pulls, or 0 when it pulls no way the list can be pulled now. */
    private int direction(float dy) {
        View content = getChildAt(0);
        if (content == null || refreshListener == null || refreshing || loadingMore) {
            return 0;
        }
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    private void settle(float offset) {
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(offset);
        }
    }
}
