/*
 * Keeps the inflated row view of a list item and caches its child views by id. The holder is
 * stored as the row's tag, so a recycled row yields the same holder with its cached lookups.
 */
package com.braneria.bluishwhite.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder
{
    private View convertView;

    private final SparseArray<View> views;

    @SuppressWarnings("unused")
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position)
    {
        this.position = position;
        this.views = new SparseArray<View>();

        this.convertView = LayoutInflater.from(context).inflate(layoutId,
                parent, false);
        this.convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position)
    {
        if (convertView == null)
        {
            return new ViewHolder(context, parent, layoutId, position);
        }
        else
        {
            // A recycled view returns its existing holder with layoutId and position ignored, so
            // all rows of one adapter must share a layout.
            return (ViewHolder) convertView.getTag();
        }
    }

    /**
     * 返回整个item View
     *
     * @return the convertView
     */
    public View getRootView()
    {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId)
    {
        // The first lookup of an id walks the row with findViewById; later ones come from the
        // SparseArray. The cast is unchecked, so a wrong type fails at the caller.
        View view = views.get(viewId);
        if (view == null)
        {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
