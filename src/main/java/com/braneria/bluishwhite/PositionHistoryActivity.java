/*
 * Shows on a Baidu map where an order has been, using a position list fetched from the server.
 * launch passes the order number under KRY_STR_ORDER_NO. initListeners sets the map to zoom 19,
 * creates the marker lists and, when a number is present, calls loadHistory, which sends an
 * authenticated GET with PositionHistoryRequestCallback. showPositions draws a JsonPositionHistory
 * by centring the map and adding markers. addMarkers and removeMarkers keep the returned Overlay
 * objects so they can be taken off the map on destroy.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonPositionHistory;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;

import java.util.ArrayList;
import java.util.List;

public class PositionHistoryActivity extends BaseActivity {
    private MapView mapView;
    private BaiduMap baiduMap = null;
    /**
     * overlayOptions holds markers waiting to be added, and overlays holds what the map returned
     * for them. Both lists are created in initListeners and are null before it runs.
     */
    private List<OverlayOptions> overlayOptions = null;
    private List<Overlay> overlays = null;


    public static void launch(BaseActivity activity, String orderNo) {
        Intent intent = new Intent(activity, PositionHistoryActivity.class);
        intent.putExtra("KRY_STR_ORDER_NO", orderNo);
        activity.startActivity(intent);
    }

    /**
     * Entries of type "3" are not drawn but give the map centre, and if several have that type the
     * last one wins. Every other entry becomes a marker: types 1, 3, 2 give two markers and centre
     * on the second entry. With no type 3, the first entry is the centre. Coordinates are strings,
     * and Double.parseDouble throws NumberFormatException on text it cannot parse.
     */
    void showPositions(JsonPositionHistory jsonPositionHistory) {
        if (jsonPositionHistory.getPositionInfoList() != null
                && !jsonPositionHistory.getPositionInfoList().isEmpty()) {
            // Removes everything already drawn on the map before this history is added.
            baiduMap.clear();

            LatLng baseLatlng = null;
            List<JsonPositionHistory.PositionInfo> infos = jsonPositionHistory.getPositionInfoList();

            for (JsonPositionHistory.PositionInfo info : infos) {
                double lat = Double.parseDouble(info.getLatitude());
                double lng = Double.parseDouble(info.getLongitude());
                LatLng latLng = new LatLng(lat, lng);

                if ("3".equals(info.getPositionType())) {
                    baseLatlng = latLng;
                } else {
                    OverlayOptions tempOptions = new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_order_location));
                    overlayOptions.add(tempOptions);
                }
            }

            if (baseLatlng == null) {
                JsonPositionHistory.PositionInfo info =
                        (JsonPositionHistory.PositionInfo) jsonPositionHistory.getPositionInfoList().get(0);
                double lat = Double.parseDouble(info.getLatitude());
                double lng = Double.parseDouble(info.getLongitude());
                baseLatlng = new LatLng(lat, lng);
            }

            // Markers are added only when at least one entry was not of type "3".
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(baseLatlng));
            if (overlayOptions != null && !overlayOptions.isEmpty()) {
                addMarkers();
            }
        } else {
            showToastResource(R.string.position_history_empty);
        }
    }

    private void loadHistory(String orderNo) {
        progressLayout.setVisibility(View.VISIBLE);

        String tel = getTelephone();
        // The URL is built from getTelephone() and the order number. Auth headers are set on the
        // shared client before the GET.
        String requestUrl = RequestUrls.buildOrderPositionListUrl(tel, orderNo);

        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(requestUrl, new PositionHistoryRequestCallback(this, requestUrl));
    }

    /**
     * Keeps every Overlay returned by the map so it can be removed later in removeMarkers.
     */
    private void addMarkers() {
        if (baiduMap != null) {
            for (OverlayOptions tempOverlay : overlayOptions) {
                Overlay overlay = baiduMap.addOverlay(tempOverlay);
                overlays.add(overlay);
            }
        }
    }

    /**
     * Removes each stored overlay from the map and empties both lists. Nothing happens if the map
     * was never obtained.
     */
    private void removeMarkers() {
        if (baiduMap != null) {
            for (Overlay overlay : overlays) {
                overlay.remove();
            }
            overlayOptions.clear();
            overlays.clear();
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_position_history);
    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
    }

    @Override
    public void initViews() {
        mapView = (MapView) findViewById(R.id.addrmap_mapview);
    }

    @Override
    public void initListeners() {
        baiduMap = mapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().zoom(19).build()
        ));

        overlayOptions = new ArrayList<>();
        overlays = new ArrayList<>();

        titleLabel.setText(R.string.position_history_title);
        ViewHelper.setBackArrowTitle(titleLeftView);

        String orderNo = "";
        Intent intent = getIntent();
        if (intent != null) {
            orderNo = intent.getStringExtra("KRY_STR_ORDER_NO");
        }

        if (!TextUtils.isEmpty(orderNo)) {
            loadHistory(orderNo);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Markers are removed while the MapView still exists, before it is destroyed.
        removeMarkers();
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * MapView follows the activity lifecycle: it resumes after super.onResume and pauses before
     * super.onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_textview:
                onBackPressed();
                break;
        }
    }
}
