// Stand-in for the Baidu appx SDK's ViewFactory: builds the view for one ad.
package com.baidu.appx.ad;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
    View makeView(Context context, View convertView);

    int getViewWidth();

    int getViewHeight();
}
