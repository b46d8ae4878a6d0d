package lhg.app.callrecorderpastmaster;

import android.view.View;

final class ModifyIconClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ModifyIconClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        // The fragment shows the dialog. This listener keeps no state of its own.
        this.fragment.showIconDialog();
    }
}
