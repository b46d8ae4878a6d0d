/*
 * Click handler for the cloud storage button. It opens the fragment's cloud dialog, which is built
 * on first use.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class WangPanClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    WangPanClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        this.fragment.showCloudPanDialog();
    }
}
