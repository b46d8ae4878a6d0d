/*
 * Saves the app launcher drawable as the chosen icon when the zero view is tapped, through the
 * dialog's saveIcon.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class ZeroIconClickListener implements View.OnClickListener
{
    final NotifyIconDialog dialog;

    ZeroIconClickListener(NotifyIconDialog dialog) {
		this.dialog = dialog;
	}

    public final void onClick(View v)
    {
		dialog.saveIcon(R.drawable.ic_launcher);
    }

}
