package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

final class VersionFetchThread extends Thread {
	
	final AppUpdater updater;
	private final String url;
	
	VersionFetchThread(AppUpdater appupdater_lhg, String s) {
		updater = appupdater_lhg;
		url = s;
	}
	
	/**
	 * Shows the version dialog at the start and dismisses it at the end; the dismiss then shows
	 * the result.
	 */
	public final void run() {
		updater.setVersionDialogVisible(true);
		try {
			String str = AppUpdater.postString(url);
			String b = "";
			if (!TextUtils.isEmpty(str)) {
				String s2 = "_lhginfo_";
				// The payload must be exactly three pieces around "_lhginfo_" and only the middle
				// one is parsed; otherwise b stays "" and nothing is saved.
				String s3[] = str.split(s2);
				if (s3.length == 3) {
					b = s3[1];
				}
			}
			List<Map<String, Object>> listupdateinfo = AppUpdater
					.parseVersionInfo(b);

			if(listupdateinfo.size()!=0){
				Integer integer = (Integer)(listupdateinfo.get(0)).get("vc");
				String s4 = (String)(listupdateinfo.get(0)).get("web");

				SharedPreferences.Editor editor = updater.context.getSharedPreferences("LhgUpdateNew", Context.MODE_MULTI_PROCESS).edit();
				editor.putString("web", s4);
				editor.putInt("vc", integer);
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
