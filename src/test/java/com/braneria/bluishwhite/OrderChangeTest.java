/*
 * Drives the order detail's change screens in Robolectric: changing the product and coupon,
 * choosing the car brand, model and colour, the customer's info, the customer's coupon wallet, and
 * uploading before and after photos. Each test logs in through AppHost and opens an order with
 * OrderDetailTest's helpers. It then builds the next screen from the intent the detail fired and,
 * where the detail must react, hands the child's result back with receiveResult. The private
 * helpers lay out list rows before reading or clicking them, because Robolectric creates row views
 * only on populateItems.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.text;
import static com.braneria.bluishwhite.AppHost.texts;
import static com.braneria.bluishwhite.OrderDetailTest.finished;
import static com.braneria.bluishwhite.OrderDetailTest.next;
import static com.braneria.bluishwhite.OrderDetailTest.open;
import static com.braneria.bluishwhite.OrderDetailTest.screen;
import static com.braneria.bluishwhite.OrderDetailTest.shown;
import static com.braneria.bluishwhite.OrderDetailTest.tap;
import static com.braneria.bluishwhite.OrderDetailTest.toasted;
import static com.braneria.bluishwhite.OrderDetailTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.braneria.bluishwhite.util.StorageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Issue 7, jobs 10-14: what the order detail opens to change the order (product and coupon, car brand, model and
 * colour), the customer's info and coupons, and the before/after photos, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = OrderChangeTest.GalleryMedia.class)
public class OrderChangeTest {

    /** The phone's MediaStore reads the picture behind the Uri (Robolectric's hands back a blank 100 x 100). */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * JUnit builds a new test instance for each test, so every test gets its own AppHost rule.
     */
    @Rule
    public final AppHost host = new AppHost();

    // job 10: change the product

    @Test
    public void changingTheProductOffersItsCouponsShowsThePayLinesAndSavesIt() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1003");
        tap(d, R.id.order_product_layout);
        // The intent is kept as well as the screen, because receiveResult further down needs this
        // same intent for the child's result to reach the detail.
        Intent intent = shadowOf(d).getNextStartedActivity();
        ChangeOrderActivity c = screen(ChangeOrderActivity.class, intent);
        ListView products = (ListView) c.findViewById(R.id.change_order_list);
        // rows waits for the adapter to fill, so this also waits for the products to load from the
        // server.
        assertEquals(Arrays.asList("Exterior wash", "Full wash", "Interior detail"), rows(products));

        // Row 1 is Full wash, and this customer has a usable coupon, so the screen moves to its
        // coupon step rather than to payment.
        click(products, 1);
        assertEquals("Coupons", text(c, R.id.title_label_textview));
        assertEquals(Arrays.asList("10.00 off", "10 off any wash", "30 days left", "Exterior or full wash"),
                rows((ListView) c.findViewById(R.id.change_order_coupon_list)));
        // skip the coupon: the pay screen without it; back goes to the coupons again
        tap(c, R.id.title_right_textview);
        // Skipping the coupon leaves 50.00 for Full wash minus the 30.00 already paid, which is
        // 20.00.
        waitText(c, R.id.change_order_actual_pay_content, "20.00");
        // Back from the pay step returns to the coupon step instead of closing the screen.
        c.onBackPressed();
        assertEquals("Coupons", text(c, R.id.title_label_textview));

        click((ListView) c.findViewById(R.id.change_order_coupon_list), 0);
        assertEquals("Payment", text(c, R.id.title_label_textview));
        // With coupon 0, which takes 10.00 off, the sum is 50.00 - 10.00 - 30.00 = 10.00, matching
        // the three pay lines checked below.
        waitText(c, R.id.change_order_actual_pay_content, "10.00");
        assertEquals("To pay", text(c, R.id.change_order_actual_pay_label));
        assertEquals("Customer balance: 150.00", text(c, R.id.change_order_pay_desc));
        assertEquals(Arrays.asList("Product", "Full wash 50.00", "Coupon", "-10.00", "Already paid", "-30.00"),
                rows((ListView) c.findViewById(R.id.change_order_pay_info_list)));

        tap(c, R.id.change_order_action);
        // finished also requires RESULT_OK, so a save the server refused fails here.
        Intent result = finished(c);
        assertEquals("The order has been changed.", ShadowToast.getTextOfLatestToast());
        // the detail closes and tells the list to reload
        shadowOf(d).receiveResult(intent, Activity.RESULT_OK, result);
        assertTrue(finished(d).getBooleanExtra("KEY_ORDER_CHANGE", false));
        // Reopening reads the order from the server again, which proves the change was stored:
        // 50.00 minus the 10.00 coupon is 40.00.
        OrderDetailActivity again = open(main, "A1003");
        assertEquals("Service: Full wash", text(again, R.id.order_product));
        assertEquals("40.00", text(again, R.id.order_detail_money_pay_content));
    }

    @Test
    public void aProductTheCustomerCannotPayFromTheBalanceIsRefused() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1004");
        tap(d, R.id.order_product_layout);
        ChangeOrderActivity c = next(d, ChangeOrderActivity.class);
        ListView products = (ListView) c.findViewById(R.id.change_order_list);
        // Called only for its wait, which returns once the products are loaded and laid out.
        rows(products);
        // no coupon for this customer: straight to the pay lines
        click(products, 2);
        // Row 2, Interior detail, asks 90.00 against a balance of 20.00, so the save further down
        // must be refused.
        waitText(c, R.id.change_order_actual_pay_content, "90.00");
        assertEquals("Customer balance: 20.00", text(c, R.id.change_order_pay_desc));

        tap(c, R.id.change_order_action);
        assertTrue(toasted("The customer's balance is not enough"));
        // The reopened order still has its old product, so the refused change was not stored.
        assertEquals("Service: Exterior wash", text(open(main, "A1004"), R.id.order_product));
    }

    // job 11: car brand, model, colour

    @Test
    @Config(qualifiers = "w360dp-h400dp-xhdpi") // a short screen, so that the brand list scrolls
    public void carInfoIsChosenByLetterSearchBrandModelAndColourAndSaved() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1006");
        tap(d, R.id.order_detail_customer_car_info_view);
        Intent intent = shadowOf(d).getNextStartedActivity();
        ChangeCarInfoActivity car = screen(ChangeCarInfoActivity.class, intent);
        // groups returns an empty list until brandList is set, so this waits for all six letter
        // groups to arrive.
        assertTrue(AppHost.waitUntil(() -> groups(car).size() == 6, 8000));
        assertEquals(Arrays.asList("#", "A", "B", "H", "T", "V"), groups(car));
        // Opened from the car-info row, the colour step offers Confirm and hides Next; opening it
        // from the action button, as the next test does, reverses that.
        assertTrue(shown(car, R.id.change_carinfo_color_confirm));
        assertFalse(shown(car, R.id.change_carinfo_color_next));

        // the side bar jumps to a letter
        assertEquals(0, car.brandListView.getFirstVisiblePosition());
        // Index 2 is the third of the side bar's 27 letters, and "B" is also the third group here,
        // so the jump makes row 2 the first visible one.
        touchLetter(car, 2); // "B"
        // The jump happens only once the main looper runs, so time is advanced before the position
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, car.brandListView.getFirstVisiblePosition());
        // typing filters the brands; clearing shows them all again
        type(car, R.id.brand_search_edit, "ho");
        assertTrue(AppHost.waitUntil(() -> Arrays.asList("H").equals(groups(car)), 8000));
        type(car, R.id.brand_search_edit, "");
        assertTrue(AppHost.waitUntil(() -> groups(car).size() == 6, 8000));
        // Upper case "TOY" still matches, and the result keeps the "#" group next to "T".
        type(car, R.id.brand_search_edit, "TOY");
        assertTrue(AppHost.waitUntil(() -> Arrays.asList("#", "T").equals(groups(car)), 8000));

        // a brand loads its models, typing filters them, a model leads to the colours
        tapBrand(car, 1, 0);
        assertTrue(AppHost.waitUntil(() -> shown(car, R.id.brand_model_layout), 8000));
        assertEquals("Toyota", text(car, R.id.title_label_textview));
        ListView models = (ListView) car.findViewById(R.id.brand_model_listview);
        assertEquals(Arrays.asList("Camry", "Corolla", "RAV4"), rows(models));
        // "co" narrows the three models to Corolla alone, matching regardless of case.
        type(car, R.id.model_search_edit, "co");
        assertEquals(Arrays.asList("Corolla"), rows(models));
        click(models, 1);
        assertEquals("Car colour", text(car, R.id.title_label_textview));

        // Confirming before a colour is picked only shows a toast and keeps the screen open.
        tap(car, R.id.change_carinfo_color_confirm);
        assertEquals("Please choose the car colour.", ShadowToast.getTextOfLatestToast());
        // Grid cell 1 is the colour that comes out as White in the car text.
        click((GridView) car.findViewById(R.id.color_gridview), 1);
        tap(car, R.id.change_carinfo_color_confirm);
        Intent result = finished(car);
        shadowOf(d).receiveResult(intent, Activity.RESULT_OK, result);
        // The car text joins the plate, the brand with its model, and the colour with dashes.
        assertEquals("Car: HU-D77889-ToyotaCorolla-White", text(d, R.id.order_customer_car));
        // Back from the detail reports KEY_CARINFO_CHANGE, so the list that opened it knows to
        // reload.
        d.onBackPressed();
        assertTrue(finished(d).getBooleanExtra("KEY_CARINFO_CHANGE", false));
        assertEquals("Car: HU-D77889-ToyotaCorolla-White", text(open(main, "A1006"), R.id.order_customer_car));
    }

    @Test
    public void nextSavesTheCarAndGoesOnToThePhotos() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1006");
        // For this order the action button opens the car screen in its Next mode, ahead of the
        // photos.
        tap(d, R.id.order_detail_action);
        Intent intent = shadowOf(d).getNextStartedActivity();
        ChangeCarInfoActivity car = screen(ChangeCarInfoActivity.class, intent);
        assertTrue(shown(car, R.id.change_carinfo_color_next));
        assertTrue(AppHost.waitUntil(() -> groups(car).size() == 6, 8000));
        // With no filter, group 1 is "A" and its first brand is Audi; model 0 and colour 0 then
        // give A4L and Black.
        tapBrand(car, 1, 0); // A: Audi
        assertTrue(AppHost.waitUntil(() -> shown(car, R.id.brand_model_layout), 8000));
        click((ListView) car.findViewById(R.id.brand_model_listview), 0);
        click((GridView) car.findViewById(R.id.color_gridview), 0);
        tap(car, R.id.change_carinfo_color_next);

        // Next saves the car, then starts the photo screen for the same order with its two photo
        // titles.
        Intent photos = AppHost.nextActivity(car, 8000);
        assertEquals("A1006", photos.getStringExtra("KEY_STR_ORDERNO"));
        assertEquals(Arrays.asList("Front", "Rear"), photos.getStringArrayListExtra("KEY_STR_PIC_TITLE"));
        // back from the photos without an upload: the detail still shows the saved car
        shadowOf(car).receiveResult(photos, Activity.RESULT_CANCELED, null);
        shadowOf(d).receiveResult(intent, Activity.RESULT_CANCELED, shadowOf(car).getResultIntent());
        assertEquals("Car: HU-D77889-AudiA4L-Black", text(d, R.id.order_customer_car));
        assertEquals("Car: HU-D77889-AudiA4L-Black", text(open(main, "A1006"), R.id.order_customer_car));
    }

    // job 12: customer info

    @Test
    public void customerInfoShowsBalanceRechargeVipAndCouponsAndPullingReloads() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1003");
        tap(d, R.id.order_customer_info_view);
        Intent intent = shadowOf(d).getNextStartedActivity();
        // The detail hands the customer's phone number to the info screen.
        assertEquals("13900000001", intent.getStringExtra("KEY_CUSTOMER_TEL"));
        CustomerInfoActivity info = screen(CustomerInfoActivity.class, intent);
        waitText(info, R.id.customer_balance, "Balance: 150.00");
        assertEquals("Prefers morning washes; the car is parked on level B2.", text(info, R.id.customer_suggestion));
        assertEquals("Last top-up: 200.00", text(info, R.id.customer_last_recharge));
        assertEquals("Li Lei", text(info, R.id.customer_recharge_emp));
        // Only the start of the text is compared, leaving the validity date unchecked.
        assertTrue(text(info, R.id.customer_vip_info).startsWith("Gold card (valid until "));
        assertEquals("Li Lei", text(info, R.id.customer_vip_info_emp));
        // The text counts usable coupons against all of them, and the row is enabled so that it
        // can open the wallet.
        assertEquals("2 usable of 4", text(info, R.id.customer_coupon_exp));
        assertTrue(info.findViewById(R.id.customer_coupon_exp).isEnabled());

        // A positive pull drags down to refresh: the balance drops back to its bare label at once
        // and is then filled from the server again.
        AppHost.pull(info.findViewById(R.id.customer_refresh_view), 400);
        assertEquals("Balance: ", text(info, R.id.customer_balance));
        waitText(info, R.id.customer_balance, "Balance: 150.00");
    }

    // job 13: the customer's coupons

    @Test
    public void couponsArePagedACouponWithALinkOpensItAndNoCouponsShowTheEmptyText() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1003");
        tap(d, R.id.order_customer_info_view);
        CustomerInfoActivity info = next(d, CustomerInfoActivity.class);
        // The coupon row becomes clickable only after the info has loaded.
        assertTrue(AppHost.waitUntil(() -> info.findViewById(R.id.customer_coupon_exp).isEnabled(), 8000));
        tap(info, R.id.customer_coupon_exp);
        WalletActivity w = next(info, WalletActivity.class);
        ListView list = (ListView) w.findViewById(R.id.wallet_listview);
        List<String> all = Arrays.asList("10 off any wash", "Free interior detail", "5 off", "Spring special");
        // All four coupons arrive on the first page.
        assertTrue(AppHost.waitUntil(() -> names(w).equals(all), 8000));
        assertFalse(shown(w, R.id.wallet_empty_textview));

        // A negative pull asks for the next page. The following wait always runs its full second,
        // because its condition is always false, and after it the list is neither changed nor
        // doubled.
        AppHost.pull(w.findViewById(R.id.wallet_refresh_view), -400); // the next page: no more
        AppHost.waitUntil(() -> false, 1000);
        assertEquals(all, names(w));
        // Pulling down reloads page one and replaces the list instead of appending to it, so the
        // same four coupons remain.
        AppHost.pull(w.findViewById(R.id.wallet_refresh_view), 400);
        assertTrue(AppHost.waitUntil(() -> names(w).equals(all), 8000));

        // Coupon 1 has no link, so no screen starts.
        click(list, 1); // no link: nothing opens
        assertEquals(null, shadowOf(w).getNextStartedActivity());
        // Coupon 0 opens AboutServer and passes the rules page as KEY_STR_URL.
        click(list, 0);
        Intent page = shadowOf(w).getNextStartedActivity();
        assertEquals(AboutServer.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KEY_STR_URL").endsWith("/files/coupon-rules.html"));

        // a customer without coupons: the empty text
        WalletActivity none = screen(WalletActivity.class,
                new Intent(info, WalletActivity.class).putExtra("KEY_STR_CUSTOMER_TEL", "13900000002"));
        // A wallet opened directly for a customer with no coupons shows the empty text.
        assertTrue(AppHost.waitUntil(() -> shown(none, R.id.wallet_empty_textview), 8000));
    }

    @Test
    public void aCouponPageThatFailsEndsTheSpinner() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        WalletActivity w = screen(WalletActivity.class,
                new Intent(main, WalletActivity.class).putExtra("KEY_STR_CUSTOMER_TEL", "13900000001"));
        // w.coupons is read directly so that the first page has surely loaded before the server
        // goes away.
        assertTrue(AppHost.waitUntil(() -> w.coupons.size() == 4, 8000));
        View refresh = w.findViewById(R.id.wallet_refresh_view);
        // With the server stopped, the request for the next page fails. The spinner must show
        // right after the pull and then stop within ten seconds.
        AppHost.stopServer();
        AppHost.pull(refresh, -400);
        assertTrue(AppHost.spinning(refresh));
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(refresh), 10000));
        // A failed refresh of page one must stop the spinner too.
        AppHost.pull(refresh, 400);
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(refresh), 10000));
    }

    // job 14: photos before and after

    @Test
    public void photosArePickedCompressedUploadedAndFinishTheOrder() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1005");
        tap(d, R.id.order_detail_action);
        Intent intent = shadowOf(d).getNextStartedActivity();
        PhotoCommitActivity p = screen(PhotoCommitActivity.class, intent);
        // Each photo title of the order gives a row with Before and After labels.
        assertEquals(Arrays.asList("Front", "Before", "After", "Rear", "Before", "After"),
                rows((ListView) p.findViewById(R.id.photo_listview)));

        // Each pick uses a different seed, so every photo is a different picture.
        pick(p, 0, R.id.imageview_before, galleryPhoto("front-before.jpg", 1));
        File saved = new File(p.photoItems.get(0).beforeUrl);
        // The compressed copy goes to IMAGE_DIR under a name built from the side and the row.
        assertEquals(new File(StorageUtils.IMAGE_DIR, "before0.jpg"), saved);
        // These are the default limits: 76800 bytes is 75 * 1024, and the 800 x 600 picture scales
        // to 600 x 450, so its long side is 600.
        assertTrue(saved.length() <= 76800);
        assertEquals(600, longSide(saved));
        pick(p, 0, R.id.imageview_after, galleryPhoto("front-after.jpg", 2));
        pick(p, 1, R.id.imageview_before, galleryPhoto("rear-before.jpg", 3));
        pick(p, 1, R.id.imageview_after, galleryPhoto("rear-after.jpg", 4));

        // The upload goes ahead only with all four photos, and afterwards IMAGE_DIR is deleted.
        tap(p, R.id.photo_commit_action);
        assertTrue(toasted("Photos uploaded."));
        assertFalse(new File(StorageUtils.IMAGE_DIR).exists());
        // Back after the upload closes the screen with RESULT_OK, and handing that result to the
        // detail closes the detail too.
        p.onBackPressed();
        shadowOf(d).receiveResult(intent, Activity.RESULT_OK, finished(p));
        assertTrue(d.isFinishing());
        // The reopened order has moved on to the rating step and holds two after photos, one for
        // each title.
        OrderDetailActivity done = open(main, "A1005");
        assertEquals("Not rated yet", text(done, R.id.order_detail_action));
        assertEquals(2, done.orderInfo.getAfterimg().size());
    }

    @Test
    public void photoLimitsFromTheSettingAPictureUsedTwiceAMissingPhotoAndDelete() throws Exception {
        // The setting is written before login so that it is in place when the photo screen
        // compresses; it sets a long side of 300 and a size of 50 KB.
        File setting = new File(StorageUtils.CONFIG_DIR, "configphoto.txt");
        try (FileWriter writer = new FileWriter(setting)) {
            writer.write("{\"longside\":\"300\",\"sizeKB\":\"50\"}");
        }
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        OrderDetailActivity d = open(main, "A1005");
        tap(d, R.id.order_detail_action);
        PhotoCommitActivity p = next(d, PhotoCommitActivity.class);
        File photo = galleryPhoto("front.jpg", 5);
        pick(p, 0, R.id.imageview_before, photo);
        File saved = new File(p.photoItems.get(0).beforeUrl);
        // Under these limits the 800 x 600 picture becomes 300 x 225 and at most 51200 bytes.
        assertTrue(saved.length() <= 50 * 1024);
        assertEquals(300, longSide(saved));

        // the same picture again is refused
        ListView list = (ListView) p.findViewById(R.id.photo_listview);
        // Row views exist only after populateItems, and clicking the After image starts the
        // gallery pick.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.imageview_after).performClick();
        // Handing back the same file that was already used for Before is refused with the
        // read-failure toast.
        shadowOf(p).receiveResult(AppHost.nextActivity(p, 2000), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertEquals("The photo could not be read. Please take it again.", ShadowToast.getTextOfLatestToast());
        // One photo is still missing, so the commit is refused.
        tap(p, R.id.photo_commit_action);
        assertEquals("Please take all the photos first.", ShadowToast.getTextOfLatestToast());

        shadowOf(list).populateItems();
        // Delete clears the before path, and the row is laid out again so that the check reads its
        // current view.
        list.getChildAt(0).findViewById(R.id.delete_before).performClick();
        assertEquals(null, p.photoItems.get(0).beforeUrl);
        shadowOf(list).populateItems();
        assertFalse(list.getChildAt(0).findViewById(R.id.delete_before).isShown());
    }

    // helpers

    /** The texts the list's rows show, laid out as the list shows them. */
    private static List<String> rows(ListView list) throws InterruptedException {
        // The result of the wait is ignored: after up to 8 s an unloaded list gives an empty
        // result, and the caller's assertEquals then fails on it. populateItems lays out only the
        // rows that fit the list's height.
        AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000);
        shadowOf(list).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // texts flattens each row, so one row can add several strings, as the coupon row's
            // four strings show.
            out.addAll(texts(list.getChildAt(i)));
        }
        return out;
    }

    /** A tap on the list's (or grid's) row. */
    private static void click(AbsListView list, int position) {
        // Only ListView rows are laid out first; a grid is clicked using the children it already
        // has.
        if (list instanceof ListView) {
            shadowOf((ListView) list).populateItems();
        }
        // Children are counted from the first visible row, so position 5 with row 2 first visible
        // is child 3. The position is also passed as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** A finger on the side bar's letter (0 "#", 1 "A" ... 26 "Z"). */
    private static void touchLetter(ChangeCarInfoActivity car, int index) {
        View bar = car.findViewById(R.id.brand_sidebar);
        // The bar is split into 27 equal bands and the touch lands in the middle of one: on a 540
        // px bar, index 2 gives (2 + 0.5) * 540 / 27 = 50.
        float y = (index + 0.5f) * bar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 10 ms apart, with x fixed at 5 inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
    }

    /** A tap on a brand logo in a letter group's grid. */
    private static void tapBrand(ChangeCarInfoActivity car, int group, int brand) {
        shadowOf(car.brandListView).populateItems();
        // As in click, the group's row is found relative to the first visible position, and each
        // row holds a grid of brand logos.
        View row = car.brandListView.getChildAt(group - car.brandListView.getFirstVisiblePosition());
        GridView grid = (GridView) row.findViewById(R.id.gridview);
        grid.getChildAt(brand).performClick();
    }

    private static List<String> names(WalletActivity w) {
        // Coupon names in list order, for comparing whole pages.
        return w.coupons.stream().map(coupon -> coupon.name).collect(Collectors.toList());
    }

    /** A real picture in the phone's gallery folder: 800 x 600, 4-pixel blocks of colour. */
    private static File galleryPhoto(String name, long seed) throws Exception {
        // A fixed seed makes the picture the same on every run, and different seeds make different
        // pictures.
        Random random = new Random(seed);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[800 * 600];
        for (int i = 0; i < pixels.length; i++) {
            // corner is the top-left pixel of the 4 x 4 block that holds i: pixel 805 (row 1,
            // column 5) gives 805 - 1 - 800 = 4, which is row 0, column 4. corner never exceeds i,
            // so it is already set; only corners draw a random opaque colour, and each block is
            // one colour.
            int corner = i - i % 4 - i / 800 % 4 * 800;
            pixels[i] = i == corner ? 0xff000000 | random.nextInt(0x1000000) : pixels[corner];
        }
        bitmap.setPixels(pixels, 0, 800, 0, 0, 800, 600);
        // The file is written under external storage's camera folder, and a file Uri to it is
        // returned as the gallery's answer.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A tap on the row's photo; the gallery hands the picture back as a file Uri; the app compresses it. */
    private static void pick(PhotoCommitActivity p, int row, int side, File photo) throws Exception {
        ListView list = (ListView) p.findViewById(R.id.photo_listview);
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(side).performClick();
        // Waits up to 2 s for the picker intent and checks that it asks for an image, then hands
        // back the file Uri as the gallery would.
        Intent gallery = AppHost.nextActivity(p, 2000);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The row's before or after path is set only when compression ends, so it is polled for up
        // to 10 s.
        boolean before = side == R.id.imageview_before;
        assertTrue("the photo is compressed", AppHost.waitUntil(() -> (before ? p.photoItems.get(row).beforeUrl
                : p.photoItems.get(row).afterUrl) != null, 10000));
    }

    private static int longSide(File jpeg) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: the width and height are filled in while no pixels are decoded.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(jpeg)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return Math.max(options.outWidth, options.outHeight);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<String> groups(ChangeCarInfoActivity car) {
        // brandList is null before the brands load, and the empty list lets waits poll without a
        // null check in every caller.
        return car.brandList == null ? new ArrayList<>()
                : car.brandList.stream().map(group -> group.wordIndex).collect(Collectors.toList());
    }
}
