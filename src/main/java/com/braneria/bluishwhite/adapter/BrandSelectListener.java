package com.braneria.bluishwhite.adapter;

// event of select brands
public interface BrandSelectListener {
    /**
     * groupIndex is the BrandAdapter's groupIndex; index is the position within that group's brand
     * list.
     */
    public void onBrandSelected(int groupIndex, int index);
}
