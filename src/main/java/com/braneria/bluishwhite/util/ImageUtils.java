/*
 * Scales bitmaps while keeping their aspect ratio, decodes a large image file at reduced size, and
 * copies GPS and date EXIF tags from one image file to another. scaleBitmap picks one of the two
 * single-side scalers depending on the image orientation. decodeSampledBitmap reads the file
 * twice: once for its size and once for the pixels. The helpers return new bitmaps and leave the
 * input bitmap untouched.
 */
package com.braneria.bluishwhite.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class ImageUtils {

    /**
     * Height comes from the ratio, computed in float and truncated: a 4000x3000 image scaled to
     * width 800 gives 800/4000*3000 = 600.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int newWidth) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, newWidth, (int) ((float) newWidth / origWidth * origHeight), true);
    }

    /**
     * Width comes from the ratio in the same way: a 3000x4000 image scaled to height 800 gives
     * 3000*(800/4000) = 600.
     */
    public static Bitmap scaleToHeight(Bitmap bitmap, int newHeight) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        return Bitmap.createScaledBitmap(bitmap, (int) (origWidth * ((float) newHeight / origHeight)), newHeight, true);

    }

    /**
     * With cropLongSide true, the longer side becomes scaleSize, so the image fits inside a
     * square: 4000x3000 at 800 gives 800x600. With false, the shorter side becomes scaleSize:
     * 4000x3000 at 800 gives 1066x800. A square image always goes through scaleToHeight.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int scaleSize, boolean cropLongSide) {
        int origWidth = bitmap.getWidth();
        int origHeight = bitmap.getHeight();
        if (cropLongSide) {
            if (origWidth > origHeight) {
                return scaleToWidth(bitmap, scaleSize);
            } else {
                return scaleToHeight(bitmap, scaleSize);
            }
        } else {
            if (origWidth < origHeight) {
                return scaleToWidth(bitmap, scaleSize);
            } else {
                return scaleToHeight(bitmap, scaleSize);
            }
        }
    }

    /**
     * Returns null when the path is not an existing regular file or the file cannot be opened.
     * reqWidth is compared with the longer side, so it acts as a bound on the larger dimension,
     * and it must be positive because it is used as a divisor.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth) {
        Bitmap bitmap = null;
        final File file = new File(filePath);
        if (file == null || !file.exists() || !file.isFile()) {
            return bitmap;
        }
        FileInputStream fis1 = null;
        FileInputStream fis2 = null;
        try {
            fis1 = new FileInputStream(file);
            if (fis1 != null) {
                // First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no
                // pixels are returned, so bitmap is null at this point.
                bitmap = BitmapFactory.decodeStream(fis1, null, options);
                int width = options.outWidth;
                int height = options.outHeight;
                int inSampleSize = 1;
                // Integer division picks the sample step: a 4000x3000 image with reqWidth 800
                // gives 5, while 1500x1000 gives 1, which means no reduction.
                if (width >= height && width > reqWidth) {
                    inSampleSize = options.outWidth / reqWidth;
                } else if (width < height && height > reqWidth) {
                    inSampleSize = options.outHeight / reqWidth;
                }
                // 设置缩放后，重新解码
                options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
                options.inJustDecodeBounds = false;
                // A fresh stream is opened because the bounds pass has already consumed the first
                // one.
                fis2 = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis2, null, options);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis1 != null) fis1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fis2 != null) fis2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * The arguments are ordered destination first, source second. Nothing is copied unless the
     * source has both GPS coordinates or a date. When it does, all three tags are written,
     * including any that are null in the source, and then saveAttributes rewrites the destination
     * file.
     */
    public static void copyExifInfo(String toImagePath, String fromImagePath) {

        File toImageFile = new File(toImagePath);
        File fromImageFile = new File(fromImagePath);
        if (toImageFile == null || fromImageFile == null || !toImageFile.exists() || !fromImageFile.exists()) {
            return;
        }
        ExifInterface fromExif;
        ExifInterface toExif;
        try {
            fromExif = new ExifInterface(fromImagePath);
            toExif = new ExifInterface(toImagePath);
            if (fromExif != null && toExif != null) {
                String tag_GPSLatitude = fromExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String tag_GPSLongitude = fromExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                String tag_DateTime = fromExif.getAttribute(ExifInterface.TAG_DATETIME);
                if ((tag_GPSLatitude != null && tag_GPSLongitude != null) || tag_DateTime != null) {
                    toExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, tag_GPSLatitude);
                    toExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, tag_GPSLongitude);
                    toExif.setAttribute(ExifInterface.TAG_DATETIME, tag_DateTime);
                    toExif.saveAttributes();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
