/*
 * Reports the comment's length to MyRepairConfirmActivity.showCount after every edit.
 */
package com.braneria.bluishwhite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the confirm screen's "n/limit" counter in step with the comment as it is typed.
 */
class RepairConfirmTextWatcher implements TextWatcher {

    final MyRepairConfirmActivity activity;

    RepairConfirmTextWatcher(MyRepairConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nothing is trimmed, so spaces and line breaks count toward the limit.
        activity.showCount(s.length());
    }
}
