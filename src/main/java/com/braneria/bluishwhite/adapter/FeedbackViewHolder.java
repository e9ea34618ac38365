/*
 * Caches the five child views of one feedback row, so FeedbackAdapter.getView looks them up once
 * at inflate and reuses them on recycle.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.bluishwhite.widget.CircleNetworkImage;

public class FeedbackViewHolder {
    final FeedbackAdapter adapter;

    TextView nameText, timeText, commentsText;
    CircleNetworkImage avatarView;
    ImageView typeIcon;

    public FeedbackViewHolder(FeedbackAdapter adapter) {
        this.adapter = adapter;
    }
}
