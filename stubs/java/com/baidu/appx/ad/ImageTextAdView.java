// Stand-in for the Baidu appx SDK's ImageTextAdView (an image-and-text ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class ImageTextAdView extends View {
    public ImageTextAdView(Context context, IconHolder icon, ImageHolder image, TextHolder text, AdClickType clickType, String md5) {
        super(context);
    }
}
