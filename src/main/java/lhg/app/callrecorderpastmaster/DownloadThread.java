package lhg.app.callrecorderpastmaster;

final class DownloadThread extends Thread {

	final AppUpdater updater;

	DownloadThread(AppUpdater appupdater_lhg) {
		updater = appupdater_lhg;
	}

	public void run() {
		try {
			// Catches runtime failures such as a null connection after a failed open, so the
			// thread ends quietly.
			updater.downloadFile();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
