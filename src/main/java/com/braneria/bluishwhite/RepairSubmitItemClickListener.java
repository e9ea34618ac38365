/*
 * Toggles the tapped repair type tag and redraws the tag layout. Selecting a tag clears every
 * other tag, while tapping a tag that is already selected just unselects it.
 */
package com.braneria.bluishwhite;

import android.view.View;

import com.braneria.bluishwhite.adapter.Tag;
import com.braneria.bluishwhite.widget.OnTagClickListener;

class RepairSubmitItemClickListener implements OnTagClickListener {

    final RepairSubmitActivity activity;

    RepairSubmitItemClickListener(RepairSubmitActivity act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (activity.types != null && !activity.types.isEmpty()) {
            int size = activity.types.size();
            // Positions outside the list are ignored, so a tap that arrives after the types were
            // replaced cannot index past the end.
            if (position >= 0 && position < size) {
                Tag t = activity.types.get(position);
                if (t != null) {
                    t.selected = !t.selected;

                    // Only one type can be selected at a time
                    if (t.selected) {
                        // Example: with tags A, B, C and B selected, tapping C turns C on, then
                        // this loop sets A and B off and C on, leaving C as the only selection.
                        for (int i = 0; i < size; i++) {
                            Tag iter = activity.types.get(i);
                            iter.selected = (i == position);
                        }
                    }
                    // The adapter is notified on both paths, so deselecting a tag is also redrawn.
                    activity.typeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
