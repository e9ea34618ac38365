// Stand-in for the Baidu map SDK's Overlay: one item added to a BaiduMap; remove() takes it off again.
package com.baidu.mapapi.map;

public class Overlay {

    private final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
