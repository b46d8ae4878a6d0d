/*
 * Click handler that switches the stored suffix index to 1 and then closes the owning dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class AmrRadioClickListener implements android.view.View.OnClickListener
{
	final ModifySuffixDialog dialog;
	
	AmrRadioClickListener(ModifySuffixDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		SettingsStore settingsStore = new SettingsStore(dialog.getContext());
		int suffixIndex = settingsStore.getSuffixIndex();
		// Only a real change notifies the listener and migrates all files; clicking the option
		// that is already stored just closes the dialog.
		if (suffixIndex != 1)
		{
			settingsStore.setSuffixIndex(1);
			dialog.listener.onSuffixChanged();
			MainActivity.migrateAllFiles(dialog.getContext());
		}
		dialog.cancel();
	}
}
