/*
 * Calls MultiDex.install right after the base context is attached, so the app's secondary dex
 * files are loaded before other app code runs.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkapplication;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class OneSDKApplication extends Application{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }



}
