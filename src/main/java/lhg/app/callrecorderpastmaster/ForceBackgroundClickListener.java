package lhg.app.callrecorderpastmaster;

import android.view.View;

final class ForceBackgroundClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ForceBackgroundClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        // A fresh store is made on each click, so it reads the saved value.
        SettingsStore settingsStore = new SettingsStore(this.fragment.getActivity());
        settingsStore.setForceBackgroundRun(!settingsStore.isForceBackgroundRun());
        // 重启服务, 让通知随设置显示或消失
        SettingFragment.startRecorderService(this.fragment.getActivity());
        // The label is refreshed last, after the new setting is stored.
        this.fragment.refreshForceBackgroundText();
    }
}
