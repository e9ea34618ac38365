/*
 * Paging cursor for the order list: pageIndex is the last page loaded, pageCount the server's
 * total, and day is passed to every fetchOrders call.
 */
package com.braneria.bluishwhite;

class PageState {

    final AchievementActivity activity;

    public int pageIndex = 0;
    /**
     * Starting at MAX_VALUE lets load-more proceed before any count is known.
     */
    public int pageCount = Integer.MAX_VALUE;
    public String day;

    public PageState(AchievementActivity activity, String day) {
        this.activity = activity;
        this.day = day;
    }

    protected void reset() {
        pageIndex = 0;
        pageCount = Integer.MAX_VALUE;
    }

}
