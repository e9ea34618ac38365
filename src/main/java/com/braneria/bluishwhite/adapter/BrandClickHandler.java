/*
 * Reports a tap on a brand cell as (group index, cell position), reading the position from the
 * view's R.id.tag_index tag that BrandAdapter.getView sets on every bind.
 */
package com.braneria.bluishwhite.adapter;

import android.view.View;

import com.braneria.bluishwhite.R;

class BrandClickHandler implements View.OnClickListener {

    final BrandAdapter adapter;
    
    BrandClickHandler(BrandAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // Without a listener the tap is dropped before the tag is read.
        if (adapter.listener != null) {
            int index = (Integer)v.getTag(R.id.tag_index);
            this.adapter.listener.onBrandSelected(this.adapter.groupIndex, index);
        }
    }

}
