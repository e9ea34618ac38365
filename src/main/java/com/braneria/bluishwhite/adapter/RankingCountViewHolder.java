/*
 * Caches the rank, avatar, name, label and value views of one RankingCountAdapter row, so a
 * recycled row is rebound without repeated findViewById calls.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

import com.braneria.bluishwhite.widget.CircleNetworkImage;

public class RankingCountViewHolder {
    
    final RankingCountAdapter adapter;
    TextView rankView;
    CircleNetworkImage avatarView;
    TextView nameView;
    TextView rightLabelView;
    TextView rightContentView;
    
    public RankingCountViewHolder(RankingCountAdapter adapter) {
        this.adapter = adapter;
    }
}
