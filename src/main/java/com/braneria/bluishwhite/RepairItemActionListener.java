/*
 * Reacts to the order and contact buttons on a row of MyRepairActivity's repair list. The order
 * button acts on the row's step status: status 1 opens a cancel dialog for that order, and status
 * 3 stores fixOrderId and shows the check layout. Every other status does nothing. The contact
 * button opens a call dialog only when the row has an employee telephone.
 */
package com.braneria.bluishwhite;

import android.text.TextUtils;

import com.braneria.bluishwhite.adapter.FixItemActionListener;
import com.braneria.bluishwhite.data.bean.FixItem;

/**
 * Handles the buttons on a repair row. Here tabIndex indexes activity.pages; it is not the row
 * position.
 */
class RepairItemActionListener implements FixItemActionListener {

    final MyRepairActivity activity;

    RepairItemActionListener(MyRepairActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onOrderButtonClick(FixItem fixItem, int tabIndex)
    {
        // A click does nothing when the tab's list is null or empty or when fixItem is null.
        if(activity.pages[tabIndex].items != null && !activity.pages[tabIndex].items.isEmpty() && fixItem != null)
        {
            switch(fixItem.getStepStatus())
            {
            default:
                return;

            case 1:
                activity.showCancelDialog(fixItem.getFixOrderId());
                return;

            case 3:
                break;
            }
            activity.fixOrderId = fixItem.getFixOrderId();
            activity.setCheckLayoutVisible(true);
        }
    }

    @Override
    public void onCircleButtonClick(FixItem fixItem, int tabIndex)
    {
    }

    @Override
    public void onContactClick(FixItem fixItem, int tabIndex)
    {
        if(activity.pages[tabIndex].items != null && !activity.pages[tabIndex].items.isEmpty() && fixItem != null && !TextUtils.isEmpty(fixItem.getEmpTel()))
            activity.showCallDialog(fixItem.getEmpTel());
    }
}
