/*
 * Base for the app's screens. onCreate calls the subclass hooks in a fixed order around setting up
 * the shared title, progress and barrage views, the preference store and an HTTP client. It also
 * runs the barrage strip. loadBarrage fills BarrageQueue through BarrageCallback, and
 * BarrageHandler turns scroll-end and watcher messages into showBarrage calls. showBarrage either
 * shows the next item or hides the strip and starts a BarrageWatcher thread that asks again every
 * 30 s while the activity is resumed.
 */
package com.braneria.bluishwhite.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.braneria.bluishwhite.R;
import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.BarrageQueue;
import com.braneria.bluishwhite.util.Logger;
import com.braneria.bluishwhite.util.NetworkUtils;
import com.braneria.bluishwhite.util.PreferenceStore;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.data.bean.BarrageItem;
import com.braneria.bluishwhite.widget.AutoScrollTextView;

public abstract class BaseActivity extends ActionBarActivity implements ViewSwitcher.ViewFactory
{
    /**
     * 仅在SDK 19及以上时由onCreate调用
     */
    public abstract void setupStatusBar();

    public YBStaffApplication app;

    public PreferenceStore prefs;

    public TextView titleLabel;

    public View progressLayout;

    protected RelativeLayout barrageLayout;

    protected TextSwitcher barrageSwitcher;

    protected TextView titleLeftView;

    protected TextView titleRightView;

    public BitmapUtils bitmapUtils;

    public AsyncHttpClient httpClient;

    private Thread watchThread = null;

    /**
     * Read by the BarrageWatcher thread, hence volatile; only startWatching and stopWatching set
     * it.
     */
    volatile boolean watching;

    /**
     * Starts true, so showBarrage does nothing until the first onResume.
     */
    private boolean paused = true;

    /**
     * Created with the instance, so it is bound to the main thread's Looper and exists before
     * onCreate runs.
     */
    protected Handler handler = new BarrageHandler(this);

    public void showToast(String message)
    {
        AppUtils.showToastMessage(this, message);
    }

    public void showToastResource(int resId)
    {
        AppUtils.showToastResource(this, resId);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode,
                                               boolean withAnim)
    {
        super.startActivityForResult(intent, requestCode);
        if (withAnim)
        {
            overridePendingTransition(R.anim.in_to_left, R.anim.out_to_right);
        }
    }

    public void startActivityWithAnim(Intent intent, boolean withAnim)
    {
        super.startActivity(intent);
        if (withAnim)
        {
            overridePendingTransition(R.anim.in_to_left, R.anim.out_to_right);
        }
    }

    public void finishWithAnim(boolean withAnim)
    {
        super.finish();
        if (withAnim)
        {
            overridePendingTransition(R.anim.exit_from_right, R.anim.exit_to_left);
        }
    }

    public void updateBaseTitle(String title)
    {
        titleLabel.setText(title);
    }

    public void setProgressVisible(boolean visible)
    {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets a subclass's own handler route message 999. arg1 must be a View visibility constant
     * such as View.GONE, and true means the message was consumed. Any other code returns false for
     * the caller to handle.
     */
    public boolean handleProgressMessage(Message msg)
    {
        switch (msg.what)
        {
            // 设置进度条的可见性
            case 999:
                progressLayout.setVisibility(msg.arg1);
                return true;
        }
        return false;
    }

    private void resetConfiguration()
    {
        Resources res = this.getResources();
        if (res != null)
        {
            // A fresh Configuration with setToDefaults resets values such as font scale to 1, so
            // text sizes ignore the system font setting.
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    private void initBarrageSwitcher()
    {
        barrageSwitcher = (TextSwitcher) this
                .findViewById(R.id.base_barrang_adv_text);
        // setFactory calls makeView for both views the switcher flips between.
        barrageSwitcher.setFactory(this);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        barrageSwitcher.setInAnimation(in);
        barrageSwitcher.setOutAnimation(out);
    }

    private void startWatching()
    {
        // The null check means repeated calls from onResume and showBarrage start only one
        // watcher.
        if (watchThread == null)
        {
            watching = true;
            watchThread = new Thread(new BarrageWatcher(BaseActivity.this));
            watchThread.start();
            Logger.logError("braneria", "sWatching = true");
        }
    }

    private void stopWatching()
    {
        watching = false;
        if (watchThread != null)
        {
            // The interrupt ends the watcher, even if it is in its 30 s sleep and watching is set
            // again before it wakes.
            watchThread.interrupt();
            watchThread = null;
            Logger.logError("braneria", "sWatching = false");
        }
    }

    protected boolean checkNetwork()
    {
        if (NetworkUtils.isNetworkConnected(this))
        {
            return true;
        }
        showToastResource(R.string.err_network_connect_fail);
        return false;
    }

    /**
     * Called from BarrageHandler on message 998. When an item is shown, the watcher stops, since
     * the scroll-end message 997 will ask for the next item. When the queue is empty, the strip
     * hides and the watcher polls again.
     */
    protected void showBarrage()
    {
        if (paused)
        {
            return;
        }
        BarrageItem item = BarrageQueue.getInstance().pollItem();
        if (item != null && !TextUtils.isEmpty(item.text))
        {
            barrageLayout.setVisibility(View.VISIBLE);
            // TextSwitcher.setText writes the next view and switches to it, so getCurrentView
            // below returns the view now on screen.
            barrageSwitcher.setText(item.text);
            barrageSwitcher.requestFocus();

            AutoScrollTextView asv = (AutoScrollTextView) barrageSwitcher
                    .getCurrentView();
            asv.setText(item.text);

            Resources res = getResources();
            int textWidth = res
                    .getDimensionPixelSize(R.dimen.barrang_text_sub_w);
            // Reapplied on each show so the shown view reports 997 to this handler, with its width
            // taken from the barrang_text_sub_w dimension.
            asv.configure(handler, 997,
                    textWidth);
            asv.startDelayedScroll();
            stopWatching();
        }
        else
        {
            resetBarrage();
            startWatching();
        }
    }

    @Override
    public View makeView()
    {
        AutoScrollTextView asv = new AutoScrollTextView(this);
        asv.setTextColor(getResources().getColor(R.color.normal_white));
        asv.setSingleLine();
        asv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.getResources().getDimension(R.dimen.text_size_small));
        asv.setGravity(Gravity.CENTER_VERTICAL);

        Resources res = getResources();
        int textWidth = res.getDimensionPixelSize(R.dimen.barrang_text_sub_w);
        asv.configure(handler, 997,
                textWidth);
        return asv;
    }

    public void onMessageShown(String text)
    {
    }

    /**
     * Called when the queue is empty and from onPause. It leaves the strip hidden, with no text
     * and no scroll running.
     */
    private void resetBarrage()
    {
        barrageLayout.setVisibility(View.GONE);
        barrageSwitcher.setText("");
        AutoScrollTextView asv = (AutoScrollTextView) barrageSwitcher
                .getCurrentView();
        asv.setText("");

        Resources res = getResources();
        int textWidth = res.getDimensionPixelSize(R.dimen.barrang_text_sub_w);
        asv.configure(handler, 997,
                textWidth);
        asv.stopScroll();
    }

    public abstract void initData();

    public abstract void initViews();

    public abstract void initListeners();

    public abstract void loadData();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before any subclass hook, so layouts inflated in initData already use the default
        // configuration values.
        resetConfiguration();
        // initData runs before app, prefs, httpClient and the shared views are set, so it must not
        // use them. The layout holding the views found below must be set by this point, because
        // initBarrageSwitcher uses the switcher at once.
        initData();

        app = (YBStaffApplication) this.getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            setupStatusBar();
        }
        titleLabel = (TextView) findViewById(R.id.title_label_textview);
        titleLeftView = (TextView) findViewById(R.id.title_left_textview);
        titleRightView = (TextView) findViewById(R.id.title_right_textview);
        progressLayout = findViewById(R.id.layout_progress);
        barrageLayout = (RelativeLayout) findViewById(R.id.barrage_layout);
        initBarrageSwitcher();
        // initViews sees the shared views but not yet prefs, bitmapUtils or httpClient.
        initViews();

        bitmapUtils = new BitmapUtils(this);
        prefs = new PreferenceStore(this, "braneria");

        // Plain HTTP uses port 80 and HTTPS uses 443. The two fixed headers go with every request
        // this client sends.
        httpClient = new AsyncHttpClient(false, 80, 443);
        httpClient.addHeader("yb_check", "1");
        httpClient.addHeader("source", "androidEmp");
        initListeners();
        loadData();
    }

    @Override
    protected void onDestroy()
    {
        handler.removeMessages(998);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // paused is set first, so a 998 handled during this pause shows nothing. The watcher is
        // stopped and pending 998 messages are removed before the strip is cleared.
        paused = true;
        stopWatching();
        handler.removeMessages(998);
        resetBarrage();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Starting the watcher posts a 998 one second later, which shows a queued item if there is
        // one.
        paused = false;
        startWatching();
        super.onResume();
    }

    public int getOrderDelay(String orderId)
    {
        // Keys are per order: orderId 42 reads orderdelay42. saveOrderDelay and removeOrderDelay
        // use the same key.
        return this.prefs.getInt("orderdelay"
                + orderId);
    }

    public boolean removeOrderDelay(String orderId)
    {
        return this.prefs.remove("orderdelay"
                + orderId);
    }

    public String getTelephone()
    {
        return this.prefs.getString("tel");
    }

    public String getUserPassword()
    {
        // YBStaffApplication.saveUserPassword writes this key into the same braneria store.
        return this.prefs.getString("upassword");
    }

    public String getUserName()
    {
        return this.prefs.getString("uname");
    }

    public boolean saveOrderDelay(String orderId, int limit)
    {
        return this.prefs.putInt(
                "orderdelay" + orderId, limit);
    }

    public void onResultCode(int result)
    {

    }

    public void loadBarrage()
    {
        // The URL is built from the stored phone, and the auth headers are added to the shared
        // client just before the request; the reply goes to BarrageCallback.
        String url = RequestUrls.buildBarrageUrl(getTelephone());
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.get(url, new BarrageCallback(this, url));
    }
}
