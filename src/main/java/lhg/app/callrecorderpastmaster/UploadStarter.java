/*
 * Starts an upload of one recording once the user picks the cloud target in the select dialog.
 * Without a stored access token it shows an error and closes the dialog. Otherwise it binds the
 * service, broadcasts an upload request, and opens a progress dialog whose cancel listener and
 * timeout callback use the same file name and folder.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

    final class UploadStarter implements KuaipanListener {
        
        final RecordingListAdapter adapter;

        private final String fileName;
        private final CloudSelectDialog selectDialog;
        private final String fileDir;

        UploadStarter(RecordingListAdapter adapter, String fileName, CloudSelectDialog selectDialog, String fileDir) {
            this.adapter = adapter;
            this.fileName = fileName;
            this.selectDialog = selectDialog;
            this.fileDir = fileDir;
        }



        @Override
        public final void onKuaipanClick() {
            // Checked before anything is sent, so no request or progress dialog is created when
            // the token is missing.
            if(!KuaiPanClient.hasAccessToken(adapter.context)) {
                new AlertDialog.Builder(adapter.context).
                        setNegativeButton(adapter.context.getString(R.string.lhg_autolistview_i_know),null).
                        setTitle(adapter.context.getString(R.string.lhg_autolistview_upload_failed)).
                        setMessage("" + adapter.context.getString(R.string.lhg_autolistview_login_error_uplaod) + "\n\n"+fileName+"\n").
                        setCancelable(false).
                        show();
                selectDialog.dismiss();
                return;
            }
            
            // Binding first lets UploadProgressTimeoutListener read a service queue; until
            // adapter.service is set, that listener does nothing.
            adapter.bindPlaybackService();
            Intent intent = IntentBuilder.buildIntent(
                    "lhg.app.callrecorderpastmaster.action.wangpan.kuaipan", 
                    fileName, 
                    fileDir, 
                    "upload", 
                    ("" + selectDialog.isCheckboxChecked()).toLowerCase());
            LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(intent);

            // 显示上传进度条
            adapter.uploadProgressDialog = new ProgressBarDialog(adapter.context);
            adapter.uploadProgressDialog.setTitle(adapter.context.getString(R.string.lhg_autolistview_upload_to_kuaipan_progress_dialog_title));
            adapter.uploadProgressDialog.setMessage(fileName);
            // Cancelling the progress dialog sends a stop request for the same file and folder.
            adapter.uploadProgressDialog.setOnCancelListener(new UploadCancelListener(this,fileName, fileDir, selectDialog));
            adapter.uploadProgressDialog.show();
            // The timeout callback reads the progress by file name from the service's upload
            // queue.
            adapter.uploadProgressDialog.setCallback(new UploadProgressTimeoutListener(this,fileName));

            // 关闭选择对话框
            selectDialog.cancel();
        }
    }
