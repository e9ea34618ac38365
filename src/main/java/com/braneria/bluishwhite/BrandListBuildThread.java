package com.braneria.bluishwhite;

import android.os.Message;

import com.braneria.bluishwhite.adapter.BrandAdapter;
import com.braneria.bluishwhite.adapter.BrandGroup;
import com.braneria.bluishwhite.data.bean.CarBrand;

import java.util.ArrayList;

/**
 * Builds one adapter per brand group off the main thread, then hands the groups to carInfoHandler.
 */
class BrandListBuildThread extends Thread {

    final ChangeCarInfoActivity activity;

    private final ArrayList brands;

    BrandListBuildThread(ChangeCarInfoActivity activity, ArrayList brands) {
        this.activity = activity;
        this.brands = brands;
    }

    @Override
    public void run() {
        // The list is built apart and put in the shared field only when full, so a search
        // thread never walks it while it grows.
        ArrayList<BrandGroup> groups = new ArrayList<BrandGroup>();
        int index = 0;
        for (Object item : brands) {
            CarBrand carBrand = (CarBrand) item;
            BrandGroup group = new BrandGroup(carBrand);
            // index is the group's position in input order, starting at 0.
            group.brandAdapter = new BrandAdapter(activity, activity.imageLoader, group.brand, index);
            groups.add(group);
            index++;
        }
        activity.brandGroups = groups;
        Message msg = activity.carInfoHandler.obtainMessage(1001, groups);
        activity.carInfoHandler.sendMessage(msg);
    }
}
