/*
 * Runs when the upload progress dialog is cancelled. It broadcasts a stop request for the file,
 * then drops the file's row from the adapter if the file no longer exists as a regular file. It
 * reaches the adapter through the UploadStarter that created it.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

    final class UploadCancelListener implements DialogInterface.OnCancelListener {
        
        final UploadStarter uploadStarter;

        private final String fileName;
        private final String fileDir;
        private final CloudSelectDialog selectDialog;

        UploadCancelListener(UploadStarter uploadStarter,String fileName, String fileDir, CloudSelectDialog selectDialog) {
            this.uploadStarter = uploadStarter;
            this.fileName = fileName;
            this.fileDir = fileDir;
            this.selectDialog = selectDialog;
        }



        @Override
        public final void onCancel(DialogInterface dialog) {
            // Same action, file and folder as the upload request, with the command "stop_upload".
            Intent intent = IntentBuilder.buildIntent(
                    "lhg.app.callrecorderpastmaster.action.wangpan.kuaipan", 
                    fileName, 
                    fileDir, 
                    "stop_upload", 
                    ("" + selectDialog.isCheckboxChecked()).toLowerCase());
            // The broadcast is local to the app process, and the checkbox flag travels as the text
            // "true" or "false".
            LocalBroadcastManager.getInstance(uploadStarter.adapter.context).sendBroadcast(intent);

            // A file still on disk keeps its row; a missing file's row is removed from the list.
            if(FileUtils.isRegularFile(fileDir + "/" + fileName))
                return;
            if(uploadStarter.adapter.items != null)
            for(int i=0; i < uploadStarter.adapter.items.size(); i++) {
                String name = (String) uploadStarter.adapter.items.get(i).get("fname");
                if(TextUtils.isEmpty(name))
                    continue;
                if(fileName.equals(name)) {
                    // Stops at the first match, so removing an item during the loop is harmless
                    // because the loop ends right after.
                    uploadStarter.adapter.items.remove(i);
                    uploadStarter.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }
