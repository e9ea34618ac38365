/*
 * Downloads an image off the main thread and hands the Drawable to the main handler as code 1055,
 * which sets it on the avatar view; a null result is posted too and ignored there.
 */
package com.braneria.bluishwhite;

import android.graphics.drawable.Drawable;
import android.os.Message;

import com.braneria.bluishwhite.util.HttpHelper;

class DrawableLoaderThread extends Thread {
    final MainActivity activity;
    private final String imageUrl;

    DrawableLoaderThread(MainActivity activity, String imageUrl) {
        super();
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        Drawable image = HttpHelper.loadImageFromUrl(imageUrl);
        Message msg = activity.mainHandler.obtainMessage(1055, image);
        activity.mainHandler.sendMessage(msg);
    }
}
