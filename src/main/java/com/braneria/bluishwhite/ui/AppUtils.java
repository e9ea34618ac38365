/*
 * Static helpers shared by the screens: dialog builders and toasts, focus and file helpers,
 * turning strings into Tag lists, matching attendance records to a calendar day, and loaders for
 * JSON config files opened through StorageUtils. The config loaders follow one pattern. Each opens
 * the file, sizes a buffer from available(), reads once, decodes UTF-8 and parses with Gson. Each
 * returns null when the file is missing, empty or short-read, or when any exception is thrown.
 */
package com.braneria.bluishwhite.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.adapter.Tag;
import com.braneria.bluishwhite.util.DateParts;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.StorageUtils;
import com.braneria.bluishwhite.util.ToastUtils;
import com.braneria.bluishwhite.data.JsonApiHost;
import com.braneria.bluishwhite.data.JsonArrowNockKey;
import com.braneria.bluishwhite.data.JsonLocationInfo;
import com.braneria.bluishwhite.data.JsonPhotoCfg;
import com.braneria.bluishwhite.data.bean.Attendance;
import com.braneria.bluishwhite.widget.calendar.CustomDate;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AppUtils
{
    /**
     * 创建dialog的builder
     */
    public static AlertDialog.Builder newDialogBuilder(Context context)
    {
        // Wraps the context in the Holo light DialogWhenLarge theme, so dialogs take that style
        // whatever the activity theme.
        return new AlertDialog.Builder(new ContextThemeWrapper(context,
                android.R.style.Theme_Holo_Light_DialogWhenLarge));
    }

    /**
     * 获取数组中指定位置的项目,若不合法,返回null
     *
     * @param index 位置
     */
    public static <T> T getListItem(List<T> items, int index, Class<T> classType)
    {
        // Null, empty and out-of-range input all give null. For a list of 3, index 3 or -1 gives
        // null, and index 2 gives the last item.
        if (items != null && !items.isEmpty() && index >= 0
                && index < items.size())
        {
            return items.get(index);
        }
        return null;
    }

    /**
     * Returns the key field of arrownockemp.txt, or null when the parsed key is blank.
     */
    public static String loadArrownockKey()
    {
        String ret = null;
        try
        {
            InputStream is = StorageUtils.openConfigFile("arrownockemp.txt");
            if (is == null)
            {
                return null;
            }
            // available() is taken as the whole file size, and a single read must fill the buffer.
            // A short read skips parsing and returns null.
            int len = is.available();
            if (len <= 0)
            {
                is.close();
                return null;
            }

            byte[] buf = new byte[len];
            if (is.read(buf) == len)
            {
                String info = new String(buf, "UTF-8");

                if (!TextUtils.isEmpty(info))
                {
                    Gson gson = new Gson();
                    JsonArrowNockKey key = gson.fromJson(info,
                            JsonArrowNockKey.class);
                    if (key != null && !TextUtils.isEmpty(key.key))
                    {
                        ret = key.key;
                    }
                }
            }

            // Closing errors are swallowed so they cannot discard a key already read.
            try
            {
                is.close();
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception e)
        {
            // Any exception, including a Gson parse error, yields null.
            ret = null;
        }
        return ret;
    }

    public static ArrayList<Tag> toChoiceItems(ArrayList<String> datas,
                                                        boolean notifyChange)
    {
        ArrayList<Tag> ret = new ArrayList<Tag>();
        for (String str : datas)
        {
            // Order is kept, and each Tag gets the same notifyChange flag.
            ret.add(new Tag(str, notifyChange));
        }
        return ret;
    }

    public static void applyTitleBar(Activity activity)
    {
        applyTitleBarColor(activity, R.color.title_bar_bg);
    }

    public static void applyTitleBarColor(Activity activity, int color)
    {
    }

    public static void showToastResource(Context context, int resourceId)
    {
        ToastUtils.showToastRes(context, resourceId, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(Context context, String toastMessage)
    {
        ToastUtils.showToast(context, toastMessage, Toast.LENGTH_SHORT);
    }

    public static void setEditTextFocusable(EditText et, boolean focusable)
    {
        // Cursor, focus and touch focus switch together, so the field is either editable or
        // read-only; focus is requested only when enabling.
        et.setCursorVisible(focusable);
        et.setFocusable(focusable);
        et.setFocusableInTouchMode(focusable);
        if (focusable)
        {
            et.requestFocus();
        }
    }

    public static void deleteFileSafely(File file)
    {
        if (file != null && file.exists() && file.isFile())
        {
            // The file is renamed to its path with the current time in milliseconds appended, and
            // the renamed file is deleted. If the rename fails, delete targets a path that does
            // not exist and the original stays.
            File rename = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(rename);
            rename.delete();
        }
    }

    /**
     * 判断一条考勤记录是否是在给定的日期上
     *
     * @param customDate 给定的日期
     * @param data       给定的考勤记录
     * @return 一条考勤记录是否是在给定的日期上
     */
    public static boolean isAttendanceOnDate(CustomDate customDate,
                                             Attendance data)
    {
        // Records without createtime, or whose createtime DisplayFormatter cannot parse, match no
        // date.
        if (TextUtils.isEmpty(data.createtime))
        {
            return false;
        }

        DateParts parts = DisplayFormatter.parseDateParts(data.createtime);

        if (parts == null)
        {
            return false;
        }

        // Only year, month and day are compared, so any time of day on that date matches.
        return parts.year == customDate.year && parts.month == customDate.month
               && parts.day == customDate.day;
    }

    /**
     * The auth headers are built afresh for every request (RequestUrls.addAuthHeaders), so a new
     * sign-in leaves nothing cached to reset; the phone is only logged.
     */
    public static void resetApiHeaders(String tel)
    {
        Logger.logInfo("ApiHeaders", "reset for " + tel);
    }

    /**
     * Runs the operation on the main thread a moment later, as if it had come back from a request.
     */
    public static void simulateAsyncOperation(Runnable operation)
    {
        // The delay is 500 ms. Because the Handler is bound to the main Looper, this may be called
        // from any thread.
        new Handler(Looper.getMainLooper()).postDelayed(operation, 500);
    }

    public static boolean isHttpUrl(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            return url.startsWith("http://") || url.startsWith("https://");
        }
        return false;
    }

    public static ArrayList<Tag> splitToChoiceItems(String text)
    {
        ArrayList<String> list = new ArrayList<String>();
        // split drops trailing empty strings but keeps inner ones. So a,b,,c gives a, b, empty and
        // c, while a,b, gives a and b. Each piece becomes a Tag with notifyChange true.
        String[] tags = text.split(",");
        if (tags != null && tags.length > 0)
        {
            for (String str : tags)
            {
                list.add(new String(str));
            }
            return toChoiceItems(list, true);
        }
        return null;
    }

    /**
     * 尝试加载保存的位置信息
     *
     * @return 返回位置数据
     */
    public static LatLng loadSavedLocation()
    {
        LatLng ret = null;
        try
        {
            InputStream is = StorageUtils.openConfigFile("location.txt");
            if (is == null)
            {
                return null;
            }
            int len = is.available();
            if (len <= 0)
            {
                is.close();
                return null;
            }

            byte[] buf = new byte[len];
            if (is.read(buf) == len)
            {
                String info = new String(buf, "UTF-8");
                if (!TextUtils.isEmpty(info))
                {
                    Gson gson = new Gson();
                    JsonLocationInfo location = gson.fromJson(info,
                            JsonLocationInfo.class);
                    if (location != null)
                    {
                        // city must be present even though only the coordinates are used. A
                        // non-numeric coordinate throws NumberFormatException, which the outer
                        // catch turns into null.
                        if (!TextUtils.isEmpty(location.city)
                                && !TextUtils.isEmpty(location.longitude)
                                && !TextUtils.isEmpty(location.latitude))
                        {
                            double latitude = Double
                                    .parseDouble(location.latitude);
                            double longitude = Double
                                    .parseDouble(location.longitude);
                            // LatLng takes latitude first: latitude 10.5 and longitude 20.25 give
                            // LatLng(10.5, 20.25).
                            ret = new LatLng(latitude, longitude);
                        }
                    }
                }
            }
            try
            {
                is.close();
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception e)
        {
            ret = null;
        }
        return ret;
    }

    /**
     * 获取应用版本名称
     *
     * @param context 应用上下文
     * @return 返回版本名称
     */
    public static String getAppVersionName(Context context)
    {
        String versionName = "";
        try
        {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks only for basic package info, which includes versionName; a failed
            // lookup leaves the empty string.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 尝试加载保存的接口地址
     */
    public static JsonApiHost loadApiHost()
    {
        JsonApiHost ret = null;
        try
        {
            // The whole of configemp.txt is parsed into JsonApiHost; fields are not checked here,
            // so callers must handle missing ones.
            InputStream is = StorageUtils.openConfigFile("configemp.txt");
            if (is == null)
            {
                return null;
            }

            int len = is.available();
            if (len <= 0)
            {
                is.close();
                return null;
            }

            byte[] buf = new byte[len];
            if (is.read(buf) == len)
            {
                String info = new String(buf, "UTF-8");
                try
                {
                    if (!TextUtils.isEmpty(info))
                    {
                        Gson gson = new Gson();
                        ret = gson.fromJson(info, JsonApiHost.class);
                    }
                }
                catch (JsonParseException e)
                {
                    // Malformed JSON returns null at once, because fromJson threw before ret was
                    // assigned.
                    return ret;
                }
            }

            try
            {
                is.close();
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception e)
        {
            ret = null;
        }
        return ret;
    }

    /**
     * 尝试加载保存的照片配置
     */
    public static JsonPhotoCfg loadPhotoConfig()
    {
        JsonPhotoCfg ret = null;
        try
        {
            // Same reading rules as loadApiHost, applied to configphoto.txt.
            InputStream is = StorageUtils.openConfigFile("configphoto.txt");
            if (is == null)
            {
                return null;
            }

            int len = is.available();
            if (len <= 0)
            {
                return null;
            }

            byte[] buf = new byte[len];
            if (is.read(buf) == len)
            {
                String info = new String(buf, "UTF-8");
                try
                {
                    if (!TextUtils.isEmpty(info))
                    {
                        Gson gson = new Gson();
                        ret = gson.fromJson(info, JsonPhotoCfg.class);
                    }
                }
                catch (JsonParseException e)
                {
                    return ret;
                }
            }

            try
            {
                is.close();
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception e)
        {
            ret = null;
        }
        return ret;
    }

    /**
     * 反复执行GC，直到空闲内存不再增加
     */
    public static void runFullGc()
    {
        Runtime runtime = Runtime.getRuntime();
        // Runs at least one pass and continues only while a pass strictly raises free memory. For
        // free memory of 10, 12, then 12 MB, the third pass ends the loop.
        long wasFree = runtime.freeMemory();
        while (true)
        {
            runtime.runFinalization();
            runtime.gc();
            long isFree = runtime.freeMemory();
            Logger.logInfo("fullGC", "isFree:" + isFree + "  wasFree:" + wasFree);
            if (isFree > wasFree)
            {
                wasFree = isFree;
            }
            else
            {
                break;
            }
        }
    }
}
