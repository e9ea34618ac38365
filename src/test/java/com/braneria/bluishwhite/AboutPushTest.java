/*
 * Robolectric tests that drive the app against a local server process, started fresh for each test
 * by the AppHost rule. They cover the About screen and its web page screen, the version check and
 * APK download after login or from About, the crash handler's log file, push broadcasts that
 * become notifications and screen switches, and the barrage reload when the main screen comes
 * back. The helpers log in, put off or read the update dialog, set the installed version name and
 * post push broadcasts. Most waits go through AppHost.waitUntil, which idles the main looper while
 * polling, because server answers arrive on other threads.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.braneria.bluishwhite.data.bean.BarrageItem;
import com.braneria.bluishwhite.util.BarrageQueue;
import com.braneria.bluishwhite.util.StorageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Issue 10: About, the web page screen, the update check and download, the crash log, push messages, return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class AboutPushTest {

    /**
     * Every test signs in with this phone number. Login has to succeed with it, since loginAs
     * throws when the login screen doesn't finish.
     */
    private static final String TEL = "13800000001";

    /**
     * Before each test the rule starts a new server and resets the app's static state. After each
     * test it ends the resumed screens and stops the server, so one test's data never leaks into
     * the next.
     */
    @Rule
    public final AppHost host = new AppHost();

    // ------------------------------------------------------------------ About and the web page screen

    @Test
    public void aboutShowsVersionOpensAgreementAndDialsHotline() throws Exception {
        // openAbout(true) waits for the update offer, so these tests assume the installed version,
        // shown as 4.2 here, is older than the one the server offers.
        AboutActivity about = openAbout(true);
        assertEquals("Version 4.2", text(about, R.id.version_text));

        about.findViewById(R.id.about_service).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutServer.class.getName(), page.getComponent().getClassName());
        assertEquals("Terms of service", page.getStringExtra(AboutServer.KEY_STR_TITLE));
        assertEquals("http://site.example/privacy_policies_app.html", page.getStringExtra(AboutServer.KEY_STR_URL));

        about.findViewById(R.id.about_hotline).performClick();
        // The hotline asks before dialling; the question's text is the phone-number string
        // resource.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.about_phone_num), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call intent is polled for up to a second rather than read at once, because the
        // button's handling may pass through the main looper.
        Intent call = AppHost.nextActivity(about, 1000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4000000000"), call.getData());
    }

    @Test
    public void webPageLoadsWithRefererFollowsLinksShowsProgressAndAlerts() throws Exception {
        // AppHost.port is picked when the server starts, so the URL differs from run to run.
        String url = "https://localhost:" + AppHost.port + "/files/notice-1.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutServer.class)
                .putExtra(AboutServer.KEY_STR_TITLE, "Notice").putExtra(AboutServer.KEY_STR_URL, url);
        // setup() runs create, start and resume, so the page has already been asked to load by the
        // time the asserts run.
        AboutServer server = Robolectric.buildActivity(AboutServer.class, intent).setup().get();
        WebView web = (WebView) server.findViewById(R.id.webview_detail);
        assertEquals("Notice", text(server, R.id.title_label_textview));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The first load carries a fixed Referer header; the same header must go with links
        // followed later, which is checked below.
        assertEquals("https://www.portal.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        View progress = server.findViewById(R.id.layout_progress);
        String link = "https://localhost:" + AppHost.port + "/files/coupon-rules.html";
        // Robolectric's WebView loads nothing itself, so the client callbacks are called by hand
        // to play the page's life cycle.
        shadowOf(web).getWebViewClient().onPageStarted(web, link, null);
        // An always-false condition with 0 ms idles the main looper exactly once, running whatever
        // the callback posted.
        AppHost.waitUntil(() -> false, 0);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // true means the app loads the link itself in the same WebView, with the header, rather
        // than letting the WebView follow it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.portal.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        shadowOf(web).getWebViewClient().onPageFinished(web, link);
        AppHost.waitUntil(() -> false, 0);
        assertEquals(View.GONE, progress.getVisibility());

        // The receiver ignores the answer; getResult reads back whether the app confirmed or
        // cancelled the alert.
        JsResult alert = new JsResult(result -> { });
        shadowOf(web).getWebChromeClient().onJsAlert(web, link, "Coupon saved", alert);
        assertEquals("Coupon saved", ShadowToast.getTextOfLatestToast());
        assertTrue("the alert is confirmed, so the page's script goes on", alert.getResult());
    }

    // ------------------------------------------------------------------ update check and download

    @Test
    public void loginOffersTheOptionalUpdateAndLaterKeepsTheMainScreen() throws Exception {
        MainActivity main = AppHost.loginAs(TEL, "123456");
        AlertDialog offer = updateDialog();
        // The message is the update text the server answers the version check with.
        assertEquals("Version 9.9: faster order lists and photo upload.", shadowOf(offer).getMessage().toString());
        assertEquals("Later", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The always-false condition just gives the button's dismissal and anything it posts 200
        // ms to run before the checks.
        AppHost.waitUntil(() -> false, 200);
        assertFalse(offer.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void downloadSavesTheApkAndHandsItToTheInstaller() throws Exception {
        AboutActivity about = openAbout(true);
        about.findViewById(R.id.about_upgrade).performClick();
        AlertDialog offer = updateDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button replaces the offer with a progress dialog; waiting for a different
        // latest dialog catches that switch.
        AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer, 1000);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Downloading update", String.valueOf(shadowOf(progress).getTitle()));

        // Allows up to ten seconds for the download from the local server to finish and the
        // installer to start.
        Intent install = AppHost.nextActivity(about, 10000);
        assertNotNull("the installer is started", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress text reads 100 % once the whole file has arrived.
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.update_textview)).getText().toString());
        // The saved APK must match the file the server serves byte for byte.
        byte[] served = Files.readAllBytes(new File("stubs/server/files/braneria-staff-9.9.apk").toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void forcedUpdateOffersOnlyExitWhichClosesTheMainScreen() throws Exception {
        // With 3.0 installed the offer comes in its forced form, whose only button is Exit rather
        // than Later.
        installedVersion("3.0");
        MainActivity main = AppHost.loginAs(TEL, "123456");
        AlertDialog offer = updateDialog();
        assertEquals("Exit", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // waitUntil returns the condition's last value, so this fails unless the main screen
        // starts finishing within a second.
        assertTrue(AppHost.waitUntil(main::isFinishing, 1000));
    }

    @Test
    public void latestVersionAboutSaysSo() throws Exception {
        // 9.9 is the version the offer names, so no offer should come at login, and
        // openAbout(false) doesn't wait for one.
        installedVersion("9.9");
        AboutActivity about = openAbout(false);
        about.findViewById(R.id.about_upgrade).performClick();
        String latest = about.getString(R.string.about_already_latest_version);
        assertTrue(AppHost.waitUntil(() -> latest.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Passes when no dialog has been shown in this test or when the latest one is closed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void downloadWithoutTheServerToastsTheFailure() throws Exception {
        AboutActivity about = openAbout(true);
        about.findViewById(R.id.about_upgrade).performClick();
        AlertDialog offer = updateDialog();
        // The server stops after the offer has come, so only the download request fails.
        AppHost.stopServer();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String failed = about.getString(R.string.err_apk_download_fail);
        assertTrue(AppHost.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // On failure the progress dialog is closed and no installer is started.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(null, shadowOf(about).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ crash log

    @Test
    public void crashWritesTheLogWithVersionDeviceAndTraceAndToasts() throws Exception {
        // The cast fails unless the app installed its crash handler as the default
        // uncaught-exception handler at start-up.
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), handler);
        File dir = new File(StorageUtils.CRASH_DIR);
        // listFiles returns null when the folder doesn't exist yet; that counts as zero files
        // below.
        File[] before = dir.listFiles();

        // The handler is called directly rather than by throwing, so the test thread stays alive;
        // true means it handled the exception.
        assertTrue(handler.handleException(new IllegalStateException("wash machine gone")));

        File[] after = dir.listFiles();
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        // The newest file by modification time is the one just written.
        File log = Arrays.stream(after).max((a, b) -> Long.compare(a.lastModified(), b.lastModified())).get();
        // The name is crash-, then the date and time joined by dashes, then a number, then .log;
        // on failure the message shows the actual name.
        assertTrue(log.getName(), log.getName().matches("crash-\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d+\\.log"));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Lines in the log end with CRLF.
        assertTrue(text, text.contains("versionName=4.2\r\n"));
        assertTrue(text, text.contains("MODEL="));
        assertTrue(text, text.contains("java.lang.IllegalStateException: wash machine gone"));
        String crashText = RuntimeEnvironment.getApplication().getString(R.string.str_app_crash_exit);
        assertTrue(AppHost.waitUntil(() -> crashText.equals(ShadowToast.getTextOfLatestToast()), 2000));
    }

    // ------------------------------------------------------------------ push messages

    @Test
    public void orderPushNotifiesReloadsOrdersAndTapOpensTheOrder() throws Exception {
        // login() keeps the controller so newIntent can deliver notification taps to the same main
        // screen later.
        ActivityController<MainActivity> main = login();
        // The user tab is chosen first, so the order layout being visible below shows that the
        // push switched tabs.
        main.get().findViewById(R.id.btm_bar_user).performClick();
        // appmsgtype 2 with an order_sn is an order push; the test expects the notification to be
        // posted under msgId 7.
        push("{\"android\":{\"alert\":\"Order A1002 was paid\",\"title\":\"Paid\",\"appmsgtype\":2,"
                + "\"order_sn\":\"A1002\",\"soundType\":2}}", 7);

        assertEquals(View.VISIBLE, main.get().findViewById(R.id.layout_order).getVisibility());
        // An order push opens the order's detail at once, before any tap.
        Intent detail = AppHost.nextActivity(main.get(), 3000);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1002", detail.getStringExtra("KEY_ORDER_NO"));

        Notification n = notification(7);
        assertEquals("Paid", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Order A1002 was paid", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // soundType 2 selects the raw payed_sound resource as the notification's sound.
        assertEquals("android.resource://com.braneria.bluishwhite/" + R.raw.payed_sound, String.valueOf(n.sound));

        // Hands the notification's saved intent to the running main screen, as a tap delivers it,
        // then idles a second so the screen can act on it.
        main.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent tapped = AppHost.nextActivity(main.get(), 3000);
        assertEquals(OrderDetailActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("A1002", tapped.getStringExtra("KEY_ORDER_NO"));
    }

    @Test
    public void repairPushOpensTheRepairListAndLinkPushTheWebPage() throws Exception {
        ActivityController<MainActivity> main = login();
        // Type 6 carries no title; it switches to the user tab and opens the repair list straight
        // away, and tapping it opens the list again.
        push("{\"android\":{\"alert\":\"A device needs repair\",\"appmsgtype\":6}}", 8);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.layout_user).getVisibility());
        assertEquals(RepairActivity.class.getName(), AppHost.nextActivity(main.get(), 1000).getComponent().getClassName());
        main.newIntent(shadowOf(notification(8).contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RepairActivity.class.getName(), AppHost.nextActivity(main.get(), 1000).getComponent().getClassName());

        push("{\"android\":{\"alert\":\"New coupon rules\",\"title\":\"Coupons\",\"appmsgtype\":1,"
                + "\"url\":\"site.example/coupon-rules.html\"}}", 9);
        // A link push only posts a notification; nothing opens until the notification is tapped.
        assertEquals(null, AppHost.nextActivity(main.get(), 300));
        // a later push with its own https link: each notification opens its own page
        push("{\"android\":{\"alert\":\"Holiday schedule\",\"title\":\"Notice\",\"appmsgtype\":1,"
                + "\"url\":\"https://site.example/notice-1.html\"}}", 10);
        // The older notification is tapped after a newer one was posted and must still open its
        // own link, so each notification's intent carries its own url.
        main.newIntent(shadowOf(notification(9).contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent page = AppHost.nextActivity(main.get(), 1000);
        assertEquals(AboutServer.class.getName(), page.getComponent().getClassName());
        assertEquals("http://site.example/coupon-rules.html", page.getStringExtra(AboutServer.KEY_STR_URL));
        assertEquals("Coupons", page.getStringExtra(AboutServer.KEY_STR_TITLE));
        main.newIntent(shadowOf(notification(10).contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("https://site.example/notice-1.html",
                AppHost.nextActivity(main.get(), 1000).getStringExtra(AboutServer.KEY_STR_URL));
    }

    // ------------------------------------------------------------------ return to the foreground

    @Test
    public void returnToForegroundReloadsTheBarrage() throws Exception {
        ActivityController<MainActivity> main = login();
        // Gives the barrage lines loaded at login a second to arrive, then drains the queue so
        // only lines from the reload count.
        AppHost.waitUntil(() -> false, 1000);
        while (BarrageQueue.pollItem() != null) {
            // the lines loaded at login
        }
        // Takes the main screen to the background and back; the reload is expected to come from
        // this restart alone.
        main.pause().stop();
        main.restart();
        // A one-element array lets the lambda hand the polled item out.
        BarrageItem[] item = new BarrageItem[1];
        assertTrue(AppHost.waitUntil(() -> (item[0] = BarrageQueue.pollItem()) != null, 5000));
        assertEquals("Li Lei finished 12 orders yesterday!", item[0].text);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in from the app's start as loginAs does, but keeps the main screen's controller and closes the login screen. */
    private static ActivityController<MainActivity> login() throws Exception {
        // setup() brings the main screen to resumed, which starts the login screen that
        // AppHost.logIn picks up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.logIn(main.get(), TEL);
        // Puts off the update offer that follows login, which assumes the installed version is
        // older than the server's.
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return main;
    }

    /** Logged in, the update offer after login (if the installed version is older) put off, the user page's left title tapped. */
    private static AboutActivity openAbout(boolean offered) throws Exception {
        MainActivity main = AppHost.loginAs(TEL, "123456");
        // When the installed version is current no offer comes, and waiting for one would fail
        // after five seconds.
        if (offered) {
            updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        main.findViewById(R.id.btm_bar_user).performClick();
        // The About screen opens from the user page's left title.
        main.findViewById(R.id.title_left_textview).performClick();
        Intent intent = AppHost.nextActivity(main, 2000);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the About screen is built from it by
        // hand.
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    /** The update dialog, once the version check has answered. */
    private static AlertDialog updateDialog() throws Exception {
        // Matched by title, so another dialog such as the hotline question is never taken for the
        // offer.
        String title = RuntimeEnvironment.getApplication().getString(R.string.str_launcher_update_title);
        assertTrue("the update dialog shows", AppHost.waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        }, 5000));
        // Read again after the wait; it is the dialog the condition accepted, since nothing runs
        // in between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The version installed on the phone. */
    private static void installedVersion(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Changes the version name the package manager reports for the app's own package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    /** The push service hands a push to the app's receiver. */
    private static void push(String payload, int msgId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Restricted to the app's own package, and carries the payload JSON and msgId as extras.
        app.sendBroadcast(new Intent("com.arrownock.push.PushService.MSG_ARRIVAL").setPackage(app.getPackageName())
                .putExtra("payload", payload).putExtra("msgId", msgId));
        // Gives the receiver and whatever it posts 200 ms of looper time.
        AppHost.waitUntil(() -> false, 200);
    }

    private static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification has been posted under that id, which the assert below
        // reports.
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull("notification " + id + " is posted", n);
        return n;
    }
}
