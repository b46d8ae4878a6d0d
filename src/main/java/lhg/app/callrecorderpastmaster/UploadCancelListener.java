package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

    final class UploadCancelListener implements DialogInterface.OnCancelListener {
        
        final UploadStarter uploadStarter;

        private final String fileName;
        private final String accountName;
        private final CloudSelectDialog controller;

        UploadCancelListener(UploadStarter __uploadStarter,String __fileName, String __accountName, CloudSelectDialog __controller) {
            uploadStarter = __uploadStarter;
            fileName = __fileName;
            accountName = __accountName;
            controller = __controller;
        }



        @Override
        public final void onCancel(DialogInterface dia) {
            // Same action, file and account as the upload request, with the command "stop_upload".
            Intent intent = IntentBuilder.buildIntent(
                    "lhg.app.callrecorderpastmaster.action.wangpan.kuaipan", 
                    fileName, 
                    accountName, 
                    "stop_upload", 
                    ("" + controller.isCheckboxChecked()).toLowerCase());
            LocalBroadcastManager.getInstance(uploadStarter.adapter.context).sendBroadcast(intent);

            // If the file still exists at this path the list is left as it is; only a missing file
            // is dropped from the list.
            if(FileUtils.isRegularFile(accountName + "/" + fileName))
                return;
            if(uploadStarter.adapter.items != null)
            for(int i=0; i < uploadStarter.adapter.items.size(); i++) {
                String s = (String) uploadStarter.adapter.items.get(i).get("fname");
                if(TextUtils.isEmpty(s))
                    continue;
                if(fileName.equals(s)) {
                    uploadStarter.adapter.items.remove(i);
                    uploadStarter.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }
