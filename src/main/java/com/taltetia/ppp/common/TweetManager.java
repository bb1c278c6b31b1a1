/*
 * Keeps every status seen, in one static map sorted by status id and shared across the
 * application. TimelineParcer checks it to skip duplicates and adds each new status to it.
 * getInstance must run before any other method, because the map is created only in the private
 * constructor. getMap returns the live map itself, so callers' changes affect the shared store.
 */
package com.taltetia.ppp.common;

import java.util.SortedMap;
import java.util.TreeMap;

import status.IStatusObject;

/**
 * ツイートを保持し続ける
 */
public class TweetManager {
    private static Object instance = null;
    private static SortedMap<Long, IStatusObject> map = null;

    private TweetManager() {
        map = new TreeMap<Long, IStatusObject>();
        initilize();
    }

    public static void getInstance() {
        if (instance == null) {
            instance = new TweetManager();
        }
    }

    public static void initilize() {
        map.clear();
    }



    public static boolean containtsTweet(IStatusObject statusObject) {
        return map.containsKey(statusObject.getStatusID());
    }

    public static boolean containtsTweet(long id) {
        return map.containsKey(id);
    }

    public static void put(IStatusObject status) {
        map.put(status.getStatusID(), status);
    }

    public static IStatusObject get(long statusId) {
        return map.get(statusId);
    }

    public static void remove(long statusId) {
        map.remove(Long.valueOf(statusId));
    }

    public static long size() {
        return map.size();
    }

    public static SortedMap<Long, IStatusObject> getMap() {
        return map;
    }
}
