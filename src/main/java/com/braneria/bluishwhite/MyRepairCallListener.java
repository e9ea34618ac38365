package com.braneria.bluishwhite;

import android.content.DialogInterface;

class MyRepairCallListener implements DialogInterface.OnClickListener {

    final MyRepairActivity activity;
    private final String tel;

    MyRepairCallListener(MyRepairActivity myrepairactivity, String s)
    {
        super();
        activity = myrepairactivity;
        tel = s;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The dialog is dismissed first, then the number given at construction is dialled through
        // callPhone.
        dialoginterface.dismiss();
        activity.callPhone(tel);
    }
}
