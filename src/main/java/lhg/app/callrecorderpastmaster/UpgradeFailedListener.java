/*
 * Closes the upgrade-failed alert that installApk shows after rejecting an archive; by then the
 * temp folder has already been cleared.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class UpgradeFailedListener implements
		android.content.DialogInterface.OnClickListener {

	final AppUpdater updater;

	UpgradeFailedListener(AppUpdater appupdater_lhg) {
		updater = appupdater_lhg;
	}

	public final void onClick(DialogInterface dialoginterface, int which) {
		dialoginterface.cancel();
	}

}
