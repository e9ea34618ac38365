/*
 * Holds one tab's repair items and its server key in MyRepairActivity. The tab index picks the key
 * from tabKeys, so only the indexes 0, 1 and 2 are valid.
 */
package com.braneria.bluishwhite;

import com.braneria.bluishwhite.data.bean.FixItem;

import java.util.ArrayList;

class RepairTabData {

    private final String tabKeys[] = {
        "1", "2", "3"
    };
    final MyRepairActivity activity;
    public final String tabKey;

    public ArrayList<FixItem> items;

    public RepairTabData(MyRepairActivity activity, int tabIndex)
    {
        super();
        this.activity = activity;
        tabKey = tabKeys[tabIndex];
        items = new ArrayList<>();
    }

    protected void clearItems()
    {
        if(!items.isEmpty())
            items.clear();
    }
}
