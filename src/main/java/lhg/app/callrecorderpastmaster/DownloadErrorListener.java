/*
 * Closes the download error alert when its only button is pressed; no retry and no change to
 * updater state follow.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class DownloadErrorListener implements
		android.content.DialogInterface.OnClickListener {

	final AppUpdater updater;

	DownloadErrorListener(AppUpdater appupdater_lhg) {
		updater = appupdater_lhg;
	}

	public final void onClick(DialogInterface dialoginterface, int which) {
		dialoginterface.cancel();
	}
}
