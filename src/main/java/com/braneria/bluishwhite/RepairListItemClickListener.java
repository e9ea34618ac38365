/*
 * Opens RepairDetailActivity for the tapped row of the repair list, taking the item from the page
 * of the currently selected tab. Clicks from any other AdapterView id are ignored.
 */
package com.braneria.bluishwhite;

import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.data.bean.FixItem;

class RepairListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final MyRepairActivity activity;

    RepairListItemClickListener(MyRepairActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch(parent.getId())
        {
        default:
            return;

        case R.id.repair_listview:
            int tab = activity.getSelectedTab();
            // position is checked against the size of the tab's list, so with 5 items a position
            // of 5 is ignored instead of throwing.
            if(activity.pages[tab].items != null && !activity.pages[tab].items.isEmpty() && position >= 0 && position < activity.pages[tab].items.size())
            {
                FixItem fixItem = activity.pages[tab].items.get(position);
                if(fixItem != null)
                {
                    RepairDetailActivity.start(activity, 1, fixItem.getFixOrderId(), true);
                    return;
                }
            }
            break;
        }
    }
}
