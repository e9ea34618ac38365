package com.braneria.bluishwhite.util;

import com.braneria.bluishwhite.data.bean.BarrangItem;

import java.util.ArrayList;

public class BarrageQueue {

    private static BarrageQueue instance = new BarrageQueue();
    private static ArrayList<BarrangItem> items = new ArrayList<BarrangItem>();

    public static BarrageQueue getInstance() {
        return  instance;
    }

    public static synchronized void addItems(ArrayList<BarrangItem> items) {
        if (BarrageQueue.items.size() < 30 && items != null && !items.isEmpty()) {
            BarrageQueue.items.addAll(items);
        }
    }

    public static synchronized BarrangItem pollItem() {
        return BarrageQueue.items.isEmpty() ? null : BarrageQueue.items.remove(0);
    }
}
