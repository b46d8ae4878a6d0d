// Stand-in for the Baidu auto-update SDK's PatchApplyTask: applies no patch and reports failure.
package com.baidu.autoupdatesdk.core;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.autoupdatesdk.AppUpdateInfo;

public class PatchApplyTask extends AsyncTask<Void, Void, Boolean> {
    private final PatchListener listener;

    public interface PatchListener {
        void onInstallFinished(boolean succeed, String error);
    }

    public PatchApplyTask(Context context, String oldApkPath, String patchPath, AppUpdateInfo info,
            PatchListener listener) {
        this.listener = listener;
    }

    /** No patch is ever being applied. */
    public static boolean isBusy() {
        return false;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return false;
    }

    @Override
    protected void onPostExecute(Boolean succeed) {
        listener.onInstallFinished(false, "patches are not supported");
    }
}
