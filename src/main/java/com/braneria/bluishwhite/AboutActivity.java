/*
 * The "About" screen. It shows the app version and handles taps on its rows: an update check, the
 * service agreement page, the hotline dialog, a password change, and back. The password change
 * opens LoginActivity with request code 1. onActivityResult then stores any non-empty password it
 * returns in prefs under "upassword".
 */
package com.braneria.bluishwhite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.AppUpdater;
import com.braneria.bluishwhite.util.RequestUrls;

public class AboutActivity extends BaseActivity {
	private TextView versionText;
	/**
	 * This handler is passed to AppUpdater.checkUpdate, which reports back through it using the
	 * codes 1001, 1002 and 1003.
	 */
	private final Handler updateHandler = new AboutHandler(this);

	private void showHotlineDialog() {
		AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
		builder.setTitle(R.string.comm_hint);
		builder.setMessage(R.string.about_phone_num);
		builder.setCancelable(true);

		// The listener gets this activity, and its positive button is labelled as a call.
		builder.setPositiveButton(R.string.comm_call, new CallPhoneClickListener(this));
		builder.setNegativeButton(R.string.comm_cancel, new AboutCloseListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void initData() {
		setContentView(R.layout.about_layout);
	}

	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBar(this);
	}

	@Override
	public void initViews() {
		versionText = (TextView) findViewById(R.id.version_text);
	}

	@Override
	public void initListeners() {
		// 视图初始化
		versionText.setText(R.string.version_label);
		// The version name is appended after the label text set on the line before, so the two
		// calls must stay in this order.
		versionText.append(AppUtils.getAppVersionName(this));
		titleLabel.setText(R.string.about_title);
		ViewHelper.setBackArrowTitle(titleLeftView);
	}

	@Override
	public void loadData() {
		// 不需要加载默认的数据
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled or empty result does nothing. Only request code 1, the password change,
			// is handled.
			if (resultCode != Activity.RESULT_OK || data == null)
				break;
			String password = data.getStringExtra("KEY_PASSWORD");
			if (!TextUtils.isEmpty(password))
				prefs.putString("upassword", password);
			break;

		default:
			break;
		}
	}

	public void onViewClick(View view) {
		Intent intent;
		String versionUrl;
		AppUpdater updater;
		switch (view.getId()) {
		case R.id.about_upgrade: // 检查更新
			versionUrl = RequestUrls.buildVersionCheckUrl(getTelephone(),
					AppUtils.getAppVersionName(this));
			updater = AppUpdater.getInstance();
			// The static enable flag is set right before each check, so a check started from this
			// screen is never skipped because of an earlier disable.
			AppUpdater.setEnabled(true);
			updater.checkUpdate(this, versionUrl, updateHandler,
					1001, 1002, 1003);
			break;
		case R.id.about_service: // 用户协议
			intent = new Intent(this, AboutServer.class);
			intent.putExtra(AboutServer.KEY_STR_TITLE, getString(R.string.about_service));
			// AboutServer compares its URL with this exact string to apply its privacy-page
			// layout, so both must change together.
			intent.putExtra(AboutServer.KEY_STR_URL, "http://site.example/privacy_policies_app.html");
			startActivityWithAnim(intent, true);
			break;
		case R.id.about_hotline:
			showHotlineDialog();
			break;
		case R.id.about_modify_password: //修改密码
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("KEY_RENEW_PASSWORD", true);
			// Request code 1 here must match the case in onActivityResult above.
			startActivityForResultWithAnim(intent, 1, true);
			break;
		case R.id.title_left_textview: //返回
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
