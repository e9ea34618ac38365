/*
 * Routes taps on a PhotoAdapter row to the adapter's PhotoListener as image or delete clicks. The
 * row position is read from the view's tag_index tag, and the slot is passed as 0 for before and 1
 * for after.
 */
package com.braneria.bluishwhite.adapter;

import android.view.View;

import com.braneria.bluishwhite.R;

class PhotoClickListener implements View.OnClickListener {
    
    final PhotoAdapter adapter;

    PhotoClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (null == adapter.listener) {
            return;
        }
        int index = (Integer)v.getTag(R.id.tag_index);
        // Positions outside 0 to getCount()-1 are dropped, e.g. a tag of 5 when the list now holds
        // 3 items.
        if (index < 0 || index >= adapter.getCount()) {
            return;
        }
        // 0 = photo before, 1 = photo after
        switch (v.getId()) {
        case R.id.imageview_before:
            adapter.listener.onImageClick(index, 0);
            break;
        case R.id.imageview_after:
            adapter.listener.onImageClick(index, 1);
            break;
        case R.id.delete_before:
            adapter.listener.onDeleteClick(index, 0);
            break;
        case R.id.delete_after:
            adapter.listener.onDeleteClick(index, 1);
            break;
        }
    }

}
