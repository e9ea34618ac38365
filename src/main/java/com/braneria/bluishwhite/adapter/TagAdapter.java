/*
 * Shows a list of Tag entries as repair_tagview buttons, copying each tag's label and selected
 * flag onto its button on every bind. The adapter reads the list directly, so a change to a tag's
 * selected field shows once the list is next redrawn. getItem and getTagAt return the same
 * element.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneria.bluishwhite.R;

import java.util.List;

public class TagAdapter extends BaseAdapter {
    
    private Context context;
    private List<Tag> tags;

    public TagAdapter(Context context, List<Tag> tags) {
        super();
        this.context = context;
        this.tags = tags;
    }

    public Tag getTagAt(int position) {
        return tags.get(position);
    }
    
    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives zero buttons.
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return getTagAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder holder = null;
        if (convertView == null) {
            // The inflater is obtained from the context each time a new view is needed, instead of
            // being kept in a field.
            convertView = LayoutInflater.from(context).inflate(R.layout.repair_tagview, null);
            holder = new TagHolder();
            holder.label = (TextView)convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (TagHolder) convertView.getTag();
        }
        
        Tag tag = getTagAt(position);
        
        holder.label.setText(tag.label);
        // Set on every bind, so a recycled button does not keep the previous tag's selected state.
        holder.label.setSelected(tag.selected);
        
        return convertView;
    }
}
