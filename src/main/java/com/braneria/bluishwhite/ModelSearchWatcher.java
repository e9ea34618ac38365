/*
 * Applies the trimmed search text as a filter on the brand model adapter and redraws the list
 * after every edit.
 */
package com.braneria.bluishwhite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hides the models of the shown brand that do not match the search text.
 */
class ModelSearchWatcher implements TextWatcher {

    final ChangeCarInfoActivity activity;

    ModelSearchWatcher(ChangeCarInfoActivity activity) {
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
        // The adapter may still be null, and an edit made then is dropped, not stored for later.
        if (activity.brandModelAdapter != null) {
            activity.brandModelAdapter.setFilter(s.toString().trim());
            // The list is redrawn right after the filter changes, so the shown rows follow the
            // text.
            activity.brandModelAdapter.notifyDataSetChanged();
        }
    }
}
