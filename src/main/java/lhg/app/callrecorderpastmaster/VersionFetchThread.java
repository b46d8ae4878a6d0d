package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

final class VersionFetchThread extends Thread {
	
	final AppUpdater updater;
	private final String url;
	
	VersionFetchThread(AppUpdater appupdater_lhg, String url) {
		updater = appupdater_lhg;
		this.url = url;
	}
	
	/**
	 * Shows the version dialog at the start and dismisses it at the end; the dismiss then shows
	 * the result.
	 */
	public final void run() {
		updater.setVersionDialogVisible(true);
		try {
			String response = AppUpdater.fetchString(url);
			String payload = "";
			if (!TextUtils.isEmpty(response)) {
				String separator = "_lhginfo_";
				// The payload must be exactly three pieces around "_lhginfo_" and only the middle
				// one is parsed; otherwise payload stays "" and nothing is saved.
				String pieces[] = response.split(separator);
				if (pieces.length == 3) {
					payload = pieces[1];
				}
			}
			List<Map<String, Object>> listupdateinfo = AppUpdater
					.parseVersionInfo(payload);

			if(listupdateinfo.size()!=0){
				Integer versionCode = (Integer)(listupdateinfo.get(0)).get("vc");
				String webUrl = (String)(listupdateinfo.get(0)).get("web");

				SharedPreferences.Editor editor = updater.context.getSharedPreferences("LhgUpdateNew", Context.MODE_MULTI_PROCESS).edit();
				editor.putString("web", webUrl);
				editor.putInt("vc", versionCode);
				// "vc" and "web" are stored together so that the download URL and the APK name
				// refer to the same version.
				editor.commit();
				updater.versionFetched = true;
			}
			listupdateinfo.clear();

		} catch (Exception e) {
			
		}
		 updater.setVersionDialogVisible(false);
	}
}
