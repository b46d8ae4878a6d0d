/*
 * Offers a two-item list for a cloud file row, with online playback at index 0 and download at
 * index 1, the indexes PlayOrDownloadItemListener switches on.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

//play or download
final class PlayOrDownloadClickListener implements View.OnClickListener {
    final WangPanFileAdapter adapter;

    //play or download
    PlayOrDownloadClickListener(WangPanFileAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        Context ctx = this.adapter.context;
        // The position comes from the button, set in WangPanFileAdapter.getView. The tapped view
        // is also passed on, so the download branch can read the row again.
        int position = ((MyButtonLhg) view).position;
        String name = this.adapter.fileList.getFileName(position);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setItems(new String[]{ctx.getResources().getString(R.string
                .lhg_wangpan_listview_play_online), ctx.getResources().getString(R.string
                .lhg_wangpan_listview_download)}, new PlayOrDownloadItemListener(this, name, view));
        dialogBuilder.show();
    }
}
