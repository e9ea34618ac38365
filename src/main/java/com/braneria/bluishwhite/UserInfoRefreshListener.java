/*
 * On pull-to-refresh, ends the refresh at once and hides the clock and achievement sections. It
 * then calls showUserInfo with null and posts message 1051 to mainHandler. Load-more only ends the
 * loading state.
 */
package com.braneria.bluishwhite;

import android.view.View;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.f;

class UserInfoRefreshListener implements f {

	final MainActivity activity;
	UserInfoRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshLayout pullToRefreshLayout) {
		activity.userRefreshLayout.refreshFinish(0);
		activity.findViewById(R.id.user_clock_layout).setVisibility(View.GONE);
		activity.findViewById(R.id.user_achievement_layout).setVisibility(View.GONE);
		activity.showUserInfo(null);
		activity.mainHandler.sendEmptyMessage(1051);
	}

	@Override
	public void b(PullToRefreshLayout pullToRefreshLayout) {
		activity.userRefreshLayout.loadMoreFinish(0);
	}

}
