/*
 * Each call reads the stored counter, defaulting to 0; when add is true it writes the counter back
 * one higher and returns the new value.
 */
package com.teldevex.videodownloaderfacebook.Utils;

import com.orhanobut.hawk.Hawk;

/**
 * Counters kept in Hawk: app starts (AH_SESSION) and completed downloads (AH_CONNECTED_COUNT).
 */
public class AppHistory {

    public static int getSession(boolean add) {
        return count("AH_SESSION", add);
    }

    public static int getConnectedCount(boolean add) {
        return count("AH_CONNECTED_COUNT", add);
    }

    private static int count(String key, boolean add) {
        // Example: on a fresh install getSession(true) returns 1, and a later getSession(false)
        // still returns 1.
        int count = Hawk.get(key, 0);
        if (add) {
            count++;
            Hawk.put(key, count);
        }
        return count;
    }
}
