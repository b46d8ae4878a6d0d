/*
 * Turns the download thread's messages into UI work: 0 builds the progress dialog, 1 moves its
 * bar, 2 announces success and calls installApk, and 3 shows an error alert. Byte counts are read
 * from the shared AppUpdater fields when a message is handled, not carried in the message.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadProgressHandler extends Handler {
	final AppUpdater updater;

	DownloadProgressHandler(AppUpdater appupdater_lhg) {
		updater = appupdater_lhg;
	}

	/**
	 * Runs on the handler's thread, so dialogs may be touched here but not from DownloadThread;
	 * 3 shows the download error.
	 */
	public final void handleMessage(Message message) {
		// A message is skipped entirely when the handling thread's interrupt flag is set.
		boolean flag = Thread.currentThread().isInterrupted();
		if (!flag) {
			switch (message.what) {
			case 3:
				if (updater.progressDialog != null)
					updater.progressDialog.cancel();
				new AlertDialog.Builder(updater.context).setTitle("下载错误")
						.setNegativeButton("确定", new DownloadErrorListener(updater)).create().show();
				break;
			case 2:
				Toast.makeText(updater.context, "升级包下载成功！", Toast.LENGTH_LONG).show();

				if (updater.progressDialog != null)
					updater.progressDialog.cancel();
				updater.installApk();
				break;
			case 1:
				if (updater.progressDialog != null)
					updater.progressDialog.setProgress(updater.downloadedBytes);
				break;
			case 0:
				updater.progressDialog = new ProgressDialog(updater.context);
				// Back presses and outside touches are ignored, so the cancel button, which raises
				// downloadCancelled, is the only way to stop.
				updater.progressDialog.setCancelable(false);
				updater.progressDialog.setCanceledOnTouchOutside(false);
				// The horizontal bar style shows setProgress and setMax.
				updater.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 水平进度条
				updater.progressDialog.setTitle("正在下载升级包");
				updater.progressDialog.setMax(updater.totalBytes);
				// Rounds to two decimals in MB: 1,500,000 bytes is 1.43051 MB, times 100 is
				// 143.05, which rounds to 143, giving "共1.43MB".
				float sizeMb = Math.round((updater.totalBytes / 1024F / 1024F) * 100F) / 100F;
				updater.progressDialog.setProgressNumberFormat("共" + sizeMb + "MB");
				updater.progressDialog.setButton("取消",
						new CancelDownloadListener(this));
				updater.progressDialog.show();
				break;
			}
		}
	}

}
