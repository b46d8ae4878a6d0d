// Stand-in for the Baidu appx SDK's GifTextAdView (a GIF-and-text ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class GifTextAdView extends View {
    public GifTextAdView(Context context, IconHolder icon, ImageHolder image, TextHolder text, AdClickType clickType, String md5) {
        super(context);
    }
}
