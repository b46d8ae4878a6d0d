// Stand-in for the Baidu appx SDK's ImageAdView (an image ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class ImageAdView extends View {
    public ImageAdView(Context context, ImageHolder image, AdClickType clickType, String md5) {
        super(context);
    }
}
