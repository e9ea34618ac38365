/*
 * Receives taps from PhotoAdapter rows; photoIndex is 0 for before, 1 for after.
 */
package com.braneria.bluishwhite.adapter;

public interface PhotoListener {
    void onImageClick(int entryIndex, int photoIndex);
    void onDeleteClick(int entryIndex, int photoIndex);
}
