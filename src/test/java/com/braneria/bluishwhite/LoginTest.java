/*
 * Robolectric tests that drive the login, first-login password renewal, change-password,
 * exit-by-back and change-user flows against the server that AppHost points the app at. Each flow
 * builds a screen from the intent its parent started, which is fetched with AppHost.nextActivity,
 * and then hands the child's result back with receiveResult so the parent reacts as it would on a
 * device. Tests check state the screens share: the private "braneria" preferences, the static
 * Session.token and the latest toast. watchRequests and sent record and count the HTTP exchanges a
 * screen makes.
 */
package com.braneria.bluishwhite;

import static com.braneria.bluishwhite.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.ui.Session;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.BufferedHttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Issue 5: log in, change the password, leave the app or change the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit applies this rule around every test method, so each test runs inside its own AppHost.
     */
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void loginKeepsTheStaffMemberAndShowsTheTabsOfTheType() throws Exception {
        // loginAs hands back the main screen after sign-in, so the stored values below are already
        // saved.
        MainActivity main = AppHost.loginAs("13800000001", "123456");

        // The app keeps the staff member under the keys tel, upassword and uname, and the password
        // is stored exactly as typed.
        SharedPreferences prefs = main.getSharedPreferences("braneria", Context.MODE_PRIVATE);
        assertEquals("13800000001", prefs.getString("tel", ""));
        assertEquals("123456", prefs.getString("upassword", ""));
        assertEquals("Li Lei", prefs.getString("uname", ""));
        // Session.token is static and shared by every screen, so a non-empty value shows that the
        // sign-in reached the server.
        assertFalse(Session.token == null || Session.token.isEmpty());
        // This staff member's type shows the order tab and hides the repair tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btm_bar_order).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btm_bar_repair).getVisibility());
    }

    @Test
    public void repairStaffWhoTakeNoOrdersGetTheRepairTabInsteadOfTheOrderTab() throws Exception {
        // Wang Qiang: empType 4, takeOrder 0
        MainActivity main = AppHost.loginAs("13800000003", "123456");

        // The tabs change some time after sign-in, so the test polls for up to 5000 ms instead of
        // checking once.
        assertTrue(AppHost.waitUntil(() -> main.findViewById(R.id.btm_bar_order).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btm_bar_repair).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_repair).getVisibility());
        assertEquals(main.getString(R.string.main_repair_title), text(main, R.id.title_label_textview));
    }

    @Test
    public void aShortPhoneOrPasswordOnlyToastsItsHint() throws Exception {
        // With nobody signed in, the main screen starts the login screen, and that intent is used
        // to build it.
        LoginActivity login = loginScreen(AppHost.mainScreen());

        // "1380000000" has ten digits, one fewer than the accepted "13800000001", and "12345" is
        // one character short of "123456". Both are rejected before any request is sent, so the
        // progress layout never shows and the screen stays open.
        AppHost.signIn(login, "1380000000", "123456");
        assertEquals(login.getString(R.string.login_please_input_right_phone_num), ShadowToast.getTextOfLatestToast());
        AppHost.signIn(login, "13800000001", "12345");
        assertEquals(login.getString(R.string.login_please_input_right_password), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.layout_progress).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordToastsTheServersMessage() throws Exception {
        LoginActivity login = loginScreen(AppHost.mainScreen());

        // The answer comes back on another thread, so the test waits for the server's own text to
        // appear as a toast.
        AppHost.signIn(login, "13800000001", "654321");

        assertTrue(AppHost.waitUntil(() -> "Wrong phone number or password".equals(
                String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertFalse(login.isFinishing());
        // A refused sign-in sets no result, so the parent sees RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void firstLoginForcesANewPasswordWhichTheServerThenTakes() throws Exception {
        // Zhou Min logs in for the first time, with a first password that holds '&' and '#'
        MainActivity main = AppHost.mainScreen();
        LoginActivity login = loginScreen(main);
        // '&' separates query parameters and '#' starts a URL fragment. The password must reach
        // the server intact, or the renewal below, which resends it as the old password, would be
        // refused.
        AppHost.signIn(login, "13800000006", "12&34#56");
        // A first login does not finish the screen. It swaps the login form for the renew form.
        assertTrue(AppHost.waitUntil(() -> login.findViewById(R.id.renew_password_layout).isShown(), 5000));
        assertEquals(login.getString(R.string.login_ok_renew_password), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.login_content_layout).getVisibility());

        ((EditText) login.findViewById(R.id.password_org_edit)).setText("12&34#56");
        ((EditText) login.findViewById(R.id.password_new_edit)).setText("Wash2026x");
        ((EditText) login.findViewById(R.id.password_new_confirm_edit)).setText("Wash2026x");
        // Enter on the confirm field submits the renewal, just as renew() does with a button
        // click.
        pressEnter(login.findViewById(R.id.password_new_confirm_edit));

        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        assertEquals(login.getString(R.string.err_renew_password_ok), ShadowToast.getTextOfLatestToast());
        // The preferences are read only after the login's result is handed to the main screen that
        // started it.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        SharedPreferences prefs = main.getSharedPreferences("braneria", Context.MODE_PRIVATE);
        assertEquals("13800000006", prefs.getString("tel", ""));
        assertEquals("Wash2026x", prefs.getString("upassword", ""));
        // the server now takes the new password, and this is no longer a first login
        assertSignsIn("13800000006", "Wash2026x");
    }

    @Test
    public void changePasswordFromAboutKeepsTheNewPassword() throws Exception {
        // The path runs from the user tab's left title to About, then About's modify-password
        // entry, which opens the login screen already in renew mode.
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        main.findViewById(R.id.btm_bar_user).performClick();
        main.findViewById(R.id.title_left_textview).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, AppHost.nextActivity(main, 1000)).setup().get();
        about.findViewById(R.id.about_modify_password).performClick();
        Intent renewIntent = AppHost.nextActivity(about, 1000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, renewIntent).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.renew_password_layout).getVisibility());

        // renew() passes the new password as its confirmation too.
        renew(login, "123456", "Wash2026x");

        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        // About started the renew screen, so About, not the main screen, receives its result.
        shadowOf(about).receiveResult(renewIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        SharedPreferences prefs = main.getSharedPreferences("braneria", Context.MODE_PRIVATE);
        assertEquals("Wash2026x", prefs.getString("upassword", ""));
        // A fresh login screen must now succeed with the new password.
        assertSignsIn("13800000001", "Wash2026x");
    }

    @Test
    public void theNewPasswordIsCheckedBeforeItIsSent() throws Exception {
        // Only the side effect is needed; the returned screen is ignored.
        AppHost.mainScreen(); // points the app at the server
        // KEY_RENEW_PASSWORD opens the screen straight into renew mode. No phone comes with it, so
        // the phone field is typed in by hand.
        Intent intent = new Intent().putExtra("KEY_RENEW_PASSWORD", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_tel_edit)).setText("13800000001");

        // Four local checks, in order: empty, confirmation differs, new equals old ("Wash2026x"
        // both times), and too weak. "wash2026x" differs from the accepted "Wash2026x" only by its
        // capital letter.
        renew(login, "123456", "", "");
        assertEquals(login.getString(R.string.err_renew_password_empty), ShadowToast.getTextOfLatestToast());
        renew(login, "123456", "Wash2026x", "Wash2026y");
        assertEquals(login.getString(R.string.err_renew_password_new_compare), ShadowToast.getTextOfLatestToast());
        renew(login, "Wash2026x", "Wash2026x", "Wash2026x");
        assertEquals(login.getString(R.string.err_renew_password_new_org_same), ShadowToast.getTextOfLatestToast());
        renew(login, "123456", "wash2026x", "wash2026x");
        assertEquals(login.getString(R.string.err_renew_password_strong), ShadowToast.getTextOfLatestToast());
        // None of the four reached the server, so the progress layout never appeared.
        assertEquals(View.GONE, login.findViewById(R.id.layout_progress).getVisibility());

        // the server refuses a wrong old password with err_code 201
        renew(login, "654321", "Wash2026x");
        // The toast shows the app's own string for this error code, not text from the server.
        assertTrue(AppHost.waitUntil(() -> login.getString(R.string.login_err_org_password).equals(
                String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertFalse(login.isFinishing());

        // an empty answer is a data error
        ((DefaultHttpClient) login.httpClient.getHttpClient()).addResponseInterceptor(
                (response, context) -> response.setEntity(new StringEntity("")));
        // Every later answer on this client has its body replaced by an empty string, so this
        // renewal must toast err_network_data.
        renew(login, "123456", "Wash2026x");
        assertTrue(AppHost.waitUntil(() -> login.getString(R.string.err_network_data).equals(
                String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
    }

    @Test
    public void backTwiceOnTheStartLoginScreenClosesTheApp() throws Exception {
        // Nobody is signed in, so the main screen starts the login screen within 2000 ms.
        MainActivity main = AppHost.mainScreen();
        Intent loginIntent = AppHost.nextActivity(main, 2000);
        // opened with the saved phone, as the user tab's right title opens it, back only closes the screen
        Intent changeUser = new Intent(main, LoginActivity.class).putExtra("KEY_PHONE_NUM", "13800000001");
        // This screen, opened with KEY_PHONE_NUM, is not the start screen. One back press closes
        // it and leaves RESULT_CANCELED, and the app is not asked to exit.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, changeUser).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();

        // The first press on the start login screen only shows the exit hint.
        login.onBackPressed();
        assertEquals(login.getString(R.string.exit_app_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // the second press only counts within 2.5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        login.onBackPressed();
        assertFalse(login.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press follows at once, within the window, so the screen finishes and sets
        // KEY_EXIT_APP in its result.
        login.onBackPressed();

        assertTrue(login.isFinishing());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("KEY_EXIT_APP", false));
        // Once the main screen receives the exit result it finishes. The wait's outcome is ignored
        // and checked on the next line.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppHost.waitUntil(main::isFinishing, 1000);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theUserTabsRightTitleChangesTheUser() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");
        main.findViewById(R.id.btm_bar_user).performClick();
        // The right title opens the login screen with the saved phone filled in.
        main.findViewById(R.id.title_right_textview).performClick();
        Intent loginIntent = AppHost.nextActivity(main, 1000);
        assertEquals("13800000001", loginIntent.getStringExtra("KEY_PHONE_NUM"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        assertEquals("13800000001", text(login, R.id.login_tel_edit));
        // Recording starts before anything is typed, so every request from this screen is
        // captured.
        List<String[]> requests = watchRequests(login);

        ((EditText) login.findViewById(R.id.login_tel_edit)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        // Enter on the password field submits the sign-in.
        pressEnter(login.findViewById(R.id.login_password));
        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        // The condition is never true, so this only lets 300 ms pass, giving a duplicate sign-in
        // time to show up in the recorded requests.
        AppHost.waitUntil(() -> false, 300);
        assertEquals("one Enter, one sign-in", 1, sent(requests, "empLogin").size());
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        // The name label changes only after the main screen has read the result.
        assertTrue(AppHost.waitUntil(() -> "Wang Qiang".equals(text(main, R.id.user_name)), 5000));
        SharedPreferences prefs = main.getSharedPreferences("braneria", Context.MODE_PRIVATE);
        assertEquals("13800000003", prefs.getString("tel", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btm_bar_repair).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btm_bar_order).getVisibility());
    }

    /**
     * The screens a test leaves running go away as the system would end them: a resumed screen keeps its barrage
     * watcher, which would take lines from the shared queue in a later test.
     */
    static void assertSignsIn(String tel, String password) throws Exception {
        // No extras are passed, so this is a plain login screen. RESULT_OK means the server
        // accepted the credentials.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.signIn(login, tel, password);
        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    /** Records each request the screen's HTTP client sends, with the server's answer: {path and query, answer}. */
    static List<String[]> watchRequests(BaseActivity screen) {
        // Interceptors add to the list from the client's worker threads while the test thread
        // reads it, hence the synchronized list.
        List<String[]> exchanges = Collections.synchronizedList(new ArrayList<>());
        // the client's threads share one context: each thread keeps the request it is sending
        ThreadLocal<String> sending = new ThreadLocal<>();
        DefaultHttpClient client = (DefaultHttpClient) screen.httpClient.getHttpClient();
        // The URI holds the path and query, which sent() matches against.
        client.addRequestInterceptor((request, context) -> sending.set(request.getRequestLine().getUri()));
        client.addResponseInterceptor((response, context) -> {
            // Buffering lets the body be read here and still be read by the screen. Putting the
            // buffered entity back is required, or the screen would get a stream that has already
            // been used up.
            HttpEntity body = new BufferedHttpEntity(response.getEntity());
            response.setEntity(body);
            // Each pair is the URI recorded on this same thread together with the answer text.
            exchanges.add(new String[] {sending.get(), EntityUtils.toString(body)});
        });
        return exchanges;
    }

    static List<String[]> sent(List<String[]> exchanges, String path) {
        List<String[]> found = new ArrayList<>();
        // Iterating a synchronized list needs its lock held, so interceptors cannot add to it
        // mid-loop.
        synchronized (exchanges) {
            for (String[] exchange : exchanges) {
                // A URI that contains "/empLogin?" matches, while one that ends in "/empLogin"
                // with no query does not.
                if (exchange[0].contains("/" + path + "?")) {
                    found.add(exchange);
                }
            }
        }
        return found;
    }

    static void pressEnter(View field) {
        // Both key-down and key-up are sent, as a real key press would, so a listener on either
        // one sees Enter.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static LoginActivity loginScreen(MainActivity main) throws Exception {
        // Waits up to 2000 ms for the main screen to start the login screen.
        return Robolectric.buildActivity(LoginActivity.class, AppHost.nextActivity(main, 2000)).setup().get();
    }

    static void renew(LoginActivity login, String old, String password) {
        renew(login, old, password, password);
    }

    /**
     * All three fields are overwritten on every call, so nothing from an earlier call carries
     * over.
     */
    static void renew(LoginActivity login, String old, String password, String confirm) {
        ((EditText) login.findViewById(R.id.password_org_edit)).setText(old);
        ((EditText) login.findViewById(R.id.password_new_edit)).setText(password);
        ((EditText) login.findViewById(R.id.password_new_confirm_edit)).setText(confirm);
        login.findViewById(R.id.login_renew_password_btn).performClick();
    }
}
