// Stand-in for the Baidu map SDK's native radar (nearby users) engine: there is no radar server, so
// uploads, clears and nearby searches are refused (false) and there is no result text.
package com.baidu.platform.comjni.map.radar;

import android.os.Bundle;

public class a {

    private long handle;

    /** creates the engine; 0 means no engine */
    public long a() {
        handle = System.identityHashCode(this) | 1L;
        return handle;
    }

    /** uploads the user's position */
    public boolean a(Bundle info) {
        return false;
    }

    /** clears the user's position */
    public boolean b(Bundle info) {
        return false;
    }

    /** searches nearby users */
    public boolean c(Bundle query) {
        return false;
    }

    /** result text of the given kind */
    public String a(int kind) {
        return null;
    }

    /** releases the engine */
    public void b() {
        handle = 0L;
    }
}
