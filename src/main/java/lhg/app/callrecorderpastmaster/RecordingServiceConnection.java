/*
 * Links the binding made by RecordingListAdapter to the adapter's service field. It sets the field
 * from the binder on connection and clears it when the connection drops, so the adapter sees null
 * whenever no service is available.
 */
package lhg.app.callrecorderpastmaster;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class RecordingServiceConnection implements ServiceConnection {
    final RecordingListAdapter adapter;

    RecordingServiceConnection(RecordingListAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The cast only holds for an in-process ServiceBinder; a different binder type throws.
     */
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        ServiceBinder playbackBinder = (ServiceBinder) binder;
        this.adapter.service = (WangPanKuaiPanServiceLhg) playbackBinder.getService();
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.adapter.service = null;
    }
}
