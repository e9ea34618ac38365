/*
 * Repair report form: bike and device numbers picked on RepairDeviceActivity, a description with a
 * live length counter, and one or more fault-type tags. Type tags come from JSON passed in the
 * launch intent, or are loaded through RepairSubmitInfoCallback when no JSON is passed. submit
 * checks the fields one by one and stops at the first missing one. Otherwise it joins the chosen
 * types and sends a GET request handled by RepairSubmitCallback. clearForm and showSuccessDialog
 * are package-visible, and hasChanged decides whether leaving the screen reports RESULT_OK.
 */
package com.braneria.bluishwhite;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braneria.bluishwhite.adapter.Tag;
import com.braneria.bluishwhite.adapter.TagAdapter;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonRepairType;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;
import com.loopj.android.http.RequestParams;
import com.braneria.bluishwhite.widget.OnTagClickListener;
import com.braneria.bluishwhite.widget.TagCloudLayout;

import java.util.ArrayList;

public class RepairSubmitActivity extends BaseActivity {
    TextView bikeNoText;

    TextView deviceNoText;

    TagCloudLayout typeTagLayout;

    TagAdapter typeAdapter;

    EditText descriptionEdit;

    private TextView countText;

    ArrayList<Tag> types;

    /**
     * Read by onBackPressed: when true, leaving returns RESULT_OK with the launch intent instead
     * of the default back behaviour.
     */
    boolean hasChanged = false;

    /**
     * typeString is JSON for JsonRepairType; passing null or an empty string makes the screen load
     * the types over the network instead.
     */
    public static void start(BaseActivity activity, int requestCode, String typeString) {
        Intent intent = new Intent(activity, RepairSubmitActivity.class);
        intent.putExtra("KEY_STR_REPAIR_TYPE", typeString);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Formats the counter as count/limit, with the limit read from a resource. Example: count 12
     * and a limit of 200 give "12/200".
     */
    void updateCount(int count) {
        int limit = getResources().getInteger(R.integer.input_limit);
        StringBuilder builder = new StringBuilder(String.valueOf(count))
                .append('/').append(limit);
        countText.setText(builder.toString());
    }

    // Joins the labels of the selected types with commas
    private String getSelectedTypes() {
        StringBuilder builder = new StringBuilder();

        if (types != null && !types.isEmpty()) {
            for (Tag type : types) {
                if (type.selected) {
                    // A comma goes only between labels. Example: with A, B and C and only A and C
                    // selected, the result is "A,C".
                    if (builder.length() > 0) {
                        builder.append(',');
                    }
                    builder.append(type.label);
                }
            }
        }

        return builder.toString();
    }

    // Whether at least one type is selected
    private boolean hasSelectedType() {
        // submit uses this to reject a form with no type before it builds the joined string.
        if (types != null && !types.isEmpty()) {
            for (Tag typeConfig : types) {
                if (typeConfig.selected) {
                    return true;
                }
            }
        }
        return false;
    }

    private void loadApplyInfo() {

        progressLayout.setVisibility(View.VISIBLE);
        final String url = RequestUrls.buildRepairApplyInfoUrl(getTelephone());
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(url, new RepairSubmitInfoCallback(this, url));
    }

    private void submit() {

        // Checks run in this order: bike, device, description, type. The first failure shows its
        // toast and nothing is sent.
        String bikeNo = bikeNoText.getText().toString();
        if (TextUtils.isEmpty(bikeNo)) {
            showToastResource(R.string.repair_problem_bike_no_empty);
            return;
        }

        String deviceNo = deviceNoText.getText().toString();
        if (TextUtils.isEmpty(deviceNo)) {
            showToastResource(R.string.repair_problem_device_no_empty);
            return;
        }

        String description = descriptionEdit.getText().toString();
        if (TextUtils.isEmpty(description)) {
            showToastResource(R.string.repair_submit_desc_empty);
            return;
        }
        if (!hasSelectedType()) {
            showToastResource(R.string.repair_submit_type_empty);
            return;
        }

        String typeString = getSelectedTypes();

        progressLayout.setVisibility(View.VISIBLE);
        // The joined types and both numbers go in the URL, while the description is sent as the
        // "reportInfo" parameter.
        final String url = RequestUrls.buildRepairReportUrl(getTelephone(),
                typeString, bikeNo, deviceNo);
        RequestParams params = new RequestParams();
        params.put("reportInfo", description);
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(url, params, new RepairSubmitCallback(this, url));
    }

    final void clearForm() {
        bikeNoText.setText("");
        deviceNoText.setText("");
        descriptionEdit.setText("");

        // When the types are null, for example after an intent JSON with no types, there are no
        // tags to reset and no adapter to refresh.
        if (types != null && !types.isEmpty()) {
            for (Tag type : types) {
                type.selected = false;
            }

            typeAdapter.notifyDataSetChanged();
        }
    }

    final void showSuccessDialog() {
        AlertDialog.Builder builder = AppUtils.newDialogBuilder(this);

        builder.setTitle(R.string.repair_submit_ok_tilte);
        // The positive button is the only one; RepairSubmitDismissListener gets this activity so
        // it can act on it.
        builder.setCancelable(true);

        builder.setPositiveButton(R.string.comm_confirm, new RepairSubmitDismissListener(RepairSubmitActivity.this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void initData() {
        setContentView(R.layout.repair_submit_layout);
    }

    @Override
    public void setupStatusBar() {
        AppUtils.applyTitleBarColor(this,R.color.title_bar_bg);
    }

    @Override
    public void initViews() {
        bikeNoText = (TextView) findViewById(R.id.repair_problem_bike_no);
        deviceNoText = (TextView) findViewById(R.id.repair_problem_device_no);
        descriptionEdit = (EditText) findViewById(R.id.repair_edittext);
        countText = (TextView) findViewById(R.id.repair_count_text);
        typeTagLayout = (TagCloudLayout) findViewById(R.id.repair_tag_layout);
    }

    @Override
    public void initListeners() {
        titleLabel.setText(R.string.repair_submit_tilte);
        ViewHelper.setBackArrowTitle(titleLeftView);
        ViewHelper.setTextResourceVisible(titleRightView, R.string.comm_submit);

        // Shows 0/limit before the user types anything.
        updateCount(0);

        Intent intent = getIntent();
        if (intent != null) {
            String typeString = intent.getStringExtra("KEY_STR_REPAIR_TYPE");
            if (TextUtils.isEmpty(typeString)) {
                loadApplyInfo();
            } else {
                // If the JSON parses to null or to an empty type list, types stays null and no tag
                // adapter is set; hasSelectedType then returns false, so submit is refused.
                JsonRepairType result = new Gson().fromJson(typeString,
                        JsonRepairType.class);
                if (result != null && result.getTypeList() != null && !result.getTypeList().isEmpty()) {
                    types = AppUtils.toChoiceItems(result.getTypeList(), false);

                    typeAdapter = new TagAdapter(this, types);
                    typeTagLayout.setAdapter(typeAdapter);

                }
            }
        }
    }

    @Override
    public void loadData() {
        descriptionEdit.addTextChangedListener(textWatcher);

        typeTagLayout.setItemClickListener(tagClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 matches the RepairDeviceActivity.start call in onViewClick, and the
            // two extra keys match those set by its returnResult.
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    String bikeNo = data.getStringExtra("KEY_STR_CAR_NO");
                    String deviceNo = data.getStringExtra("KEY_STR_DEVICE_NO");
                    bikeNoText.setText(bikeNo);
                    deviceNoText.setText(deviceNo);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanged) {
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            // Tapping the bike number opens the device picker; the device number is filled in from
            // the same result.
            case R.id.repair_problem_bike_no:
                RepairDeviceActivity.start(RepairSubmitActivity.this, 1);
                break;
            // The in-form action button and the right title button both run the same submit path.
            case R.id.repair_submit_action:
                submit();
                break;
            case R.id.title_left_textview:
                onBackPressed();
                break;
            case R.id.title_right_textview:
                submit();
                break;
        }
    }

    /**
     * These helper fields receive this activity when the instance is constructed; loadData
     * attaches the tag listener and the text watcher.
     */
    private OnTagClickListener tagClickListener = new RepairSubmitItemClickListener(this);

    private Handler handler = new RepairSubmitHandler(this);

    private TextWatcher textWatcher = new DescriptionWatcher(this);
}
