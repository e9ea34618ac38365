/*
 * Positive-button listener that first dismisses the dialog and then hands its stored request code
 * and payload to the callback. With a null callback it behaves like a plain dismiss. The values
 * are fixed when the listener is built, so the callback receives exactly what was passed to
 * DialogHelper.
 */
package com.braneria.bluishwhite.util;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final ResultCallback callback;
    private final int requestCode;
    private final Object payload;

    ConfirmClickListener(ResultCallback callback, int requestCode, Object payload) {
        this.callback = callback;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (callback != null) {
            callback.onResult(requestCode, payload);
        }
    }
}
