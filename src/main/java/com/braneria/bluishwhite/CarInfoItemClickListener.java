/*
 * Routes item clicks from two views of the car-info screen by the parent's id. A click in the
 * brand model list records the model name in carModel, clears the model filter and opens the color
 * section. A click in the color grid toggles one color, marks as selected every item with the same
 * colorRes, and keeps carColor in step. Invalid positions and null items are ignored.
 */
package com.braneria.bluishwhite;

import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.adapter.ColorItem;
import com.braneria.bluishwhite.data.bean.CarBrand.Model;

import java.util.ArrayList;

class CarInfoItemClickListener implements AdapterView.OnItemClickListener {

    final ChangeCarInfoActivity activity;

    CarInfoItemClickListener(ChangeCarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.brand_model_listview: {
            if (activity.brandModelAdapter != null) {
                ArrayList<Model> models = (ArrayList<Model>) activity.brandModelAdapter.getItems();
                if (models == null || models.isEmpty()) {
                    return;
                }
                if (position < 0 || position >= models.size()) {
                    return;
                }
                Model model = models.get(position);
                if (model == null) {
                    return;
                }
                activity.carModel = model.carBrand;
                if (activity.brandModelAdapter != null) {
                    activity.brandModelAdapter.setFilter("");
                    activity.brandModelAdapter.notifyDataSetChanged();
                }
                activity.titleLabel.setText(R.string.car_info_color);
                activity.colorLayout.setVisibility(View.VISIBLE);
            }
        }
            break;
        case R.id.color_gridview: {
            ArrayList<ColorItem> cis = activity.colorList;
            if (cis == null || cis.isEmpty()) {
                return;
            }
            if (position < 0 || position >= cis.size()) {
                return;
            }

            // selectedColor stays 0 when the item is deselected or null, so the loop below clears
            // every item whose colorRes is not 0. Example: tapping a selected red item sets
            // carColor to an empty string and unselects all items; tapping blue then selects only
            // items whose colorRes equals blue's.
            int selectedColor = 0;
            ColorItem selectedItem = cis.get(position);
            if (selectedItem != null) {
                selectedItem.selected = !selectedItem.selected;
                if (selectedItem.selected) {
                    selectedColor = selectedItem.colorRes;
                    activity.carColor = selectedItem.colorName;
                } else {
                    activity.carColor = "";
                }
            }

            for (ColorItem ci : cis) {
                ci.selected = (ci.colorRes == selectedColor);
            }

            activity.colorAdapter.notifyDataSetChanged();
        }
            break;
        }
    }

}
