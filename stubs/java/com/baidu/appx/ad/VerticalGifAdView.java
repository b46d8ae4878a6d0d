// Stand-in for the Baidu appx SDK's VerticalGifAdView (a vertical GIF ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class VerticalGifAdView extends View {
    public VerticalGifAdView(Context context, ImageHolder image, AdClickType clickType, String md5) {
        super(context);
    }
}
