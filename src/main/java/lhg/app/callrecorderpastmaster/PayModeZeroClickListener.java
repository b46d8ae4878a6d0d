/*
 * Reports choice 0 to the dialog's listener when the first payment view is tapped.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class PayModeZeroClickListener implements View.OnClickListener
{
    final PayModeDialog dialog;

    PayModeZeroClickListener(PayModeDialog dialog) {
		this.dialog = dialog;
	}

       public final void onClick(View v)
    {
		this.dialog.listener.select(0);
    }

}
