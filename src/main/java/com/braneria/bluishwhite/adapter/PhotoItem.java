package com.braneria.bluishwhite.adapter;

import android.graphics.Bitmap;

/**
 * Data for one photo row. An empty url means no photo and no delete button. PhotoAdapter never
 * reads description or subtitle.
 */
public class PhotoItem {
    public String title;
    public String description;
    public String subtitle;
    public String beforeUrl;
    public String afterUrl;
    public Bitmap beforeBitmap;
    public Bitmap afterBitmap;
}
