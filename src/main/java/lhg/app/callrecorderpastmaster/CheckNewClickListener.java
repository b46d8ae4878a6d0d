package lhg.app.callrecorderpastmaster;

import android.view.View;

final class CheckNewClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    CheckNewClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    // 版本信息地址由系统属性 lhg.update.url 指定，默认是应用的网站
    public final void onClick(View view) {
        // A new updater is made on each click, using the fragment's current activity.
        new AppUpdater(this.fragment.getActivity())
                .fetchVersionInfo(System.getProperty("lhg.update.url", "http://www.recorder-download.example/update"));
    }
}
