package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubserver.UpdateServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings "check for update" against the update server replacement on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	UpdateServer server;
	MainActivity main;
	Button checkNew;
	File temp;
	byte[] apk = new byte[50000];

	@Before
	public void setUp() throws Exception {
		// A fixed seed gives the same 50000 bytes on every run.
		new java.util.Random(1).nextBytes(apk);
		// The server advertises one version above the installed one, so an update is offered.
		server = new UpdateServer(AppUpdater.getAppVersionCode(RuntimeEnvironment.getApplication()) + 1, apk);
		// Points the updater at the local stub server and is cleared again in tearDown.
		System.setProperty("lhg.update.url", server.updateUrl());
		main = startOnSettings().get();
		checkNew = main.findViewById(R.id.check_new_btn);
		temp = new File(Environment.getExternalStorageDirectory(), "callRecorderPastMaster/temp");
		// the installed app's signature, which the downloaded archive must match
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).signatures = new Signature[] { new Signature("0102") };
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("lhg.update.url");
	}

	/** Mounts the sdcard, binds the cloud service as Android would, starts the main screen and taps the settings tab. */
	static ActivityController<MainActivity> startOnSettings() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent si = new Intent(app, WangPanKuaiPanServiceLhg.class);
		// The service binding is registered before the activity starts, so its bindService call
		// connects.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WangPanKuaiPanServiceLhg.class),
				Robolectric.buildService(WangPanKuaiPanServiceLhg.class, si).create().get().onBind(si));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.tab_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 passes with 20 ms sleeps, about 10 seconds plus idle time.
		for (int i = 0; i < 500; i++) {
			// Idling each pass lets main-thread posts from worker threads run.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	private File apkFile() {
		return new File(temp, "callRecorderPastMaster-" + server.versionCode + ".apk");
	}

	private void registerArchive(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Same signature as the installed app set in setUp. Only the package name decides whether
		// the archive matches.
		info.signatures = new Signature[] { new Signature("0102") };
		shadowOf(main.getPackageManager()).setPackageArchiveInfo(apkFile().getPath(), info);
	}

	private static AlertDialog dialogTitled(String title) throws InterruptedException {
		assertTrue(title, waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the button and waits for the offer, which it returns. */
	private AlertDialog offer() throws InterruptedException {
		checkNew.performClick();
		return dialogTitled("发现新版本");
	}

	/** The last shown progress dialog with this title. */
	private static ProgressDialog shownProgress(String title) {
		ProgressDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog && title.equals(String.valueOf(shadowOf(d).getTitle())))
				found = (ProgressDialog) d;
		return found;
	}

	@Test
	public void newerVersionIsOfferedDownloadedWithProgressAndInstalled() throws Exception {
		registerArchive(main.getPackageName());
		AlertDialog offer = offer();
		// Index 0 is the version-check spinner, shown before the offer.
		ProgressDialog spinner = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("正在获取版本信息...", shadowOf(spinner).getMessage());
		assertFalse(spinner.isShowing());

		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apkFile().getPath(), install.getData().getPath());
		// The whole 50000-byte body is saved under the versioned name.
		assertEquals(apk.length, apkFile().length());
		assertEquals("升级包下载成功！", ShadowToast.getTextOfLatestToast());
		ProgressDialog bar = shownProgress("正在下载升级包");
		// The bar's maximum is the byte count, so progress is counted in bytes, not percent.
		assertEquals(apk.length, bar.getMax());
		assertEquals(apk.length, bar.getProgress());
		assertFalse(bar.isShowing());
	}

	@Test
	public void sameVersionSaysNoUpdateAndAForeignArchiveFailsTheUpgrade() throws Exception {
		// Server version now equals the installed one.
		server.versionCode--;
		checkNew.performClick();
		assertTrue(waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
		// The latest dialog is still the spinner, so no offer dialog appeared.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		server.versionCode++;
		// An archive from another package must be refused and removed.
		registerArchive("other.package");
		offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialogTitled("升级失败");
		assertFalse(apkFile().exists());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void cutOrStoppedServerAndCancelClaimNoDownload() throws Exception {
		registerArchive(main.getPackageName());
		// the body ends before its Content-Length
		server.cutAt = 5000;
		offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialogTitled("下载错误");
		assertFalse(shownProgress("正在下载升级包").isShowing());
		assertFalse(apkFile().exists());

		// cancelled half-way
		server.cutAt = -1;
		// The server holds the body until the gate is counted down.
		server.gate = new CountDownLatch(1);
		offer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ProgressDialog cut = shownProgress("正在下载升级包");
		// Waits for a new progress dialog, not the one left over from the previous attempt.
		assertTrue(waitFor(() -> shownProgress("正在下载升级包") != cut));
		shownProgress("正在下载升级包").getButton(ProgressDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The body is released only after the cancel, and the partial file must still disappear.
		server.gate.countDown();
		assertTrue(waitFor(() -> !apkFile().exists()));

		// server gone before the download
		AlertDialog offer = offer();
		// Stopped after the offer, so only the download request fails.
		server.stop();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialogTitled("下载错误");
		assertFalse(apkFile().exists());
		// and before the check
		checkNew.performClick();
		assertTrue(waitFor(() -> "获取版本信息失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())));

		// Gives late worker posts time to arrive before the final checks.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(ShadowToast.showedToast("升级包下载成功！"));
	}

	@Test
	public void versionAnswerParse() {
		// The answer has the form "up-<code>__up-<url>", and vc is an Integer.
		List<Map<String, Object>> ok = AppUpdater.parseVersionInfo("up-7__up-http://127.0.0.1/a.apk");
		assertEquals(7, ok.get(0).get("vc"));
		assertEquals("http://127.0.0.1/a.apk", ok.get(0).get("web"));
		// Every malformed form gives an empty list rather than throwing.
		for (String bad : new String[] { "", "up-7", "up-x__up-u", "up-7__up-", "7__up-u", "up-__up-u", "up-7__u" })
			assertTrue(bad, AppUpdater.parseVersionInfo(bad).isEmpty());
	}
}
