// Stand-in for the Baidu appx SDK's BannerAppAdView (a banner app ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class BannerAppAdView extends View {
    public BannerAppAdView(Context context, int bannerHeight, String adInfo) {
        super(context);
    }
}
