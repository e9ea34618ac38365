/*
 * Shows car model names and hides each row whose trimmed name fails
 * DisplayFormatter.containsKeyword against the current filter, with PinyinConverter passed in for
 * that check. setFilter only stores the text, and rows change only on their next bind, so the list
 * has to be refreshed after the filter changes.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.base.BaseListAdapter;
import com.braneria.bluishwhite.base.ViewHolder;
import com.braneria.bluishwhite.data.bean.CarBrand.Model;
import com.braneria.bluishwhite.util.PinyinConverter;
import com.braneria.bluishwhite.util.DisplayFormatter;

import java.util.List;

public class CarModelAdapter extends BaseListAdapter<Model> {

    private String filterText;
    private PinyinConverter dataManager;
    
    public CarModelAdapter(Context context, List<Model> list, int layoutId) {
        super(context, list, layoutId);
        // Starts empty rather than null, because the filter is passed straight into
        // containsKeyword.
        filterText = "";
        dataManager = PinyinConverter.getInstance();
    }

    @Override
    public void bindView(ViewHolder helper, Model data) {
        TextView textView = (TextView)helper.findView(R.id.textview);
        textView.setText(data.carBrand);
        // only models matching the current filter are shown
        int displayVisibility = View.GONE;
        if (!TextUtils.isEmpty(data.carBrand)) {
            // Trimmed so that leading or trailing spaces in the name do not affect the match.
            String keyword = data.carBrand.trim();
            boolean containsKeyword = DisplayFormatter.containsKeyword(dataManager, keyword, filterText);
            displayVisibility = containsKeyword ? View.VISIBLE : View.GONE;
        }
        textView.setVisibility(displayVisibility);
    }
    
    public void setFilter(String filterText) {
        this.filterText = filterText;
    }

}
