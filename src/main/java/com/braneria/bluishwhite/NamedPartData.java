/*
 * Adds a partName field to PartData; the part id and count go to the PartData constructor.
 */
package com.braneria.bluishwhite;

import com.braneria.bluishwhite.data.bean.PartData;

/**
 * PartData with the part's name, which the finish screen shows.
 */
public class NamedPartData extends PartData {
    public String partName;

    public NamedPartData(String partId, int partNum, String partName) {
        super(partId, partNum);
        this.partName = partName;
    }
}
