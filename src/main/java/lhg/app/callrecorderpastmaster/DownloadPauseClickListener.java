package lhg.app.callrecorderpastmaster;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.todddavies.components.progressbar.ProgressWheel;

/**
 * Click handler for a row's progress wheel while it downloads.
 */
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
        ProgressWheel wheel = (ProgressWheel) view;
        String name = this.adapter.fileList.getFileName(wheel.position);
        String modifyTime = this.adapter.fileList.getModifyTime(wheel.position);
        // Parsed file size, 0 if unparseable, sent as the "size" extra through the six-argument
        // buildIntent.
        long size = this.adapter.fileList.getFileSize(wheel.position);
        // The save path is read at click time, not when the row was bound.
        String pathString = this.adapter.pathProvider.getSavePath();
        // Every value travels as a string. For example, a size of 2048 is sent as the text 2048.
        Intent intent = IntentBuilder.buildIntent(this.adapter.action,
                name, "pause", pathString, modifyTime, "" + size);
        LocalBroadcastManager.getInstance(this.adapter.context).sendBroadcast(intent);
    }
}
