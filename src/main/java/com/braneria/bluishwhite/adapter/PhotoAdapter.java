/*
 * Shows rows of PhotoItem, each with a title plus a before photo and an after photo, and each
 * photo has a delete button. One shared PhotoClickListener is attached to all four image views of
 * a row when the row is inflated. getView then stamps the current position on each of them under
 * R.id.tag_index. This lets the listener tell which row and which slot was tapped and forward that
 * to the PhotoListener set through setListener.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneria.bluishwhite.R;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter{
    
    private Context context;
    private ArrayList<PhotoItem> items;
    private LayoutInflater inflater;
    /**
     * A single instance serves all rows; it reads the row from the clicked view's tag rather than
     * holding a position.
     */
    private View.OnClickListener clickListener = new PhotoClickListener(this);
    /**
     * Package-private so PhotoClickListener can read it; while it is null, every tap is ignored.
     */
    PhotoListener listener;
    
	public PhotoAdapter(Context context, ArrayList<PhotoItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }
	
	/**
	 * A null or empty url counts as no photo: the image is cleared and the delete button hidden,
	 * whatever the bitmap holds. With a url the bitmap is shown as is, so a null bitmap leaves the
	 * slot blank but the delete button visible.
	 */
	private void bindPhoto(ImageView imageview, ImageView deleteview,
            String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url)) {
            imageview.setImageBitmap(null);
            deleteview.setVisibility(View.GONE);
        } else {
            deleteview.setVisibility(View.VISIBLE);
            imageview.setImageBitmap(bitmap);
        }
    }
	
	public void setListener(PhotoListener listener) {
        this.listener = listener;
    }
    
	@Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    PhotoItem item = items.get(position);
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_item, null);
            holder = new PhotoViewHolder(this);
            holder.titleView = (TextView)convertView.findViewById(R.id.textview_type);
            holder.beforeImage = (ImageView)convertView.findViewById(R.id.imageview_before);
            holder.afterImage =(ImageView)convertView.findViewById(R.id.imageview_after);
            holder.beforeDelete = (ImageView)convertView.findViewById(R.id.delete_before);
            holder.afterDelete = (ImageView)convertView.findViewById(R.id.delete_after);
            
            // Listeners are attached only at inflation; a recycled row keeps them, so only the
            // position tags below need refreshing on each bind.
            holder.beforeImage.setOnClickListener(clickListener);
            holder.afterImage.setOnClickListener(clickListener);
            holder.beforeDelete.setOnClickListener(clickListener);
            holder.afterDelete.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder)convertView.getTag();
        }
        holder.titleView.setText(item.title);
        bindPhoto(holder.beforeImage, holder.beforeDelete, item.beforeUrl, item.beforeBitmap);
        bindPhoto(holder.afterImage, holder.afterDelete, item.afterUrl, item.afterBitmap);
        
        // These tags are rewritten on every bind because a recycled row still carries the position
        // of the item it showed before, and PhotoClickListener uses this tag to pick the entry.
        holder.beforeImage.setTag(R.id.tag_index, position);
        holder.afterImage.setTag(R.id.tag_index, position);
        holder.beforeDelete.setTag(R.id.tag_index, position);
        holder.afterDelete.setTag(R.id.tag_index, position);
        return convertView;
    }

}
