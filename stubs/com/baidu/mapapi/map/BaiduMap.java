// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status and the list of overlays on it.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus(null, 0f);

    BaiduMap() {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    public void clear() {
        overlays.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        // A plain Overlay even for markers; the Baidu SDK returns a Marker.
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        return overlay;
    }
}
