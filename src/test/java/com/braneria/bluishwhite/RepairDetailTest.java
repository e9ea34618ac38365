/*
 * Robolectric tests drive RepairDetailActivity against the server the AppHost rule stands up, for
 * both the reporter's view and the repairer's view. The static helpers sign a staff account in,
 * build the detail screen for one fix order and wait until its repairDetail field is filled;
 * RepairTest reuses these helpers. The tests check the fields and lists that the reply fills,
 * dialing the other party after a confirm dialog, pull-to-refresh, adding feedback, and the
 * Bluetooth LE open flow. In that flow pendingAction holds the command waiting for a scan hit, and
 * it drops back to 0 once the command is sent, refused or times out. The Bluetooth tests switch
 * the shadowed adapter on before signing in.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.android.volley.NetworkDispatcher;
import com.braneria.bluishwhite.data.JsonRepairDetail;
import com.braneria.bluishwhite.ui.Session;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 8: the repair detail of both roles, its feedback and opening the device over BLE. */
@RunWith(RobolectricTestRunner.class)
public class RepairDetailTest {

    /**
     * JUnit creates a new instance of the test class for every test method, so each test gets its
     * own AppHost rule.
     */
    @Rule
    public final AppHost host = new AppHost();

    /** Signs the staff member in from the app's start, whoever was signed in before. */
    static MainActivity as(String tel) throws Exception {
        // Clearing the token makes loginAs sign in again even when an earlier test, or an earlier
        // as() call in the same test, left another account signed in. The reporter and repairer
        // switch in the last test relies on this.
        Session.token = null;
        return AppHost.loginAs(tel, "123456");
    }

    /** The detail as a list row opens it; waits for the server's answer. */
    static RepairDetailActivity detail(MainActivity main, String fixOrderId, boolean reportMode) throws Exception {
        // These are the same extra keys that RepairTest sees the list rows put into their intents,
        // so the screen opens as if a row had been tapped. With true the title reads "My report";
        // with false it reads "Repair order".
        Intent intent = new Intent(main, RepairDetailActivity.class).putExtra("KEY_FIX_ORDER_ID", fixOrderId)
                .putExtra("KEY_REPORT_MODE", reportMode);
        // setup() runs create, start, resume and visible. The request for the detail goes out
        // during these steps, so repairDetail stays null until the answer arrives.
        RepairDetailActivity detail = Robolectric.buildActivity(RepairDetailActivity.class, intent).setup().get();
        // The calling test fails here if no reply fills repairDetail within the 5000 limit,
        // instead of going on with a half-loaded screen.
        assertTrue(AppHost.waitUntil(() -> detail.repairDetail != null, 5000));
        return detail;
    }

    /**
     * isShown is false when the view or any of its ancestors is not visible, so a hidden parent
     * layout also counts as not shown.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * The toast follows a network or Bluetooth callback, so this polls. Calling equals on the
     * expected text means a null latest toast (none yet) just keeps the wait going.
     */
    static boolean toasted(String text) throws InterruptedException {
        return AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void detailShowsTheFinishedRepairAndCallsTheOtherParty() throws Exception {
        MainActivity main = as("13800000001");
        // In report mode, order F004 is a finished repair with a score of 5, one part and two
        // feedback entries.
        RepairDetailActivity d = detail(main, "F004", true);

        assertEquals("My report", text(d, R.id.title_label_textview));
        assertEquals("Tricycle no.: T-102", text(d, R.id.repair_detail_car_no));
        assertEquals("Device no.: D002", text(d, R.id.repair_detail_device_no));
        assertEquals("The lock sticks", text(d, R.id.repair_order_item_info));
        assertEquals("Lock", text(d, R.id.repair_order_tag));
        assertEquals("Wang Qiang", text(d, R.id.repair_order_emp));
        assertTrue(shown(d, R.id.repair_item_finish_mark));
        assertTrue(shown(d, R.id.repair_detail_rating_layout));
        assertEquals(5f, ((RatingBar) d.findViewById(R.id.repair_detail_rating_bar)).getRating(), 0f);
        ListView parts = (ListView) d.findViewById(R.id.repair_detail_parts_listview);
        assertEquals(1, parts.getAdapter().getCount());
        ListView feedback = (ListView) d.findViewById(R.id.repair_detail_feedback_listview);
        assertEquals(2, feedback.getAdapter().getCount());
        assertEquals("Reopen", text(d, R.id.title_right_textview));

        // Tapping the repairer's name first opens a dialog; the ACTION_CALL to that number starts
        // only after the dialog's confirm.
        d.findViewById(R.id.repair_order_emp).performClick();
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        // a reply with the device's MAC but neither fix info nor score
        d.showRepairDetail(new Gson().fromJson("{\"btMac\":\"C8:FD:19:4A:10:02\"}", JsonRepairDetail.class));
        // The rating block was shown before this call, so showRepairDetail also hides views when
        // the reply has no score, not only fills them.
        assertFalse(shown(d, R.id.repair_detail_rating_layout));
        // Live dispatcher threads are counted before a second detail screen opens. An equal count
        // afterwards shows that the second screen started no further request threads.
        long threads = dispatchers();
        detail(main, "F004", true);
        assertEquals("a second detail starts no more request threads", threads, dispatchers());
    }

    static long dispatchers() {
        // This counts every live NetworkDispatcher thread in the JVM, including those left by
        // earlier screens, so only the difference between two counts means anything.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void openOnAPhoneWithoutBluetoothSaysSo() throws Exception {
        MainActivity main = as("13800000003");
        RepairDetailActivity d = detail(main, "F002", false);
        // This test skips bluetooth(), so the shadow package manager lacks the LE feature. The
        // click only toasts, registers no scan callback and leaves pendingAction at 0, all
        // synchronously, so there is no wait.
        d.findViewById(R.id.repair_detail_ble_device_open).performClick();
        assertEquals("This device does not support Bluetooth Low Energy.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.pendingAction);
    }

    @Test
    public void pullDownReloadsTheDetail() throws Exception {
        MainActivity main = as("13800000003");
        RepairDetailActivity d = detail(main, "F002", false);
        Object first = d.repairDetail;
        // The 600 pull drags downward. Comparing by identity with the first object proves that a
        // new detail replaced it, not that the same object was refilled.
        AppHost.pull(d.findViewById(R.id.repair_detail_refresh_view), 600);
        assertTrue("the pull reloads the detail", AppHost.waitUntil(() -> d.repairDetail != first, 5000));
        assertEquals("Repair order", text(d, R.id.title_label_textview));
    }

    @Test
    public void feedbackIsAddedToTheList() throws Exception {
        MainActivity main = as("13800000003");
        RepairDetailActivity d = detail(main, "F002", false);
        ListView feedback = (ListView) d.findViewById(R.id.repair_detail_feedback_listview);
        assertEquals(1, feedback.getAdapter().getCount());

        // The feedback button swaps in the feedback layout and its title. An empty submit is
        // refused at once with a toast, before any request is made.
        d.findViewById(R.id.repair_detail_feedback_btn).performClick();
        assertTrue(shown(d, R.id.repair_detail_feedback_layout));
        assertEquals("Feedback", text(d, R.id.title_label_textview));
        d.findViewById(R.id.title_right_textview).performClick();
        assertEquals("Please enter your feedback.", ShadowToast.getTextOfLatestToast());

        ((EditText) d.findViewById(R.id.repair_detail_edittext)).setText("New battery ordered");
        d.findViewById(R.id.title_right_textview).performClick();
        // Once the server accepts, the list grows from 1 to 2, the layout closes and the text box
        // is cleared for the next entry.
        assertTrue(AppHost.waitUntil(() -> feedback.getAdapter().getCount() == 2, 5000));
        assertEquals(false, shown(d, R.id.repair_detail_feedback_layout));
        assertEquals("", text(d, R.id.repair_detail_edittext));

        d.findViewById(R.id.repair_detail_feedback_btn).performClick();
        // Back while the feedback layout is open only closes the layout and restores the title;
        // the activity keeps running.
        d.onBackPressed();
        assertEquals(false, shown(d, R.id.repair_detail_feedback_layout));
        assertEquals("Repair order", text(d, R.id.title_label_textview));
        assertTrue(!d.isFinishing());
    }

    /** Bluetooth LE is on, as on the phone. */
    static BluetoothAdapter bluetooth() {
        // Without this feature flag the screen takes the no-LE path shown in
        // openOnAPhoneWithoutBluetoothSaysSo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The device with this address answers the scan; a second passes on the device's clock. */
    static void deviceAppears(BluetoothAdapter adapter, String mac) {
        // Every LE scan callback registered on the shadow adapter gets one hit with signal -50 and
        // an empty scan record. If no scan is running, the loop does nothing.
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(adapter.getRemoteDevice(mac), -50, new byte[0]);
        }
        // idleFor runs the main-looper tasks that fall due within that second, so work scheduled
        // by the scan hit has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void repairerOpensTheDeviceOverBle() throws Exception {
        BluetoothAdapter adapter = bluetooth();
        MainActivity main = as("13800000003");
        RepairDetailActivity d = detail(main, "F002", false);
        assertTrue(shown(d, R.id.repair_detail_ble_button_layout));

        d.findViewById(R.id.repair_detail_ble_device_open).performClick();
        // The repairer's click sets pendingAction to 11 at once and starts exactly one LE scan.
        assertEquals(11, d.pendingAction);
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        // This is the address whose hit the screen accepts for F002's device. After sending, the
        // scan callback is removed and pendingAction is back to 0.
        deviceAppears(adapter, "C8:FD:19:4A:10:01");
        assertTrue(toasted("Command sent to the device."));
        assertEquals(0, d.pendingAction);
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
    }

    @Test
    public void noAnswerWithin15SecondsToastsTheFailure() throws Exception {
        BluetoothAdapter adapter = bluetooth();
        MainActivity main = as("13800000003");
        RepairDetailActivity d = detail(main, "F002", false);
        d.findViewById(R.id.repair_detail_ble_device_open).performClick();
        // An address that does not match leaves the command pending. The 15 seconds that follow,
        // on top of the one second in deviceAppears, pass the time limit and produce the failure
        // toast.
        deviceAppears(adapter, "C8:FD:19:4A:99:99");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("The device did not respond. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, d.pendingAction);
    }

    @Test
    public void reporterOpensTheDeviceOnlyOnceTheRepairerAuthorizes() throws Exception {
        BluetoothAdapter adapter = bluetooth();
        MainActivity reporter = as("13800000001");
        RepairDetailActivity mine = detail(reporter, "F002", true);
        // The reporter's view hides the authorize button. Before any authorization, open only
        // toasts and starts no scan.
        assertEquals(false, shown(mine, R.id.repair_detail_ble_device_authorize));
        mine.findViewById(R.id.repair_detail_ble_device_open).performClick();
        assertTrue(toasted("The repairer has not authorized you to open the device"));
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());

        MainActivity repairer = as("13800000003");
        RepairDetailActivity fix = detail(repairer, "F002", false);
        // The repairer's authorize on the same order is what lets the reporter's next open go
        // ahead.
        fix.findViewById(R.id.repair_detail_ble_device_authorize).performClick();
        assertTrue(toasted("The reporter may now open the device"));

        reporter = as("13800000001");
        RepairDetailActivity again = detail(reporter, "F002", true);
        again.findViewById(R.id.repair_detail_ble_device_open).performClick();
        // The reporter's pending value 12 is set only after a wait, unlike the repairer's 11,
        // which is set right on the click.
        assertTrue(AppHost.waitUntil(() -> again.pendingAction == 12, 5000));
        deviceAppears(adapter, "C8:FD:19:4A:10:01");
        assertTrue(toasted("Command sent to the device."));
    }
}
