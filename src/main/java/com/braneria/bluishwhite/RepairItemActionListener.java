package com.braneria.bluishwhite;

import android.text.TextUtils;

import com.braneria.bluishwhite.adapter.FixItemActionListener;
import com.braneria.bluishwhite.data.bean.FixItem;

/**
 * Handles the buttons on a repair row. Here i is the tab index into activity.pages, not the row
 * position.
 */
class RepairItemActionListener implements FixItemActionListener {

    final MyRepairActivity activity;

    RepairItemActionListener(MyRepairActivity myrepairactivity)
    {
        super();
        activity = myrepairactivity;
    }

    @Override
    public void onOrderButtonClick(FixItem fixitem, int i)
    {
        if(activity.pages[i].items != null && !activity.pages[i].items.isEmpty() && fixitem != null)
        {
            // Status 1 offers cancellation. Status 3 stores the order id and shows the check
            // layout. Any other status does nothing.
            switch(fixitem.getStepStatus())
            {
            default:
                return;

            case 1:
                activity.showCancelDialog(fixitem.getFixOrderId());
                return;

            case 3:
                break;
            }
            activity.fixOrderId = fixitem.getFixOrderId();
            activity.setCheckLayoutVisible(true);
        }
    }

    @Override
    public void onCircleButtonClick(FixItem fixitem, int i)
    {
    }

    @Override
    public void onContactClick(FixItem fixitem, int i)
    {
        // The call dialog only opens when the item has a non-empty employee phone number.
        if(activity.pages[i].items != null && !activity.pages[i].items.isEmpty() && fixitem != null && !TextUtils.isEmpty(fixitem.getEmpTel()))
            activity.showCallDialog(fixitem.getEmpTel());
    }
}
