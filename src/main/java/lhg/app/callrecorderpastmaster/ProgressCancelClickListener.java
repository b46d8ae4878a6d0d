/*
 * Stops the dialog's periodic callback before cancelling it, so no further timeout fires after the
 * tap.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class ProgressCancelClickListener implements View.OnClickListener
{
    final ProgressBarDialog dialog;

    ProgressCancelClickListener(ProgressBarDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        this.dialog.removeTimeout();
        this.dialog.cancel();
    }
}
