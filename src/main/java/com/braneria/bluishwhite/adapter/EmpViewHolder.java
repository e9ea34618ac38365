/*
 * Holds one employee row's avatar and name views, cached in the row's tag by EmpAdapter.getView.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

import com.braneria.bluishwhite.widget.CircleNetworkImage;

public class EmpViewHolder {
    final EmpAdapter adapter;

    CircleNetworkImage avatarView;
    TextView nameText;

    public EmpViewHolder(EmpAdapter adapter) {
        this.adapter = adapter;
    }
}
