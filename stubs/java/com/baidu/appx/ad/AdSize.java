// Stand-in for the Baidu appx SDK's AdSize: banner, leaderboard and interstitial sizes.
package com.baidu.appx.ad;

public enum AdSize {
    BANNER(320, 50), LEADERBOARD(728, 90), INTERSTITIAL(300, 250);

    private final int width;

    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The size named by adType (any case); BANNER for an empty or unknown name. */
    public static AdSize getEnum(String name) {
        for (AdSize size : values()) {
            if (size.name().equalsIgnoreCase(name)) {
                return size;
            }
        }
        return BANNER;
    }
}
