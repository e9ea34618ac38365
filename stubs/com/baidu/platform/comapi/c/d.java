// Stand-in for an internal of the Baidu map SDK's radar part: keeps the owner and the listeners
// that com.baidu.platform.comapi.c.a registers, and the last engine message it was handed.
package com.baidu.platform.comapi.c;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class d {

    private a owner;
    private final List<c> listeners = new ArrayList<c>();
    private Message lastMessage;

    void a(a owner) {
        this.owner = owner;
    }

    void a(c listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void a(Message message) {
        lastMessage = Message.obtain(message);
    }

    /** drops the registered listeners */
    void a() {
        listeners.clear();
    }

    /** releases everything */
    void b() {
        listeners.clear();
        owner = null;
        lastMessage = null;
    }
}
