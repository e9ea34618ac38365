/*
 * Builds and shows a two-button alert from AppUtils.newDialogBuilder. Confirm dismisses it and
 * passes resultId and payload to the callback through ConfirmClickListener, while cancel only
 * dismisses. As with any Android dialog, the context must be one that can show windows, and the
 * call belongs on the UI thread.
 */
package com.braneria.bluishwhite.util;

import android.app.AlertDialog;
import android.content.Context;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.ui.AppUtils;

public class DialogHelper {

    public static void showConfirmDialog(Context context, int titleId, String message, ResultCallback callback, int resultId, Object payload) {
        AlertDialog.Builder builder =  AppUtils.newDialogBuilder(context);
        builder.setTitle(titleId);
        builder.setMessage(message);
        // Being cancellable lets the back key close the dialog without the callback ever being
        // called, so callers cannot rely on getting a result.
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.comm_confirm, new ConfirmClickListener(callback, resultId, payload));
        builder.setNegativeButton(R.string.comm_cancel, new CancelClickListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
