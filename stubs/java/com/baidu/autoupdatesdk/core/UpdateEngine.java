// Stand-in for the Baidu auto-update SDK's UpdateEngine: downloads nothing and holds no downloaded file.
package com.baidu.autoupdatesdk.core;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;

import java.io.IOException;

public final class UpdateEngine {
    private static final UpdateEngine INSTANCE = new UpdateEngine();

    public enum InstallMode {
        silence
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(int progress, long current, long total);

        void onDownloaded(String downloadedPath);

        void onFailed(Throwable error, String message);

        void onFinish();
    }

    public static UpdateEngine getInstance() {
        return INSTANCE;
    }

    /** Answers at once: the download failed (no connection). */
    public void download(Context context, InstallMode mode, AppUpdateInfo info,
            DownloadListener listener) {
        listener.onFailed(new IOException("no connection"), "no connection");
        listener.onFinish();
    }

    /** Path of an already downloaded update; null: none. */
    public String getPendingPath(Context context, int ignoreVersionCode) {
        return null;
    }
}
