// Stand-in for the Bmob pay SDK's PayListener: hears how one payment ended.
package com.bmob.pay.tool;

public interface PayListener {
    void fail(int code, String reason);

    void orderId(String orderId);

    void succeed();

    void unknow();
}
