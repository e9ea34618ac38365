/*
 * Shared click handler for part rows. It maps the add and minus button ids to the matching
 * PartActionListener callback and passes the row position stored in the view's tag_index tag.
 * Nothing happens while no listener is set.
 */
package com.braneria.bluishwhite.adapter;

import android.view.View;

import com.braneria.bluishwhite.R;

/**
 * 配件选择按键侦听器.
 */
class PartClickListener implements View.OnClickListener {
	final PartAdapter adapter;

	PartClickListener(PartAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (null != adapter.actionListener) {
			switch (view.getId()) {
			case R.id.part_num_add:
				adapter.actionListener.onPartAdd((Integer) view
						.getTag(R.id.tag_index));
				break;
			case R.id.part_num_minus:
				adapter.actionListener.onPartMinus((Integer) view
						.getTag(R.id.tag_index));
				break;
			default:
				break;
			}
		}
	}
}
