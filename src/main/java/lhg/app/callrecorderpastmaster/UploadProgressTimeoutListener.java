/*
 * Called when the progress dialog's timeout fires, to copy the file's upload progress from the
 * service's queue into the dialog. Once the file has left the queue, the dialog is closed and the
 * list is redrawn.
 */
package lhg.app.callrecorderpastmaster;

    final class UploadProgressTimeoutListener implements TimeoutListener {
        
        final UploadStarter uploadStarter;

        private final String fileName;

        UploadProgressTimeoutListener(UploadStarter uploadStarter, String fileName) {
            this.uploadStarter = uploadStarter;
            this.fileName = fileName;
        }

        @Override
        public final void onTimeout() {
            if(uploadStarter.adapter.service != null) {
                int index = uploadStarter.adapter.service.uploadQueue.indexOfName(fileName);
                // Nothing happens until the service is set. A result of -1 from indexOfName means
                // the file is no longer queued.
                if(index != -1) {
                    int progress = uploadStarter.adapter.service.uploadQueue.getProgress(index);
                    if(uploadStarter.adapter.uploadProgressDialog != null)
                        uploadStarter.adapter.uploadProgressDialog.setProgress(progress);
                }
                else {
                    uploadStarter.adapter.uploadProgressDialog.cancel();
                    uploadStarter.adapter.notifyDataSetChanged();
                }
            }
        }
    }
