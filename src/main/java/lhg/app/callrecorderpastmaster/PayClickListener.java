/*
 * Click handler for the ad button. Every click goes to showPayDialog, which either offers payment
 * or toggles ads.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class PayClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    PayClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        this.fragment.showPayDialog();
    }
}
