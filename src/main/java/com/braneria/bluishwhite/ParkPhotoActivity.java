/*
 * Shows one park photo, loaded over the network with Volley into a NetworkImageView. initListeners
 * creates the request queue and image loader, then reads the URL from the "KEY_PARK_PHOTO_URL"
 * extra. The image is requested only when AppUtils.isHttpUrl accepts that URL; otherwise the view
 * stays empty.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.cache.BitmapCache;

public class ParkPhotoActivity extends BaseActivity {
    private NetworkImageView photoView;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private Handler handler = new ParkPhotoHandler(this);

    @Override
    public void initData() {
        setContentView(R.layout.activity_park_photo);
    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
    }

    @Override
    public void initViews() {
        photoView = (NetworkImageView) findViewById(R.id.imageview_parkphoto);
    }

    @Override
    public void initListeners() {
        // The queue and loader are built before the URL is read because setImageUrl needs the
        // loader. A new BitmapCache is created for each activity instance.
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("KEY_PARK_PHOTO_URL");
            if (AppUtils.isHttpUrl(url)) {
                photoView.setImageUrl(url, imageLoader);
            }
        }
    }

    @Override
    public void loadData() {

    }
}
