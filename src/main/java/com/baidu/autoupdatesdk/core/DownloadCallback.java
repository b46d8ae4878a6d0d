/*
 * Reacts to the end of a silent download by looking at the finished file. A path ending in .apk
 * triggers a new update request. A path ending in .xdt is applied as a patch to the installed
 * package's APK on a background task. Any other existing file is deleted. The start, progress,
 * failure and finish callbacks do nothing. When the patch task reports back, the
 * PatchInstallListener created here issues the same update request as the .apk case.
 */
package com.baidu.autoupdatesdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.autoupdatesdk.AppUpdateInfo;

import java.io.File;

class DownloadCallback implements UpdateEngine.DownloadListener {

    final UpdateFlow outer;
    /**
     * PatchInstallListener reads this field through its parent reference once the patch task
     * finishes.
     */
    final Context context;
    final AppUpdateInfo info;

    DownloadCallback(UpdateFlow outer, Context context, AppUpdateInfo info) {
        this.outer = outer;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress, long current, long total) {

    }

    @Override
    public void onDownloaded(String downloadedPath) {

        File downloadedFile = new File(downloadedPath);

        // If no file exists at the path, the method does nothing: nothing is deleted and no update
        // request is made.
        if (downloadedFile.exists()) {
            if (downloadedPath.endsWith(".apk")) {
                // 下载到是完整包
                UpdateManager.checkUpdate(context);

            } else if (downloadedPath.endsWith(".xdt")) {
                // 下载的是补丁包
                try {
                    PackageManager pm = context.getPackageManager();
                    // The patch is applied against sourceDir of the package named in the update
                    // info. If that package is not installed, the exception handler below skips
                    // the patch entirely.
                    ApplicationInfo ai = pm.getPackageInfo(info.getAppPackage(), 0).applicationInfo;

                    PatchApplyTask applyTask = new PatchApplyTask(context, ai.sourceDir,
                            downloadedPath, info, new PatchInstallListener(this));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        applyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        applyTask.execute(new Void[0]);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            } else {
                // 无效文件
                downloadedFile.delete();
            }
        }
    }

    @Override
    public void onFailed(Throwable error, String message) {

    }

    @Override
    public void onFinish() {

    }
}
