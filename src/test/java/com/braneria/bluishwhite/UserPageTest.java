/*
 * Exercises the main screen's user tab, notices tab, barrage line and push-registration logging
 * against the server AppHost provides; each test first logs a phone number in through
 * AppHost.logIn. All waiting is done by polling: AppHost.waitUntil and the local settle advance
 * Robolectric's main looper in small steps until a condition holds. watchBarrage does the same
 * while drawing the screen at every step. Requests are watched through LoginTest.watchRequests,
 * which fills exchanges, and find returns the first one for a path.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.util.StorageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Issue 5: the user page, the notices tab, the barrage line and the push registration log line. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserPageTest {

    /** request path and query, and the server's answer, as the main screen's HTTP client saw them */
    private List<String[]> exchanges;

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theUserPageShowsTheProfileAndTheMonthCountersAndPullReloadsThem() throws Exception {
        // Han Meimei: reports her position every 10 minutes, clocked in on time yesterday
        MainActivity main = loggedIn("13800000002");
        main.findViewById(R.id.btm_bar_user).performClick();

        // All three must hold together: the name, an avatar bitmap 64 pixels wide (avatarWidth
        // gives -1 until a BitmapDrawable is set) and a filled clock counter.
        assertTrue(AppHost.waitUntil(() -> "Han Meimei".equals(text(main, R.id.user_name))
                && avatarWidth(main) == 64 && !text(main, R.id.userClock).isEmpty(), 8000));
        assertEquals("Tianping Street", text(main, R.id.user_station));
        // The static interval must equal this account's 10-minute reporting: 10 * 60000 = 600000
        // ms.
        assertEquals(10 * 60000L, MainActivity.clockIntervalMillis);
        String month = LocalDate.now().getMonthValue() + "";
        // The month is padded to two digits: March gives "3", which becomes "03" ahead of the
        // month string.
        String label = (month.length() == 1 ? "0" : "") + month + main.getString(R.string.comm_month);
        // Yesterday's on-time clock-in counts only if yesterday falls in the current month. On the
        // 1st it falls in the previous month, so the expected count is 0.
        int onTime = LocalDate.now().minusDays(1).getMonth() == LocalDate.now().getMonth() ? 1 : 0;
        // Each counter reads as the count, a newline, then the month label and the counter's name.
        assertEquals(onTime + "\n" + label + main.getString(R.string.user_clock), text(main, R.id.userClock));
        assertEquals("0\n" + label + main.getString(R.string.user_late), text(main, R.id.userLate));
        assertEquals("0\n" + label + main.getString(R.string.user_leave), text(main, R.id.userLeave));
        // Only the suffix is checked for holidays, so the count before the newline is not pinned
        // down.
        assertTrue(text(main, R.id.userHoliday).endsWith(label + main.getString(R.string.user_holiday)));

        // A pull of 600 downward refreshes the page; negative values pull up, as in the notices
        // test. The name is cleared at once, which shows the values are really reloaded.
        AppHost.pull(main.userRefreshLayout, 600);
        assertEquals("", text(main, R.id.user_name));
        assertTrue(AppHost.waitUntil(() -> "Han Meimei".equals(text(main, R.id.user_name)), 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.user_clock_layout).getVisibility());
    }

    @Test
    public void theNoticesTabLoadsPagesAndOpensALinkedNotice() throws Exception {
        MainActivity main = loggedIn("13800000001");
        main.findViewById(R.id.btm_bar_notify).performClick();

        ListView list = (ListView) main.findViewById(R.id.notice_listview);
        // getCount is the adapter's total of three notices, while getChildCount counts only the
        // rows that are laid out.
        assertTrue(AppHost.waitUntil(() -> list.getCount() == 3, 5000));
        // newest first, with the image of a notice that has one, and only this station's and everyone's
        assertTrue(settle(() -> list.getChildCount() > 0 && rowImage(list, 0) != null));
        assertEquals("Holiday schedule", rowTitle(list, 0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.textview_detail).getVisibility());
        assertEquals("New wash products", rowTitle(list, 1));
        // Scrolling can move the first visible position, so a row's child index is its position
        // minus getFirstVisiblePosition. For example, with positions 1 and 2 visible, position 2
        // is child 1.
        list.setSelection(2);
        assertTrue(settle(() -> list.getLastVisiblePosition() == 2));
        assertEquals("Xuhui safety reminder", rowTitle(list, 2 - list.getFirstVisiblePosition()));

        // pull up: the next page is empty and the spinner ends
        AppHost.pull(main.noticeRefreshLayout, -600);
        // The spinner must be running right after the pull. It must then stop on its own once the
        // empty page answers, leaving the count at 3.
        assertTrue(AppHost.spinning(main.noticeRefreshLayout));
        assertTrue(AppHost.waitUntil(() -> !AppHost.spinning(main.noticeRefreshLayout), 5000));
        assertEquals(3, list.getCount());
        // pull down: reloaded from the start
        AppHost.pull(main.noticeRefreshLayout, 600);
        // A pull downward empties the list at once, before the first page is loaded again.
        assertEquals(0, list.getCount());
        assertTrue(AppHost.waitUntil(() -> list.getCount() == 3 && !AppHost.spinning(main.noticeRefreshLayout), 5000));

        assertTrue(settle(() -> list.getChildCount() > 1));
        // The second notice has no link, so clicking it starts nothing, while clicking the first
        // opens AboutServer. performItemClick takes the row view, its position and its id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // getNextStartedActivity also removes the intent from Robolectric's queue, so the next
        // call sees only what the following click starts.
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutServer.class.getName(), page.getComponent().getClassName());
        assertEquals("Holiday schedule", page.getStringExtra("KEY_STR_TITLE"));
        // The port is not fixed, so any digits are accepted in its place.
        assertTrue(page.getStringExtra("KEY_STR_URL").matches("https://localhost:\\d+/files/notice-1\\.html"));
    }

    @Test
    public void afterLoginTheBarrageLinesScrollOneAfterAnotherThenTheLineHides() throws Exception {
        // Watching starts right after the login, with no idle period between them as loggedIn
        // would add.
        MainActivity main = AppHost.mainScreen();
        AppHost.logIn(main, "13800000001");

        List<String> lines = watchBarrage(main);
        // The list itself is the failure message, so a short run shows which lines were caught.
        assertTrue(lines.toString(), lines.size() >= 3);
        assertEquals("Li Lei finished 12 orders yesterday!", lines.get(0));
        assertEquals("Rain is expected on Friday: check the forecast before washing.", lines.get(1));
        assertEquals("Remember to clock in before 09:00.", lines.get(2));
        // watchBarrage stops either when the line hides or after 40 s, so GONE here shows the
        // first case.
        assertEquals(View.GONE, main.findViewById(R.id.barrage_layout).getVisibility());
    }

    @Test
    public void pushRegistrationIsLoggedWhenThePushKeyFileIsThere() throws Exception {
        // The key file is written before the screen is created and logged in, so it is already
        // there whenever the app looks for it.
        try (FileWriter writer = new FileWriter(new File(StorageUtils.CONFIG_DIR, "arrownockemp.txt"))) {
            writer.write("{\"key\":\"staff-push-key\"}");
        }
        MainActivity main = AppHost.mainScreen();
        // Requests are watched from before the login, so the log request sent after it is
        // captured.
        exchanges = LoginTest.watchRequests(main);
        AppHost.logIn(main, "13800000001");

        assertTrue(AppHost.waitUntil(() -> find("arrownock_app_log") != null, 5000));
        String[] log = find("arrownock_app_log");
        // log[0] holds the path and query and log[1] the answer. The version comes from the app
        // itself, so the check follows whatever version is built.
        assertTrue(log[0], log[0].contains("tel=13800000001&app_ver=" + AppUtils.getAppVersionName(main) + "&log_from=2"));
        assertTrue(log[0], log[0].contains("content=AnPush_register_onSuccess"));
        assertEquals("{\"result\":\"true\",\"msg\":\"Logged\"}", log[1]);
    }

    @Test
    public void withoutThePushKeyFileNothingIsLogged() throws Exception {
        MainActivity main = AppHost.mainScreen();
        exchanges = LoginTest.watchRequests(main);
        AppHost.logIn(main, "13800000001");

        // Seeing the barrage request shows the post-login requests have begun. The extra 500 ms
        // then gives a log request time to appear before the test asserts it never did.
        assertTrue(AppHost.waitUntil(() -> find("empBarrage") != null, 5000));
        AppHost.waitUntil(() -> false, 500);
        assertNull(find("arrownock_app_log"));
    }

    /**
     * Logs in and then idles for 500 ms: waitUntil with a condition that is never true serves as a
     * fixed wait, and its false result is ignored.
     */
    private static MainActivity loggedIn(String tel) throws Exception {
        MainActivity main = AppHost.mainScreen();
        AppHost.logIn(main, tel);
        AppHost.waitUntil(() -> false, 500);
        return main;
    }

    /** Runs the screen, drawing it, until the barrage line has shown its lines and hidden again. */
    static List<String> watchBarrage(MainActivity main) throws Exception {
        // The loop runs until something has been seen and the line is no longer visible, or until
        // 40 s of wall time pass.
        View line = main.findViewById(R.id.barrage_layout);
        TextSwitcher switcher = (TextSwitcher) main.findViewById(R.id.base_barrang_adv_text);
        View screen = main.getWindow().getDecorView();
        // One bitmap is reused for every step. createBitmap throws if the decor view has zero
        // size, so the main screen must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 40000;
        while (System.currentTimeMillis() < end && (shown.isEmpty() || line.getVisibility() == View.VISIBLE)) {
            // Each step advances the main looper's clock by 100 ms and runs the timers and posted
            // work due by then. The 10 ms sleep lets real time pass for work running on other
            // threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            screen.draw(new Canvas(bitmap));
            String current = ((TextView) switcher.getCurrentView()).getText().toString();
            // A text is recorded only while the line is visible and only when it differs from the
            // last one recorded, so A, A, B gives [A, B]. A line that comes back after a different
            // one is recorded again.
            if (line.getVisibility() == View.VISIBLE && !current.isEmpty()
                    && (shown.isEmpty() || !shown.get(shown.size() - 1).equals(current))) {
                shown.add(current);
            }
            Thread.sleep(10);
        }
        return shown;
    }

    /** Lets the screen run (layout, posted work, image answers) until the condition holds. */
    static boolean settle(BooleanSupplier condition) throws InterruptedException {
        // Real time is capped at 5 s. The condition is checked once more at the end, so a
        // condition that becomes true at the deadline still counts.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves looper time on by 50 ms against a 20 ms real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /**
     * child is an index among the rows laid out, not an adapter position.
     */
    static Drawable rowImage(ListView list, int child) {
        return ((ImageView) list.getChildAt(child).findViewById(R.id.imageview_image)).getDrawable();
    }

    /**
     * getChildAt also takes a laid-out index here. Once the list has scrolled, callers pass the
     * position minus getFirstVisiblePosition.
     */
    static String rowTitle(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.textview_title)).getText().toString();
    }

    static int avatarWidth(MainActivity main) {
        Drawable avatar = ((ImageView) main.findViewById(R.id.user_avatar_image)).getDrawable();
        // Any other kind of drawable, or none at all, gives -1, which keeps the wait in the first
        // test polling.
        return avatar instanceof BitmapDrawable ? ((BitmapDrawable) avatar).getBitmap().getWidth() : -1;
    }

    private String[] find(String path) {
        // Returns the first exchange LoginTest.sent gives for the path, or null when it gives
        // none.
        List<String[]> found = LoginTest.sent(exchanges, path);
        return found.isEmpty() ? null : found.get(0);
    }
}
