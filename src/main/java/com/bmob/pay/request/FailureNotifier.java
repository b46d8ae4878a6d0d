/*
 * A Runnable, posted to the main thread, that reports the fixed failure code 9001 with a given
 * message; a null listener is skipped.
 */
package com.bmob.pay.request;

import com.bmob.pay.listener.BmobPayXListener;

final class FailureNotifier implements Runnable {
    private final BmobPayXListener listener;
    final PayManager manager;
    private final String message;
    private final int code;

    FailureNotifier(PayManager manager, BmobPayXListener listener, String message) {
        this.manager = manager;
        this.listener = listener;
        this.code = 9001;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onFailure(this.code, this.message);
        }
    }
}
