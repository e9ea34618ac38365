/*
 * A screen with three tabs for monthly order statistics and rankings. The ranking data comes
 * either as JSON in the intent or from a network request; showRanking then spreads it over the
 * header texts and three list adapters. Selecting a tab disables its view, and showRanking later
 * reads that disabled state to know which tab is active. Picking a date lists that day's finished
 * orders in a pull-to-refresh list. Back closes the date picker first, then the order list, and
 * only then the screen. The item click listener, callbacks, handler and refresh listener all
 * receive this activity and act through its package-visible fields.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.braneria.bluishwhite.adapter.DateAdapter;
import com.braneria.bluishwhite.adapter.DateOrderAdapter;
import com.braneria.bluishwhite.adapter.OrderDateAdapter;
import com.braneria.bluishwhite.adapter.RankingCountAdapter;
import com.braneria.bluishwhite.adapter.RankingScoreAdapter;
import com.braneria.bluishwhite.adapter.YearMonth;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonOrderRanking;
import com.braneria.bluishwhite.data.bean.DateOrder;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.DisplayFormatter;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.util.cache.BitmapCache;
import com.braneria.bluishwhite.widget.CircleNetworkImage;

import java.util.ArrayList;

public class AchievementActivity extends BaseActivity {
	/**
	 * Always three entries, in the order statistics, count rank, rating rank. Exactly one is
	 * disabled after switchTab.
	 */
	private TextView[] tabs;
	View orderListLayout;
	private ListView dateListView;
	PullToRefreshLayout refreshView;
	private PullableListView orderListView;
	private View orderRankLayout;
	private ListView countRankListView;
	private ListView scoreRankListView;
	private TextView rankText;
	private TextView nameText;
	private TextView rightLabel;
	private TextView rightContent;

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;

	View dateSelectLayout;
	private ListView dateSelectList;
	private DateAdapter dateSelectAdapter;
	OrderDateAdapter orderCountAdapter;
	DateOrderAdapter orderListAdapter;
	private RankingCountAdapter countRankAdapter;
	private RankingScoreAdapter scoreRankAdapter;

	ArrayList<DateOrder> dateOrders;
	private ArrayList<String> monthList;
	ArrayList<YearMonth> dateItems;
	PageState pageState;
	JsonOrderRanking orderRanking;

	private AdapterView.OnItemClickListener itemClickListener = new AchievementItemClickListener(this);

	/**
	 * The month string sets the year and month labels. The rank header is updated only for the tab
	 * that is currently active.
	 */
	void showRanking(JsonOrderRanking ranking, String month){
		((TextView)findViewById(R.id.achievement_order)).setText("" + ranking.monthcount);

		// 当前选中的选项卡处于不可用状态
		int index = 0;
		// The first disabled tab is the active one. If switchTab has never run, all tabs are
		// enabled, index stays 0, and the rank header is left alone.
		for (int i = 0; i < 3; i++) {
			if (!tabs[i].isEnabled()) {
				index = i;
				break;
			}
		}
		switch(index) {
		case 1: // 做单排行
			// A rank of 0 is shown as "-". For example, 5 becomes "5" and 0 becomes "-".
			rankText.setText(ranking.monthcountturn == 0 ? "-" : "" + ranking.monthcountturn);
			rightContent.setText("" + ranking.monthcount);
			break;
		case 2: // 服务评分
			rankText.setText(ranking.monthscoreturn == 0 ? "-" : "" + ranking.monthscoreturn);
			rightContent.setText("" + ranking.monthscore);
			break;
		case 0: // 订单统计
		default:
			break;
		}

		//设置数据列表
		if(ranking.getOrderCountList() == null || ranking.getOrderCountList().isEmpty()){
			if(orderCountAdapter != null){
				orderCountAdapter.clear();
				orderCountAdapter.notifyDataSetChanged();
			}
		}else if(orderCountAdapter == null){
			orderCountAdapter = new OrderDateAdapter(this, ranking.getOrderCountList());
			dateListView.setAdapter(orderCountAdapter);

			// This listener is attached only when the adapter is first created. dateSelectList
			// shares the same listener through loadData.
			dateListView.setOnItemClickListener(itemClickListener);
		} else {
			orderCountAdapter.setItems(ranking.getOrderCountList());
			orderCountAdapter.notifyDataSetChanged();
		}

		//计数排行
		if(ranking.getCountRankList() == null || ranking.getCountRankList().isEmpty()){
			if(countRankAdapter != null){
				countRankAdapter.clear();
				countRankAdapter.notifyDataSetChanged();
			}
		}
		else if(countRankAdapter == null){
			countRankAdapter = new RankingCountAdapter(this, imageLoader, ranking.getCountRankList());
			countRankListView.setAdapter(countRankAdapter);
		}
		else{
			countRankAdapter.setItems(ranking.getCountRankList());
			countRankAdapter.notifyDataSetChanged();
		}

		//评分排行
		if(ranking.getScoreRankList() == null || ranking.getScoreRankList().isEmpty()){
			if(scoreRankAdapter != null){
				scoreRankAdapter.clear();
				scoreRankAdapter.notifyDataSetChanged();
			}
		}
		else if(scoreRankAdapter == null){
			scoreRankAdapter = new RankingScoreAdapter(this, imageLoader, ranking.getScoreRankList());
			scoreRankListView.setAdapter(scoreRankAdapter);
		}
		else{
			scoreRankAdapter.setItems(ranking.getScoreRankList());
			scoreRankAdapter.notifyDataSetChanged();
		}
		
		//设置选择月份
		if(!TextUtils.isEmpty(month)){
			// The month must have exactly two parts separated by '-'. A string with two parts sets
			// the year label and then the month label; any other number of parts leaves both
			// labels unchanged.
			String[] ym = month.split("-");
			if(ym != null){
				if(ym.length == 2){
					((TextView) findViewById(R.id.achievement_year)).setText(ym[0]);
					((TextView) findViewById(R.id.achievement_month)).setText(ym[1]);
				}
			}
		}
	}

	/**
	 * Auth headers are added to the shared client before every GET. The callback gets the URL and
	 * month so it can handle the response for that month.
	 */
	void fetchRanking(String monthString, boolean showProgress){
		String url = RequestUrls.buildOrderRankingUrl(getTelephone(), monthString);
		if(showProgress){
			// The progress layout is only shown here. Hiding it is left to the callback.
			progressLayout.setVisibility(View.VISIBLE);
		}
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new AchievementQueryCallback(this, url, monthString));
	}

	/**
	 * Progress is always shown for order pages. The page number goes to the callback so it can
	 * tell a first page from the next pages.
	 */
	final void fetchOrders(String day, int page){
		String url = RequestUrls.buildDayFinishOrderListUrl(getTelephone(), day, page);
		setProgressVisible(true);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new AchievementDateCallback(this, url, page));
	}

	Handler achievementHandler = new AchievementHandler(this);

	@Override
	public void initData() {
		setContentView(R.layout.achievement);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBar(this);
	}

	@Override
	public void initViews() {
		tabs = new TextView[3];
		tabs[0] = (TextView) findViewById(R.id.achievement_order_statistics);
		tabs[1] = (TextView) findViewById(R.id.achievement_order_rank);
		tabs[2] = (TextView) findViewById(R.id.achievement_rating_rank);
		//订单统计
		orderListLayout = findViewById(R.id.achivevment_order_list_layout);
		dateListView = (ListView) findViewById(R.id.achivevment_date_list);
		refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		orderListView = (PullableListView) findViewById(R.id.achivevment_order_list);
		//排行榜
		orderRankLayout = findViewById(R.id.achivevment_order_rank_layout);
		countRankListView = (ListView) findViewById(R.id.achivevment_order_rank_list);
		scoreRankListView = (ListView) findViewById(R.id.achivevment_rating_rank_list);
		rankText = (TextView) findViewById(R.id.text_rank);
		avatarImage = (CircleNetworkImage) findViewById(R.id.image_avatar);
		nameText = (TextView) findViewById(R.id.text_name);
		rightLabel = (TextView) findViewById(R.id.text_right_label);
		rightContent = (TextView) findViewById(R.id.text_right_content);
		//时间列表
		dateSelectLayout = findViewById(R.id.date_select_layout);
		dateSelectList = (ListView) findViewById(R.id.date_select_list);
	}

	@Override
	public void initListeners() {
		// The queue and image loader must exist before the adapters and showRanking below, because
		// those use imageLoader for avatars.
		requestQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());

		//时间列表
		monthList = DisplayFormatter.getRecentMonthStrings();
		dateOrders = new ArrayList<DateOrder>();
		orderListAdapter = new DateOrderAdapter(this, imageLoader, dateOrders);
		orderListView.setAdapter(orderListAdapter);
		dateItems = DisplayFormatter.getRecentMonthList();
		dateSelectAdapter = new DateAdapter(this, dateItems);
		dateSelectList.setAdapter(dateSelectAdapter);

		//视图初始化
		Intent intent = getIntent();
		if(intent != null) {
			String name = intent.getStringExtra("KEY_STR_USER_NAME");
			if(!TextUtils.isEmpty(name)){
				nameText.setText(name);
			}
			String avatarUrl = intent.getStringExtra("KEY_STR_AVATAR_URL");
			if(!TextUtils.isEmpty(avatarUrl)){
				avatarImage.setImageUrl(avatarUrl, imageLoader);
			}
			String orderrankingJsonString = intent.getStringExtra("KEY_STR_ORDERRANKING");
			// Kept in a field so the refresh and date-selection paths can use the same month
			// later.
			rankingMonth = intent.getStringExtra("KEY_STR_RANKING_MONTH");
			orderRanking = null;
			// If the JSON is missing or parses to null, orderRanking stays null and the data is
			// fetched from the network with progress shown.
			if(!TextUtils.isEmpty(orderrankingJsonString)){
				orderRanking = new Gson().fromJson(orderrankingJsonString, JsonOrderRanking.class);
				if(orderRanking != null){
					showRanking(orderRanking, rankingMonth);
				}
			}
			if(orderRanking == null){
				// 任务排行数据没有从intent拿到，从网络请求
				fetchRanking(rankingMonth, true);
			}
		}
	}

	String rankingMonth;

	private CircleNetworkImage avatarImage;

	@Override
	public void loadData() {
		refreshView.setOnRefreshListener(new AchievementRefreshListener(this));

		dateSelectList.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onBackPressed() {
		//从日期选择返回
		if(dateSelectLayout.getVisibility() == View.VISIBLE){
			dateSelectLayout.setVisibility(View.GONE);
			return;
		}
		// 从订单列表返回
		else if(orderListLayout.getVisibility() == View.VISIBLE && refreshView.getVisibility() == View.VISIBLE){
			showRefreshView(false);
			return;
		}
		// 其他情况调用基类方法
		super.onBackPressed();
	}

	/**
	 * The date list and the refresh layout are never shown together: showing one hides the other.
	 */
	void showRefreshView(boolean show){
		if(show){
			dateListView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		} else{
			dateListView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		}
	}

	private void switchTab(int index){
		if(index < 0 && index >= 3)
			return;

		//标题文字显示高亮
		for(int i = 0; i < 3; i++){
			// Only the selected tab is disabled and underlined. That disabled state is what
			// showRanking reads to find the active tab.
			tabs[i].setEnabled(i != index); //不同索引状态不同
			tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 
					i == index ? R.drawable.color_highlight_line: R.drawable.color_trans_line);
		}

		if(index == 0){ // 订单统计
			orderListLayout.setVisibility(View.VISIBLE);
			orderRankLayout.setVisibility(View.GONE);
		} else if(index == 1 || index == 2){ // 订单排行
			// The header texts are updated only when ranking data exists, but the layout switch
			// below always runs.
			if(orderRanking != null){
				rankText.setText(index == 1 ? 
						(orderRanking.monthcountturn == 0 ? "-" : "" + orderRanking.monthcountturn) :
							(orderRanking.monthscoreturn == 0 ? "-" : "" + orderRanking.monthscoreturn));
				//标题
				rightLabel.setText(index == 1 ? R.string.achievement_my_order_label : R.string.achievement_my_rating_label);
				rightContent.setText(index == 1 ? "" + orderRanking.monthcount : "" + orderRanking.monthscore);
			}

			orderListLayout.setVisibility(View.GONE);
			// Only the list for the chosen rank tab is visible. Index 1 shows the count ranking
			// and index 2 shows the rating ranking.
			countRankListView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
			scoreRankListView.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
			orderRankLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_textview: //返回
		case R.id.date_sel_title_cancel:
			onBackPressed();
			break;
		case R.id.year_month_layout: //选择月份
			// The month picker row opens the picker when it is hidden and closes it when it is
			// shown.
			if (dateSelectLayout.getVisibility() == View.VISIBLE) {
				dateSelectLayout.setVisibility(View.GONE);
			} else {
				dateSelectLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.achievement_order_statistics: // 选项卡: 订单统计
			switchTab(0);
			break;
		case R.id.achievement_order_rank: // 选项卡: 做单排行
			switchTab(1);
			break;
		case R.id.achievement_rating_rank: // 选项卡: 服务评分
			switchTab(2);
			break;

		default:
			break;
		}
	}
}
