// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (no map tiles are drawn) that owns
// one BaiduMap holding the status and overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showZoomControls(boolean show) {
        // Only records the flag; the Baidu SDK's MapView shows or hides its zoom buttons.
        zoomControlsShown = show;
    }

    public BaiduMap getMap() {
        return map;
    }

    /** the SDK's lifecycle calls; this stand-in draws nothing and holds nothing to pause or free */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
