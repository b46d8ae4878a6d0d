// Stand-in for the Baidu appx SDK's AdLoadCallback: hears the loaded ad (null: no ad).
package com.baidu.appx.ad;

public interface AdLoadCallback {
    void onGetAdFinish(AdItem adItem);
}
