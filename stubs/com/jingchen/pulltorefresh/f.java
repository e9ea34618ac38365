// Stand-in for the jingchen pull-to-refresh library's listener: a() = refresh, b() = load more.
package com.jingchen.pulltorefresh;

public interface f {

    /** refresh: the content was pulled down */
    void a(PullToRefreshLayout layout);

    /** load more: the content was pulled up */
    void b(PullToRefreshLayout layout);
}
