/*
 * Process-wide static map from tid to InitInfo; a lookup of an unknown tid returns null, and put
 * replaces any earlier entry.
 */
package com.tortatix.dfga.sdk.init;

import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public final class InitInfoCache {

    private static HashMap<Integer, InitInfo> initInfos = new HashMap<>();

    public static InitInfo getInitInfo(int tid) {
        return initInfos.get(tid);
    }

    public static void putInitInfo(int tid, InitInfo info) {
        initInfos.put(tid, info);
    }
}
