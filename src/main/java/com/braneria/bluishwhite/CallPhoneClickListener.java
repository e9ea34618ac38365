/*
 * Dialog button listener for the about screen: it dismisses the dialog, then starts a direct
 * ACTION_CALL intent to a fixed tel: number.
 */
package com.braneria.bluishwhite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneClickListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    CallPhoneClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        activity.startActivity(intent);
    }
}
