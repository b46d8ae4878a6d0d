/*
 * Negative button of the help data warning. Its empty onClick lets the dialog close on its own
 * without opening help.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class HelpNegativeListener
        implements DialogInterface.OnClickListener
{
    final HelpClickListener helpListener;

    HelpNegativeListener(HelpClickListener helpClickListener)
    {
        this.helpListener = helpClickListener;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
