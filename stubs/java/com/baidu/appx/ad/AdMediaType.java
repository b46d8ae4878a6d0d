// Stand-in for the Baidu appx SDK's AdMediaType: the seven media types AdItem switches on, numbered 0..6.
package com.baidu.appx.ad;

public enum AdMediaType {
    IMAGE_ONLY, IMAGE_TEXT, GIF_ONLY, GIF_TEXT, AD_SPACE_95139APP, AD_SPACE_SPLASH_VERTICAL,
    AD_SPACE_SPLASH_HORIZONTAL;

    /** null for an unknown value. */
    public static AdMediaType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
