// Stand-in for the Baidu appx SDK's IconHolder: an ad's icon URL.
package com.baidu.appx.ad;

public interface IconHolder {
    String getUrl();

    void setUrl(String url);
}
