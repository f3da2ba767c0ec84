/*
 * Counts only the read-write mounted state. Read-only media reports a different state string and
 * so counts as unavailable.
 */
package com.garnorio.ccpay.utils;

import android.os.Environment;

/**
 * 功能描述：存储工具
 */
public class StorageUtils {

    /**
     * Whether the external storage (SD card) is mounted for reading and writing.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
