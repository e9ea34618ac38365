package com.braneria.bluishwhite;

import android.content.DialogInterface;

/**
 * This button handler's only effect is to dismiss its own dialog.
 */
class MyRepairCallDismissListener implements android.content.DialogInterface.OnClickListener {

    final MyRepairActivity activity;

    MyRepairCallDismissListener(MyRepairActivity myrepairactivity)
    {
        super();
        activity = myrepairactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
