/*
 * Runs a brand keyword search on its own thread over activity.brandGroups; it reads that list and
 * never replaces it. With an empty keyword, every group gets a fresh adapter over its full brand
 * list and the shared list itself is sent. Otherwise each group keeps only the brands whose
 * trimmed carBrand passes DisplayFormatter.containsKeyword against brandRepository, and groups
 * left with no brands are dropped.
 */
package com.braneria.bluishwhite;

import android.os.Message;
import android.text.TextUtils;

import com.braneria.bluishwhite.adapter.BrandAdapter;
import com.braneria.bluishwhite.adapter.BrandGroup;
import com.braneria.bluishwhite.data.bean.CarBrand.Brand;
import com.braneria.bluishwhite.util.DisplayFormatter;

import java.util.ArrayList;

/**
 * Filters brand groups by keyword off the main thread and posts the result to carInfoHandler as
 * 1001.
 */
class BrandSearchThread extends Thread {

    final ChangeCarInfoActivity activity;

    private final String keyword;

    BrandSearchThread(ChangeCarInfoActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        // Until brandGroups has been stored, the search posts nothing and the screen keeps what it
        // shows.
        if (activity.brandGroups == null || activity.brandGroups.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(keyword)) {
            int index = 0;
            for (BrandGroup group : activity.brandGroups) {
                group.brandAdapter = new BrandAdapter(activity, activity.imageLoader, group.brand, index);
                index++;
            }

            Message msg = activity.carInfoHandler.obtainMessage(1001, activity.brandGroups);
            activity.carInfoHandler.sendMessage(msg);
            return;
        }

        ArrayList<BrandGroup> filteredBrands = new ArrayList<BrandGroup>();
        // index counts only kept groups, so adapters are numbered by their position in the
        // filtered result. Example: if only the first and third groups match, they get 0 and 1.
        int index = 0;
        for (BrandGroup group : activity.brandGroups) {
            ArrayList<Brand> brands = new ArrayList<Brand>();
            if (group.brand != null && !group.brand.isEmpty()) {
                for (Brand brand : group.brand) {
                    if (brand == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(brand.carBrand)) {
                        continue;
                    }
                    if (!DisplayFormatter.containsKeyword(activity.brandRepository,
                            brand.carBrand.trim(), keyword)) {
                        continue;
                    }
                    brands.add(brand);
                }
            }

            if (brands == null || brands.isEmpty()) {
                continue;
            }
            // The adapter is set on the shared group object, so a later empty-keyword search
            // rebuilds every adapter over the full list.
            group.brandAdapter = new BrandAdapter(activity, activity.imageLoader, brands, index);
            filteredBrands.add(group);
            index++;
        }

        Message msg = activity.carInfoHandler.obtainMessage(1001, filteredBrands);
        activity.carInfoHandler.sendMessage(msg);
    }
}
