/*
 * Drives the update flow. When the network is up, checkForUpdate sends a check request; when it is
 * down, it asks UpdateEngine for a pending file path for the ignored version code and, if one is
 * found, offers to install it. showInstallDialog chooses between a confirmation dialog and a
 * notification, handing the file path to the callback it creates. installSilently starts a silent
 * download, and DownloadCallback handles its completion.
 */
package com.baidu.autoupdatesdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

public class UpdateFlow {

    private void installUpdate(Context context, AppUpdateInfo updateInfo) {
        installSilently(context, updateInfo);
    }

    final void showInstallDialog(Context context, AppUpdateInfo updateInfo, String filePath) {

        // No prompt of either kind is shown while PatchApplyTask reports busy.
        if (PatchApplyTask.isBusy()) {
            return;
        }

        // The dialog branch is taken when AppUtils.isAppInstalled is true. Otherwise a
        // notification is posted.
        if (AppUtils.isAppInstalled(context)) {

            String title = null;
            String message = null;

            if (updateInfo != null) {
                title = context.getString(
                        ResourceUtils.getResourceId(context, "bdp_update_install_main_tip"),
                        AppUtils.getAppName(context), updateInfo.getAppVersionName());
                message = updateInfo.getAppChangeLog();

            } else {
                // With no fresh update info, as on the offline path of checkForUpdate, the title
                // and change log come from the stored install info. If that is also missing, both
                // stay null and the dialog is shown without them.
                AppUpdateInfoForInstall installInfo = UpdateInfoStore.getInstallInfo(context);
                if (installInfo != null) {
                    title = context.getString(
                            ResourceUtils.getResourceId(context, "bdp_update_install_main_tip"),
                            AppUtils.getAppName(context), installInfo.getAppVersionName());
                    message = installInfo.getAppChangeLog();
                }
            }

            // The minor tip and a <br> break are added only to a non-empty change log. For
            // example, a log "Fixes" becomes the tip text followed by "<br>Fixes".
            if (!TextUtils.isEmpty(message)) {
                String tip = context.getString(
                        ResourceUtils.getResourceId(context, "bdp_update_minor_tip"))
                        + "<br>";
                message = tip + message;
            }

            ConfirmDialoigActivity.show(context, 2, title,
                    message,
                    new DialogCallback(this, context, filePath));

        } else {
            // With null updateInfo the name comes from the stored install info; if that is null too,
            // the name is null.
            AppUpdateInfoForInstall installInfo = (updateInfo == null) ? UpdateInfoStore.getInstallInfo(context) : null;
            String appName = (updateInfo != null) ?
                    updateInfo.getAppSname() :
                    (installInfo != null ? installInfo.getAppSName() : null);

            UpdateNotifier.get(context).show(appName,
                    new NotifyCallback(this, context, filePath));
        }
    }

    @SuppressLint("NewApi")
    final void installSilently(Context context, AppUpdateInfo updateInfo) {
        // Runs in silence mode. DownloadCallback.onDownloaded then examines the resulting file.
        UpdateEngine.getInstance().download(context, UpdateEngine.InstallMode.silence, updateInfo,
                new DownloadCallback(this, context, updateInfo));
    }

    public void checkForUpdate(Context context) {

        Context appContext = context.getApplicationContext();

        // This value is read before the network check, so the online callback and the offline
        // pending-file lookup both use the same one.
        int ignoreVersionCode = UpdateInfoStore.getIgnoreVersionCode(context);

        Logger.log("BDAutoUpdateSDK", "ignoreVersionCode: " + ignoreVersionCode);

        if (ConnectivityUtils.isNetworkAvailable(appContext)) {
            UpdateManager.checkUpdateWithCallback(appContext,
                    new CheckCallback(this, ignoreVersionCode, appContext));
        } else {
            // 已有下载完成的更新文件，提示安装
            UpdateEngine instance = UpdateEngine.getInstance();
            String patchPath = instance.getPendingPath(context, ignoreVersionCode);
            if (!TextUtils.isEmpty(patchPath)) {
                showInstallDialog(appContext, null, patchPath);
            }
        }
    }
}
