/*
 * Renders notices as rows with time, title, an optional network image, body text and an optional
 * detail label. All instances share one Volley request queue, built from the application context
 * so the static queue keeps no reference to the context passed in. Each instance has its own
 * ImageLoader on that queue. Rows are recycled through a NoticeViewHolder stored as the view tag.
 */
package com.braneria.bluishwhite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.data.bean.Notice;
import com.braneria.bluishwhite.util.cache.BitmapCache;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Notice> notices;
	private LayoutInflater inflater;

	/**
	 * The first adapter starts the request queue that all share; each adapter builds its own image
	 * loader on it. All of its rows share them.
	 */
	private static RequestQueue requestQueue;
	private ImageLoader imageLoader;

	public NoticeAdapter(Context context, ArrayList<Notice> notices) {
		this.context = context;
		this.notices = notices;
		this.inflater = LayoutInflater.from(this.context);
		initVolley();
	}

	private void initVolley() {
		// Only the first construction creates the queue and later adapters reuse it, while each
		// adapter still gets a new ImageLoader with a new BitmapCache.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
	}

	@Override
	public int getCount() {
		return (notices != null && !notices.isEmpty()) ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Notice notice = notices.get(position);
		NoticeViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notice_item, null);
			holder = new NoticeViewHolder(this);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.textview_time);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textview_title);
			holder.noticeImage = (NetworkImageView) convertView
					.findViewById(R.id.imageview_image);
			holder.descText = (TextView) convertView
					.findViewById(R.id.textview_desc);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.textview_detail);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}

		holder.timeText.setText(notice.createtime);
		holder.titleText.setText(notice.title);

		// A non-empty image URL loads the image and shows it, and an empty or null one hides it
		// with GONE so the row collapses. Both branches set visibility because a recycled row may
		// still carry the previous notice's image state.
		if (!TextUtils.isEmpty(notice.noticeimg)) {
			holder.noticeImage.setImageUrl(notice.noticeimg, imageLoader);
			holder.noticeImage.setVisibility(View.VISIBLE);
		} else {
			holder.noticeImage.setVisibility(View.GONE);
		}

		holder.descText.setText(notice.content);

		// Only the presence of a link is checked. The detail label shows for any non-empty
		// noticelink, and its text comes from the layout because nothing is set on it here.
		if (!TextUtils.isEmpty(notice.noticelink)) {
			holder.detailText.setVisibility(View.VISIBLE);
		} else {
			holder.detailText.setVisibility(View.GONE);
		}

		return convertView;
	}
}
