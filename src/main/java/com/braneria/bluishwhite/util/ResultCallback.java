/*
 * Callback that receives a request code and an untyped payload; ConfirmClickListener calls it when
 * a confirm dialog is accepted.
 */
package com.braneria.bluishwhite.util;

public interface ResultCallback {

    public void onResult(int requestCode, Object payload);
}
