// Stand-in for the Baidu appx SDK's HorizontalSplashAdView (a horizontal splash ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class HorizontalSplashAdView extends View {
    public HorizontalSplashAdView(Context context) {
        super(context);
    }
}
