/*
 * Changes the count of one part in RepairFinishActivity's partItems when its plus or minus is
 * pressed, then has addListAdapter redraw; the position must index the same list the adapter
 * shows.
 */
package com.braneria.bluishwhite;

import com.braneria.bluishwhite.adapter.PartActionListener;
import com.braneria.bluishwhite.data.bean.PartItem;
import com.braneria.bluishwhite.ui.AppUtils;

class PartCountChangeListener implements PartActionListener {
    final RepairFinishActivity activity;

    PartCountChangeListener(RepairFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPartAdd(int position) {
        PartItem item = AppUtils.getListItem(activity.partItems, position, PartItem.class);
        if (item != null) {
            int count = item.getPartNum();
            // No upper bound is applied; a count of 3 becomes 4.
            item.setPartNum(count + 1);
            activity.addListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPartMinus(int position) {
        PartItem item = AppUtils.getListItem(activity.partItems, position, PartItem.class);
        if (item != null) {
            int count = item.getPartNum();
            // Counts never go below zero: at 0 the press changes nothing and the list is not
            // redrawn.
            if (count > 0) {
                item.setPartNum(count - 1);
                activity.addListAdapter.notifyDataSetChanged();
            }
        }
    }
}
