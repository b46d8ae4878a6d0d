// Stand-in for the Baidu auto-update SDK's DialogCallback: hears the install prompt's button (the stand-in prompt never answers).
package com.baidu.autoupdatesdk.core;

import android.content.Context;

import com.baidu.autoupdatesdk.ICallback;

class DialogCallback implements ICallback<Integer> {
    final UpdateFlow outer;
    final Context context;
    final String filePath;

    DialogCallback(UpdateFlow outer, Context context, String filePath) {
        this.outer = outer;
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void onCallback(Integer button) {
    }
}
