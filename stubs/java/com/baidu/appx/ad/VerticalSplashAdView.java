// Stand-in for the Baidu appx SDK's VerticalSplashAdView (a vertical splash ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class VerticalSplashAdView extends View {
    public VerticalSplashAdView(Context context) {
        super(context);
    }
}
