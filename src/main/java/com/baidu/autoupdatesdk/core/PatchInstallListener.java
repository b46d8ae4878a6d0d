/*
 * Starts a new update request with the owning callback's context when a patch task ends, whether
 * or not it succeeded.
 */
package com.baidu.autoupdatesdk.core;

class PatchInstallListener implements PatchApplyTask.PatchListener {

    final DownloadCallback parent;

    PatchInstallListener(DownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onInstallFinished(boolean succeed, String error) {
        UpdateManager.checkUpdate(parent.context);
    }
}
