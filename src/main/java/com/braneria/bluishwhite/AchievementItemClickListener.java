/*
 * Handles taps on two lists of the achievement screen and tells them apart by the tapped list's
 * view id. A tap in the year-month picker hides the picker and asks the activity to reload the
 * ranking for that month. A tap on a day row clears any orders shown, replaces the activity's page
 * state with one for that day, shows the refresh view and requests that day's orders. Both paths
 * read and write the owning activity's fields directly.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.adapter.YearMonth;
import com.braneria.bluishwhite.data.bean.OrderContent;
import com.braneria.bluishwhite.util.DisplayFormatter;

class AchievementItemClickListener implements AdapterView.OnItemClickListener {

    final AchievementActivity activity;

    AchievementItemClickListener(AchievementActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YearMonth ym;

        // The list's view id picks the branch; taps from any other list reach the default case and
        // do nothing.
        switch (parent.getId()) {
            case R.id.date_select_list:
                // The null, empty and bounds checks turn a stale or out-of-range position into a
                // silent no-op instead of an IndexOutOfBoundsException.
                if (activity.dateItems != null && !activity.dateItems.isEmpty() &&
                        position >= 0 && position < activity.dateItems.size()) {
                    ym = activity.dateItems.get(position);
                    if (ym == null) {
                        return;
                    }
                    // Format this date
                    String dateStr = DisplayFormatter.formatYearMonth(ym.year, ym.month);
                    // Hide select layout
                    activity.dateSelectLayout.setVisibility(View.GONE);
                    // Reload ranking from server
                    if (!TextUtils.isEmpty(dateStr)) {
                        // An empty formatted date skips the request, but the picker has already
                        // been hidden by then.
                        activity.fetchRanking(dateStr, true);
                    }
                }
                break;

            case R.id.achivevment_date_list:
                if (activity.orderCountAdapter != null && position >= 0 &&
                        position < activity.orderCountAdapter.getCount()) {
                    // The adapter's item is cast to OrderContent; a row with no day gives nothing
                    // to query, so the tap is dropped before any state changes.
                    OrderContent od = (OrderContent) activity.orderCountAdapter.getItem(position);
                    if (od == null || TextUtils.isEmpty(od.day)) {
                        return;
                    }
                    // Then reload the orders
                    if (!activity.dateOrders.isEmpty()) {
                        // Clearing the old rows and notifying the adapter before the new request
                        // keeps the previous day's orders from staying on screen while the
                        // selected day loads.
                        activity.dateOrders.clear();
                        activity.orderListAdapter.notifyDataSetChanged();
                    }
                    // Track the paging state for the selected day
                    activity.pageState = new PageState(activity, od.day);
                    // Show refresh view
                    activity.showRefreshView(true);
                    // Now load these orders from server
                    activity.fetchOrders(activity.pageState.day, activity.pageState.pageIndex + 1);
                }
                break;

            default:
                break;
        }
    }
}
