// Stand-in for the Baidu auto-update SDK's ICallback: hears one result.
package com.baidu.autoupdatesdk;

public interface ICallback<T> {
    void onCallback(T result);
}
