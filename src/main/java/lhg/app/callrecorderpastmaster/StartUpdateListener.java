/*
 * Handles the upgrade button by starting the update through the updater and then closing the offer
 * dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class StartUpdateListener implements
		android.content.DialogInterface.OnClickListener {

	final AppUpdater updater;

	StartUpdateListener(AppUpdater appupdater_lhg) {
		updater = appupdater_lhg;
	}

	public final void onClick(DialogInterface dialoginterface, int which) {
		// startUpdate returns quickly: it either starts a DownloadThread or calls installApk for
		// an APK already on disk.
		updater.startUpdate(updater.context);
		updater.updateDialog.cancel();
	}

}
