/*
 * Handles the reply to the barrage request sent by BaseActivity.loadBarrage. The body is parsed
 * with Gson into a JsonBarrage, each non-empty string becomes a BarrageItem, and the batch is
 * added to the shared BarrageQueue, from which BaseActivity.showBarrage later polls. Failures are
 * logged with the user's phone and the request URL.
 */
package com.braneria.bluishwhite.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.http.TextResponseCallback;
import com.braneria.bluishwhite.util.BarrageQueue;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.ResultUtils;
import com.braneria.bluishwhite.data.JsonBarrage;
import com.braneria.bluishwhite.data.bean.BarrageItem;

import java.util.ArrayList;

class BarrageCallback extends TextResponseCallback
{
    final BaseActivity activity;

    private final String url;

    BarrageCallback(BaseActivity activity, String url)
    {
        super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onTextSuccess(String text)
    {
        super.onTextSuccess(text);
        // An empty body ends here with no toast; only malformed JSON shows one.
        if (TextUtils.isEmpty(text))
        {
            return;
        }
        JsonBarrage barrage = null;
        try
        {
            Gson gson = new Gson();
            barrage = gson.fromJson(text, JsonBarrage.class);
        }
        catch (JsonParseException e)
        {
            activity.showToastResource(R.string.err_network_data);
            return;
        }
        // A reply that ResultUtils does not accept is dropped silently.
        if (!ResultUtils.isResultOk(barrage))
        {
            return;
        }

        BarrageQueue queue = BarrageQueue.getInstance();
        if (barrage == null || barrage.getBarrage() == null
                || barrage.getBarrage().isEmpty() || queue == null)
        {
            return;
        }
        ArrayList<BarrageItem> items = new ArrayList<BarrageItem>();
        for (String str : barrage.getBarrage())
        {
            // Empty strings are skipped, so a reply holding only blanks adds an empty batch.
            if (!TextUtils.isEmpty(str))
            {
                items.add(new BarrageItem(str, 5000));
            }
        }

        BarrageQueue.addItems(items);
    }

    @Override
    public void onTextFailure(Throwable error, String content)
    {
        super.onTextFailure(error, content);
        // The phone is read from the activity's preference store under key tel.
        Logger.logTagged(activity.getTelephone(), content, url);
    }
}
