/*
 * One colour choice: a resource id used as the swatch background, its display name, and a selected
 * flag that starts false.
 */
package com.braneria.bluishwhite.adapter;

public class ColorItem {
    public int colorRes;
    public String colorName;
    public boolean selected;
    
    public ColorItem(int res, String name) {
        this.colorRes = res;
        this.colorName = name;
        selected = false;
    }
}
