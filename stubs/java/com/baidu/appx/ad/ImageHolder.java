// Stand-in for the Baidu appx SDK's ImageHolder: an ad's images and size.
package com.baidu.appx.ad;

public interface ImageHolder {
    String getBackgroundImage();

    void setBackgroundImage(String url);

    String getImage();

    void setImage(String url);

    AdSize getAdSize();
}
