/*
 * Saves the recorder mode chosen in the settings spinner, storing the spinner position as the int
 * "mode" in the "recorder_mode" preferences file.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class RecorderModeListener
        implements AdapterView.OnItemSelectedListener
{
    final SettingFragment fragment;

    RecorderModeListener(SettingFragment settingFragment)
    {
        this.fragment = settingFragment;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        SettingsStore settingsStore = new SettingsStore(this.fragment.getActivity());
        // Writing only on a real change avoids a needless write when the spinner reports the
        // position that is already stored.
        if (settingsStore.getRecorderMode() != position)
        {
            // commit writes synchronously before it returns, and the multi-process mode lets other
            // processes reading this file pick up the new value.
            SharedPreferences.Editor editor = settingsStore.context
                    .getSharedPreferences("recorder_mode", Context.MODE_MULTI_PROCESS).edit();
            editor.putInt("mode", position);
            editor.commit();
        }
    }

    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
