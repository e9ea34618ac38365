/*
 * Drives the app's launch flow under Robolectric on a fixed 360x640dp xhdpi screen, with native
 * graphics so that the screens really draw. It resolves the launcher intent from the manifest and
 * builds the splash from it. It then takes each activity's next started intent through
 * AppHost.nextActivity and builds that activity in turn. Each screen goes through Screens.show, so
 * a run leaves 1-splash, 2-main and 3-login images, and the AppHost rule wraps every test.
 */
package com.braneria.bluishwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the launcher runs it: splash, then the main screen, which brings up the login
 * screen when nobody is logged in. Also the README's start command: each screen is printed and saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void splashOpensMainThenLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // setup() runs create, start and resume and makes the window visible, so the decor view is
        // laid out and Screens.show can draw it.
        IndexActivity splash = Robolectric.buildActivity(IndexActivity.class, launch).setup().get();
        Screens.show(splash, "1-splash");

        // The splash gets up to 5000 ms to start the main screen, and a null result fails with the
        // message below.
        Intent main = AppHost.nextActivity(splash, 5000);
        assertNotNull("the splash opens the main screen", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Handing over is not enough: the splash must also finish itself.
        assertTrue(splash.isFinishing());

        // Built from the intent the splash sent, so the main screen gets exactly the extras the
        // splash gave it.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Screens.show(mainActivity, "2-main");

        // The main screen gets a shorter 2000 ms to redirect to login when no account is stored.
        Intent login = AppHost.nextActivity(mainActivity, 2000);
        assertNotNull("with nobody logged in the login screen comes up", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Screens.show(loginActivity, "3-login");
        // Finding the phone field checks that the login layout was really inflated, not only that
        // the class started.
        assertNotNull(loginActivity.findViewById(R.id.login_tel_edit));
    }
}
