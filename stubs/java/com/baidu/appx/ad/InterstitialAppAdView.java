// Stand-in for the Baidu appx SDK's InterstitialAppAdView (an interstitial app ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class InterstitialAppAdView extends View {
    public InterstitialAppAdView(Context context, String adInfo) {
        super(context);
    }
}
