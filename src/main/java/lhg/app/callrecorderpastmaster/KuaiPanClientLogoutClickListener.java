package lhg.app.callrecorderpastmaster;

import android.content.DialogInterface;

//注销：清除 token，再次登录
final class KuaiPanClientLogoutClickListener implements DialogInterface.OnClickListener {
    final WangPanKuaiPanFragmentLhg fragment;

    KuaiPanClientLogoutClickListener(WangPanKuaiPanFragmentLhg fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.resetSession();
        // Paging restarts at 0, so the next login's list opens at its first page.
        this.fragment.pageIndex = 0;
        this.fragment.kuaiPanClient.login();
    }
}
