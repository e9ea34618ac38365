/*
 * Shows the back-to-top button once the list has scrolled past its first row and hides it again at
 * the top. INVISIBLE rather than GONE keeps the button's space in the layout.
 */
package com.braneria.bluishwhite;

import android.view.View;
import android.widget.AbsListView;

class CarInfoScrollListener implements AbsListView.OnScrollListener {

    final ChangeCarInfoActivity activity;

    CarInfoScrollListener(ChangeCarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (firstVisibleItem >= 1) {
            // Visibility is set only when it changes, because onScroll fires repeatedly while the
            // list scrolls.
            if (activity.backToTopButton.getVisibility() != View.VISIBLE) {
                activity.backToTopButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (View.INVISIBLE != activity.backToTopButton.getVisibility()) {
                activity.backToTopButton.setVisibility(View.INVISIBLE);
            }
        }
    }

}
