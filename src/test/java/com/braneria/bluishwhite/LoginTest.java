package com.braneria.bluishwhite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.braneria.bluishwhite.ui.StateHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: log in, change the password, leave, the user page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startServer() throws Exception {
        AppHost.start();
    }

    @After
    public void stopServer() {
        AppHost.stop();
    }

    @Test
    public void loginKeepsTheStaffMemberAndShowsTheTabsOfTheType() throws Exception {
        MainActivity main = AppHost.loginAs("13800000001", "123456");

        SharedPreferences prefs = main.getSharedPreferences("braneria", Context.MODE_PRIVATE);
        assertEquals("13800000001", prefs.getString("tel", ""));
        assertEquals("123456", prefs.getString("upassword", ""));
        assertEquals("Li Lei", prefs.getString("uname", ""));
        assertFalse(StateHolder.currentValue == null || StateHolder.currentValue.isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btm_bar_order).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btm_bar_repair).getVisibility());
    }
}
