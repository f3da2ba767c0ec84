/*
 * Keeps the battery percentage from the latest battery-changed broadcast in a static volatile
 * field. getLevel can then return it on any thread without a Context.
 */
package com.tortatix.dfga.sdk.dfga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 电量广播接收者：保存最近一次的电量百分比，供DeviceUtil.getBattery读取
 */
public class BatteryReceiver extends BroadcastReceiver {

    /**
     * Percent of the last ACTION_BATTERY_CHANGED; -1 until one has arrived.
     */
    private static volatile int sLevel = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // A broadcast without a level or with a zero scale leaves the previous value and also
            // avoids a division by zero.
            if (level >= 0 && scale > 0) {
                // Integer division rounds down: level 37 on scale 50 gives 74, and level 1 on
                // scale 3 gives 33.
                sLevel = level * 100 / scale;
            }
        }
    }

    public static int getLevel() {
        return sLevel;
    }
}
