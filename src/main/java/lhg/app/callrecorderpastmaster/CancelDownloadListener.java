/*
 * Handles the progress dialog's cancel button by raising downloadCancelled, which downloadFile
 * polls after each read to stop and wipe the temp folder, then closes the dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class CancelDownloadListener implements
		android.content.DialogInterface.OnClickListener {

	final DownloadProgressHandler handler;

	CancelDownloadListener(DownloadProgressHandler handler) {
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (handler.updater.progressDialog != null) {
			handler.updater.downloadCancelled = true;
		}
		handler.updater.progressDialog.cancel();
	}
}
