/*
 * Shows the user's repair records as a pull-to-refresh list, fetched in pages of 10 by
 * loadRepairs. The first page is requested from initListeners at index 0, and
 * RepairRecordListCallback handles each response. It receives the index it asked for. Phone-number
 * taps on a row go through RepairListPhoneListener. showCallDialog asks the user to confirm a
 * number, and dial places the call.
 */
package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.braneria.bluishwhite.adapter.RepairAdapter;
import com.braneria.bluishwhite.adapter.RepairListener;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.bean.Repair;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;

import java.util.ArrayList;

public class RepairListActivity extends BaseActivity {
    private ListView listView;

    /**
     * Package-private, like the list, empty text and refresh layout below, so the same-package
     * listener and callback classes can reach them.
     */
    RepairAdapter adapter;

    ArrayList<Repair> repairs;

    TextView emptyText;
    PullToRefreshLayout refreshLayout;

    private RepairListener itemListener = new RepairListPhoneListener(this);

    Handler handler = new RepairListHandler(this);

    // Requests a page of 10 repair records starting at the given index
    void loadRepairs(int index) {
        // The index is passed to the callback as well as the URL, so the response handler knows
        // which request it is answering.
        String url = RequestUrls.buildReportRepairListUrl(getTelephone(), index, 10);
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(url, new RepairRecordListCallback(this, url, index));
    }

    final void showCallDialog(final String phoneNo) {
        // The dialog's message is the number itself; the positive button dials it and the negative
        // one dismisses the dialog.
        AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);

        builder.setTitle(R.string.comm_hint);
        builder.setMessage(phoneNo);
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.comm_call,
                new RepairListCallListener(RepairListActivity.this, phoneNo));

        builder.setNegativeButton(R.string.comm_cancel, new RepairListDismissListener(RepairListActivity.this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void dial(final String phoneNo) {
        // ACTION_CALL starts the call at once rather than opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
        startActivity(dialIntent);
    }

    @Override
    public void initData() {
        setContentView(R.layout.repair_record_layout);
    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this,R.color.title_bar_bg);

    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.repair_listview);
        emptyText = (TextView) findViewById(R.id.repair_empty_textview);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.repair_refresh_view);
    }

    @Override
    public void initListeners() {
        ViewHelper.setBackArrowTitle(titleLeftView);

        titleLabel.setText(R.string.repair_title);

        repairs = new ArrayList<Repair>();

        // The adapter keeps this same list object, so later pages must be added to it in place.
        adapter = new RepairAdapter(this, repairs, false);
        adapter.setListener(itemListener);
        listView.setAdapter(adapter);

        loadRepairs(0);
    }

    @Override
    public void loadData() {
        // The refresh listener is attached here, separately from the first load started in
        // initListeners.
        refreshLayout.setOnRefreshListener(new RepairListRefreshListener(this));
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_textview:
                onBackPressed();
                break;
        }
    }
}
