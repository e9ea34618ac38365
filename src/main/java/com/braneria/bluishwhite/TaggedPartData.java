package com.braneria.bluishwhite;

import com.braneria.bluishwhite.data.bean.PartData;

/**
 * PartData with an extra public, mutable tag.
 */
public class TaggedPartData extends PartData {
    public String tag;

    public TaggedPartData(String name, int amount, String tag) {
        super(name, amount);
        this.tag = tag;
    }
}
