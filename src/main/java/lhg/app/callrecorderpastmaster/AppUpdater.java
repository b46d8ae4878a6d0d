/*
 * Checks a remote version string, saves the advertised version code and download URL in the
 * "LhgUpdateNew" preferences, and downloads and installs a newer APK. fetchVersionInfo starts a
 * VersionFetchThread, which uses fetchString and parseVersionInfo, stores "vc" and "web", and
 * wraps the work in setVersionDialogVisible(true/false); the dismiss step then calls
 * showVersionResult. Accepting the offer calls startUpdate, which installs an APK already on disk
 * or starts a DownloadThread running downloadFile, whose messages drive DownloadProgressHandler
 * until it calls installApk. The download thread and the UI thread share downloadedBytes,
 * totalBytes, downloadCancelled and the dialog fields.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppUpdater {
	/**
	 * Written by the download thread and read by DownloadProgressHandler when it handles a
	 * progress message.
	 */
	int downloadedBytes = 0;
	boolean enabled;
	/**
	 * Set by CancelDownloadListener on the UI thread; downloadFile checks it after each read and
	 * resets it to false when it stops.
	 */
	boolean downloadCancelled;
	/**
	 * Becomes true only after VersionFetchThread has saved a parsed version; showVersionResult
	 * treats false as a failed fetch.
	 */
	boolean versionFetched = false;
	/**
	 * Content length from the connection; it bounds the read loop and becomes the progress
	 * dialog's maximum.
	 */
	int totalBytes;
	ProgressDialog versionDialog = null, progressDialog = null;
	AlertDialog updateDialog = null;
	String logTag;
	Context context;
	/**
	 * Stays "" until startUpdate sets it, and downloadFile does nothing while it is "".
	 */
	private String savePath;
	private InputStream inputStream;
	private URLConnection connection;
	private OutputStream outputStream;
	private final String prefix;
	private Handler progressHandler;
	Handler versionDialogHandler;

	/**
	 * Both handlers are created here with no Looper argument, so they bind to the constructing
	 * thread's Looper; build this object on the UI thread so their dialog work runs there.
	 */
	AppUpdater(Context context) {
		prefix = "up-";
		savePath = "";
		downloadCancelled = false;
		progressHandler = new DownloadProgressHandler(this);
		versionDialogHandler = new VersionDialogHandler(this);
		enabled = true;
		logTag = "CallRecorderPastMaster";
		this.context = context;
	}

	public static int getSavedVersionCode(Context ctx) {
		// Reads the version code saved by the last successful version fetch; 0 if none was ever
		// stored. MODE_MULTI_PROCESS makes other processes see the same file.
		return ctx.getSharedPreferences("LhgUpdateNew", Context.MODE_MULTI_PROCESS).getInt("vc", 0); // 先读出版本号
	}

	/**
	 * Issues a GET. Returns "" on any non-200 status or exception, so
	 * callers only need an emptiness check.
	 */
	public static String fetchString(String url) {
		String response = "";
		try {
			HttpRequestHelper httprequesthelper = new HttpRequestHelper();
			Map result = httprequesthelper.httpGet(url, null);
			Integer statusCode = (Integer) result.get("code");
			if (statusCode.intValue() != 200) {
				return "";
			}
			{
				response = (String) result.get("res");
			}
		} catch (Exception e) {
			return "";
		}

		return response;
	}

	/**
	 * Returns 0 when the lookup fails; showVersionResult compares this value with the saved code.
	 */
	static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns the text after "up-", or "" when the prefix is missing or nothing follows it:
	 * "up-12" gives "12", while "12" and "up-" give "".
	 */
	private static String stripPrefix(String content) {
		String result = "";
		if (content.length() > 3 && content.startsWith("up-"))
			result = content.substring(3, content.length());
		return result;
	}

	/**
	 * Expects at least two "__"-separated parts, each starting with "up-"; "up-12__up-x" gives one
	 * map {vc=12, web="x"}. Parts after the second are ignored, and an empty input, too few parts,
	 * a missing prefix, a non-numeric code or an empty URL all give an empty list.
	 */
	public static List<Map<String, Object>> parseVersionInfo(String arg) {
		List<Map<String, Object>> updatemap = new ArrayList<Map<String, Object>>();

		if (!TextUtils.isEmpty(arg)) {
			String split[] = arg.split("__");
			Integer version = 0;
			String base_url = null;
			if (split.length >= 2) {
				String code = stripPrefix(split[0]);
				if (!TextUtils.isEmpty(code)) {
					try {
						// A code such as "up-abc" fails here and the empty list is returned.
						version = Integer.valueOf(code);
					} catch (Exception e) {
						e.printStackTrace();
						return updatemap;
					}
					base_url = stripPrefix(split[1]);
					if (!TextUtils.isEmpty(base_url)) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("vc", version);
						map.put("web", base_url);
						updatemap.add(map);
					}
				}
			}
		}
		return updatemap;
	}

	/**
	 * Runs on the download thread. It wipes the temp folder first, so any earlier partial file is
	 * discarded. All UI work goes through progressHandler messages 0 (open dialog), 1 (progress),
	 * 2 (done) and 3 (download error).
	 */
	final void downloadFile() {
		FileUtils fileutils_lhg = new FileUtils(context);
		fileutils_lhg.clearDirFiles("callRecorderPastMaster/temp");

		if (!savePath.equals("")) {

			SharedPreferences sharedpreferences = context
					.getSharedPreferences("LhgUpdateNew", Context.MODE_MULTI_PROCESS);
			// The URL saved by the last version fetch; an empty value makes the URL constructor
			// throw MalformedURLException, an IOException, so error message 3 is sent.
			String base_url = sharedpreferences.getString("web", "");
			try {
				connection = (new URL(base_url)).openConnection();
				inputStream = connection.getInputStream();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				progressHandler.sendEmptyMessage(3);
				return;
			}
			Message localMessage;

			File localFile = new File(savePath);
			if (!localFile.exists())
				try {
					localFile.createNewFile();
				} catch (IOException localIOException) {
					localIOException.printStackTrace();
				}
			downloadedBytes = 0;
			localMessage = new Message();
			try {
				outputStream = new FileOutputStream(localFile);
				byte data[] = new byte[4096];
				int len;
				totalBytes = connection.getContentLength();
				// Sent only after totalBytes is set, so the handler can size the dialog from it.
				localMessage.what = 0;

				progressHandler.sendMessage(localMessage);
				while (downloadedBytes < totalBytes) {
					len = inputStream.read(data);
					// The flag is checked only after read returns, so a cancel takes effect after
					// the pending chunk; the partial file is wiped and no message is sent.
					if (downloadCancelled) {
						downloadCancelled = false;
						inputStream.close();
						outputStream.close();
						FileUtils fileUtils = new FileUtils(context);
						fileUtils
								.clearDirFiles("callRecorderPastMaster/temp");
						return;
					}
					// 数据不足 totalBytes 就结束，按下载错误处理
					if (len < 0)
						throw new IOException("short body");
					// At most 4096 bytes are added per pass; the handler reads downloadedBytes
					// when it runs, so it may show a later count than when the message was sent.
					downloadedBytes += len;
					outputStream.write(data, 0, len);
					Message progressMessage = new Message();
					progressMessage.what = 1;
					progressHandler.sendMessage(progressMessage);
				}
				outputStream.flush();

				Message doneMessage = new Message();
				{
					doneMessage.what = 2;
					progressHandler.sendMessage(doneMessage);
				}

				inputStream.close();
				outputStream.close();
			} catch (FileNotFoundException localFileNotFoundException) {
				localFileNotFoundException.printStackTrace();
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
				try {
					inputStream.close();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 对话框由 UI 线程的 progressHandler 显示
				progressHandler.sendEmptyMessage(3);
				// Removing the partial APK keeps startUpdate from later finding it and handing it
				// to installApk.
				FileUtils localFileUtils = new FileUtils(context);
				localFileUtils.clearDirFiles("callRecorderPastMaster/temp");
			}

		}
	}
	
	/**
	 * Posts to versionDialogHandler so a worker thread can call it: true sends 0 (show spinner),
	 * false sends 1 (dismiss and show the result).
	 */
	final void setVersionDialogVisible(Boolean bool) {
		Message message = new Message();
		if(bool){
			message.what = 0;
		}else{
			message.what = 1;
		}
		versionDialogHandler.sendMessage(message);
	}

	/**
	 * Builds the same path as startUpdate from the saved version code and does nothing if that
	 * file is absent.
	 */
	public final void installApk() {
		FileUtils localFileUtils = new FileUtils(context);
		String apkName = "callRecorderPastMaster-" + getSavedVersionCode(context)
				+ ".apk";
		String apk_path = "callRecorderPastMaster/temp/" + apkName;
		String full_path = FileUtils.getSdcardPath()
				+ "/" + apk_path;

		if (FileUtils.sdcardFileExists(apk_path)) {
			PackageInfo info = context.getPackageManager()
					.getPackageArchiveInfo(full_path,
							PackageManager.GET_ACTIVITIES
									| PackageManager.GET_SIGNATURES);

			// info is null when the archive cannot be parsed; in either case the temp folder is
			// cleared before the failure alert appears.
			if (info == null || !isSameApp(info)) {
				FileUtils localFileUtils1 = new FileUtils(context);
				localFileUtils1.clearDirFiles("callRecorderPastMaster/temp");
				AlertDialog localAlertDialog = new AlertDialog.Builder(context)
						.setTitle("升级失败")
						.setNegativeButton("确定",
								new UpgradeFailedListener(this)).create();
				localAlertDialog.show();
			} else {
				// A VIEW intent with a file URI and the APK MIME type hands the package to the
				// system installer.
				Intent localIntent = new Intent("android.intent.action.VIEW");
				localIntent.setDataAndType(Uri.fromFile(new File(full_path)),
						"application/vnd.android.package-archive");
				context.startActivity(localIntent);
			}
		}
	}

	/**
	 * The archive's package name must match this app's, its signature array must be non-empty, and
	 * it must equal the installed signatures element by element in the same order.
	 */
	private boolean isSameApp(PackageInfo archive) {
		if (!context.getPackageName().equals(archive.packageName))
			return false;
		try {
			PackageInfo installed = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * With saved code 12 the file is "callRecorderPastMaster/temp/callRecorderPastMaster-12.apk"
	 * under the sdcard root; if it exists it is installed without a new download.
	 */
	final void startUpdate(Context context) {
		FileUtils localFileUtils = new FileUtils(context);
		localFileUtils.createSdcardDir("callRecorderPastMaster/temp");
		String fileName = "callRecorderPastMaster-"
				+ getSavedVersionCode(context) + ".apk";
		String apkPath = "callRecorderPastMaster/temp/" + fileName;
		if (!FileUtils.sdcardFileExists(apkPath)) {
			downloadedBytes = 0;
			savePath = FileUtils
					.getSdcardPath() + "/" + apkPath;
			new DownloadThread(this).start();
		} else {
			installApk();
		}
	}

	/**
	 * Runs on the UI thread once the fetch ends: offers the newer version or says there is none.
	 */
	final void showVersionResult() {
		if (!versionFetched)
			Toast.makeText(context, "获取版本信息失败，请检查网络", Toast.LENGTH_SHORT).show();
		else if (getSavedVersionCode(context) > getAppVersionCode(context)) {
			updateDialog = new AlertDialog.Builder(context).setTitle("发现新版本")
					.setMessage("是否下载并安装新版本？")
					.setPositiveButton("立即升级", new StartUpdateListener(this))
					.setNegativeButton("以后再说", new DismissDialogListener(this)).create();
			updateDialog.show();
		} else
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns at once; the network work and the preference writes run on the new thread.
	 */
	public final void fetchVersionInfo(String url) {
		new VersionFetchThread(this, url).start();
	}
}
