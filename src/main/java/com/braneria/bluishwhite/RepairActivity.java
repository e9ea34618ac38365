/*
 * Lists unrepaired repair orders, ten per page, and lets the user call a contact or mark a repair
 * as finished. initListeners binds an empty list to RepairAdapter, whose item actions go to
 * RepairItemListener, and loads page 0. loadData attaches RepairRefreshListener to the
 * pull-to-refresh view. Each request adds auth headers to the shared httpClient and reports to its
 * own callback class. The dialogs route their buttons to separate listener classes.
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

/*
待修
 */
public class RepairActivity extends BaseActivity {

    private ListView listView;
    TextView emptyView;
    PullToRefreshLayout refreshLayout;

    ArrayList<Repair> repairs;
    RepairAdapter adapter;

    private RepairListener adapterListener = new RepairItemListener(this);

    Handler handler = new RepairActivityHandler(this);

    /**
     * Requests page pageIndex of the "unrepaired" list with 10 entries per page. pageIndex is also
     * passed to RepairListRequestCallback along with the URL.
     */
    void loadRepairs(int pageIndex) {
        String tel = getTelephone();
        String requestUrl = RequestUrls.buildReceiveRepairListUrl(
                tel, "unrepaired", pageIndex, 10);

        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(requestUrl, new RepairListRequestCallback(this, requestUrl, pageIndex));
    }

    /**
     * Finishing a repair starts with a GET to the parts detail URL for repairId. The progress
     * layout is shown before the request is sent.
     */
    final void finishRepair(String repairId) {
        String tel = getTelephone();
        String requestUrl = RequestUrls.buildPartsDetailUrl(tel, repairId);
        progressLayout.setVisibility(View.VISIBLE);

        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(requestUrl, new RepairFinishRequestCallback(this, requestUrl));
    }

    /**
     * Asks before dialling: the number is shown as the message, Call hands it to
     * RepairCallConfirmListener, and Cancel goes to RepairDismissListener.
     */
    final void showCallDialog(String phone) {
        final AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
        builder.setTitle(R.string.comm_hint);
        builder.setMessage(phone);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.comm_call, new RepairCallConfirmListener(this, phone));
        builder.setNegativeButton(R.string.comm_cancel, new RepairDismissListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Confirm passes repairId to RepairFinishConfirmListener, and Cancel goes to
     * RepairCloseListener. The dialog can be dismissed without choosing either.
     */
    final void showFinishDialog(final String repairId) {
        final AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);
        builder.setTitle(R.string.comm_hint);
        builder.setMessage(R.string.repair_finish_dlg_message);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.comm_confirm, new RepairFinishConfirmListener(this, repairId));
        builder.setNegativeButton(R.string.comm_cancel, new RepairCloseListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * ACTION_CALL dials at once and needs the CALL_PHONE permission on Android. Without that
     * permission, startActivity throws SecurityException.
     */
    final void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void initData() {
        setContentView(R.layout.repair_layout);

    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.repair_listview);
        emptyView = (TextView) findViewById(R.id.repair_empty_textview);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.repair_refresh_view);
    }

    @Override
    public void initListeners() {
        ViewHelper.setBackArrowTitle(titleLeftView);
        titleLabel.setText(R.string.repair_title);

        repairs = new ArrayList<>();
        adapter = new RepairAdapter(this, repairs, true);
        adapter.setListener(adapterListener);
        listView.setAdapter(adapter);

        // The first page is index 0. Later pages are loaded through RepairRefreshListener.
        loadRepairs(0);
    }

    @Override
    public void loadData() {
        refreshLayout.setOnRefreshListener(new RepairRefreshListener(this));
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_textview:
                onBackPressed();
                break;
        }
    }
}
