package com.braneria.bluishwhite.adapter;

import android.view.View;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.FixItem;

/**
 * Sends finish and phone clicks to the adapter's listener and ignores them when no listener is
 * set. For the fix-order rows (RepairListAdapter) it turns the clicked view's id into the order
 * button, circle button or contact callback and passes the adapter's tabIndex.
 */
class RepairClickListener implements View.OnClickListener {
    final RepairAdapter adapter;
    final RepairListAdapter listAdapter;

    RepairClickListener(RepairAdapter adapter) {
        this.adapter = adapter;
        this.listAdapter = null;
    }

    RepairClickListener(RepairListAdapter adapter) {
        this.adapter = null;
        this.listAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (listAdapter != null) {
            onFixItemClick(v);
            return;
        }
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

    void onFixItemClick(View v) {
        if (listAdapter.actionListener != null) {
            // The position tag is checked against the current count because the list may have been
            // replaced or shrunk since the row was bound.
            int pos = (Integer) v.getTag(R.id.tag_index);
            if (pos < 0 || pos >= listAdapter.getCount()) {
                return;
            }
            FixItem fixItem = listAdapter.items.get(pos);

            if (fixItem != null) {
                switch (v.getId()) {
                    case R.id.repair_order_btn: //第一个按钮被点击了
                        listAdapter.actionListener.onOrderButtonClick(fixItem, listAdapter.tabIndex);
                        break;
                    case R.id.repair_circle_layout: //第二个按钮被点击了
                        listAdapter.actionListener.onCircleButtonClick(fixItem, listAdapter.tabIndex);
                        break;
                    case R.id.repair_order_emp_icon: //头像被点击了
                    // The employee icon and the name text both trigger onContactClick.
                    case R.id.repair_order_emp:
                        listAdapter.actionListener.onContactClick(fixItem, listAdapter.tabIndex);
                        break;
                }
            }

        }
    }
}
