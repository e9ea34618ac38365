/*
 * Shows the customer's rating of one order. start opens it with the order serial under
 * KEY_STR_ORDER_SN, initListeners reads the serial and requests the score, and
 * OrderScoreRequestCallback is built with this activity. showScore fills three rating bars, each
 * with an optional tag cloud, plus the free-text comment.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braneria.bluishwhite.adapter.Tag;
import com.braneria.bluishwhite.adapter.TagAdapter;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonOrderScore;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.widget.TagCloudLayout;

import java.util.ArrayList;

public class OrderScoreActivity extends BaseActivity {

	private Handler scoreHandler = new OrderScoreHandler(this);
	private TextView discussView;

	/**
	 * Sets the bar to score. The tag cloud's parent container is shown only for a non-empty tag
	 * list and hidden otherwise, so a null list hides the whole tag row.
	 */
	private void showTagCloud(int barId, int score, int layoutId,
			ArrayList<String> tags) {
		ViewHelper.setRatingValue(this, barId, score);

		if (tags != null && !tags.isEmpty()) {
			ArrayList<Tag> dataSource = AppUtils.toChoiceItems(tags, true);
			TagAdapter adapter = new TagAdapter(this, dataSource);
			TagCloudLayout tagCloud = (TagCloudLayout) findViewById(layoutId);
			tagCloud.setAdapter(adapter);
			((View) findViewById(layoutId).getParent()).setVisibility(View.VISIBLE);
		} else {
			((View) findViewById(layoutId).getParent()).setVisibility(View.GONE);
		}
	}

	/**
	 * 打开订单评分activity
	 */
	public static void start(BaseActivity activity, String sn) {
		// Uses the caller's startActivityWithAnim, so the transition matches the calling screen.
		Intent intent = new Intent(activity, OrderScoreActivity.class);
		intent.putExtra("KEY_STR_ORDER_SN", sn);
		activity.startActivityWithAnim(intent, true);
	}

	/**
	 * 显示订单评分
	 */
	void showScore(JsonOrderScore data) {
		// Null data leaves the layout as it was inflated.
		if (data != null) {
			showTagCloud(R.id.order_rating_bar_quality, data.qualityScore,
					R.id.quality_tag_layout, data.qualityTag);
			showTagCloud(R.id.order_rating_bar_speed, data.speedScore,
					R.id.speed_tag_layout, data.speedTag);
			showTagCloud(R.id.order_rating_bar_attitude, data.attitudeScore,
					R.id.attitude_tag_layout, data.attitudeTag);
			// An empty comment keeps whatever text the layout already has.
			if (!TextUtils.isEmpty(data.discuss)) {
				discussView.setText(data.discuss);
			}
		}
	}

	
	/**
	 * 请求用户订单评分
	 */
	private void loadScore(String orderno) {
		String url = RequestUrls.buildOrderScoreUrl(getTelephone(), orderno);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new OrderScoreRequestCallback(this, url));
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_order_score);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBar(this);
	}

	@Override
	public void initViews() {
		discussView = (TextView) findViewById(R.id.order_rating_message);
	}

	@Override
	public void initListeners() {
		// The default of "" means a missing extra sends no request.
		String orderSn = "";
		Intent intent = getIntent();
		if (intent != null) {
			orderSn = intent.getStringExtra("KEY_STR_ORDER_SN");
		}

		titleLabel.setText(R.string.order_score_title);
		ViewHelper.setBackArrowTitle(titleLeftView);

		if (!TextUtils.isEmpty(orderSn)) {
			loadScore(orderSn);
		}
	}

	@Override
	public void loadData() {
	}
	
	public void onViewClick(View view){
		// Only the title's back entry is handled here.
		switch (view.getId()) {
		case R.id.title_left_textview:
			onBackPressed();
			break;
		}
	}
	
	
}
