package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.todddavies.components.progressbar.ProgressWheel;

final class DownloadPauseClickListener implements View.OnClickListener {
    final WangPanFileAdapter adapter;

    DownloadPauseClickListener(WangPanFileAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Sends a "pause" broadcast for the row stored in the wheel's position field; the wheel itself
     * is the click target while downloading.
     */
    public final void onClick(View view) {
        ProgressWheel button = (ProgressWheel) view;
        String name = this.adapter.fileList.getFileName(button.position);
        String modifyTime = this.adapter.fileList.getModifyTime(button.position);
        // Parsed file id, 0 if unparseable, sent as the "size" extra through the six-argument
        // buildIntent.
        long id = this.adapter.fileList.getFileId(button.position);
        String pathString = this.adapter.pathProvider.getSavePath();
        Intent intent = lhg.app.callrecorderpastmaster.IntentBuilder.buildIntent(this.adapter.basePath,
                name, "pause", pathString, modifyTime, "" + id);
        LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
    }
}
