package lhg.app.callrecorderpastmaster;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class KuaiPanServiceConnection implements ServiceConnection {
    final WangPanKuaiPanFragmentLhg fragment;

    KuaiPanServiceConnection(WangPanKuaiPanFragmentLhg fragment) {
        this.fragment = fragment;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a ServiceBinder holding this service, or the casts fail.
        this.fragment.boundService = (WangPanKuaiPanServiceLhg) ((ServiceBinder) binder).getService();
    }

    public final void onServiceDisconnected(ComponentName name) {
        // boundService is null while disconnected, so check it before every use.
        this.fragment.boundService = null;
    }
}
