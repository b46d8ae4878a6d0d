// Stand-in for the Baidu appx SDK's AdDirection: 0 horizontal, 1 vertical.
package com.baidu.appx.ad;

public enum AdDirection {
    HORIZONTAL, VERTICAL;

    /** null for an unknown value. */
    public static AdDirection fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
