/*
 * Caches the rank, avatar, name, label and value views of one RankingScoreAdapter row, so a
 * recycled row is rebound without repeated findViewById calls.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

import com.braneria.bluishwhite.widget.CircleNetworkImage;

public class RankingScoreViewHolder {
    
    final RankingScoreAdapter adapter;
    TextView rankView;
    CircleNetworkImage avatarView;
    TextView nameView;
    TextView rightLabelView;
    TextView rightContentView;
    
    public RankingScoreViewHolder(RankingScoreAdapter adapter) {
        this.adapter = adapter;
    }
}
