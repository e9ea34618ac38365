/*
 * Caches the views of one device row, including the top layout that DeviceAdapter hides at
 * position 0, so recycled rows are rebound without findViewById.
 */
package com.braneria.bluishwhite.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DeviceHolder {
    View topLayout;
    ImageView statusIcon; // icon of status
    TextView nameText;
    TextView carNoText;
    TextView statusText; // text of status
    TextView devInfoText;
    final DeviceAdapter adapter;

    public DeviceHolder(DeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
