/*
 * Reacts to the Kuaipan choice in the cloud dialog by starting WangPanKuaiPanActivityLhg. It then
 * cancels that dialog through the fragment field set by showCloudPanDialog.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Intent;

final class WangPanOpenListener implements KuaipanListener {
    final SettingFragment fragment;

    WangPanOpenListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    public final void onKuaipanClick() {
        Intent intent = new Intent(this.fragment.getActivity(), WangPanKuaiPanActivityLhg.class);
        this.fragment.getActivity().startActivity(intent);
        this.fragment.cloudPanDialog.cancel();
    }
}
