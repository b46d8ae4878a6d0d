// Stand-in for the Baidu appx SDK's GifAdView (a GIF ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class GifAdView extends View {
    public GifAdView(Context context, ImageHolder image, AdClickType clickType, String md5) {
        super(context);
    }
}
