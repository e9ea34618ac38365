package com.braneria.bluishwhite.adapter;

import android.graphics.Bitmap;

/**
 * Data for one photo row. An empty url means no photo and no delete button. PhotoAdapter never
 * reads afterSourcePath or beforeSourcePath.
 */
public class PhotoItem {
    public String title;
    public String afterSourcePath;
    public String beforeSourcePath;
    public String beforeUrl;
    public String afterUrl;
    public Bitmap beforeBitmap;
    public Bitmap afterBitmap;
}
