/*
 * Opens the about screen when its view is clicked, starting AboutActivityLhg from the activity
 * that currently hosts the stored SettingFragment.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.view.View;

final class AboutClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    AboutClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), AboutActivityLhg.class));
    }
}
