/*
 * Base adapter for list screens that holds a caller-supplied List and one row layout. getView gets
 * a ViewHolder, new or recycled, from ViewHolder.get. It then passes that holder, with the item at
 * the given position, to the subclass's bindView, which fills the row.
 */
package com.braneria.bluishwhite.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter
{
    protected Context context;

    protected LayoutInflater inflater;

    protected List<T> items;

    protected final int layoutId;

    public abstract void bindView(ViewHolder holder, T bean);

    public BaseListAdapter(Context context, List<T> items, int layoutId)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // The list is kept by reference, so changes the caller makes to it show after
        // notifyDataSetChanged.
        this.items = items;
        this.layoutId = layoutId;
    }

    private ViewHolder createViewHolder(int position, View convertView,
                                        ViewGroup parent)
    {
        ViewHolder holder = ViewHolder.get(context, convertView, parent,
                layoutId, position);
        return holder;
    }

    public List<T> getItems()
    {
        return items;
    }

    public void setItems(List<T> items)
    {
        // Only swaps the reference; call notifyDataSetChanged for the list view to redraw.
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public T getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = createViewHolder(position, convertView, parent);
        bindView(holder, getItem(position));
        return holder.getRootView();
    }
}
