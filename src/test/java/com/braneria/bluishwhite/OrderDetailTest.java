/*
 * Drives one order's detail screen in Robolectric through each step and the screens it opens.
 * These cover taking, starting and finishing a wash with a Bluetooth LE device, the GPS delay,
 * transfer, position check and history, the map and navigation, calling the customer and the
 * rating. Tests log in through AppHost, open orders through a helper that waits until the detail
 * has loaded its order, and pass child results back with receiveResult. Bluetooth and location are
 * set up through the platform shadows before the app reads them. The package-level helpers at the
 * end are shared with OrderChangeTest.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.text;
import static com.braneria.bluishwhite.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Issue 7, jobs 1-9: one order's detail screen and what it opens (take, start, finish, GPS delay, transfer,
 * verify position, position history, map, call, rating), against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailTest {

    /**
     * The address that deviceAnswers reports from the scan, and that one test sends a command to
     * directly.
     */
    private static final String DEVICE = "C8:FD:19:4A:00:02";

    @Rule
    public final AppHost host = new AppHost();

    // job 1: the detail

    @Test
    public void detailShowsTheOrderItsPricesMapAndTheActionOfItsStep() throws Exception {
        // A1001 is at the take step, so its price row offers the product change and its map
        // centres on the order at zoom 15.
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1001");
        assertEquals("Order no.: A1001", text(d, R.id.order_number));
        assertEquals("Service: Exterior wash", text(d, R.id.order_product));
        assertEquals("Change service", text(d, R.id.order_product_price));
        assertEquals("Location: Tianping Garden", text(d, R.id.order_location));
        assertEquals("No. 8 Tianping Road, garage B2\nCustomer note: Please call before arriving",
                text(d, R.id.order_location_detail));
        assertEquals("Car: HU-A12345-AudiA4L-White", text(d, R.id.order_customer_car));
        assertEquals("13900000001", text(d, R.id.order_customer_phone));
        assertEquals("Take order", text(d, R.id.order_detail_action));
        assertFalse(shown(d, R.id.location_verify_position));
        MapStatus centre = status(d, R.id.bmapView);
        assertEquals(31.1952, centre.target.latitude, 1e-9);
        assertEquals(121.4371, centre.target.longitude, 1e-9);
        assertEquals(15f, centre.zoom, 0f);

        // the pay-info header folds the price block open and shut
        assertFalse(shown(d, R.id.order_pay_info_layout));
        tap(d, R.id.order_pay_info);
        assertTrue(shown(d, R.id.order_pay_info_layout));
        assertEquals("Balance", text(d, R.id.order_pay_type_content));
        // A total of 30.00 plus a 10.00 urgent fee, with no discount or coupon, gives 40.00 to
        // pay.
        assertEquals(Arrays.asList("30.00", "0.00", "0.00", "10.00", "40.00"), Arrays.asList(
                text(d, R.id.order_detail_money_total), text(d, R.id.order_detail_money_discount),
                text(d, R.id.order_detail_money_coupon), text(d, R.id.order_detail_money_urgent),
                text(d, R.id.order_detail_money_pay_content)));
        tap(d, R.id.order_pay_info);
        assertFalse(shown(d, R.id.order_pay_info_layout));

        // the action of the other steps; from step 3 on the position rows show
        OrderDetailActivity taken = open(main, "A1003");
        // Position rows and the Transfer button appear from step 3 on; A1004, already washing, has
        // no Transfer.
        assertEquals("Start washing", text(taken, R.id.order_detail_action));
        assertTrue(shown(taken, R.id.location_verify_position));
        assertTrue(shown(taken, R.id.order_view_position_history));
        assertTrue(shown(taken, R.id.title_right_textview)); // colleagues to transfer to
        OrderDetailActivity washing = open(main, "A1004");
        assertEquals("Finish washing", text(washing, R.id.order_detail_action));
        assertFalse(shown(washing, R.id.title_right_textview));
        assertEquals("View rating", text(open(main, "A1007"), R.id.order_detail_action));
        // A cancelled order disables the action and shows the price in place of the change offer.
        OrderDetailActivity cancelled = open(main, "A1009");
        assertEquals("Cancelled", text(cancelled, R.id.order_detail_action));
        assertFalse(cancelled.findViewById(R.id.order_detail_action).isEnabled());
        assertEquals("30.00", text(cancelled, R.id.order_product_price));
    }

    // job 2: take, start, finish

    @Test
    public void takingAsksToCallTheCustomerAndTheMainScreenDials() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1001");
        tap(d, R.id.order_detail_action);
        // The confirm dialog shows the customer's number before the take is sent.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13900000001", shadowOf(dialog).getMessage().toString());
        AppHost.confirm(dialog);

        Intent result = finished(d);
        // Action 2 together with the phone number tells the main screen to dial once it gets the
        // result; the fixed 200 ms wait below gives it time to do so.
        assertEquals(2, result.getIntExtra("KEY_ORDER_ACTION", 0));
        assertEquals("13900000001", result.getStringExtra("KEY_ORDER_CUSTOMER_TEL"));
        shadowOf(main).receiveResult(d.getIntent(), Activity.RESULT_OK, result);
        AppHost.waitUntil(() -> false, 200);
        assertEquals("tel:13900000001", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("Start washing", text(open(main, "A1001"), R.id.order_detail_action));
    }

    @Test
    public void startingOpensTheDeviceThenStartsTheWash() throws Exception {
        // Bluetooth starts switched on, so the app can scan right away; the order belongs to the
        // second staff member.
        BluetoothAdapter adapter = bluetooth(true);
        MainActivity main = AppHost.loginAs("13800000002", "123456");
        OrderDetailActivity d = open(main, "A1010");
        tap(d, R.id.order_detail_action);
        assertEquals("Start washing this car?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        // The device is found, connected and answers, after which the wash starts and the detail
        // closes with action 3.
        deviceAnswers(adapter);

        assertEquals("Command sent to the device.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, finished(d).getIntExtra("KEY_ORDER_ACTION", 0));
        assertEquals("Finish washing", text(open(main, "A1010"), R.id.order_detail_action));
    }

    @Test
    public void bluetoothSwitchedOnOnRequestAndADeviceThatDoesNotAnswerStillStartTheWash() throws Exception {
        // With Bluetooth off, confirming the start asks the system to switch it on.
        BluetoothAdapter adapter = bluetooth(false);
        MainActivity main = AppHost.loginAs("13800000002", "123456");
        OrderDetailActivity d = open(main, "A1010");
        tap(d, R.id.order_detail_action);
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        // Bluetooth is off: the app asks to switch it on, the staff member agrees
        Intent ask = AppHost.nextActivity(d, 2000);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // The adapter is enabled before RESULT_OK comes back, so the app's scan can start, leaving
        // one callback.
        adapter.enable();
        shadowOf(d).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        // The device replies, but not to the command the app waits for. After 15 s of looper time
        // the app gives up with the no-answer toast, the scan stops, and the wash starts anyway.
        MainActivity.bleService.connectAndSend(DEVICE, "A100", false); // a reply to another command is no answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

        assertEquals("The device did not respond. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
        assertEquals(3, finished(d).getIntExtra("KEY_ORDER_ACTION", 0));
    }

    @Test
    public void startingOnAPhoneWithoutBluetoothLeSaysSo() throws Exception {
        // bluetooth() is not called, so the phone lacks the LE feature and the start ends at a
        // toast.
        MainActivity main = AppHost.loginAs("13800000002", "123456");
        OrderDetailActivity d = open(main, "A1010");
        tap(d, R.id.order_detail_action);
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("This device does not support Bluetooth Low Energy.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileTheDeviceIsSoughtStopsTheScan() throws Exception {
        BluetoothAdapter adapter = bluetooth(true);
        MainActivity main = AppHost.loginAs("13800000002", "123456");
        main.openOrderDetail("A1010");
        // The detail is built through a controller so that the test can drive its lifecycle
        // through to destroy.
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(AppHost.waitUntil(() -> c.get().orderInfo != null, 8000));
        tap(c.get(), R.id.order_detail_action);
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        // Destroying the screen during the scan must stop it and remove the screen's callback from
        // the service's list; both are read by reflection.
        c.pause().stop().destroy();
        assertEquals(0, shadowOf(adapter).getLeScanCallbacks().size());
        List<?> callbacks = ReflectionHelpers.getField(MainActivity.bleService, "callbacks");
        assertFalse(callbacks.contains(ReflectionHelpers.getField(c.get(), "bleCallback")));
    }

    @Test
    public void finishingProbesTheDeviceCompletesAndBroadcasts() throws Exception {
        BluetoothAdapter adapter = bluetooth(true);
        MainActivity main = AppHost.loginAs("13800000002", "123456");
        OrderDetailActivity d = open(main, "A1011");
        // A stored delay of 2 must be cleared to 0 once the wash finishes.
        d.saveOrderDelay("A1011", 2);
        tap(d, R.id.order_detail_action);
        // Finishing needs no confirm dialog: the tap goes straight to the device probe.
        deviceAnswers(adapter);

        assertTrue(AppHost.waitUntil(d::isFinishing, 8000));
        Intent change = null;
        // The loop keeps the last order-change broadcast, which is then checked for step status
        // 10.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            change = "ORDER_CHANGE_BOARDCAST".equals(sent.getAction()) ? sent : change;
        }
        assertNotNull("the order-change broadcast goes out", change);
        assertEquals(10, change.getIntExtra("KEY_ORDER_STEP_STATUS", 0));
        assertEquals(0, d.getOrderDelay("A1011"));
        assertEquals("Not rated yet", text(open(main, "A1011"), R.id.order_detail_action));
    }

    @Test
    public void finishingAnOrderWithPhotoTitlesLeadsToCarInfoOrPhotos() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity noCar = open(main, "A1006");
        // A1006 lacks car info, so the car-info row is shown and finishing leads to the car screen
        // first.
        assertTrue(shown(noCar, R.id.order_detail_customer_car_info_view));
        tap(noCar, R.id.order_detail_action);
        Intent carInfo = shadowOf(noCar).getNextStartedActivity();
        assertEquals(ChangeCarInfoActivity.class.getName(), carInfo.getComponent().getClassName());
        assertEquals("A1006", carInfo.getStringExtra("KEY_ORDER_NO"));

        // A1005 goes straight to the photos, since it has photo titles.
        OrderDetailActivity d = open(main, "A1005");
        tap(d, R.id.order_detail_action);
        Intent photos = shadowOf(d).getNextStartedActivity();
        assertEquals(PhotoCommitActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList("Front", "Rear"), photos.getStringArrayListExtra("KEY_STR_PIC_TITLE"));
        // the photo screen reports the upload: the detail closes
        shadowOf(d).receiveResult(photos, Activity.RESULT_OK, null);
        assertTrue(d.isFinishing());
    }

    // job 3: GPS delay

    @Test
    public void gpsDelaySendsTheOpenCommandCountsItAndExtendsTheWash() throws Exception {
        BluetoothAdapter adapter = bluetooth(true);
        MainActivity main = AppHost.loginAs("13800000002", "123456");
        OrderDetailActivity d = open(main, "A1011");
        // A1011 is washing, so the delay is offered.
        assertEquals("Report GPS delay", text(d, R.id.order_detail_gps_delay));
        tap(d, R.id.order_detail_gps_delay);
        deviceAnswers(adapter);

        assertEquals("Command sent to the device.", ShadowToast.getTextOfLatestToast());
        // Once the device answers, the order's delay count is 1 and the detail reloads.
        // GPSBtnStatus "2" marks the delay as used, which disables the button but leaves the
        // screen open.
        assertEquals(1, d.getOrderDelay("A1011"));
        // the detail reloads: the delay is used
        assertTrue(AppHost.waitUntil(() -> d.orderInfo != null && "2".equals(d.orderInfo.GPSBtnStatus), 8000));
        assertEquals("GPS delay reported", text(d, R.id.order_detail_gps_delay));
        assertFalse(d.findViewById(R.id.order_detail_gps_delay).isEnabled());
        assertFalse(d.isFinishing());
    }

    @Test
    public void gpsDelayOfAWashNotYetStartedIsRefused() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1003");
        // A1003 has not started washing, so the request is refused and the label stays unchanged.
        tap(d, R.id.order_detail_gps_delay);
        assertTrue(toasted("Only a washing order can be extended"));
        assertEquals("Report GPS delay", text(d, R.id.order_detail_gps_delay));
    }

    // job 4: transfer

    @Test
    public void transferHandsTheOrderToTheChosenColleague() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1003");
        assertEquals("Transfer", text(d, R.id.title_right_textview));
        tap(d, R.id.title_right_textview);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title names the car and the list offers the colleagues; item 1 is chosen
        // before confirming.
        assertEquals("HU-A12345-AudiA4L-White\nTransfer this order to:", shadowOf(dialog).getTitle().toString());
        assertEquals(Arrays.asList("Han Meimei", "Zhou Min"), Arrays.asList(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(1);
        AppHost.confirm(dialog);

        // Action 1 is what the detail returns for a transfer.
        assertEquals(1, finished(d).getIntExtra("KEY_ORDER_ACTION", 0));
        // the order is the colleague's now: the server no longer shows it to this staff member
        assertEquals("", text(open(main, "A1003"), R.id.order_number));
    }

    // job 5: verify the car's position

    @Test
    public void verifyingThePositionSendsWhereTheStaffMemberIs() throws Exception {
        // Unlike the next test, the phone's position is known before the confirm.
        MainActivity main = located("13800000001");
        OrderDetailActivity d = open(main, "A1003");
        tap(d, R.id.location_verify_position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm that you are at the car's location?", shadowOf(dialog).getMessage().toString());
        AppHost.confirm(dialog);

        // The toast follows the server's answer, so it is polled.
        assertTrue(toasted("Position confirmed."));
        // the next read puts the car where the staff member stood
        MapStatus centre = status(open(main, "A1003"), R.id.bmapView);
        assertEquals(31.2001, centre.target.latitude, 1e-9);
        assertEquals(121.4402, centre.target.longitude, 1e-9);
    }

    @Test
    public void verifyingThePositionBeforeAnyFixSaysSo() throws Exception {
        // A plain login leaves the app without a location, so confirming stops at once: no
        // progress is shown, only the toast.
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1003");
        tap(d, R.id.location_verify_position);
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(shown(d, R.id.layout_progress));
        assertEquals("Your location is not available yet. Please try again shortly.",
                ShadowToast.getTextOfLatestToast());
    }

    // job 6: position history

    @Test
    public void positionHistoryMarksTheReportedPositionsAndAnEmptyOneToasts() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1003");
        tap(d, R.id.order_view_position_history);
        Intent intent = shadowOf(d).getNextStartedActivity();
        // The key is checked exactly as the detail spells it, since the history screen reads it
        // under that name.
        assertEquals("A1003", intent.getStringExtra("KRY_STR_ORDER_NO"));
        PositionHistoryActivity h = screen(PositionHistoryActivity.class, intent);

        BaiduMap map = ((MapView) h.findViewById(R.id.addrmap_mapview)).getMap();
        // The markers appear only after the history loads; one reported position gives one
        // overlay, centred at zoom 19.
        assertTrue(AppHost.waitUntil(() -> !overlays(map).isEmpty(), 8000));
        assertEquals(1, overlays(map).size());
        MapStatus centre = ReflectionHelpers.getField(map, "mapStatus");
        assertEquals(31.1949, centre.target.latitude, 1e-9);
        assertEquals(121.4375, centre.target.longitude, 1e-9);
        assertEquals(19f, centre.zoom, 0f);

        // A1004 has no history, so its history screen only shows a toast.
        OrderDetailActivity none = open(main, "A1004");
        tap(none, R.id.order_view_position_history);
        next(none, PositionHistoryActivity.class);
        assertTrue(toasted("No position history."));
    }

    // job 7: map and navigation

    @Test
    public void theMapShowsTheAddressAndNavigationOffersTheMapApp() throws Exception {
        MainActivity main = located("13800000001");
        OrderDetailActivity d = open(main, "A1004");
        tap(d, R.id.order_location);
        MapActivity m = next(d, MapActivity.class);
        // The map screen takes its name, address and centre from the order.
        assertEquals("Xujiahui Plaza", text(m, R.id.order_map_addr_name));
        assertEquals("No. 1 Hongqiao Road, lot P1", text(m, R.id.order_map_addr_ext));
        assertEquals(31.1941, status(m, R.id.order_map_view).target.latitude, 1e-9);

        // no Baidu map app here: the app offers to get it
        tap(m, R.id.map_navigation_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Navigation needs the Baidu Map app. Open or install it now?",
                shadowOf(dialog).getMessage().toString());
        AppHost.confirm(dialog);
        // Confirming opens the app store page for the map app.
        assertEquals("market://details?id=com.baidu.BaiduMap", AppHost.nextActivity(m, 2000).getDataString());

        // a finished order has no navigation
        OrderDetailActivity done = open(main, "A1007");
        // Tapping the map mask opens the same map screen, which has no navigation for a finished
        // order.
        tap(done, R.id.location_map_mask_layout);
        MapActivity doneMap = next(done, MapActivity.class);
        assertFalse(shown(doneMap, R.id.map_navigation_layout));
    }

    // job 8: call the customer

    @Test
    public void theCustomerPhoneAsksTheServerThenDials() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1004");
        // The dialog that was latest before the tap is kept, so the wait can tell when a new one
        // appears, since the number comes from the server.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(d, R.id.order_customer_phone);
        assertTrue(AppHost.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 8000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13900000002", shadowOf(dialog).getMessage().toString());
        AppHost.confirm(dialog);

        // Confirming dials directly with ACTION_CALL and leaves the detail open.
        Intent call = AppHost.nextActivity(d, 2000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());
        assertFalse(d.isFinishing());
    }

    // job 9: the rating

    @Test
    public void theRatingShowsTheScoresTagsAndComment() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1008");
        // A rated order's action opens the score screen with its order number.
        tap(d, R.id.order_detail_action);
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals("A1008", intent.getStringExtra("KEY_STR_ORDER_SN"));
        OrderScoreActivity s = screen(OrderScoreActivity.class, intent);

        // The scores are read once the message shows OK, which marks the rating as loaded.
        waitText(s, R.id.order_rating_message, "OK");
        assertEquals(3f, ((RatingBar) s.findViewById(R.id.order_rating_bar_quality)).getRating(), 0f);
        assertEquals(3f, ((RatingBar) s.findViewById(R.id.order_rating_bar_speed)).getRating(), 0f);
        assertEquals(4f, ((RatingBar) s.findViewById(R.id.order_rating_bar_attitude)).getRating(), 0f);
        assertEquals(Arrays.asList("Missed a spot"), texts(s.findViewById(R.id.quality_tag_layout)));
        assertEquals(Arrays.asList("Polite"), texts(s.findViewById(R.id.attitude_tag_layout)));
        // no speed tags: their row is hidden
        assertFalse(s.findViewById(R.id.speed_tag_layout).isShown());
    }

    // helpers

    /** The staff member taps the order in the list: the main screen opens its detail, which loads it. */
    static OrderDetailActivity open(MainActivity main, String orderNo) throws Exception {
        // The detail is built from the intent the main screen started, then polled for up to 8 s
        // until its order loads; a failure names the order.
        main.openOrderDetail(orderNo);
        OrderDetailActivity d = next(main, OrderDetailActivity.class);
        assertTrue(orderNo + " loads", AppHost.waitUntil(() -> d.orderInfo != null, 8000));
        return d;
    }

    /** Logs in with the phone's last known position at 31.2001, 121.4402 and waits for the app to have it. */
    private static MainActivity located(String tel) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Fine location is granted, and a GPS fix stamped with the current time is set as the last
        // known one before login, so the app's location client can find it.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2001);
        fix.setLongitude(121.4402);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = AppHost.loginAs(tel, "123456");
        Address address = new Address(Locale.CHINA);
        address.setLocality("Shanghai");
        address.setAddressLine(0, "No. 3 Tianping Road");
        // The geocoder is the client's own instance, reached by reflection, so the fix resolves to
        // a known address.
        shadowOf((Geocoder) ReflectionHelpers.getField(MainActivity.mLocClient, "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the next fix of the client's scan
        // After the clock has moved on, the app's own copy of the position is polled.
        assertTrue(AppHost.waitUntil(() -> main.app.getLocation() != null, 8000));
        return main;
    }

    /** The phone has Bluetooth LE, switched on or off. */
    private static BluetoothAdapter bluetooth(boolean on) {
        // LE support is declared on every call; without it the app refuses to start, as
        // startingOnAPhoneWithoutBluetoothLeSaysSo shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Left off unless asked, so that the app has to request it.
        if (on) {
            adapter.enable();
        }
        return adapter;
    }

    /** The order's device answers the scan; its connection and reply (after the app's 500 ms wait) follow. */
    private static void deviceAnswers(BluetoothAdapter adapter) {
        // The looper runs first, so the app's scan start has happened before the callbacks are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the app scans", 1, shadowOf(adapter).getLeScanCallbacks().size());
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            // Each callback gets DEVICE with a fixed signal strength and an empty scan record.
            callback.onLeScan(adapter.getRemoteDevice(DEVICE), -50, new byte[0]);
        }
        // Moving the looper 100 ms past that wait lets the connection and reply complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Waits for the screen to close with RESULT_OK; returns the result it hands back. */
    static Intent finished(Activity activity) throws InterruptedException {
        // Polls for up to 8 s, then requires RESULT_OK, so a screen that closed with any other
        // code fails here.
        assertTrue(AppHost.waitUntil(activity::isFinishing, 8000));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    static boolean toasted(String text) throws InterruptedException {
        // Polls for up to 8 s and then asserts, so a wrong or missing toast fails showing both
        // texts. It only ever returns true, which lets callers write assertTrue(toasted(...)).
        AppHost.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        return true;
    }

    private static MapStatus status(Activity activity, int mapId) {
        // mapStatus is a private field of the map, read by reflection, holding the centre and zoom
        // last set.
        return ReflectionHelpers.getField(((MapView) activity.findViewById(mapId)).getMap(), "mapStatus");
    }

    private static List<?> overlays(BaiduMap map) {
        // The map's private overlay list, read by reflection, with one entry for each marker
        // added.
        return ReflectionHelpers.getField(map, "overlays");
    }

    static <T extends Activity> T screen(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume and makes it visible, so its
        // views are laid out and can be tapped.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the activity started last, as the system brings it up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call moves on to the
        // next started screen.
        return screen(type, shadowOf(from).getNextStartedActivity());
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void waitText(Activity activity, int id, String expected) throws InterruptedException {
        // Polls first and asserts afterwards, so a timeout reports the text actually shown.
        AppHost.waitUntil(() -> expected.equals(text(activity, id)), 8000);
        assertEquals(expected, text(activity, id));
    }

    static boolean shown(Activity activity, int id) {
        // Only the view's own visibility counts, unlike isShown, which also checks its parents.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
