/*
 * Runs downloadFile off the UI thread so the network reads do not block it; any exception escaping
 * the download is only logged.
 */
package lhg.app.callrecorderpastmaster;

final class DownloadThread extends Thread {

	final AppUpdater updater;

	DownloadThread(AppUpdater appupdater_lhg) {
		updater = appupdater_lhg;
	}

	public void run() {
		try {
			updater.downloadFile();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
