// Stand-in for the Baidu appx SDK's AdAttribute: 0 is the plain attribute.
package com.baidu.appx.ad;

public enum AdAttribute {
    NONE;

    /** null for an unknown value. */
    public static AdAttribute fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
