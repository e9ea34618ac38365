package com.braneria.bluishwhite.adapter;

import android.view.View;

import com.braneria.bluishwhite.R;

/**
 * Sends finish and phone clicks to the adapter's listener and ignores them when no listener is
 * set.
 */
class RepairClickListener implements View.OnClickListener {
    final RepairAdapter adapter;

    RepairClickListener(RepairAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (null == adapter.listener) {
            return;
        }

        switch (v.getId()) {
        case R.id.repair_item_finish:
            // tag_index is written only in employee mode, so this cast expects the finish button
            // to be visible.
            adapter.listener.onFinishClick((Integer)v.getTag(R.id.tag_index));
            break;
        case R.id.repair_item_phone:
            adapter.listener.onPhoneClick((String)v.getTag(R.id.tag_emp_phone));
            break;
        }
    }
}
