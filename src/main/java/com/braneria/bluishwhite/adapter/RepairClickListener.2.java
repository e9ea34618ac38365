package com.braneria.bluishwhite.adapter;

import android.view.View;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.FixItem;

/**
 * Shared by all repair rows. It turns the clicked view's id into the primary, secondary or
 * tertiary callback and passes the adapter's styleMode.
 */
class RepairClickListener implements View.OnClickListener {
    final RepairListAdapter adapter;

    RepairClickListener(RepairListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            // The position tag is checked against the current count because the list may have been
            // replaced or shrunk since the row was bound.
            int pos = (Integer) v.getTag(R.id.tag_index);
            if (pos < 0 || pos >= adapter.getCount()) {
                return;
            }
            FixItem fixItem = adapter.items.get(pos);

            if (fixItem != null) {
                switch (v.getId()) {
                    case R.id.repair_order_btn: //第一个按钮被点击了
                        adapter.actionListener.onFixItemPrimary(fixItem, adapter.styleMode);
                        break;
                    case R.id.repair_circle_layout: //第二个按钮被点击了
                        adapter.actionListener.onFixItemSecondary(fixItem, adapter.styleMode);
                        break;
                    case R.id.repair_order_emp_icon: //头像被点击了
                    // The employee icon and the name text both trigger the tertiary callback.
                    case R.id.repair_order_emp:
                        adapter.actionListener.onFixItemTertiary(fixItem, adapter.styleMode);
                        break;
                }
            }

        }
    }
}
