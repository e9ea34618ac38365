/*
 * Pairs one CarBrand letter group with the BrandAdapter that renders its brands; the copy
 * constructor takes only wordIndex and brand and leaves brandAdapter null.
 */
package com.braneria.bluishwhite.adapter;

import com.braneria.bluishwhite.data.bean.CarBrand;

public class BrandGroup extends CarBrand {
    
    public BrandAdapter brandAdapter;

    public BrandGroup() {
        super();
    }

    public BrandGroup(CarBrand carBrand) {
        super();
        this.wordIndex = carBrand.wordIndex;
        this.brand = carBrand.brand;
    }
    
}
