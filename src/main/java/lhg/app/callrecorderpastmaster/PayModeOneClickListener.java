/*
 * Reports choice 1 to the dialog's listener when the second payment view is tapped.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class PayModeOneClickListener implements View.OnClickListener
{
    final PayModeDialog dialog;

    PayModeOneClickListener(PayModeDialog dialog) {
			this.dialog = dialog;
	}

   public final void onClick(View v)
    {
		this.dialog.listener.select(1);
    }

}
