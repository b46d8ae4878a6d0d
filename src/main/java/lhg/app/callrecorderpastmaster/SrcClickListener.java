package lhg.app.callrecorderpastmaster;

import android.view.View;

final class SrcClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SrcClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        SettingsStore settingsStore = new SettingsStore(this.fragment.getActivity());
        // Toggles between 0 and 1 (1 - 0 = 1, 1 - 1 = 0). The text is refreshed only after the new
        // value is stored.
        settingsStore.setRecordSourcePref(1 - settingsStore.getRecordSourcePref());
        this.fragment.refreshSrcText();
    }
}
