/*
 * Background thread that prepares its own Looper, shows the crash-exit toast with the
 * CrashHandler's context and then runs the loop so the toast can be displayed.
 */
package com.braneria.bluishwhite;

import android.os.Looper;

import com.braneria.bluishwhite.ui.AppUtils;

class CrashToastThread extends Thread {

    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        AppUtils.showToastResource(crashHandler.context, R.string.str_app_crash_exit);
        Looper.loop();
    }
}
