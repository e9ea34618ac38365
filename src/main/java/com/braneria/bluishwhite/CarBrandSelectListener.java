/*
 * Reacts to a tap on a brand inside ChangeCarInfoActivity's grouped brand list. It walks from the
 * activity's brandAdapter to the tapped group's own adapter and brand list, and returns quietly on
 * any null, empty or out-of-range step. With a brand in hand it records selectedBrand and carBrand
 * on the activity. It then either requests that brand's models through loadModels or, when the
 * brand already holds models, posts them to carInfoHandler as message 1002.
 * CarModelRequestCallback posts fetched models with the same code.
 */
package com.braneria.bluishwhite;

import android.os.Message;

import com.braneria.bluishwhite.adapter.BrandGroup;
import com.braneria.bluishwhite.adapter.BrandSelectListener;
import com.braneria.bluishwhite.data.bean.CarBrand.Brand;

import java.util.ArrayList;

class CarBrandSelectListener implements
        BrandSelectListener {

    final ChangeCarInfoActivity activity;

    CarBrandSelectListener(ChangeCarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBrandSelected(int groupIndex, int brandIndex) {
        if (activity.brandAdapter == null) {
            return;
        }
        ArrayList<BrandGroup> groups = activity.brandAdapter.getGroups();
        if (groups == null || groups.isEmpty()) {
            return;
        }
        if (groupIndex < 0 || groupIndex >= activity.brandGroups.size()) {
            return;
        }
        BrandGroup group = groups.get(groupIndex);
        if (group == null || group.brandAdapter == null) {
            return;
        }
        ArrayList<Brand> brands = group.brandAdapter.getBrands();
        if (brands == null || brands.isEmpty()) {
            return;
        }
        if (brandIndex < 0 || brandIndex >= brands.size()) {
            return;
        }
        // selectedBrand is assigned before its null check, so a null entry leaves it null while
        // carBrand keeps its previous value.
        activity.selectedBrand = brands.get(brandIndex);
        if (activity.selectedBrand == null) {
            return;
        }
        activity.carBrand = activity.selectedBrand.carBrand;
        // Example: a brand whose model is null or empty starts a network load, while one that
        // already has models skips the request and reuses them.
        if (activity.selectedBrand.model == null || activity.selectedBrand.model.isEmpty()) {
            activity.loadModels(activity.carBrand);
        } else {
            // sendMessage only queues the models; the handler receives them on its looper after
            // this click returns.
            Message msg = activity.carInfoHandler.obtainMessage(1002, activity.selectedBrand.model);
            activity.carInfoHandler.sendMessage(msg);
        }
    }
}
