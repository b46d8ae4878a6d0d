/*
 * Saves drawable lhg_notify_icon_e as the chosen icon when its view is tapped, through the
 * dialog's saveIcon.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class IconEClickListener implements View.OnClickListener
{
   final NotifyIconDialog dialog;

   IconEClickListener(NotifyIconDialog dialog) {
		this.dialog = dialog;
   }

    public final void onClick(View v)
    {
		dialog.saveIcon(R.drawable.lhg_notify_icon_e);
    }
}
