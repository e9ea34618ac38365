/*
 * Robolectric tests of the user page's attendance features against the local server, run with
 * native graphics on a fixed 360x640 dp screen so views get real sizes. They cover clock-in with a
 * faked location and geocoder, the month calendar pager, the attendance list and its month picker,
 * leave requests, the achievement screen with its rankings and a day's finished orders, and how a
 * day's order spinner ends when a request fails. Expected values follow the server's seed data
 * relative to today, so several asserts branch when yesterday or tomorrow falls in another month.
 * Helpers read list rows, pick dates, and tap calendar cells at positions computed from the
 * month's layout.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braneria.bluishwhite.widget.calendar.CalendarView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Issue 9: clock in, the attendance calendar and list, leave, achievements and one day's orders. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttendanceTest {

    /**
     * A fresh server and fresh static app state for every test.
     */
    @Rule
    public final AppHost host = new AppHost();

    /** The user page of Li Lei (13800000001) once its month counters have come in. */
    private static MainActivity userPage() throws Exception {
        // Logs in and switches to the user tab; the clock-in counter having text marks the month's
        // counters as loaded.
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        main.findViewById(R.id.btm_bar_user).performClick();
        assertTrue(AppHost.waitUntil(() -> text(main, R.id.userClock).length() > 0, 5000));
        return main;
    }

    private static int count(Activity activity, int id) {
        // The counter's number is its first line; parseInt throws if the text is empty.
        return Integer.parseInt(text(activity, id).split("\n")[0]);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        Intent next = AppHost.nextActivity(from, 2000);
        assertNotNull(next);
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                .setup().get();
    }

    @Test
    public void clockInSendsThePositionAndReloadsTheCounters() throws Exception {
        // The permission and a last known GPS fix are set before login, so they are in place when
        // the main screen's location client looks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.1952);
        fix.setLongitude(121.4371);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity main = userPage();
        // Reflection reaches the location client's private geocoder field, so its shadow can
        // answer with a fixed address.
        Field geocoder = MainActivity.mLocClient.getClass().getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setLocality("Shanghai");
        shadowOf((Geocoder) geocoder.get(MainActivity.mLocClient)).setFromLocation(Collections.singletonList(address));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the location client's next fix
        assertTrue(AppHost.waitUntil(() -> main.app.getLocation() != null, 5000));
        // done is the number of on-time plus late clock-ins so far; the clock-in should add
        // exactly one.
        int done = count(main, R.id.userClock) + count(main, R.id.userLate);

        main.findViewById(R.id.user_clock_action).performClick();

        assertTrue(AppHost.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Clocked in at "), 5000));
        String toast = ShadowToast.getTextOfLatestToast(); // "Clocked in at HH:mm:ss", " (late)" after 09:00
        assertTrue(AppHost.waitUntil(() -> count(main, R.id.userClock) + count(main, R.id.userLate) == done + 1, 5000));
        // substring(14, 22) is the HH:mm:ss after the 14 characters of "Clocked in at ". The
        // calendar must show today's new record with that time, the station name and the fix's
        // coordinates to five decimals.
        tapShows(open(main, R.id.user_clock_recode), LocalDate.now(), (toast.endsWith("(late)") ? "Late" : "On time")
                + " at " + toast.substring(14, 22), "Xuhui Station (31.19520, 121.43710)");
    }

    @Test
    public void clockInWithoutAPositionToastsAndSendsNothing() throws Exception {
        MainActivity main = userPage();
        main.findViewById(R.id.user_clock_action).performClick();
        // With no permission and no fix the app stops before any request, so the progress layout
        // never shows.
        assertEquals("Clock-in failed: your location is not available.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.layout_progress).getVisibility());
    }

    @Test
    public void calendarShowsEachMonthWithItsRecords() throws Exception {
        AttendanceCalendarActivity calendar = open(userPage(), R.id.user_clock_recode);
        ViewPager pager = (ViewPager) calendar.findViewById(R.id.vp_calendar);
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        // The title bar shows the current month between the months before and after it.
        assertMonths(calendar, today);
        // On the first of a month yesterday lies in the previous month, so the pager moves back
        // before its seeded record is tapped.
        if (yesterday.getMonthValue() != today.getMonthValue()) {
            previousMonth(calendar, pager);
        }
        tapShows(calendar, yesterday, "On time at 08:50:12", "Xuhui Station (31.19520, 121.43710)"); // seeded

        // Pages 0 to 5 hold this month and the five before it, with page 5 as this month. Each
        // step back recomputes the page's month; for example, page 3 is today minus two months.
        while (pager.getCurrentItem() > 0) { // back to five months ago, each month from the server
            previousMonth(calendar, pager);
            LocalDate first = today.minusMonths(5 - pager.getCurrentItem()).withDayOfMonth(1);
            assertMonths(calendar, first);
            // Each earlier month's first Sunday is expected to show as a day off.
            tapShows(calendar, first.with(TemporalAdjusters.firstInMonth(DayOfWeek.SUNDAY)), "Day off", "Rest day");
        }
        // Page 0 is the earliest month, so the previous-month button is disabled there.
        assertFalse(calendar.findViewById(R.id.tvPrevMonth).isEnabled());
    }

    @Test
    public void attendanceListShowsAMonthAndItsPickerLoadsAnother() throws Exception {
        MainActivity main = userPage();
        // Built straight from an intent rather than opened from a button on the user page.
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(main, AttendanceActivity.class)).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.attendance_listview);
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1), before = today.minusMonths(1);
        // One row per day from the 1st to today.
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() == today.getDayOfMonth(), 5000)); // one record a day so far
        // Yesterday's seeded record can only be checked when yesterday is in this month; rows run
        // in day order, with day 1 at position 0.
        if (yesterday.getMonthValue() == today.getMonthValue()) {
            assertEquals(Arrays.asList(yesterday + " 08:50:12", "Xuhui Station (31.19520, 121.43710)"),
                    row(rows, yesterday.getDayOfMonth() - 1, R.id.attendance_datetime, R.id.attendance_address));
            assertEquals(color(screen, R.color.normal_black), rowColor(rows, yesterday.getDayOfMonth() - 1));
        }

        screen.findViewById(R.id.title_right_textview).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.date_select_layout).getVisibility());
        ListView picker = (ListView) screen.findViewById(R.id.date_select_list);
        // The picker lists six months; position 1 holds last month.
        assertEquals(6, picker.getAdapter().getCount());
        // The year and the unpadded month, each followed by a slash.
        assertEquals(Arrays.asList(before.getYear() + "/" + before.getMonthValue() + "/"),
                row(picker, 1, R.id.textview_yearmonth));
        // Clicks the item at position 1 with id 1.
        picker.performItemClick(null, 1, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.date_select_layout).getVisibility());
        // A past month lists every one of its days.
        assertTrue(AppHost.waitUntil(() -> rows.getAdapter().getCount() == before.lengthOfMonth(), 5000));
        LocalDate sunday = before.with(TemporalAdjusters.firstInMonth(DayOfWeek.SUNDAY));
        // A rest day shows a 00:00:00 time and "Rest day" in red, while yesterday's clock-in above
        // shows in black.
        assertEquals(Arrays.asList(sunday + " 00:00:00", "Rest day"),
                row(rows, sunday.getDayOfMonth() - 1, R.id.attendance_datetime, R.id.attendance_address));
        assertEquals(color(screen, R.color.normal_red), rowColor(rows, sunday.getDayOfMonth() - 1));
    }

    @Test
    public void leaveRequestIsSentAndShowsInTheCountersAndTheCalendar() throws Exception {
        MainActivity main = userPage();
        int onLeave = count(main, R.id.userLeave);
        UserLeaveActivity leave = open(main, R.id.user_leave_action);
        LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
        // Start and end both default to today, shown as yyyy/MM/dd, and the submit time starts
        // with the same date.
        String shown = today.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        assertEquals(Arrays.asList("Li Lei", shown, shown), Arrays.asList(text(leave, R.id.user_leave_proposer),
                text(leave, R.id.user_leave_start), text(leave, R.id.user_leave_end)));
        assertTrue(text(leave, R.id.user_leave_submit_time).startsWith(shown + " "));
        pickDate(leave, R.id.user_leave_end, tomorrow);
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), text(leave, R.id.user_leave_end));

        leave.findViewById(R.id.user_leave_action).performClick(); // no reason yet: a hint, nothing sent
        assertEquals("Please enter the reason for your leave.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, leave.findViewById(R.id.layout_progress).getVisibility());
        ((EditText) leave.findViewById(R.id.user_leave_reason_edit)).setText("Dentist & check-up (50% of the day)");
        leave.findViewById(R.id.user_leave_action).performClick();
        // The screen finishes only once the server has accepted the request.
        assertTrue(AppHost.waitUntil(leave::isFinishing, 5000));
        assertEquals("Leave request sent.", ShadowToast.getTextOfLatestToast());

        AppHost.pull(main.findViewById(R.id.user_refresh_view), 400); // the user page reloads
        // Leave from today to tomorrow counts two days this month, or one when tomorrow falls in
        // the next month.
        int days = tomorrow.getMonthValue() == today.getMonthValue() ? 2 : 1;
        assertTrue(AppHost.waitUntil(() -> count(main, R.id.userLeave) == onLeave + days, 5000));
        // The reason read back from the calendar must match the typed text exactly, & and %
        // included.
        tapShows(open(main, R.id.user_clock_recode), today, "Leave", "Dentist & check-up (50% of the day)");
    }

    @Test
    public void leaveEndingBeforeItStartsIsRefusedByTheServer() throws Exception {
        UserLeaveActivity leave = open(userPage(), R.id.user_leave_action);
        // An end before the start still reaches the server, whose refusal is toasted while the
        // screen stays open.
        pickDate(leave, R.id.user_leave_end, LocalDate.now().minusDays(1));
        ((EditText) leave.findViewById(R.id.user_leave_reason_edit)).setText("Dentist");
        leave.findViewById(R.id.user_leave_action).performClick();
        assertTrue(AppHost.waitUntil(() -> "The leave ends before it starts".equals(
                String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertFalse(leave.isFinishing());
    }

    @Test
    public void achievementsShowTheMonthAndBothRankings() throws Exception {
        MainActivity main = userPage();
        // orderRanking being set marks that the ranking data has arrived with the user page.
        assertTrue(AppHost.waitUntil(() -> main.orderRanking != null, 5000));
        AchievementActivity screen = open(main, R.id.user_achievement_recode);
        LocalDate today = LocalDate.now();
        boolean both = today.minusDays(1).getMonthValue() == today.getMonthValue(); // A1008 finished yesterday
        // This month's finished orders: one from today, plus yesterday's when yesterday is in the
        // same month.
        String mine = both ? "2" : "1";
        // The year is unpadded and the month has two digits.
        assertEquals(Arrays.asList("Li Lei", "" + today.getYear(), String.format("%02d", today.getMonthValue()), mine),
                Arrays.asList(text(screen, R.id.text_name), text(screen, R.id.achievement_year),
                        text(screen, R.id.achievement_month), text(screen, R.id.achievement_order)));
        ListView days = (ListView) screen.findViewById(R.id.achivevment_date_list);
        // One row per day up to today, with today first at position 0.
        assertEquals(today.getDayOfMonth(), days.getAdapter().getCount());
        assertEquals(Arrays.asList(today.toString().replace("-", "."), "1"),
                row(days, 0, R.id.text_date, R.id.text_order_total)); // A1007, finished today

        screen.findViewById(R.id.achievement_order_rank).performClick();
        // The logged-in member ranks first, and their own count is shown beside the rank.
        assertEquals(Arrays.asList("1", mine), Arrays.asList(text(screen, R.id.text_rank),
                text(screen, R.id.text_right_content)));
        ListView counts = (ListView) screen.findViewById(R.id.achivevment_order_rank_list);
        assertEquals(View.VISIBLE, counts.getVisibility());
        // Position 1 is second place: its rank, name and count.
        assertEquals(Arrays.asList("2", "Han Meimei", "1"),
                row(counts, 1, R.id.text_rank, R.id.text_name, R.id.text_right_content));

        screen.findViewById(R.id.achievement_rating_rank).performClick();
        // The rating ranking also puts the member first, with a total of 8 or 5 depending on the
        // same both-orders case.
        assertEquals(Arrays.asList("1", both ? "8" : "5"), Arrays.asList(text(screen, R.id.text_rank),
                text(screen, R.id.text_right_content)));
        ListView scores = (ListView) screen.findViewById(R.id.achivevment_rating_rank_list);
        assertEquals(View.VISIBLE, scores.getVisibility());
        // Switching ranking tabs shows one list and hides the other.
        assertEquals(View.GONE, counts.getVisibility());
        assertEquals(Arrays.asList("2", "Han Meimei", "5"),
                row(scores, 1, R.id.text_rank, R.id.text_name, R.id.text_right_content));
        screen.findViewById(R.id.achievement_order_statistics).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.achivevment_order_list_layout).getVisibility());
    }

    @Test
    public void aDaysFinishedOrdersPageAndBackThenAnotherMonth() throws Exception {
        AchievementActivity screen = open(userPage(), R.id.user_achievement_recode);
        ListView days = (ListView) screen.findViewById(R.id.achivevment_date_list);
        assertTrue(AppHost.waitUntil(() -> days.getAdapter() != null, 5000));
        // Position 0 is today.
        days.performItemClick(null, 0, 0); // today
        ListView orders = (ListView) screen.findViewById(R.id.achivevment_order_list);
        // One order was finished today, so the day's list holds a single row.
        assertTrue(AppHost.waitUntil(() -> orders.getAdapter().getCount() == 1, 5000));
        assertEquals(View.GONE, days.getVisibility());
        assertEquals(Arrays.asList("Full wash", "HU-A12345-Tianping Garden"),
                row(orders, 0, R.id.text_service_name, R.id.text_service_content));

        View refresh = screen.findViewById(R.id.refresh_view);
        AppHost.pull(refresh, 400); // page 1 again
        // A pull down clears the list at once, before page 1 arrives again.
        assertEquals(0, orders.getAdapter().getCount());
        assertTrue(AppHost.waitUntil(() -> orders.getAdapter().getCount() == 1, 5000));
        // A pull up asks for more; with only one page nothing is added and no progress shows.
        AppHost.pull(refresh, -400); // no page 2: nothing more
        assertEquals(View.GONE, screen.findViewById(R.id.layout_progress).getVisibility());
        assertEquals(1, orders.getAdapter().getCount());
        // Back leaves the order list for the day list and hides the refresh layout.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, days.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());

        // the month picker, after a day's orders were shown
        LocalDate before = LocalDate.now().minusMonths(1);
        screen.findViewById(R.id.year_month_layout).performClick();
        ((ListView) screen.findViewById(R.id.date_select_list)).performItemClick(null, 1, 1);
        // Position 1 is last month again; the month label and the number of day rows follow the
        // choice.
        assertTrue(AppHost.waitUntil(() -> text(screen, R.id.achievement_month)
                .equals(String.format("%02d", before.getMonthValue())), 5000));
        assertEquals(before.lengthOfMonth(), days.getAdapter().getCount());
    }

    @Test
    public void aDaysOrdersEndTheirSpinnerWhenTheServerRefusesOrFails() throws Exception {
        AchievementActivity screen = open(userPage(), R.id.user_achievement_recode);
        ListView days = (ListView) screen.findViewById(R.id.achivevment_date_list);
        assertTrue(AppHost.waitUntil(() -> days.getAdapter() != null, 5000));
        days.performItemClick(null, 0, 0);
        ListView orders = (ListView) screen.findViewById(R.id.achivevment_order_list);
        assertTrue(AppHost.waitUntil(() -> orders.getAdapter().getCount() == 1, 5000));
        View refresh = screen.findViewById(R.id.refresh_view);
        // Changes the stored phone number, so the next request names a staff member the server
        // doesn't know.
        screen.getSharedPreferences("braneria", Context.MODE_PRIVATE).edit().putString("tel", "13899999999").commit();
        AppHost.pull(refresh, 400); // the server knows no such staff member and refuses
        // The spinner shows right after the pull and must stop once the refusal comes.
        assertTrue(AppHost.spinning(refresh));
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(refresh), 5000));
        // With the server gone the load-more fails at the connection, and its spinner gets up to
        // ten seconds to stop.
        AppHost.stopServer();
        AppHost.pull(refresh, -400); // the load-more can't reach the server
        assertTrue(AppHost.spinning(refresh));
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(refresh), 10000));
    }

    private static List<String> row(ListView list, int position, int... ids) {
        // getView with no view to reuse builds a fresh row, which works even for rows that are not
        // on screen.
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static int rowColor(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The date text's color tells the row's kind, such as red for a rest day.
        return ((TextView) row.findViewById(R.id.attendance_datetime)).getCurrentTextColor();
    }

    private static int color(Activity activity, int id) {
        // Resolves the color resource to the ARGB int that getCurrentTextColor returns.
        return activity.getResources().getColor(id);
    }

    private static void pickDate(Activity activity, int field, LocalDate day) {
        activity.findViewById(field).performClick();
        // The field's click must show a DatePickerDialog, or the cast fails.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so getMonthValue is lowered by one; for example, March
        // becomes 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // The positive button's handling runs on the main looper, which confirm idles.
        AppHost.confirm(dialog);
    }

    /** The title names the day's month, the buttons beside it the months before and after. */
    private static void assertMonths(AttendanceCalendarActivity calendar, LocalDate day) {
        List<String> months = new ArrayList<>();
        // Each month is a four-digit year and a two-digit month joined by a dot, for the month
        // before, the month itself and the month after.
        for (LocalDate d : new LocalDate[] {day.minusMonths(1), day, day.plusMonths(1)}) {
            months.add(String.format("%04d.%02d", d.getYear(), d.getMonthValue()));
        }
        assertEquals(months, Arrays.asList(text(calendar, R.id.tvPrevMonth), text(calendar, R.id.tvCurrentMonth),
                text(calendar, R.id.tvNextMonth)));
    }

    /** The previous-month button, and the page's month in from the server. */
    private static void previousMonth(AttendanceCalendarActivity calendar, ViewPager pager) throws Exception {
        // The page the pager will show after moving back, read before the click.
        int page = pager.getCurrentItem() - 1;
        calendar.findViewById(R.id.tvPrevMonth).performClick();
        // getText for that page stays null until its month's data is in.
        assertTrue(AppHost.waitUntil(() -> calendar.calendarPagerAdapter.getText(page) != null, 5000));
    }

    /** Taps the day's cell in the grid of the page shown: the day's record comes up under the grid. */
    private static void tapShows(AttendanceCalendarActivity calendar, LocalDate day, String status, String place) {
        // Pages share three grid views in turn, so page n is drawn by view n % 3.
        CalendarView grid = calendar.calendarPagerAdapter.getViews()[((ViewPager)
                calendar.findViewById(R.id.vp_calendar)).getCurrentItem() % 3];
        // The grid's columns start on Sunday. java.time numbers Monday 1 to Sunday 7, so mod 7
        // makes Sunday 0 and gives the 1st's column; then day - 1 is added. For example, a month
        // that starts on a Wednesday (3) puts the 15th at 3 + 14 = 17, which is row 2, column 3.
        int pos = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Square cells sized so that seven columns and six rows fit in the grid.
        int cell = Math.min(grid.getHeight() / 6, grid.getWidth() / 7);
        // The touch lands at the centre of the cell.
        float x = (pos % 7 + 0.5f) * cell, y = (pos / 7 + 0.5f) * cell;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.select_date_layout).getVisibility());
        // %4d and %2d pad with spaces rather than zeros, so the 5th shows as " 5".
        assertEquals(Arrays.asList(String.format("%4d/%2d/%2d", day.getYear(), day.getMonthValue(), day.getDayOfMonth()),
                status, place), Arrays.asList(text(calendar, R.id.text_select_date),
                text(calendar, R.id.text_select_date_status), text(calendar, R.id.text_select_date_addr)));
    }
}
