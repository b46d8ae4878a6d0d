// Stand-in for the Baidu appx SDK's VerticalImageAdView (a vertical image ad): a plain View that shows nothing.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public class VerticalImageAdView extends View {
    public VerticalImageAdView(Context context, ImageHolder image, AdClickType clickType, String md5) {
        super(context);
    }
}
