/*
 * Closes the update offer dialog when its negative button is pressed; the saved version code and
 * URL stay in the preferences.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class DismissDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final AppUpdater updater;

	DismissDialogListener(AppUpdater appupdater) {
		updater = appupdater;
	}

	public final void onClick(DialogInterface dialoginterface, int which) {
		updater.updateDialog.cancel();
	}

}
