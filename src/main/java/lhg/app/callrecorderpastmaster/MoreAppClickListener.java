package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MoreAppClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    MoreAppClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onClick(View view) {
        // The system picks whichever app handles a view intent for this address.
        this.fragment.startActivity(new Intent("android.intent.action.VIEW",
                Uri.parse("http://www.recorder-download.example/")));
    }
}
