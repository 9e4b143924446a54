package com.belrebex.base.component.aace.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Items that fall due after a delay. Not thread-safe: callers hold their own lock.
 */
public class TimerQueue<T> {
    private final TreeMap<Long, ArrayList<T>> byDeadline = new TreeMap<>();
    private final HashMap<T, Long> deadlines = new HashMap<>();

    /**
     * Adds item, due delayMs from now (an item already there gets the new deadline).
     */
    public void insert(T item, int delayMs) {
        remove(item);
        long deadline = System.currentTimeMillis() + delayMs;
        ArrayList<T> list = byDeadline.get(deadline);
        if (list == null) {
            list = new ArrayList<>(1);
            byDeadline.put(deadline, list);
        }
        list.add(item);
        deadlines.put(item, deadline);
    }

    public boolean remove(T item) {
        Long deadline = deadlines.remove(item);
        if (deadline == null) return false;
        ArrayList<T> list = byDeadline.get(deadline);
        if (list != null) {
            list.remove(item);
            if (list.isEmpty()) byDeadline.remove(deadline);
        }
        return true;
    }

    /**
     * Takes the items that are due, earliest first.
     *
     * @param max at most this many; a negative max takes all that are due
     * @return the items taken, or null when none is due
     */
    public ArrayList<T> get(int max) {
        long now = System.currentTimeMillis();
        ArrayList<T> due = null;
        Iterator<Map.Entry<Long, ArrayList<T>>> it = byDeadline.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, ArrayList<T>> e = it.next();
            if (e.getKey() > now) break;
            Iterator<T> items = e.getValue().iterator();
            while (items.hasNext()) {
                if (max >= 0 && due != null && due.size() >= max) return due;
                T item = items.next();
                items.remove();
                deadlines.remove(item);
                if (due == null) due = new ArrayList<>();
                due.add(item);
            }
            it.remove();
        }
        return due;
    }
}
