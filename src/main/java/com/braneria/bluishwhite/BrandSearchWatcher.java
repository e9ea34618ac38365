/*
 * Passes the trimmed search text to ChangeCarInfoActivity.searchBrands after every edit.
 */
package com.braneria.bluishwhite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the brand groups as the search text changes; an empty text shows every brand again.
 */
class BrandSearchWatcher implements TextWatcher {

    final ChangeCarInfoActivity activity;

    BrandSearchWatcher(ChangeCarInfoActivity activity) {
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
        // Trimming makes text of only spaces search as an empty string, which shows every brand.
        activity.searchBrands(s.toString().trim());
    }
}
