/*
 * Binds a list of Feedback records to rows showing the author's avatar, name, creation time,
 * comment text and a stamp chosen by feedback type. The constructor stores the list and calls
 * init, which sets up image loading before any row is drawn. getView inflates a row once, caches
 * its views in a FeedbackViewHolder tag and rebinds them each time the row is recycled.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.Feedback;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.cache.BitmapCache;
import com.braneria.bluishwhite.widget.CircleNetworkImage;

import java.util.ArrayList;

/**
 * 运营反馈的adapter
 */
public class FeedbackAdapter extends BaseAdapter {
    /**
     * Adapter for operations feedback rows. It builds its own ImageLoader on the app's one Volley
     * queue rather than taking them from the caller.
     */
    private Context context;
    private ArrayList<Feedback> feedbacks;
    private LayoutInflater inflater;
    /**
     * Static, so one queue serves every FeedbackAdapter instance for the life of the process.
     */
    private static RequestQueue requestQueue;
    private ImageLoader imageLoader;

    public FeedbackAdapter(Context context, ArrayList<Feedback> feedbacks) {
        this.context = context;
        this.feedbacks = feedbacks;
        inflater = LayoutInflater.from(this.context);
        init();
    }

    /**
     * The first adapter starts the RequestQueue that all share, and each adapter's avatar bitmaps
     * go through a new BitmapCache.
     */
    private void init() {
        if (requestQueue == null) {
            // Built from the application context so the shared queue does not keep the first
            // caller's activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows. getItem and getView index the list directly.
        return (feedbacks == null || feedbacks.isEmpty()) ? 0 : feedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Feedback feedback = feedbacks.get(position);
        FeedbackViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_item, null);
            holder = new FeedbackViewHolder(this);
            holder.avatarView = (CircleNetworkImage) convertView.findViewById(R.id.feedback_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.feedback_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.feedback_time);
            holder.commentsText = (TextView) convertView.findViewById(R.id.feedback_comments);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.feedback_type_icon);

            convertView.setTag(holder);
        } else {
            holder = (FeedbackViewHolder) convertView.getTag();
        }
        //设置头像
        holder.avatarView.setImageResource(R.drawable.icon_maintain_feedback_user);
        // The placeholder goes in first because a recycled row would otherwise keep the last
        // author's avatar when this one has no http URL.
        if (AppUtils.isHttpUrl(feedback.getAvatar())) {
            holder.avatarView.setImageUrl(feedback.getAvatar(), imageLoader);
        }
        holder.nameText.setText(feedback.getEmpName());
        holder.timeText.setText(feedback.getCreateTime());
        holder.commentsText.setText(feedback.getComments());
        // Visibility is reset to VISIBLE on every bind, so a view recycled from a type 1 row shows
        // its stamp again. Only type 1 hides it.
        int iconVisbilty = View.VISIBLE;
        // Types 2 to 5 map to stamps c, b, a and d in that order. For example, type 4 shows
        // img_maintain_stamp_a. Other values leave the icon's image as it was.
        switch (feedback.getFbType()) {
            case 1:

                iconVisbilty = View.GONE;
                break;
            case 2:
                holder.typeIcon.setImageResource(R.drawable.img_maintain_stamp_c);
                break;
            case 3:
                holder.typeIcon.setImageResource(R.drawable.img_maintain_stamp_b);
                break;
            case 4:
                holder.typeIcon.setImageResource(R.drawable.img_maintain_stamp_a);
                break;
            case 5:
                holder.typeIcon.setImageResource(R.drawable.img_maintain_stamp_d);
        }
        holder.typeIcon.setVisibility(iconVisbilty);
        return convertView;
    }
}
