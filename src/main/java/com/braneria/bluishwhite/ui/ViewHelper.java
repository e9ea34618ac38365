/*
 * Static shortcuts that find a view by id in an activity and set or read one property on it, plus
 * a few helpers that act on a TextView or EditText directly. The id must exist in the activity's
 * current layout and have the cast type; otherwise the call throws NullPointerException or
 * ClassCastException.
 */
package com.braneria.bluishwhite.ui;

import android.app.Activity;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braneria.bluishwhite.R;

public class ViewHelper
{
    /**
     * The int is widened to float, so only whole ratings can be set here.
     */
    public static void setRatingValue(Activity activity, int resourceId, int value)
    {
        ((RatingBar) activity.findViewById(resourceId)).setRating(value);
    }

    public static void setViewVisible(Activity activity, int resourceId, boolean visible)
    {
        // Hidden views use GONE, which also frees their layout space.
        activity.findViewById(resourceId).setVisibility(
                visible ? View.VISIBLE : View.GONE);
    }

    public static void setTextOfView(Activity activity, int resourceId, String text)
    {
        ((TextView) activity.findViewById(resourceId)).setText(text);
    }

    public static boolean isViewVisible(Activity activity, int resourceId)
    {
        return activity.findViewById(resourceId).getVisibility() == View.VISIBLE;
    }

    /**
     * key must be an application resource id, because View.setTag(int, Object) throws
     * IllegalArgumentException for other keys.
     */
    public static void setViewTag(Activity activity, int resourceId, int key, Object value)
    {
        activity.findViewById(resourceId).setTag(key, value);
    }

    public static void setTextResource(Activity activity, int viewId, int textId)
    {
        ((TextView) activity.findViewById(viewId)).setText(textId);
    }

    public static void setViewEnabled(Activity activity, int resourceId, boolean enabled)
    {
        activity.findViewById(resourceId).setEnabled(enabled);
    }

    public static void setTextResourceVisible(TextView textView, int textId)
    {
        textView.setText(textId);
        textView.setVisibility(View.VISIBLE);
    }

    public static Object getViewTag(Activity activity, int resourceId, int tagId)
    {
        return activity.findViewById(resourceId).getTag(tagId);
    }

    public static void setRightDrawable(TextView textview, int resourceId)
    {
        // The zeros leave the left, top and bottom drawables empty; intrinsic bounds give the
        // drawable its own size.
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
        textview.setVisibility(View.VISIBLE);
    }

    public static void setBackArrowTitle(TextView tv)
    {
        // The arrow goes on the left with the back text beside it, and the view is made visible in
        // case the layout hides it.
        tv.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.icon_left_arrow, 0, 0, 0);
        tv.setText(R.string.comm_back);
        tv.setVisibility(View.VISIBLE);
    }

    public static void moveCursorToEnd(EditText editText)
    {
        CharSequence txt = editText.getText();
        // Only Spannable text can hold a selection. An EditText's Editable is Spannable, so the
        // cursor lands after the last character.
        if (txt instanceof Spannable)
        {
            Selection.setSelection((Spannable) txt, txt.length());
        }
    }

}
