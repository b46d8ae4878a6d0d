// Stand-in for the Bmob pay SDK's BmobPayXListener: hears one request's start, answer and end.
package com.bmob.pay.listener;

public abstract class BmobPayXListener {
    public void onStart() {
    }

    public abstract void onSuccess(String result);

    public abstract void onFailure(int code, String message);

    public void onFinish() {
    }
}
