// Stand-in for the Baidu appx SDK's AdClickType: 0 opens a page, 1 downloads an app.
package com.baidu.appx.ad;

public enum AdClickType {
    OPEN_URL, DOWNLOAD_APP;

    /** null for an unknown value. */
    public static AdClickType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
