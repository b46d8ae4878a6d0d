/*
 * Toggles whether the recording message is shown. It reads the current flag through SettingsStore,
 * writes the opposite value under "on" in the "recorder_msg_show" preferences file, and then
 * relabels the button.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ShowMsgClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ShowMsgClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        SettingsStore settingsStore = new SettingsStore(this.fragment.getActivity());
        boolean show = !settingsStore.isRecorderMsgShown();
        SharedPreferences.Editor editor = settingsStore.context
                .getSharedPreferences("recorder_msg_show", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean("on", show);
        // commit finishes the write before refreshMsgButton reads the flag back, so the label
        // matches the new value.
        editor.commit();
        this.fragment.refreshMsgButton();
    }
}
