/*
 * Final step of the handshake. Once init succeeds, it replays the original request through the
 * manager with the saved type, mode, url, extras and caller listener; an init failure is reported
 * to that same listener.
 */
package com.bmob.pay.request;

import com.bmob.pay.listener.BmobPayInitListener;
import com.bmob.pay.listener.BmobPayXListener;

import java.util.Map;

final class SecretInitListener implements BmobPayInitListener {
    private final BmobPayXListener listener;
    final SecretCallback parent;
    private final int type;
    private final String api;
    private final String url;
    private final Map extras;

    SecretInitListener(SecretCallback parent, int type, String api, String url, Map extras, BmobPayXListener listener) {
        this.parent = parent;
        this.type = type;
        this.api = api;
        this.url = url;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    public final void onFailure(int code, String message) {
        this.listener.onFailure(code, message);
    }

    @Override
    public final void onSuccess() {
        // parent is used only to reach the shared PayManager.
        parent.manager.request(this.type, this.api, this.url, this.extras, this.listener);
    }
}
