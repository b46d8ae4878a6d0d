// Stand-in for the Bmob pay SDK's BmobPayInitListener: hears the end of the service's init.
package com.bmob.pay.listener;

public interface BmobPayInitListener {
    void onSuccess();

    void onFailure(int code, String message);
}
