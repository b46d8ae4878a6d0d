package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class IdeaMarketClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    IdeaMarketClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        // The package name is read at click time, so the page matches the installed package id.
        this.fragment.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("market://details?id=" + this.fragment.getActivity().getPackageName())));
    }
}
