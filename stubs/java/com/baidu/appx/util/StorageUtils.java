// Stand-in for the Baidu appx SDK's StorageUtils: there is no ad cache directory.
package com.baidu.appx.util;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** null: no cache directory. */
    public static String getCacheDir() {
        return null;
    }
}
