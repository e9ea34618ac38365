/*
 * Caches the button text view of one tag cell; unlike the other holders, it keeps no adapter
 * reference.
 */
package com.braneria.bluishwhite.adapter;

import android.widget.TextView;

class TagHolder {
    TextView label;
}
