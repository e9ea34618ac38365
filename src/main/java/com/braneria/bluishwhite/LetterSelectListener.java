package com.braneria.bluishwhite;

import com.braneria.bluishwhite.adapter.BrandGroup;
import com.braneria.bluishwhite.widget.OnLetterChangedListener;

import java.util.Iterator;

/**
 * Scrolls the brand list to the first group whose index letter matches.
 */
class LetterSelectListener implements OnLetterChangedListener {

    final ChangeCarInfoActivity activity;

    LetterSelectListener(ChangeCarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String word) {
        int position = -1;
        if (activity.brandList != null && !activity.brandList.isEmpty()) {
            int i = 0;
            // The counter follows brandList order, which must match the rows in brandListView
            // for the selection to land on the right group.
            for (Iterator<BrandGroup> itr = activity.brandList.iterator(); itr.hasNext();) {
                BrandGroup group = itr.next();
                // Only the stored letter is trimmed; the incoming word is compared exactly as
                // given.
                if (group.wordIndex.trim().equals(word)) {
                    position = i;
                    break;
                }
                i++;
            }
        }
        // When no group matches, the list does not move.
        if (position != -1) {
            activity.brandListView.setSelection(position);
        }
    }

}
