/*
 * Shows the user's devices in two lists, one whose rows can be picked and one whose rows can't,
 * and hands the picked bike and device numbers back to the screen that opened it. loadDevices
 * sends one authenticated GET request, and its RepairDevicesCallback passes the parsed result to
 * appendDevices, which fills the two lists. Only the selectable list gets the click listener. That
 * listener leads to returnResult, which puts the two numbers on the result intent and closes with
 * RESULT_OK.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.braneria.bluishwhite.adapter.DeviceAdapter;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonRepairDevices;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.widget.ListViewForScrollView;

import java.util.ArrayList;

public class RepairDeviceActivity extends BaseActivity {
    private ListViewForScrollView selectableListView;

    private DeviceAdapter selectableAdapter;

    ArrayList<JsonRepairDevices.DevInfo> selectableDevices;

    private ListViewForScrollView unselectableListView;

    private DeviceAdapter unselectableAdapter;

    private ArrayList<JsonRepairDevices.DevInfo> unselectableDevices;

    /**
     * Opens for a result. The caller matches requestCode in its own onActivityResult;
     * RepairSubmitActivity uses 1.
     */
    public static void start(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, RepairDeviceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_repair_device);
    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
    }

    @Override
    public void initViews() {
        selectableListView = (ListViewForScrollView)findViewById(R.id.repair_device_selectable_listview);
        unselectableListView = (ListViewForScrollView)findViewById(R.id.repair_device_unselectable_listview);
    }

    @Override
    public void initListeners() {
        titleLabel.setText(R.string.repair_device_title);
        ViewHelper.setBackArrowTitle(titleLeftView);

        // The adapters hold these same list objects, so appendDevices must add to them in place
        // rather than replace them. Both lists exist before loadDevices starts the request
        // that fills them.
        selectableDevices = new ArrayList<JsonRepairDevices.DevInfo>();
        selectableAdapter = new DeviceAdapter(this, selectableDevices, true);
        selectableListView.setAdapter(selectableAdapter);

        unselectableDevices = new ArrayList<JsonRepairDevices.DevInfo>();
        unselectableAdapter = new DeviceAdapter(this, unselectableDevices, false);
        unselectableListView.setAdapter(unselectableAdapter);

        loadDevices();
    }

    @Override
    public void loadData() {

        // Only the selectable list reacts to taps, so rows in the unselectable list are shown but
        // can't be returned.
        selectableListView.setOnItemClickListener(itemClickListener);

    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_textview:
                onBackPressed();
                break;
        }
    }

    /**
     * Built when the activity is constructed, so it already exists when loadData attaches it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);

    private void loadDevices() {

        progressLayout.setVisibility(View.VISIBLE);
        // The same url string is handed to the callback along with the request.
        final String url = RequestUrls.buildDevListUrl(getTelephone());
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(url, new RepairDevicesCallback(this, url));
    }

    /**
     * Each half of the response is appended and its section shown only when it is non-null and
     * non-empty; otherwise that section keeps its current visibility. Nothing is cleared first, so
     * a second call would append the same devices again.
     */
    void appendDevices(JsonRepairDevices result) {
        if (result.getDevYesList() != null && !result.getDevYesList().isEmpty()) {
            selectableDevices.addAll(result.getDevYesList());
            selectableAdapter.notifyDataSetChanged();

            ViewHelper.setViewVisible(RepairDeviceActivity.this, R.id.repair_device_selectable_layout, true);
        }

        if (result.getDevNoList() != null && !result.getDevNoList().isEmpty()) {
            unselectableDevices.addAll(result.getDevNoList());
            unselectableAdapter.notifyDataSetChanged();

            ViewHelper.setViewVisible(RepairDeviceActivity.this, R.id.repair_device_unselectable_layout, true);
        }

    }

    void returnResult(String bikeNo, String deviceNo) {
        // Reuses the launch intent as the result. These two keys are the ones
        // RepairSubmitActivity.onActivityResult reads back.
        Intent intent = getIntent();
        intent.putExtra("KEY_STR_CAR_NO", bikeNo);
        intent.putExtra("KEY_STR_DEVICE_NO", deviceNo);
        setResult(RESULT_OK, intent);

        finishWithAnim(true);
    }

}
