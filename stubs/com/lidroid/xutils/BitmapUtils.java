// Stand-in for xUtils' BitmapUtils: the app only creates one, so it only keeps the context.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }
}
