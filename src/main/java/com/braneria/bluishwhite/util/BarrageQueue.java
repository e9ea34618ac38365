/*
 * Holds one shared first-in, first-out list of barrage items: addItems appends a whole batch while
 * fewer than 30 items are waiting, and pollItem removes from the front, returning null when the
 * list is empty. Both methods are static synchronized, so they lock on the class object.
 */
package com.braneria.bluishwhite.util;

import com.braneria.bluishwhite.data.bean.BarrageItem;

import java.util.ArrayList;

public class BarrageQueue {

    private static BarrageQueue instance = new BarrageQueue();
    private static ArrayList<BarrageItem> items = new ArrayList<BarrageItem>();

    public static BarrageQueue getInstance() {
        return  instance;
    }

    public static synchronized void addItems(ArrayList<BarrageItem> items) {
        // The limit is checked before adding, so a batch can overshoot it: with 29 items waiting,
        // a batch of 10 gives 39, and the next batch is dropped whole.
        if (BarrageQueue.items.size() < 30 && items != null && !items.isEmpty()) {
            BarrageQueue.items.addAll(items);
        }
    }

    public static synchronized BarrageItem pollItem() {
        return BarrageQueue.items.isEmpty() ? null : BarrageQueue.items.remove(0);
    }
}
