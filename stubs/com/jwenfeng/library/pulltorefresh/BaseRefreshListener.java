// Stand-in for the PullToRefresh layout library (not served by any registry): told when the list
// is pulled down to refresh or pulled up to load more.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
