/*
 * Positive button of the pay notice dialog. It moves on to the payment mode picker through
 * showChoiceDialog on the stored fragment.
 */
package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class PayOptionListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    PayOptionListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.showChoiceDialog();
    }
}
