package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.todddavies.components.progressbar.ProgressWheel;

final class PauseClickListener2 implements View.OnClickListener {
    final WangPanFileAdapter adapter;

    PauseClickListener2(WangPanFileAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sends a "pause" broadcast for the row whose position is stored in the wheel's a field; the
     * wheel itself is the click target while downloading.
     */
    public final void onClick(View view) {
        ProgressWheel button = (ProgressWheel) view;
        String name = this.adapter.fileList.getFileName(button.a);
        String modifyTime = this.adapter.fileList.getModifyTime(button.a);
        // Parsed file id, 0 if unparseable, sent as the "size" extra through the six-argument
        // buildIntent.
        long id = this.adapter.fileList.getFileId(button.a);
        String pathString = this.adapter.pathProvider.getSavePath();
        Intent intent = lhg.app.callrecorderpastmaster.IntentBuilder.buildIntent(this.adapter.basePath,
                name, "pause", pathString, modifyTime, "" + id);
        LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
    }
}
