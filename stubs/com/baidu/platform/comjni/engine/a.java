// Stand-in for the Baidu map SDK's native engine message hub: keeps the handlers registered per
// message id (no native engine sends anything here).
package com.baidu.platform.comjni.engine;

import android.os.Handler;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class a {

    private static final SparseArray<List<Handler>> handlers = new SparseArray<List<Handler>>();

    public static synchronized void a(int what, Handler handler) {
        List<Handler> list = handlers.get(what);
        if (list == null) {
            list = new ArrayList<Handler>();
            handlers.put(what, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void b(int what, Handler handler) {
        List<Handler> list = handlers.get(what);
        if (list != null) {
            list.remove(handler);
        }
    }
}
