package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

final class KuaiPanClientDoNotLogoutClickListener implements DialogInterface.OnClickListener {
    final WangPanKuaiPanFragmentLhg fragment;

    KuaiPanClientDoNotLogoutClickListener(WangPanKuaiPanFragmentLhg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Declining only closes the dialog. The session and pageIndex are left as they are.
        dialog.cancel();
    }
}
