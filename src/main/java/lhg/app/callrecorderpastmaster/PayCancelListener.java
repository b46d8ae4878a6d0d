/*
 * Negative button of the pay notice dialog. Its empty onClick lets the dialog close without
 * starting any payment.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class PayCancelListener
        implements DialogInterface.OnClickListener
{
    final SettingFragment fragment;

    PayCancelListener(SettingFragment settingFragment)
    {
        this.fragment = settingFragment;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
