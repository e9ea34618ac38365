package com.braneria.bluishwhite;

import android.content.DialogInterface;

/**
 * This button handler's only effect is to dismiss its own dialog.
 */
class DismissDialogListener2 implements android.content.DialogInterface.OnClickListener {

    final MyRepairActivity activity;

    DismissDialogListener2(MyRepairActivity myrepairactivity)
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
