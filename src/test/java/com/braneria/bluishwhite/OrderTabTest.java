/*
 * Drives the main screen's order tab under Robolectric on a fixed small-phone configuration: each
 * test logs in as a staff account, then checks the order list's rows, dialogs, toasts and started
 * intents. Server results arrive asynchronously, so tests poll with AppHost.waitUntil. Time-driven
 * behaviour such as device timeouts and location scans is advanced by running the main looper's
 * clock through pass. The row helpers read the ListView that shows whichever tab is selected, so a
 * tab click must come before them. latestDialog only returns the most recent AlertDialog, so a
 * test must fetch it right after the click that opens it.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braneria.bluishwhite.data.bean.Order;
import com.braneria.bluishwhite.ui.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Issue 6: the order tab of the main screen against the replacement server: the three lists, take, start wash,
 * finish, transfer, park photo, valet order, order-change broadcasts and location reports.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderTabTest {

    /**
     * deviceFound reports this address to the scan callback, and the timeout test sends to the
     * same address directly.
     */
    private static final String WASHER_MAC = "C8:FD:19:4A:00:02";

    /**
     * A JUnit rule wraps every test in this class, and JUnit requires the field to be public.
     */
    @Rule
    public final AppHost host = new AppHost();

    // ---------------------------------------------------------------- job 1: the lists

    @Test
    public void theThreeTabsListTheirOrdersAndARowOpensTheDetail() throws Exception {
        // This account's to-take tab holds two orders; waitRows checks them in list order, not as
        // a set.
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        waitRows(main, "A1002", "A1001");
        List<String> a1002 = texts(row(main, "A1002"));
        // The first text of a taken order is a waiting time that depends on the clock, so it is
        // matched by pattern and the remaining texts are compared exactly.
        assertTrue(a1002.get(0), a1002.get(0).matches("Waiting \\d+ min"));
        assertEquals(Arrays.asList("Li Lei", "Full wash", "HU-B22334-ToyotaCamry-Black", "Xujiahui Plaza",
                "13:00-15:00", "Call", "Transfer"), a1002.subList(1, a1002.size()));
        // A not-yet-taken order shows an urgency prefix and no Transfer button, unlike the taken
        // A1002 above.
        assertEquals(Arrays.asList("Urgent · ", "Not taken yet", "Exterior wash", "HU-A12345-AudiA4L-White",
                "Tianping Garden", "10:00-12:00", "Call"), texts(row(main, "A1001")));

        main.findViewById(R.id.order_waiting).performClick();
        waitRows(main, "A1005", "A1006", "A1004", "A1003");
        // The circle button's label follows the order's state: A1004 is already washing, so it
        // offers Finish, while A1003 offers Start.
        assertEquals("Finish\nwash", circle(main, "A1004"));
        assertEquals("Start\nwash", circle(main, "A1003"));

        main.findViewById(R.id.order_finished).performClick();
        waitRows(main, "A1008", "A1007", "A1009");
        assertEquals("View\nrating", circle(main, "A1007"));
        // On the finished tab, A1009 has no circle at all: its layout is GONE rather than showing
        // an empty label.
        assertEquals(View.GONE, row(main, "A1009").findViewById(R.id.circle_layout).getVisibility());

        ListView list = (ListView) main.findViewById(R.id.order_listview);
        // The clicked view is A1008's row at position 0; the detail intent must carry that row's
        // order number.
        list.performItemClick(row(main, "A1008"), 0, 0);
        // getNextStartedActivity consumes the intent, so later calls see only activities started
        // after this one.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1008", detail.getStringExtra("KEY_ORDER_NO"));

        // the detail changed the order: the to-take tab is selected and reloaded
        shadowOf(main).receiveResult(detail, MainActivity.RESULT_OK, new Intent().putExtra("KEY_ORDER_CHANGE", true));
        // A KEY_ORDER_CHANGE result selects the to-take tab and reloads it, even though the
        // finished tab was showing.
        waitRows(main, "A1002", "A1001");
        // The selected tab's button is disabled, which is how this test and the take test tell
        // which tab is active.
        assertFalse(main.findViewById(R.id.order_todo).isEnabled());
    }

    @Test
    public void pullingReloadsAndLoadsMoreAnEmptyTabShowsTheEmptyViewAndAFailureEndsTheSpinner() throws Exception {
        // This account has one to-take order and an empty in-progress tab, so both the filled list
        // and the empty view can be exercised.
        MainActivity main = AppHost.loginAs("13800000005", "123456");
        waitRows(main, "A1001");
        View refresh = main.findViewById(R.id.refresh_view);

        // The negative distance drags the opposite way from the 400 pulls below; after its spinner
        // stops, the list is still the single A1001.
        AppHost.pull(refresh, -400);
        assertTrue(AppHost.spinning(refresh));
        AppHost.waitUntil(() -> !AppHost.spinning(refresh), 5000);
        assertEquals(Collections.singletonList("A1001"), rows(main));

        main.findViewById(R.id.order_waiting).performClick();
        View empty = main.findViewById(R.id.order_refresh_empty_view);
        // An empty tab swaps the list for the empty view, and that view takes its own
        // pull-to-refresh.
        assertTrue(AppHost.waitUntil(() -> empty.getVisibility() == View.VISIBLE, 5000));
        AppHost.pull(empty, 400);
        // The pull on the empty view must end its spinner and leave the view visible, because the
        // reload again finds nothing.
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(empty) && empty.getVisibility() == View.VISIBLE, 5000));

        main.findViewById(R.id.order_todo).performClick();
        waitRows(main, "A1001");
        // With the server stopped, the reload fails: the spinner must still stop, and the rows are
        // cleared rather than kept.
        AppHost.stopServer();
        AppHost.pull(refresh, 400);
        assertTrue(AppHost.spinning(refresh));
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(refresh), 10000));
        assertEquals(Collections.emptyList(), rows(main));
    }

    @Test
    public void aPageTheServerRefusesEndsTheSpinner() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        waitRows(main, "A1002", "A1001");
        View refresh = main.findViewById(R.id.refresh_view);
        // Both pulls that follow must stop spinning even though the server refuses them; nothing
        // else is asserted.
        main.prefs.putString("tel", "13800000099"); // an account the server no longer knows
        AppHost.pull(refresh, -400);
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(refresh), 5000));
        AppHost.pull(refresh, 400);
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(refresh), 5000));
    }

    // ---------------------------------------------------------------- job 2: take

    @Test
    public void takingAnOrderCallsTheCustomerAndMovesItToInProgress() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        waitRows(main, "A1002", "A1001");
        // Tapping the circle of an untaken order opens a confirm dialog whose message is the
        // customer's phone number.
        row(main, "A1001").findViewById(R.id.circle_layout).performClick();
        AlertDialog first = latestDialog();
        assertEquals("13900000001", shadowOf(first).getMessage().toString());
        // a second tap on the same order before the first confirm
        row(main, "A1001").findViewById(R.id.circle_layout).performClick();
        // The second dialog opens before the first is confirmed, so two confirmations for one
        // order are pending at once.
        AlertDialog second = latestDialog();

        AppHost.confirm(first);
        // A successful take switches to the in-progress tab, where A1001 now appears last.
        waitRows(main, "A1005", "A1006", "A1004", "A1003", "A1001");
        assertFalse(main.findViewById(R.id.order_waiting).isEnabled());
        assertEquals("Start\nwash", circle(main, "A1001"));
        // The call is placed only after the take succeeds, as ACTION_CALL with a tel: URI.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        // the second confirm reaches a server where the order is taken: its message, no call
        AppHost.confirm(second);
        // The waitUntil result is ignored; the assertion that follows reports the failure with the
        // expected text.
        AppHost.waitUntil(() -> "This order has already been taken".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("This order has already been taken", ShadowToast.getTextOfLatestToast());
        // The refused take starts no activity, so no second call is placed.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- job 3: start the wash

    @Test
    public void startingTheWashWithoutADeviceMarksTheOrderWashing() throws Exception {
        MainActivity main = onWaitingTab("13800000001", "A1005", "A1006", "A1004", "A1003");
        row(main, "A1003").findViewById(R.id.circle_layout).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Start washing this car?", shadowOf(dialog).getTitle().toString());
        AppHost.confirm(dialog);

        // The list reloads after the confirm, so the wait needs both the row present and its label
        // flipped.
        AppHost.waitUntil(() -> rows(main).contains("A1003") && "Finish\nwash".equals(circle(main, "A1003")), 5000);
        assertEquals("Finish\nwash", circle(main, "A1003"));
        assertEquals("Washing", texts(row(main, "A1003")).get(0));
    }

    @Test
    public void startingTheWashWithADeviceOpensTheDeviceFirst() throws Exception {
        // This account's in-progress orders are tied to a wash device, so bluetooth(main) must run
        // before the tap to give the phone LE scanning.
        MainActivity main = onWaitingTab("13800000002", "A1011", "A1010");
        BluetoothAdapter adapter = bluetooth(main);
        row(main, "A1010").findViewById(R.id.circle_layout).performClick();
        AppHost.confirm(latestDialog());

        // Until the scan finds the device and the looper runs, the order stays unchanged.
        deviceFound(adapter);
        AppHost.waitUntil(() -> rows(main).contains("A1010") && "Finish\nwash".equals(circle(main, "A1010")), 5000);
        assertEquals("Command sent to the device.", ShadowToast.getTextOfLatestToast());
        assertEquals("Finish\nwash", circle(main, "A1010"));
        // An empty callback list shows that the scan was stopped once the device answered.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void withoutAnAnswerFromTheDeviceTheWashStillStartsAfter15Seconds() throws Exception {
        MainActivity main = onWaitingTab("13800000002", "A1011", "A1010");
        BluetoothAdapter adapter = bluetooth(main);
        row(main, "A1010").findViewById(R.id.circle_layout).performClick();
        AppHost.confirm(latestDialog());
        // Confirming starts exactly one LE scan; deviceFound later relies on that single callback.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        MainActivity.bleService.connectAndSend(WASHER_MAC, "A100", false); // a reply to another command is no answer

        // Running the clock 15 s fires the device timeout; the toast appears, yet the wash is
        // still started.
        pass(15000);
        assertEquals("The device did not respond. Please try again.", ShadowToast.getTextOfLatestToast());
        AppHost.waitUntil(() -> rows(main).contains("A1010") && "Finish\nwash".equals(circle(main, "A1010")), 5000);
        assertEquals("Finish\nwash", circle(main, "A1010"));
        // The timeout path also stops the scan.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void startingTheWashOnAPhoneWithoutBluetoothLeSaysSo() throws Exception {
        // bluetooth(main) is not called here, so FEATURE_BLUETOOTH_LE is never set and the start
        // is refused with a toast.
        MainActivity main = onWaitingTab("13800000002", "A1011", "A1010");
        row(main, "A1010").findViewById(R.id.circle_layout).performClick();
        AppHost.confirm(latestDialog());
        assertEquals("This device does not support Bluetooth Low Energy.", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- job 4: finish

    @Test
    public void finishingAnOrderWithoutPhotosCompletesIt() throws Exception {
        MainActivity main = onWaitingTab("13800000001", "A1005", "A1006", "A1004", "A1003");
        // A1004 has no photo titles, so one tap completes it with no dialog and it leaves the
        // in-progress list.
        row(main, "A1004").findViewById(R.id.circle_layout).performClick();
        waitRows(main, "A1005", "A1006", "A1003");

        main.findViewById(R.id.order_finished).performClick();
        // The completed order heads the finished tab with the status Done.
        waitRows(main, "A1004", "A1008", "A1007", "A1009");
        assertEquals("Done", texts(row(main, "A1004")).get(0));
    }

    @Test
    public void finishingAnOrderWithPhotoTitlesAsksForTheCarInfoOrThePhotos() throws Exception {
        MainActivity main = onWaitingTab("13800000001", "A1005", "A1006", "A1004", "A1003");
        // A1006 carries photo titles, so finishing opens the car-info screen with those titles
        // instead of completing the order.
        row(main, "A1006").findViewById(R.id.circle_layout).performClick();
        Intent carInfo = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangeCarInfoActivity.class.getName(), carInfo.getComponent().getClassName());
        assertEquals("A1006", carInfo.getStringExtra("KEY_ORDER_NO"));
        // String.valueOf on the ArrayList extra yields its bracketed, comma-separated form.
        assertEquals("[Front, Rear]", String.valueOf(carInfo.getStringArrayListExtra("KEY_PHOTO_TITLE")));

        // A1005 opens the photo upload screen, whose order number travels under a different extra
        // key than the car-info screen's.
        row(main, "A1005").findViewById(R.id.circle_layout).performClick();
        Intent photos = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoCommitActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("A1005", photos.getStringExtra("KEY_STR_ORDERNO"));
        // neither is completed yet
        assertEquals(Arrays.asList("A1005", "A1006", "A1004", "A1003"), rows(main));
    }

    @Test
    public void finishingWithADeviceAsksTheDeviceFirst() throws Exception {
        MainActivity main = onWaitingTab("13800000002", "A1011", "A1010");
        BluetoothAdapter adapter = bluetooth(main);
        // Finishing a device order starts a scan straight away with no confirm dialog, and the
        // order stays listed until the device answers.
        row(main, "A1011").findViewById(R.id.circle_layout).performClick();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        assertEquals(Arrays.asList("A1011", "A1010"), rows(main));

        // the device answers "A1 00" to "A100" well before the 15 s timeout; then the order is completed
        deviceFound(adapter);
        // Once the device has answered, A1011 is completed and leaves the in-progress tab; the
        // finished tab then lists it.
        waitRows(main, "A1010");
        main.findViewById(R.id.order_finished).performClick();
        waitRows(main, "A1011", "A1012");
    }

    // ---------------------------------------------------------------- job 5, 6, 7

    @Test
    public void transferringHandsTheOrderToTheChosenColleague() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        waitRows(main, "A1002", "A1001");
        // Only taken orders such as A1002 carry a transfer button.
        row(main, "A1002").findViewById(R.id.order_transfer).performClick();
        AlertDialog dialog = latestDialog();
        // The dialog title joins the car line and the prompt with a newline, and the items are the
        // colleagues offered.
        assertEquals("HU-B22334-ToyotaCamry-Black\nTransfer this order to:", shadowOf(dialog).getTitle().toString());
        assertEquals("[Han Meimei, Zhou Min]", Arrays.toString(shadowOf(dialog).getItems()));
        // Picking the second colleague and confirming hands the order over, so it drops out of
        // this staff member's to-take list.
        shadowOf(dialog).clickOnItem(1);
        AppHost.confirm(dialog);
        waitRows(main, "A1001");
    }

    @Test
    public void theParkPhotoButtonOpensTheOrdersPhoto() throws Exception {
        MainActivity main = onWaitingTab("13800000001", "A1005", "A1006", "A1004", "A1003");
        // The park photo button is hidden for an order without a photo and shown for A1005.
        assertEquals(View.GONE, row(main, "A1004").findViewById(R.id.order_park_photo).getVisibility());
        row(main, "A1005").findViewById(R.id.order_park_photo).performClick();
        Intent photo = shadowOf(main).getNextStartedActivity();
        assertEquals(ParkPhotoActivity.class.getName(), photo.getComponent().getClassName());
        // Only the path of the photo URL is checked; the host part is left unasserted.
        assertTrue(photo.getStringExtra("KEY_PARK_PHOTO_URL").endsWith("/files/park1.png"));
    }

    @Test
    public void theValetOrderIconOpensThePageWithThePhoneAndPosition() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        // A fix must exist before the tap, or the page is refused as in the next test.
        locate(main, 31.1952, 121.4371);
        main.findViewById(R.id.title_right_textview).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutServer.class.getName(), page.getComponent().getClassName());
        assertEquals("Valet order", page.getStringExtra("KEY_STR_TITLE"));
        // The page URL carries the logged-in phone and the fix's coordinates exactly as located.
        assertTrue(page.getStringExtra("KEY_STR_URL").contains("H5/ValetOrder.html?tel=13800000001&latitude=31.1952&longitude=121.4371"));
    }

    @Test
    public void theValetOrderIconBeforeAnyFixSaysSo() throws Exception {
        // Without locate no fix exists, so the tap only shows a toast and starts nothing.
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        main.findViewById(R.id.title_right_textview).performClick();
        assertEquals("Your location is not available yet. Please try again shortly.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- job 8: order changes from elsewhere

    @Test
    public void orderChangesFromElsewhereReloadTheRightTabs() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        waitRows(main, "A1002", "A1001");

        // the detail screen takes A1001 (its result is not handed back); then the car-info screen's step-4 news
        OrderDetailActivity detail = detail(main, "A1001");
        detail.findViewById(R.id.order_detail_action).performClick();
        AppHost.confirm(latestDialog());
        AppHost.waitUntil(detail::isFinishing, 5000);
        assertEquals(Arrays.asList("A1002", "A1001"), rows(main));
        // setPackage confines the broadcast to this app; step status 4 makes main reload the
        // to-take tab, where A1001 no longer appears.
        main.sendBroadcast(new Intent("ORDER_CHANGE_BOARDCAST").setPackage(main.getPackageName())
                .putExtra("KEY_ORDER_CHANGED", true).putExtra("KEY_ORDER_STEP_STATUS", 4));
        waitRows(main, "A1002");

        // the detail screen finishes A1004 and tells of step 10: the in-progress tab drops it
        main.findViewById(R.id.order_waiting).performClick();
        waitRows(main, "A1005", "A1006", "A1004", "A1003", "A1001");
        // Here the detail action completes A1004 with no dialog, and main's in-progress tab drops
        // it without the test sending any broadcast.
        detail = detail(main, "A1004");
        detail.findViewById(R.id.order_detail_action).performClick();
        waitRows(main, "A1005", "A1006", "A1003", "A1001");

        // a push about an order: back to the order tab, its to-take list reloaded, the order opened
        main.findViewById(R.id.btm_bar_user).performClick();
        main.sendBroadcast(new Intent("ORDER_CHANGE_BOARDCAST").putExtra("KEY_PUSH_ORDER", true)
                .putExtra("KEY_PUSH_ORDER_NO", "A1002"));
        // Idling the main looper delivers the broadcast and runs its handler before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_order).getVisibility());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("A1002", opened.getStringExtra("KEY_ORDER_NO"));
        // orderTabStates[0] is the to-take tab's state; after the reload only A1002 remains, since
        // A1001 was taken earlier.
        AppHost.waitUntil(() -> main.orderTabStates[0].orders.size() == 1, 5000);
        assertEquals("A1002", main.orderTabStates[0].orders.get(0).getOrderNo());
    }

    // ---------------------------------------------------------------- job 9: location reports

    @Test
    public void fixesAreKeptAndAReportTheServerRefusesLogsTheStaffMemberOut() throws Exception {
        MainActivity main = AppHost.loginAs("13800000002", "123456");
        // locate supplies both the GPS fix and the geocoder result, and the app stores the city,
        // the address line and the coordinates from them.
        locate(main, 31.1946, 121.4368);
        assertEquals("Shanghai", main.app.getCityName());
        assertEquals("1 Hongqiao Road", main.app.getAddress());
        assertEquals(31.1946, main.app.getLocation().latitude, 1e-9);

        // the staff member signs in on another phone: this phone's session is stale
        LoginActivity elsewhere = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Signing in again from another LoginActivity makes the server treat this phone's session
        // as stale.
        AppHost.signIn(elsewhere, "13800000002", "123456");
        assertTrue(AppHost.waitUntil(elsewhere::isFinishing, 5000));

        // her positionMinuteCell is 10; the app times reports by the wall clock, so the last report moves back.
        // Five minutes on, the next fix sends nothing
        MainActivity.lastLoginMillis -= 5 * 60000;
        nextFix(main);
        // waitUntil with a condition that is never true acts as a fixed one-second pause, giving
        // any request time to run.
        AppHost.waitUntil(() -> false, 1000);
        // The token survives, so no report was sent and refused.
        assertFalse(Session.token.isEmpty());

        // ten minutes on, the next fix is reported, the server refuses it: signed out, back to the login screen
        MainActivity.lastLoginMillis -= 5 * 60000;
        nextFix(main);
        assertTrue(AppHost.waitUntil(() -> Session.token.isEmpty(), 5000));
        assertEquals("Your session has expired, please log in again", ShadowToast.getTextOfLatestToast());
        // Logging out first restarts MainActivity; handing that intent to onNewIntent then opens
        // the login screen.
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        main.onNewIntent(back);
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity onWaitingTab(String tel, String... orderNos) throws Exception {
        // Logs in, selects the in-progress tab and waits until it shows exactly the given orders
        // in that order.
        MainActivity main = AppHost.loginAs(tel, "123456");
        main.findViewById(R.id.order_waiting).performClick();
        waitRows(main, orderNos);
        return main;
    }

    private static OrderDetailActivity detail(MainActivity main, String orderNo) throws InterruptedException {
        // setup drives the detail activity through create, start and resume; the wait then holds
        // until its order has loaded.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(main, OrderDetailActivity.class).putExtra("KEY_ORDER_NO", orderNo)).setup().get();
        assertTrue(AppHost.waitUntil(() -> detail.orderInfo != null, 5000));
        return detail;
    }

    /** The phone's Bluetooth, on and able to scan for LE devices. */
    private static BluetoothAdapter bluetooth(MainActivity main) {
        // LE scanning needs both the system feature and an enabled adapter; without either, the
        // start fails as in the no-Bluetooth test.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The scan finds the staff member's wash device; the stand-in BleService plays the device from there on. */
    private static void deviceFound(BluetoothAdapter adapter) throws InterruptedException {
        // getSingleLeScanCallback needs exactly one registered scan, so this must follow a tap
        // that started one.
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
        // The scan reports the washer's address with a signal of -60 and an empty scan record.
        callback.onLeScan(adapter.getRemoteDevice(WASHER_MAC), -60, new byte[0]);
        // A short real-time pause lets background work begin before 600 ms of looper time runs the
        // device reply and any delayed steps.
        AppHost.waitUntil(() -> false, 200);
        pass(600);
    }

    /** The phone knows where it is: the last known GPS fix, and an address for it; the next scan reports it. */
    private static void locate(MainActivity main, double latitude, double longitude) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamping the fix with the current time makes it recent rather than years old.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLocality("Shanghai");
        address.setAddressLine(0, "1 Hongqiao Road");
        // The geocoder is read by reflection from the location client's private field, so its
        // shadow can return the prepared address.
        Geocoder geocoder = ReflectionHelpers.getField(MainActivity.mLocClient, "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        // One minute of looper time lets the location client run its next scan and pick up the
        // fix.
        pass(60000);
        AppHost.waitUntil(() -> main.app.getLocation() != null, 5000);
    }

    // ---------------------------------------------------------------- helpers

    /** The order numbers the list shows now. */
    private static List<String> rows(MainActivity main) {
        // Reads order numbers from the adapter, not from child views, so rows that are not laid
        // out are included too.
        List<String> out = new ArrayList<>();
        ListView list = (ListView) main.findViewById(R.id.order_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((Order) list.getAdapter().getItem(i)).getOrderNo());
        }
        return out;
    }

    private static void waitRows(MainActivity main, String... orderNos) throws InterruptedException {
        List<String> expected = Arrays.asList(orderNos);
        // The waitUntil result is ignored; the assertEquals that follows reports any mismatch with
        // both lists.
        AppHost.waitUntil(() -> expected.equals(rows(main)), 8000);
        assertEquals(expected, rows(main));
    }

    /** The list's row of the order, laid out as the list shows it. */
    private static View row(MainActivity main, String orderNo) {
        ListView list = (ListView) main.findViewById(R.id.order_listview);
        int position = rows(main).indexOf(orderNo);
        assertTrue(orderNo + " is listed", position >= 0);
        // populateItems lays out the list's children, which do not exist until a layout pass.
        shadowOf(list).populateItems();
        // ListView children begin at the first visible item: with first visible 2 and position 5,
        // the row is child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String circle(MainActivity main, String orderNo) {
        // Circle labels hold a newline, as in "Finish\nwash".
        return ((TextView) row(main, orderNo).findViewById(R.id.circle_btn)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog is shown", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The location client's next scan, a minute on, and its fix reaching the app. */
    private static void nextFix(MainActivity main) throws InterruptedException {
        // Compares by identity: a new Location object means a new fix reached the app, even with
        // the same coordinates.
        Object before = main.app.getLocation();
        pass(60000);
        assertTrue(AppHost.waitUntil(() -> main.app.getLocation() != before, 5000));
    }

    /** Lets the main looper's clock run on (delayed messages, scans, timeouts). */
    private static void pass(long millis) {
        // idleFor moves the looper clock on and runs every message that falls due within the
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
