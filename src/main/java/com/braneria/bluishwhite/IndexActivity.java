/*
 * Starts IndexProgressRunnable on a new thread once listeners are set up and gives the progress
 * bar a 0 to 100 range. progressHandler is an IndexHandler built with this activity. The back key
 * is swallowed, so this screen cannot be left with it.
 */
package com.braneria.bluishwhite;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.base.BaseActivity;

public class IndexActivity extends BaseActivity {
	ProgressBar progressBar;
    boolean keepRunning = true;
    int progress = 0;
    
    Handler progressHandler = new IndexHandler(this);

	@Override
	public void initData() {
		setContentView(R.layout.index);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
	}

	@Override
	public void initListeners() {
		// The runnable is given the activity itself, and the thread is started before the bar's
		// range and starting value are set.
		IndexProgressRunnable progressRunnable = new IndexProgressRunnable(this);
		
		new Thread(progressRunnable)
			.start();
		
		progressBar.setMax(100);
	    progressBar.setProgress(0);
	}

	@Override
	public void loadData() {

	}
	
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
