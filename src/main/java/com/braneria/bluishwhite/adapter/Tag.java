/*
 * A label with a selected flag, shown by TagAdapter as the text and selected state of one tag
 * button.
 */
package com.braneria.bluishwhite.adapter;

public class Tag {
    public String label;
    public boolean selected;

    public Tag(String label, boolean selected) {
        super();
        this.label = label;
        this.selected = selected;
    }
}
