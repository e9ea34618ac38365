// Stand-in for the jingchen pull-to-refresh library's Pullable: whether a content view is at its top
// (may be pulled down) or at its end (may be pulled up).
package com.jingchen.pulltorefresh.pullableview;

public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
