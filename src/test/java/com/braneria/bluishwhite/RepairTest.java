/*
 * Robolectric tests walk the repair workflow across screens: the repairer's tab in MainActivity,
 * the reporter's three-tab MyRepairActivity, submitting a report, picking a device, transferring,
 * finishing with parts, confirming, rejecting, cancelling and reopening. They also cover two older
 * list screens and RepairListAdapter's row reuse. Robolectric neither launches a started activity
 * nor delivers a result on its own, so next() builds the screen the last one started from its
 * intent, and back() hands a finished screen's result to its caller. Server state carries through
 * a test: a change made by one account is checked by signing in as another with
 * RepairDetailTest.as. list() waits for both the row count and laid-out children, because rowText
 * reads child views.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.text;
import static com.braneria.bluishwhite.RepairDetailTest.as;
import static com.braneria.bluishwhite.RepairDetailTest.detail;
import static com.braneria.bluishwhite.RepairDetailTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braneria.bluishwhite.adapter.RepairListAdapter;
import com.braneria.bluishwhite.data.bean.FixItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Issue 8: the repair lists of both roles, reporting a fault and the steps of a repair. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

    /**
     * JUnit makes a new test-class instance per test method, so every test gets a fresh rule.
     */
    @Rule
    public final AppHost host = new AppHost();

    /** The screen the activity started next, which must be of this class, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The started intent is read within a 3000 limit. The class-name check fails the test if
        // some other screen was started instead.
        Intent intent = AppHost.nextActivity(from, 3000);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void back(Activity caller, Activity done) {
        // getNextStartedActivityForResult consumes the caller's pending entry, which supplies the
        // request code. Each started-for-result screen can therefore be handed back only once, and
        // in the order the screens were started.
        assertTrue(done.isFinishing());
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The list once it holds this many rows and shows the first ones. */
    static ListView list(Activity activity, int id, int rows) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(id);
        // Two things must hold: the count must equal rows exactly, so a stale list of another
        // length keeps the wait going, and at least min(rows, 2) children must be laid out. For
        // example, rows 1 needs one child and rows 5 needs two, enough for the row 0 and row 1
        // reads below.
        assertTrue("rows: " + rows, AppHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && list.getChildCount() >= Math.min(rows, 2), 5000));
        return list;
    }

    static String rowText(ListView list, int row, int id) {
        // getChildAt indexes laid-out children, which match adapter positions only while the list
        // sits at the top.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static MyRepairActivity myRepairs(MainActivity main) throws Exception {
        // The user tab has to be showing before its repair action can be clicked; next() then
        // checks that MyRepairActivity was started.
        main.findViewById(R.id.btm_bar_user).performClick();
        main.findViewById(R.id.user_repair_action).performClick();
        return next(main, MyRepairActivity.class);
    }

    @Test
    public void myRepairsShowsTheThreeTabsAndOpensTheDetail() throws Exception {
        MyRepairActivity my = myRepairs(as("13800000005"));
        ListView rows = list(my, R.id.repair_listview, 1);
        assertEquals("The front brake is loose and the headlight flickers", rowText(rows, 0, R.id.repair_order_item_info));
        // The first tab holds the reporter's one open report, whose row button offers to cancel
        // it.
        assertEquals("Cancel report", rowText(rows, 0, R.id.repair_order_btn));

        // Each tab click reloads the list, so list() waits again. The waiting tab's row shows the
        // repairer's name and a confirm button.
        my.findViewById(R.id.repair_waiting).performClick();
        rows = list(my, R.id.repair_listview, 1);
        assertEquals("Rear tyre is flat", rowText(rows, 0, R.id.repair_order_item_info));
        assertEquals("Confirm fix", rowText(rows, 0, R.id.repair_order_btn));
        assertEquals("Wang Qiang", rowText(rows, 0, R.id.repair_order_emp));

        my.findViewById(R.id.repair_finished).performClick();
        rows = list(my, R.id.repair_listview, 1);
        assertEquals("Reported by mistake", rowText(rows, 0, R.id.repair_order_item_info));
        // The finished tab's row opens the detail with its order id and report mode true, the same
        // extras RepairDetailTest.detail builds.
        shadowOf(rows).performItemClick(0);
        Intent detail = shadowOf(my).getNextStartedActivity();
        assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("F005", detail.getStringExtra("KEY_FIX_ORDER_ID"));
        assertTrue(detail.getBooleanExtra("KEY_REPORT_MODE", false));
    }

    @Test
    public void pullDownReloadsTheTabAndPullUpAsksForMore() throws Exception {
        MyRepairActivity my = myRepairs(as("13800000005"));
        ListView rows = list(my, R.id.repair_listview, 1);
        ViewGroup refresh = (ViewGroup) my.findViewById(R.id.repair_refresh_view);
        // A 600 drag pulls down to reload. The spinner is the refresh view's last child. The
        // adapter is emptied to 0 while the reload runs, and the reply refills it to 1.
        AppHost.pull(refresh, 600);
        View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
        assertTrue(spinner instanceof ProgressBar && spinner.getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue("the reload ends the refresh", AppHost.waitUntil(() -> spinner.getVisibility() == View.GONE, 5000));
        assertEquals(1, rows.getAdapter().getCount());

        // A negative distance drags up to load more. With no more rows the count stays 1, and the
        // empty view stays hidden because the list is not empty.
        AppHost.pull(refresh, -600);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue("no more rows ends the load", AppHost.waitUntil(() -> spinner.getVisibility() == View.GONE, 5000));
        assertEquals(1, rows.getAdapter().getCount());
        assertFalse(shown(my, R.id.my_repair_refresh_empty_view));

        // Even a refused load must hide the spinner; if the spinner stayed visible, the wait below
        // would fail.
        my.prefs.putString("tel", "13800000099"); // an account the server no longer knows
        AppHost.pull(refresh, -600);
        assertTrue("a refused load ends", AppHost.waitUntil(() -> spinner.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void reportAFaultWithThePickedDevice() throws Exception {
        MyRepairActivity my = myRepairs(as("13800000005"));
        list(my, R.id.repair_listview, 1);
        // The submit screen opens with a default device already filled in, which the wait on the
        // bike number shows arriving asynchronously.
        my.findViewById(R.id.title_right_textview).performClick();
        RepairSubmitActivity submit = next(my, RepairSubmitActivity.class);
        assertTrue(AppHost.waitUntil(() -> text(submit, R.id.repair_problem_bike_no).equals("T-103"), 5000));
        assertEquals("D003", text(submit, R.id.repair_problem_device_no));

        submit.findViewById(R.id.repair_problem_bike_no).performClick();
        RepairDeviceActivity devices = next(submit, RepairDeviceActivity.class);
        // The picker splits the devices into two selectable ones and four that cannot be chosen.
        ListView free = list(devices, R.id.repair_device_selectable_listview, 2);
        assertEquals("Tricycle 102", rowText(free, 0, R.id.device_car_name));
        assertEquals(4, ((ListView) devices.findViewById(R.id.repair_device_unselectable_listview)).getAdapter().getCount());
        shadowOf(free).performItemClick(0);
        // Picking a row finishes the picker. Only after back() delivers its result does the submit
        // screen show the picked bike and device numbers.
        back(submit, devices);
        assertEquals("T-102", text(submit, R.id.repair_problem_bike_no));
        assertEquals("D002", text(submit, R.id.repair_problem_device_no));

        ((EditText) submit.findViewById(R.id.repair_edittext)).setText("Bell & lamp gone");
        // The counter is typed length over 200: "Bell & lamp gone" has 16 characters, so it reads
        // 16/200.
        assertEquals("16/200", text(submit, R.id.repair_count_text));
        ViewGroup tags = (ViewGroup) submit.findViewById(R.id.repair_tag_layout);
        // The tag at index 4 is the one that comes back as the new row's type.
        tags.getChildAt(4).performClick();
        submit.findViewById(R.id.repair_submit_action).performClick();
        assertTrue(AppHost.waitUntil(submit::isFinishing, 5000));
        // Handing the finished submit screen back makes the list reload to 2 rows, with the new
        // report first.
        back(my, submit);

        ListView rows = list(my, R.id.repair_listview, 2);
        assertEquals("Bell & lamp gone", rowText(rows, 0, R.id.repair_order_item_info));
        assertEquals("Lock", rowText(rows, 0, R.id.repair_order_tag));
    }

    @Test
    public void aReportNeedsADescriptionAndExactlyOneType() throws Exception {
        MainActivity main = as("13800000005");
        // Even with an empty type extra, six tags appear, but only after a wait.
        RepairSubmitActivity submit = Robolectric.buildActivity(RepairSubmitActivity.class,
                new Intent(main, RepairSubmitActivity.class).putExtra("KEY_STR_REPAIR_TYPE", "")).setup().get();
        ViewGroup tags = (ViewGroup) submit.findViewById(R.id.repair_tag_layout);
        assertTrue(AppHost.waitUntil(() -> tags.getChildCount() == 6, 5000));

        // The checks run in order, description first and then type, and each refusal toasts
        // synchronously.
        submit.findViewById(R.id.repair_submit_action).performClick();
        assertEquals("Please describe the problem.", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.repair_edittext)).setText("Loose seat");
        submit.findViewById(R.id.repair_submit_action).performClick();
        assertEquals("Please choose the problem type.", ShadowToast.getTextOfLatestToast());

        // The tags form a single choice: selecting index 3 clears index 0.
        tags.getChildAt(0).performClick();
        tags.getChildAt(3).performClick();
        assertFalse(tags.getChildAt(0).isSelected());
        assertTrue(tags.getChildAt(3).isSelected());
        // An empty success body must leave the submit screen open.
        new RepairSubmitCallback(submit, "").onTextSuccess(""); // the server answers with an empty body
        assertFalse(submit.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTypeNameOnTwoLinesKeepsTheTypesBelowItInView() throws Exception {
        String types = "{\"repairTypeList\":[\"The chain keeps coming off and the pedals spin without moving the wheel\",\"Lock\"]}";
        RepairSubmitActivity submit = Robolectric.buildActivity(RepairSubmitActivity.class,
                new Intent().putExtra("KEY_STR_REPAIR_TYPE", types)).setup().get();
        // Idling the main looper lets the layout pass run before any heights are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tags = (ViewGroup) submit.findViewById(R.id.repair_tag_layout);
        assertTrue(tags.getChildAt(0).getHeight() > tags.getChildAt(1).getHeight());
        // The container must grow to fit the taller first tag, so the tag after it still ends
        // within the container's height.
        assertTrue(tags.getChildAt(1).getBottom() <= tags.getHeight());
    }

    @Test
    public void repairTabListsTheRepairerOrdersAndOpensTheDetail() throws Exception {
        MainActivity main = as("13800000003");
        // Only the repairer's account shows the repair tab, and its list lives directly in
        // MainActivity.
        assertTrue(shown(main, R.id.btm_bar_repair));
        ListView rows = list(main, R.id.repair_listview, 1);
        assertEquals("The front brake is loose and the headlight flickers", rowText(rows, 0, R.id.repair_order_item_info));
        assertEquals("Take", rowText(rows, 0, R.id.repair_circle_btn));
        assertEquals("Sun Li", rowText(rows, 0, R.id.repair_order_emp));

        View refresh = main.findViewById(R.id.repair_refresh_view);
        // After the refused pull the spinner must stop. The account is then restored so that later
        // loads in this test succeed.
        main.prefs.putString("tel", "13800000099"); // an account the server no longer knows
        AppHost.pull(refresh, -600);
        assertTrue(AppHost.spinning(refresh));
        assertTrue("a refused load ends", AppHost.waitUntil(() -> !AppHost.spinning(refresh), 5000));
        main.prefs.putString("tel", "13800000003");

        main.findViewById(R.id.repair_waiting).performClick();
        rows = list(main, R.id.repair_listview, 2);
        // Item 1 of the waiting tab is order F003, opened in the repairer's mode, so report mode
        // is false.
        shadowOf(rows).performItemClick(1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RepairDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("F003", detail.getStringExtra("KEY_FIX_ORDER_ID"));
        assertFalse(detail.getBooleanExtra("KEY_REPORT_MODE", true));
    }

    @Test
    public void takeFromTheRowDialsTheReporterAndReloadsTheTabs() throws Exception {
        MainActivity main = as("13800000003");
        ListView rows = list(main, R.id.repair_listview, 1);
        // Take asks for confirmation, then dials the reporter. It also moves to the waiting tab,
        // which is disabled because it is now the current tab, and reloads that tab to three rows
        // with Finish first.
        rows.getChildAt(0).findViewById(R.id.repair_circle_layout).performClick();
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        Intent call = AppHost.nextActivity(main, 5000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000005", call.getDataString());
        assertFalse(main.findViewById(R.id.repair_waiting).isEnabled());
        rows = list(main, R.id.repair_listview, 3);
        assertEquals("Finish", rowText(rows, 0, R.id.repair_circle_btn));
    }

    @Test
    public void takeFromTheDetailFinishesWithTheReload() throws Exception {
        MainActivity main = as("13800000003");
        RepairDetailActivity d = detail(main, "F001", false);
        // The same take from the detail confirms, dials, and finishes the screen with
        // KEY_ACTION_TYPE 1. Reopening the order shows that it moved on to Finish.
        d.findViewById(R.id.repair_circle_layout).performClick();
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AppHost.waitUntil(d::isFinishing, 5000));
        assertEquals("tel:13800000005", shadowOf(d).getNextStartedActivity().getDataString());
        assertEquals(1, shadowOf(d).getResultIntent().getIntExtra("KEY_ACTION_TYPE", 0));
        d = detail(main, "F001", false);
        assertEquals("Finish", text(d, R.id.repair_circle_btn));
    }

    @Test
    public void transferToAColleague() throws Exception {
        MainActivity main = as("13800000003");
        RepairDetailActivity d = detail(main, "F002", false);
        // The order button opens the transfer screen, which lists one colleague and two other
        // stations.
        d.findViewById(R.id.repair_order_btn).performClick();
        RepairTransferActivity transfer = next(d, RepairTransferActivity.class);
        ListView colleagues = list(transfer, R.id.repair_transfer_emp_list, 1);
        assertEquals(2, ((ListView) transfer.findViewById(R.id.repair_transfer_other_list)).getAdapter().getCount());
        assertEquals("Li Lei", text(transfer, R.id.repair_transfer_emp));
        // Choosing a colleague switches the screen to the reason page. An empty reason is refused
        // with a toast.
        shadowOf(colleagues).performItemClick(0);
        assertEquals("Transfer reason", text(transfer, R.id.title_label_textview));
        transfer.findViewById(R.id.title_right_textview).performClick();
        assertEquals("Please enter a reason for the transfer.", ShadowToast.getTextOfLatestToast());
        ((EditText) transfer.findViewById(R.id.repair_transfer_edittext)).setText("Battery is his field");
        transfer.findViewById(R.id.title_right_textview).performClick();
        assertTrue(AppHost.waitUntil(transfer::isFinishing, 5000));
        back(d, transfer);
        // A transfer returns KEY_ACTION_TYPE 3. The colleague's account then finds the order in
        // its waiting tab.
        assertEquals(3, shadowOf(d).getResultIntent().getIntExtra("KEY_ACTION_TYPE", 0));

        MainActivity other = as("13800000004");
        other.findViewById(R.id.repair_waiting).performClick();
        ListView rows = list(other, R.id.repair_listview, 1);
        assertEquals("The battery drains within two hours", rowText(rows, 0, R.id.repair_order_item_info));
    }

    @Test
    public void transferFromTheRowToAnotherStation() throws Exception {
        MainActivity main = as("13800000003");
        main.findViewById(R.id.repair_waiting).performClick();
        ListView rows = list(main, R.id.repair_listview, 2);
        // The row's order button also opens the transfer screen. Transferring to a station drops
        // the sender's waiting tab from 2 rows to 1.
        rows.getChildAt(0).findViewById(R.id.repair_order_btn).performClick();
        RepairTransferActivity transfer = next(main, RepairTransferActivity.class);
        ListView stations = list(transfer, R.id.repair_transfer_other_list, 2);
        assertEquals("Pudong Station", rowText(stations, 0, R.id.emp_transfer_name));
        shadowOf(stations).performItemClick(0);
        ((EditText) transfer.findViewById(R.id.repair_transfer_edittext)).setText("Closer to Pudong");
        transfer.findViewById(R.id.title_right_textview).performClick();
        assertTrue(AppHost.waitUntil(transfer::isFinishing, 5000));
        back(main, transfer);
        list(main, R.id.repair_listview, 1);

        // The station's account sees the order in its first tab with Take, so it has to be taken
        // again.
        MainActivity pudong = as("13800000007");
        rows = list(pudong, R.id.repair_listview, 1);
        assertEquals("The battery drains within two hours", rowText(rows, 0, R.id.repair_order_item_info));
        assertEquals("Take", rowText(rows, 0, R.id.repair_circle_btn));
    }

    @Test
    public void finishWithPartsMovesTheRepairToTheReportersCheck() throws Exception {
        MainActivity main = as("13800000003");
        main.findViewById(R.id.repair_waiting).performClick();
        ListView rows = list(main, R.id.repair_listview, 2);
        rows.getChildAt(0).findViewById(R.id.repair_circle_layout).performClick();
        RepairFinishActivity finish = next(main, RepairFinishActivity.class);
        // The add list holds 5 parts. Plus, plus, minus on row 0 leaves 1, and minus on row 1
        // stays at 0, so a count never goes below zero.
        finish.findViewById(R.id.repair_finish_add_text).performClick();
        ListView parts = list(finish, R.id.repair_finish_add_list, 5);
        View brakePad = parts.getChildAt(0);
        brakePad.findViewById(R.id.part_num_add).performClick();
        brakePad.findViewById(R.id.part_num_add).performClick();
        brakePad.findViewById(R.id.part_num_minus).performClick();
        parts.getChildAt(1).findViewById(R.id.part_num_minus).performClick();
        // The condition is always false, so this only lets 200 pass for the row views to catch up;
        // its false result is ignored.
        AppHost.waitUntil(() -> false, 200);
        assertEquals("1", rowText(parts, 0, R.id.part_num_text));
        assertEquals("0", rowText(parts, 1, R.id.part_num_text));
        // The first title press confirms the part choice, and only parts with a count above 0 are
        // kept: one row, "x 1". The second press submits and needs a description.
        finish.findViewById(R.id.title_right_textview).performClick();
        ListView chosen = list(finish, R.id.repair_finish_disp_list, 1);
        assertEquals("Brake pad", rowText(chosen, 0, R.id.part_name));
        assertEquals("x 1", rowText(chosen, 0, R.id.part_num_text));

        finish.findViewById(R.id.title_right_textview).performClick();
        assertEquals("Please describe the repair.", ShadowToast.getTextOfLatestToast());
        ((EditText) finish.findViewById(R.id.repair_finish_edittext)).setText("Pads replaced");
        finish.findViewById(R.id.title_right_textview).performClick();
        assertTrue(AppHost.waitUntil(finish::isFinishing, 5000));
        back(main, finish);
        rows = list(main, R.id.repair_listview, 2);
        // After the finish, the row's round button reads To and confirm on two lines, and the
        // detail records the one part used.
        assertEquals("To\nconfirm", rowText(rows, 0, R.id.repair_circle_btn));

        RepairDetailActivity d = detail(main, "F002", false);
        ListView history = (ListView) d.findViewById(R.id.repair_detail_parts_listview);
        assertEquals(1, history.getAdapter().getCount());
    }

    @Test
    public void confirmWithARatingFinishesTheRepair() throws Exception {
        MainActivity main = as("13800000005");
        MyRepairActivity my = myRepairs(main);
        list(my, R.id.repair_listview, 1);
        my.findViewById(R.id.repair_waiting).performClick();
        ListView rows = list(my, R.id.repair_listview, 1);
        // The reporter's confirm button on the waiting row shows a check layout. Its confirm
        // starts the confirm screen, whose counter already reads 30/200.
        rows.getChildAt(0).findViewById(R.id.repair_order_btn).performClick();
        assertTrue(shown(my, R.id.my_repair_check_layout));
        my.findViewById(R.id.my_repair_check_confirm).performClick();
        MyRepairConfirmActivity confirm = next(my, MyRepairConfirmActivity.class);
        assertEquals("Confirm repair", text(confirm, R.id.title_label_textview));
        assertEquals("30/200", text(confirm, R.id.my_repair_count_text));

        RatingBar rating = (RatingBar) confirm.findViewById(R.id.my_repair_rating_bar);
        RatingBar.OnRatingBarChangeListener user = rating.getOnRatingBarChangeListener();
        // The listener is called directly, as from the user. A rating of 0 is raised to 1 and
        // labelled "Very poor", so 1 is the lowest score.
        user.onRatingChanged(rating, 0f, true);
        assertEquals(1f, rating.getRating(), 0f);
        assertEquals("Very poor", text(confirm, R.id.my_repair_rating_score));
        // setRating alone is not treated as a user change here, so the listener is called again
        // with 4 to update the label.
        rating.setRating(4f);
        user.onRatingChanged(rating, 4f, true);
        assertEquals("Good", text(confirm, R.id.my_repair_rating_score));
        ((EditText) confirm.findViewById(R.id.my_repair_edittext)).setText("Fine now");
        // "Fine now" is 8 characters, so the counter reads 8/200.
        assertEquals("8/200", text(confirm, R.id.my_repair_count_text));
        confirm.findViewById(R.id.title_right_textview).performClick();
        assertTrue(AppHost.waitUntil(confirm::isFinishing, 5000));
        back(my, confirm);

        // After the confirm the finished tab becomes current with two rows, and the detail of F003
        // keeps the score of 4.
        assertFalse(my.findViewById(R.id.repair_finished).isEnabled());
        rows = list(my, R.id.repair_listview, 2);
        assertEquals("Rear tyre is flat", rowText(rows, 0, R.id.repair_order_item_info));
        RepairDetailActivity d = detail(main, "F003", true);
        assertEquals(4f, ((RatingBar) d.findViewById(R.id.repair_detail_rating_bar)).getRating(), 0f);
    }

    @Test
    public void refuseSendsTheRepairBackToTheRepairer() throws Exception {
        MainActivity main = as("13800000005");
        RepairDetailActivity d = detail(main, "F003", true);
        // In report mode the detail's order button opens the same check layout; refuse starts the
        // confirm screen in reject mode, without a rating.
        d.findViewById(R.id.repair_order_btn).performClick();
        d.findViewById(R.id.my_repair_check_refuse).performClick();
        MyRepairConfirmActivity refuse = next(d, MyRepairConfirmActivity.class);
        assertEquals("Reject repair", text(refuse, R.id.title_label_textview));
        assertFalse(shown(refuse, R.id.my_repair_rating_layout));
        ((EditText) refuse.findViewById(R.id.my_repair_edittext)).setText("");
        refuse.findViewById(R.id.title_right_textview).performClick();
        assertEquals("Please enter a comment.", ShadowToast.getTextOfLatestToast());
        ((EditText) refuse.findViewById(R.id.my_repair_edittext)).setText("Still flat");
        refuse.findViewById(R.id.title_right_textview).performClick();
        assertTrue(AppHost.waitUntil(refuse::isFinishing, 5000));
        back(d, refuse);
        // A rejection returns KEY_ACTION_TYPE 14, and the order goes back to the repairer as
        // "Being fixed".
        assertEquals(14, shadowOf(d).getResultIntent().getIntExtra("KEY_ACTION_TYPE", 0));

        d = detail(main, "F003", true);
        assertEquals("Being fixed", text(d, R.id.repair_order_btn));
    }

    @Test
    public void cancelFromTheListMovesTheReportToFinished() throws Exception {
        MyRepairActivity my = myRepairs(as("13800000005"));
        ListView rows = list(my, R.id.repair_listview, 1);
        // Cancel asks for confirmation. Afterwards the finished tab becomes current, with the
        // cancelled report first and its button reading Cancel.
        rows.getChildAt(0).findViewById(R.id.repair_order_btn).performClick();
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AppHost.waitUntil(() -> !my.findViewById(R.id.repair_finished).isEnabled(), 5000));
        rows = list(my, R.id.repair_listview, 2);
        assertEquals("Cancel", rowText(rows, 0, R.id.repair_order_btn));
        assertEquals("The front brake is loose and the headlight flickers", rowText(rows, 0, R.id.repair_order_item_info));
    }

    @Test
    public void reopenFromTheDetailBringsTheReportBackToTheEmptyFirstTab() throws Exception {
        MyRepairActivity my = myRepairs(as("13800000001"));
        // This account has no open reports, so the first tab shows the empty view, and its
        // finished report is on the third tab.
        assertTrue(AppHost.waitUntil(() -> shown(my, R.id.my_repair_refresh_empty_view), 5000));
        my.findViewById(R.id.repair_finished).performClick();
        ListView rows = list(my, R.id.repair_listview, 1);
        shadowOf(rows).performItemClick(0);
        RepairDetailActivity d = next(my, RepairDetailActivity.class);
        assertTrue(AppHost.waitUntil(() -> d.repairDetail != null, 5000));
        assertEquals("Reopen", text(d, R.id.title_right_textview));
        d.findViewById(R.id.title_right_textview).performClick();
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AppHost.waitUntil(d::isFinishing, 5000));
        // Handing back the reopened detail switches the list to the first tab, where the report
        // now replaces the empty view.
        back(my, d);

        assertFalse(my.findViewById(R.id.repair_todo).isEnabled());
        rows = list(my, R.id.repair_listview, 1);
        assertEquals("The lock sticks", rowText(rows, 0, R.id.repair_order_item_info));
        assertFalse(shown(my, R.id.my_repair_refresh_empty_view));
    }

    @Test
    public void legacyPushListFinishesARecord() throws Exception {
        MainActivity main = as("13800000003");
        MainActivity pushed = Robolectric.buildActivity(MainActivity.class,
                new Intent(main, MainActivity.class).putExtra("KEY_PUSH_MSG_TYPE", 6)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RepairActivity legacy = next(pushed, RepairActivity.class);
        ListView rows = list(legacy, R.id.repair_listview, 2);
        assertEquals("Brake and light check on T-103", rowText(rows, 0, R.id.repair_item_desc));
        // Finishing a record asks for confirmation; the list then reloads from 2 rows to 1.
        rows.getChildAt(0).findViewById(R.id.repair_item_finish).performClick();
        AppHost.confirm(ShadowAlertDialog.getLatestAlertDialog());
        rows = list(legacy, R.id.repair_listview, 1);
        assertEquals("Battery drains fast on T-101", rowText(rows, 0, R.id.repair_item_desc));

        View refresh = legacy.findViewById(R.id.repair_refresh_view);
        // With the server stopped the reload fails, but the spinner must still stop. The 10000
        // limit allows for the failure to arrive later than a reply would.
        AppHost.stopServer();
        AppHost.pull(refresh, 600);
        assertTrue(AppHost.spinning(refresh));
        assertTrue("a failed reload ends", AppHost.waitUntil(() -> !AppHost.spinning(refresh), 10000));
    }

    @Test
    public void legacyReportedListShowsTheStaffMembersRecords() throws Exception {
        MainActivity main = as("13800000001");
        // Built directly, this list shows the signed-in account's two records in order. A
        // load-more with the server stopped must also end.
        RepairListActivity legacy = Robolectric.buildActivity(RepairListActivity.class,
                new Intent(main, RepairListActivity.class)).setup().get();
        ListView rows = list(legacy, R.id.repair_listview, 2);
        assertEquals("Battery drains fast on T-101", rowText(rows, 0, R.id.repair_item_desc));
        assertEquals("Lock sticks on T-102", rowText(rows, 1, R.id.repair_item_desc));

        View refresh = legacy.findViewById(R.id.repair_refresh_view);
        AppHost.stopServer();
        AppHost.pull(refresh, -600);
        assertTrue(AppHost.spinning(refresh));
        assertTrue("a failed load ends", AppHost.waitUntil(() -> !AppHost.spinning(refresh), 10000));
    }

    @Test
    public void aRowOnceCancelledShowsTheOrderButtonPlainWhenReused() {
        ArrayList<FixItem> items = new ArrayList<>();
        // There are two items, with step status 5 first and 1 second.
        for (int status : new int[] {5, 1}) {
            items.add(new FixItem());
            items.get(items.size() - 1).setStepStatus(status);
        }
        RepairListAdapter adapter = new RepairListAdapter(RuntimeEnvironment.getApplication(), items, true);
        // The view built for the status 5 item is passed back as the convert view for the status 1
        // item. Its order button must come back with no background, so getView has to reset it
        // rather than keep the earlier item's look.
        View row = adapter.getView(0, null, null);
        assertNull(adapter.getView(1, row, null).findViewById(R.id.repair_order_btn).getBackground());
    }
}
