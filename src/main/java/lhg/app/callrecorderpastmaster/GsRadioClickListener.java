/*
 * Click handler that switches the stored suffix index to 0 and then closes the owning dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class GsRadioClickListener implements android.view.View.OnClickListener
{
	final ModifySuffixDialog dialog;
	
	GsRadioClickListener(ModifySuffixDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		SettingsStore settingsStore = new SettingsStore(dialog.getContext());
		int suffixIndex = settingsStore.getSuffixIndex();
		// Only a real change notifies the listener and migrates all files. Index 0 is also what
		// the dialog shows as checked for any stored value other than 1.
		if (suffixIndex != 0)
		{
			settingsStore.setSuffixIndex(0);
			dialog.listener.onSuffixChanged();
			MainActivity.migrateAllFiles(dialog.getContext());
		}
		dialog.cancel();
	}
}
