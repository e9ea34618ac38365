/*
 * Lets the user finish the repair order whose id arrives in the launch intent, recording which
 * parts were used and a required description. loadParts fetches the part catalogue through
 * PartListCallback. Per-part counts are kept in partItems, which both the selection summary and
 * the upload read. The screen switches between an edit mode, where the selector is visible and the
 * right title button confirms, and a summary mode, where that button sends. The visibility of the
 * selector layout is the only mode flag: onBackPressed and onViewClick both test it. Sending
 * checks the description, turns the used parts into JSON and issues a GET request handled by
 * RepairFinishCallback.
 */
package com.braneria.bluishwhite;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.braneria.bluishwhite.adapter.PartActionListener;
import com.braneria.bluishwhite.adapter.PartAdapter;
import com.braneria.bluishwhite.adapter.PartDisplayAdapter;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.bean.PartData;
import com.braneria.bluishwhite.data.bean.PartItem;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class RepairFinishActivity extends BaseActivity {

    ListView addListView;

    PartAdapter addListAdapter;

    /**
     * Each catalogue part with its current count; a count above zero marks the part as used.
     * Package-private, so other classes in this package can reach it.
     */
    ArrayList<PartItem> partItems;

    private ListView displayListView;

    private PartDisplayAdapter selectedPartAdapter;

    /**
     * Named copy of the used parts for the summary list. The display adapter holds this same
     * object, so it is cleared and refilled in place, never replaced.
     */
    private ArrayList<NamedPartData> selectedParts;

    private EditText descriptionEdit;

    private String orderId;

    public static void start(BaseActivity activity, String orderId, int requestCode) {
        Intent intent = new Intent(activity, RepairFinishActivity.class);
        intent.putExtra("KEY_FIX_ORDER_ID", orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The selector's visibility is the mode flag. Leaving edit mode also rebuilds the summary, so
     * counts changed in the selector show up as soon as the user confirms or goes back.
     */
    private void setEditMode(boolean edit) {
        if (edit) {
            ViewHelper.setTextResourceVisible(titleRightView, R.string.comm_confirm);
            ViewHelper.setViewVisible(this, R.id.repair_finish_select_layout, true);
        } else {
            ViewHelper.setTextResourceVisible(titleRightView, R.string.comm_send);
            ViewHelper.setViewVisible(this, R.id.repair_finish_select_layout, false);

            showSelectedParts();
        }
    }

    // Rebuilds the displayed list from the parts with a positive count
    private void showSelectedParts() {
        // The isEmpty test further down dereferences selectedParts with no null guard, so this
        // must run only after initListeners has created the list.
        if (selectedParts != null && !selectedParts.isEmpty()) {
            selectedParts.clear();
        }
        if (partItems != null && !partItems.isEmpty()) {
            for (PartItem partItem : partItems) {
                // Example: counts A=2 and B=0 leave only A in the summary.
                if (partItem.getPartNum() > 0) {
                    selectedParts.add(new NamedPartData(partItem.getPartId(), partItem.getPartNum(), partItem.getPartName()));
                }
            }

        }

        if (selectedParts.isEmpty()) {
            ViewHelper.setViewVisible(this, R.id.repair_finish_add_text, true);
            ViewHelper.setViewVisible(this, R.id.repair_finish_edit_text, false);

            ViewHelper.setViewVisible(this, R.id.repair_finish_list_layout, false);
        } else {
            // The adapter is only refreshed when there is something to show; when the list is
            // empty its layout is hidden and the "add" prompt replaces the "edit" one.
            selectedPartAdapter.notifyDataSetChanged();

            ViewHelper.setViewVisible(this, R.id.repair_finish_add_text, false);
            ViewHelper.setViewVisible(this, R.id.repair_finish_edit_text, true);

            ViewHelper.setViewVisible(this, R.id.repair_finish_list_layout, true);
        }
    }

    // Serializes the used parts as JSON, or returns an empty string if none
    private String buildPartsJson() {
        // Returns an empty string when there are no parts or every count is zero. Example: counts
        // A=2 and B=0 give a one-element JSON array that holds only A's id and count.
        String parts = "";
        if (partItems != null && !partItems.isEmpty()) {
            ArrayList<PartData> selectedList = new ArrayList<PartData>();

            for (PartItem partItem : partItems) {
                if (partItem.getPartNum() > 0) {
                    selectedList.add(new PartData(partItem.getPartId(), partItem.getPartNum()));
                }
            }

            if (selectedList != null && !selectedList.isEmpty()) {
                parts = new Gson().toJson(selectedList);
            }
        }

        return parts;
    }

    private void sendFinish() {

        String text = descriptionEdit.getText().toString();

        // The description is the only required input; an empty parts string is still sent.
        if (TextUtils.isEmpty(text)) {
            showToastResource(R.string.repair_finish_message_empty);
            return;
        }

        String parts = buildPartsJson();

        progressLayout.setVisibility(View.VISIBLE);
        // The parts JSON travels inside the URL, while the description goes as the "comments"
        // request parameter.
        String url = RequestUrls.buildRepairPartsUrl(getTelephone(), orderId, parts);
        RequestParams params = new RequestParams();
        params.put("comments", text);
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(url, params, new RepairFinishCallback(RepairFinishActivity.this, url));
    }

    @Override
    public void initData() {
        setContentView(R.layout.repair_finish_layout);
    }

    @Override
    public void setupStatusBar() {
    }

    @Override
    public void initViews() {
        addListView = (ListView)findViewById(R.id.repair_finish_add_list);
        descriptionEdit = (EditText)findViewById(R.id.repair_finish_edittext);
        displayListView = (ListView)findViewById(R.id.repair_finish_disp_list);
    }

    @Override
    public void initListeners() {
        titleLabel.setText(R.string.repair_finish_title);
        ViewHelper.setBackArrowTitle(titleLeftView);
        ViewHelper.setTextResourceVisible(titleRightView, R.string.comm_send);

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("KEY_FIX_ORDER_ID");
        }

        selectedParts = new ArrayList<NamedPartData>();
        selectedPartAdapter = new PartDisplayAdapter(this, selectedParts);
        displayListView.setAdapter(selectedPartAdapter);

        // Without an order id the part catalogue is never requested and the progress layout is not
        // shown.
        if (TextUtils.isEmpty(orderId)) return;
        loadParts();
    }

    @Override
    public void loadData() {

    }

    /**
     * These listener and handler fields receive this activity when the instance is constructed.
     */
    PartActionListener partChangeListener = new PartCountChangeListener(this);

    private Handler handler = new RepairFinishHandler(this);

    private void loadParts() {

        progressLayout.setVisibility(View.VISIBLE);
        final String url = RequestUrls.getPartsListUrl();
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(url, new PartListCallback(this, url));
    }

    @Override
    public void onBackPressed() {
        // Back while picking parts only leaves edit mode; a second back closes the screen.
        if (ViewHelper.isViewVisible(this, R.id.repair_finish_select_layout)) {
            setEditMode(false);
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
                // The right title button confirms in edit mode and sends in summary mode.
                if (ViewHelper.isViewVisible(this, R.id.repair_finish_select_layout)) {
                    setEditMode(false);
                } else {
                    sendFinish();
                }
                break;
            case R.id.repair_finish_add_text:
            // Both prompts enter edit mode; which of the two is visible depends on whether any
            // part is already used.
            case R.id.repair_finish_edit_text:
                setEditMode(true);

                break;
        }
    }
}
