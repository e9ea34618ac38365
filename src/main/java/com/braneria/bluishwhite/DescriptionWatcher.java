/*
 * Forwards the description's length to RepairSubmitActivity.updateCount after every edit.
 */
package com.braneria.bluishwhite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the submit screen's "n/limit" counter in step with the description as it is typed.
 */
class DescriptionWatcher implements TextWatcher {

    final RepairSubmitActivity activity;

    DescriptionWatcher(RepairSubmitActivity activity) {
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
        // The untrimmed length is used, so spaces and line breaks count toward the limit.
        activity.updateCount(s.length());
    }
}
