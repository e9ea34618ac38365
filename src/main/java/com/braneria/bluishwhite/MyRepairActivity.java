package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.braneria.bluishwhite.adapter.FixItemActionListener;
import com.braneria.bluishwhite.adapter.RepairListAdapter;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;

public class MyRepairActivity extends BaseActivity {
	private TextView[] repairTabs;
	PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	PullToRefreshLayout emptyRefreshLayout;
	RepairListAdapter adapter;
	RepairTabData[] pages;
	String fixOrderId;
	
	private AdapterView.OnItemClickListener itemClickListener = new RepairListItemClickListener(this);
	Handler handler = new MyRepairHandler(this);
	private FixItemActionListener adapterListener = new RepairItemActionListener(this);
	
	public static void start(BaseActivity from) {
		from.startActivity(new Intent(from, MyRepairActivity.class));
	}
	
	private void loadPage(String status, int curSize, int tabIndex) {
		String url = RequestUrls.buildFixOrderListUrl(getTelephone(), status, "1", curSize);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.get(url, new RepairListCallback(this, url, tabIndex, curSize));
	}
	
	private void selectTab(int tabIndex) {
		if (tabIndex < 0 && tabIndex >= pages.length) {
			return;
		}
		
		for (int i = 0; i < repairTabs.length; i++) {
			repairTabs[i].setEnabled(i != tabIndex);
			repairTabs[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, i != tabIndex ? R.drawable.color_trans_line : R.drawable.color_highlight_line);
		}
		
		adapter.setItems(pages[tabIndex].items);
		adapter.setTabIndex(tabIndex);
		adapter.notifyDataSetChanged();
		if (pages[tabIndex].items == null || pages[tabIndex].items.size() == 0) {
			refreshPage(tabIndex);
		}
	}
	
	void setCheckLayoutVisible(boolean visible) {
		ViewHelper.setViewVisible(this, R.id.my_repair_check_layout, visible);
	}
	
	void refreshPage(int tabIndex) {
		ViewHelper.setViewVisible(this, R.id.my_repair_refresh_empty_view, false);
		
		int curSize = 0;
		if (pages[tabIndex].items != null) {
			curSize = pages[tabIndex].items.size();
		}
		
		loadPage(pages[tabIndex].tabKey, curSize, tabIndex);
	}

	final void showCallDialog(final String phone) {
		if (!TextUtils.isEmpty(phone)) {
			AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
			builder.setTitle(R.string.comm_hint);
			builder.setMessage(phone);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.comm_call, new MyRepairCallListener(this, phone));
			builder.setNegativeButton(R.string.comm_cancel, new MyRepairCallDismissListener(this));
			builder.create().show();
		}
	}

	final void reloadAfterCancel() {
		if (pages != null) {
			pages[0].clearItems();
			pages[2].clearItems();
		}
		selectTab(2);
	}

	final void showCancelDialog(String _fixOrderId) {
		AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
		builder.setTitle(R.string.comm_hint);
		builder.setMessage(R.string.my_repair_cancel_msg);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.comm_confirm, new CancelOrderClickListener(this, _fixOrderId));
		builder.setNegativeButton(R.string.comm_cancel, new MyRepairCancelDismissListener(this));
		builder.create().show();
	}

	private void reloadAfterConfirm() {
		if (pages != null) {
			pages[1].clearItems();
			pages[2].clearItems();
		}
		selectTab(2);
	}
	
	final void callPhone(String phone) {
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	private void reloadAfterRefuse() {
		if (pages != null) {
			pages[1].clearItems();
		}
		selectTab(1);
	}

	final void reloadAfterReopen() {
		if (pages != null) {
			pages[0].clearItems();
			pages[1].clearItems();
		}
		selectTab(0);
	}

	final int getSelectedTab() {
		int index = 0;
		for (int i = 0; i <= 2; i++) {
			if (!repairTabs[i].isEnabled()) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.activity_my_repair);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}
	
	@Override
	public void initViews() {
		repairTabs = new TextView[3];
		repairTabs[0] = (TextView) findViewById(R.id.repair_todo);
		repairTabs[1] = (TextView) findViewById(R.id.repair_waiting);
		repairTabs[2] = (TextView) findViewById(R.id.repair_finished);
		
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.repair_refresh_view);
		listView = (PullableListView) findViewById(R.id.repair_listview);
		emptyRefreshLayout = (PullToRefreshLayout) findViewById(R.id.my_repair_refresh_empty_view);
	}

	@Override
	public void initListeners() {
		titleLabel.setText(R.string.my_repair_title);
		ViewHelper.setBackArrowTitle(titleLeftView);
		ViewHelper.setRightDrawable(titleRightView, R.drawable.icon_maintain_report);
		
		pages = new RepairTabData[3];
		for (int i = 0; i < 3; i++) {
			pages[i] = new RepairTabData(this, i);
		}
		adapter = new RepairListAdapter(this, pages[0].items, false);
		adapter.setActionListener(adapterListener);  // 每个item的事件监听器
		listView.setAdapter(adapter);
		selectTab(0);
	}

	@Override
	public void loadData() {
		refreshLayout.setOnRefreshListener(new RepairPullRefreshListener(this));
		listView.setOnItemClickListener(itemClickListener);
		emptyRefreshLayout.setOnRefreshListener(new RepairPullLoadListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				int eventType = data.getIntExtra("KEY_ACTION_TYPE", 0);
				switch (eventType) {
				case 11:
					reloadAfterCancel();
					break;
				case 12:
					reloadAfterReopen();
					break;
				case 13:
					reloadAfterConfirm();
					break;
				case 14:
					reloadAfterRefuse();
					break;
				default:
					break;
				}
			}
			break;
		case 2:
			if (resultCode == RESULT_OK && data != null) {
				if (data.getBooleanExtra("KEY_CONFIRM", false)) {
					// 已完成
					reloadAfterConfirm();
				} else {
					// 被拒绝，回到待检测表
					reloadAfterRefuse();
				}
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				// 已提交报修单，待处理表清空
				if (pages != null) {
					pages[0].clearItems();
				}
				selectTab(0);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		if (ViewHelper.isViewVisible(this, R.id.my_repair_check_layout)) {
			setCheckLayoutVisible(false);
		} else {
			super.onBackPressed();
		}
	}

	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_textview:
			onBackPressed();
			break;
		case R.id.title_right_textview:
			RepairSubmitActivity.start(this, 3, "");
			break;
		case R.id.repair_todo:
			if (pages != null) {
				pages[0].clearItems();
			}
			selectTab(0);
			break;
		case R.id.repair_waiting:
			if (pages != null) {
				pages[1].clearItems();
			}
			selectTab(1);
			break;
		case R.id.repair_finished:
			if (pages != null) {
				pages[2].clearItems();
			}
			selectTab(2);
			break;
		case R.id.my_repair_check_confirm:
			setCheckLayoutVisible(false);
			MyRepairConfirmActivity.start(this, 2, fixOrderId, true);
			break;
		case R.id.my_repair_check_refuse:
			setCheckLayoutVisible(false);
			MyRepairConfirmActivity.start(this, 2, fixOrderId, false);
			break;
		case R.id.my_repair_check_cancel:
			setCheckLayoutVisible(false);
			break;
		default:
			break;
		}
	}
	
}
