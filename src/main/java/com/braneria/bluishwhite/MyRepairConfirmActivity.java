package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;
import com.loopj.android.http.RequestParams;

public class MyRepairConfirmActivity extends BaseActivity {
	EditText inputEdit;
	boolean confirmMode = false;
	private TextView countText;
	private RatingBar ratingBar;
	private String orderId;
	
	private Handler handler = new RepairConfirmHandler(this);
	private RatingBar.OnRatingBarChangeListener ratingListener = new RatingChangeListener(this);
	private TextWatcher textWatcher = new RepairConfirmTextWatcher(this);
	
	public static void start(BaseActivity from, int requestCode, String fixOrderId, boolean confirm) {
		Intent intent = new Intent(from, MyRepairConfirmActivity.class);
		intent.putExtra("KEY_FIXORDERID", fixOrderId);
		intent.putExtra("KEY_CONFIRM", confirm);
		from.startActivityForResult(intent, requestCode);
	}
	
	void showRatingText(int star) {
		final int[] texts = {R.string.my_repair_rating_0, R.string.my_repair_rating_20, R.string.my_repair_rating_40,
				R.string.my_repair_rating_60, R.string.my_repair_rating_80, R.string.my_repair_rating_100};
		int resId = star >= 0 && star < texts.length ? texts[star] : R.string.my_repair_rating_100;
		ViewHelper.setTextResource(this, R.id.my_repair_rating_score, resId);
	}
	
	void showCount(int count) {
		int limit = getResources().getInteger(R.integer.input_limit);
		StringBuilder sb = new StringBuilder();
		sb.append(count);
		sb.append('/').append(limit);
		countText.setText(sb.toString());
	}
	
	private int getRating() {
		return (int) ratingBar.getRating();
	}
	
	private void sendConfirm() {
		String text = inputEdit.getText().toString();
		if (TextUtils.isEmpty(text)) {
			showToastResource(R.string.my_repair_comment_empty);
		} else {
			int rate = getRating();
			
			progressLayout.setVisibility(View.VISIBLE);
			String url = RequestUrls.buildRepairFinishUrl(getTelephone(), orderId, String.valueOf(rate), confirmMode ? "1" : "2");
			RequestParams params = new RequestParams();
			params.put("comments", text);
			RequestUrls.addAuthHeaders(httpClient);
			httpClient.get(url, params, new RepairConfirmCallback(this, url));
		}
	}

	@Override
	public void initData() {
		setContentView(R.layout.repair_confirm_layout);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}
	
	@Override
	public void initViews() {
		inputEdit = (EditText) findViewById(R.id.my_repair_edittext);
		countText = (TextView) findViewById(R.id.my_repair_count_text);
		ratingBar = (RatingBar) findViewById(R.id.my_repair_rating_bar);
	}

	@Override
	public void initListeners() {
		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getStringExtra("KEY_FIXORDERID");
			confirmMode = intent.getBooleanExtra("KEY_CONFIRM", false);
		}
		
		ViewHelper.setBackArrowTitle(titleLeftView);
		ViewHelper.setTextResourceVisible(titleRightView, R.string.comm_send);
		if (confirmMode) {
			titleLabel.setText(R.string.my_repair_check_confirm);
			inputEdit.setText(R.string.my_repair_confirm_text);
			showRatingText((int) ratingBar.getRating());
			ViewHelper.setViewVisible(this, R.id.my_repair_rating_layout, true);
		} else {
			titleLabel.setText(R.string.my_repair_check_refuse);
			inputEdit.setText(R.string.my_repair_refuse_text);
			ViewHelper.setViewVisible(this, R.id.my_repair_rating_layout, false);
		}
		ViewHelper.moveCursorToEnd(inputEdit);
		showCount(inputEdit.getText().toString().length());
	}

	@Override
	public void loadData() {
		inputEdit.addTextChangedListener(textWatcher);
		ratingBar.setOnRatingBarChangeListener(ratingListener);
	}

	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_textview:
			onBackPressed();
			break;
		case R.id.title_right_textview:
			sendConfirm();
			break;
		default:
			break;
		}
	}
	
}
