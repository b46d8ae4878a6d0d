package lhg.app.callrecorderpastmaster;

    final class UploadProgressTimeoutListener implements TimeoutListener {
        
        final UploadStarter uploadStarter;

        private final String fileName;

        UploadProgressTimeoutListener(UploadStarter __uploadStarter, String __fileName) {
            uploadStarter = __uploadStarter;
            fileName = __fileName;
        }

        @Override
        public final void onTimeout() {
            // Nothing happens until the service is bound.
            if(uploadStarter.adapter.service != null) {
                int i = uploadStarter.adapter.service.uploadQueue.indexOfName(fileName);
                // While the file is still queued, its progress is copied to the dialog.
                if(i != -1) {
                    int p = uploadStarter.adapter.service.uploadQueue.getProgress(i);
                    if(uploadStarter.adapter.playbackController != null)
                        uploadStarter.adapter.playbackController.setProgress(p);
                }
                else {
                    // A file no longer in the queue counts as finished or stopped, so the dialog
                    // closes and the list redraws.
                    uploadStarter.adapter.playbackController.cancel();
                    uploadStarter.adapter.notifyDataSetChanged();
                }
            }
        }
    }
