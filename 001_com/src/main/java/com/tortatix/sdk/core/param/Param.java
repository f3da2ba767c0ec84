package com.tortatix.sdk.core.param;

import com.tortatix.sdk.core.Proguard;

/**
 * One channel init parameter read from the channel config.
 */
public class Param implements Proguard {
}
