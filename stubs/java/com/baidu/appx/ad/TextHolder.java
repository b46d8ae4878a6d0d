// Stand-in for the Baidu appx SDK's TextHolder: an ad's title and two text lines.
package com.baidu.appx.ad;

public interface TextHolder {
    String getTitle();

    String getFirstLine();

    String getSecondLine();
}
