package lhg.app.callrecorderpastmaster;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.KuaipanServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The cloud-disk screen run as a user would, against the Kuaipan stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {
	static final String USER = "lhg", PWD = "123456", NAME = "张三_13800000000_20150401100000_来电.amr";
	KuaipanServer server;
	String uid;
	WangPanKuaiPanServiceLhg service;
	WangPanKuaiPanFragmentLhg fragment;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The tokens are static and outlive a test in the same JVM; resetting them makes every
		// test log in from scratch.
		KuaiPanClient.resetTokens();
		// a fresh LocalBroadcastManager: no receivers of services from earlier tests
		Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
		lbm.setAccessible(true);
		// The singleton is static, so nulling it by reflection makes the next getInstance build a
		// new one.
		lbm.set(null, null);
		// Every data source reports 1000 ms, so playback dialogs can prepare any file or URL.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		server = new KuaipanServer().start();
		uid = server.addUser(USER, PWD);
		// the host's part: the service is created and its binder handed to bindService
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, WangPanKuaiPanServiceLhg.class);
		service = Robolectric.buildService(WangPanKuaiPanServiceLhg.class, intent).create().get();
		// Robolectric does not create bound services itself; bindService hands back this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WangPanKuaiPanServiceLhg.class), service.onBind(intent));
	}

	@After
	public void tearDown() {
		// Null when stoppedServerShowsTheNetworkError has already stopped the server.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void settingsKuaipanEntryOpensTheScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_3).performClick();
		idle();
		main.findViewById(R.id.wang_pan_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.kuaipan).performClick();
		assertEquals(WangPanKuaiPanActivityLhg.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logsInThroughTheWebPageAndListsPageByPage() throws Exception {
		// 51 files make a first page of 50 and a second page of 1; they are listed in reverse
		// order, so f50 comes first and f00 last.
		for (int i = 0; i < 51; i++) {
			server.putFile(USER, String.format("f%02d_13800000000_20150401100000_来电.amr", i), new byte[]{(byte) i});
		}
		open();
		logIn();
		waitFor(() -> fragment.adapter.getCount() == 50);
		assertTrue(KuaiPanClient.hasAccessToken(RuntimeEnvironment.getApplication()));
		assertEquals("f50_13800000000_20150401100000_来电.amr", fragment.adapter.fileList.getFileName(0));
		assertEquals("用户ID:" + uid, fragment.userView.getText().toString());
		// scrolled to the foot, the list asks for the next page
		fragment.listView.setSelection(fragment.listView.getCount() - 1);
		idle();
		// setSelection alone fires no scroll callback; 0 is SCROLL_STATE_IDLE, the state that asks
		// for the next page.
		fragment.listView.onScrollStateChanged(fragment.listView, 0);
		waitFor(() -> fragment.adapter.getCount() == 51);
		assertEquals("f00_13800000000_20150401100000_来电.amr", fragment.adapter.fileList.getFileName(50));
	}

	@Test
	public void downloadFillsTheProgressPausesResumesAndPlays() throws Exception {
		byte[] data = new byte[60000];
		new Random(7).nextBytes(data);
		server.putFile(USER, NAME, data);
		open();
		logIn();
		waitFor(() -> fragment.adapter.getCount() == 1);
		File part = new File(dir(), NAME + ".crpmtmp"), done = new File(dir(), NAME);
		// The server holds the body after 20000 bytes, so the download can be seen part-way: 20000
		// * 100 / 60000 = 33 after flooring.
		server.holdAt(20000);
		choose(row(NAME).findViewById(R.id.downloadbtn), 1);
		waitFor(() -> status().equals("downloading") && fragment.adapter.fileList.getProgress(0) == 33); // 20000 of 60000
		View wheel = row(NAME).findViewById(R.id.progress);
		assertEquals(View.VISIBLE, wheel.getVisibility());
		// The thread is taken before pausing, so the test can join it once the server lets it go.
		Thread task = (Thread) service.downloadTasks.get(0).get("thread");
		wheel.performClick(); // pause
		idle();
		// Releasing the hold lets the paused thread finish its blocked read and end.
		server.release();
		task.join(5000);
		waitFor(() -> status().equals("candownload"));
		long have = part.length();
		// The part has at least the 20000 bytes sent before the hold but is not complete, and no
		// finished file exists yet.
		assertTrue(have >= 20000 && have < data.length && !done.exists());
		choose(row(NAME).findViewById(R.id.downloadbtn), 1); // resumes from the bytes it has
		waitFor(() -> status().equals("isdownloaded"));
		// The resumed request starts its Range at the length of the part on disk.
		assertEquals("bytes=" + have + "-", server.lastRange);
		assertArrayEquals(data, Files.readAllBytes(done.toPath()));
		assertEquals(0, ShadowToast.shownToastCount());
		row(NAME).findViewById(R.id.downfinishedbtn).performClick(); // play the downloaded file
		// A downloaded file is played from its local path, not from the server.
		assertEquals(done.getPath(), source(((PlaybackDialog) ShadowDialog.getLatestDialog()).player));
	}

	@Test
	public void playOnlineHandsThePlayerTheSignedAddress() throws Exception {
		server.putFile(USER, NAME, "#!AMR data".getBytes());
		open();
		logIn();
		waitFor(() -> fragment.adapter.getCount() == 1);
		choose(row(NAME).findViewById(R.id.downloadbtn), 0);
		String url = source(((PlaybackDialog) ShadowDialog.getLatestDialog()).player);
		// The address carries its signature in the query, so the player can fetch it with no extra
		// headers.
		assertTrue(url, url.startsWith(server.httpRoot() + "/1/fileops/download_file?") && url.contains("oauth_signature="));
		try (InputStream in = new URL(url).openStream()) {
			assertEquals("#!AMR data", new String(in.readAllBytes()));
		}
	}

	@Test
	public void deletesTheLocalCopyOrAlsoTheRemoteFile() throws Exception {
		String other = "李四_13900000000_20150402100000_去电.amr";
		server.putFile(USER, NAME, new byte[10]);
		server.putFile(USER, other, new byte[10]);
		open();
		logIn();
		waitFor(() -> fragment.adapter.getCount() == 2);
		File local = new File(dir(), NAME);
		// A local copy is written directly; the row turns isdownloaded once the list notices the
		// file.
		Files.write(local.toPath(), new byte[10]);
		waitFor(() -> status().equals("isdownloaded"));
		choose(row(NAME).findViewById(R.id.deletebtn), 0); // local only
		assertFalse(local.exists());
		assertEquals(NAME + "删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.listFiles(USER).size());
		waitFor(() -> status().equals("candownload"));
		choose(row(NAME).findViewById(R.id.deletebtn), 1); // local and remote
		assertEquals(Collections.singletonList(other), server.listFiles(USER));
		waitFor(() -> fragment.adapter.getCount() == 1 && fragment.adapter.fileList.getFileName(0).equals(other));
	}

	@Test
	public void storedTokenGoesStraightOnAndLogOutAsksAgain() throws Exception {
		server.putFile(USER, NAME, new byte[10]);
		open();
		logIn();
		waitFor(() -> fragment.adapter.getCount() == 1);
		open(); // a second opening uses the stored token
		waitFor(() -> fragment.adapter.getCount() == 1);
		// logins() counts every WebLoginDialog shown during the test, so 1 means the second
		// opening reused the token.
		assertEquals(1, logins());
		fragment.getView().findViewById(R.id.logout_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(KuaiPanClient.hasAccessToken(RuntimeEnvironment.getApplication()));
		// Logging out shows a new login dialog at once, and opening again shows a third.
		assertEquals(2, logins());
		open();
		assertEquals(3, logins());
	}

	@Test
	public void stoppedServerShowsTheNetworkError() {
		server.stop();
		// Cleared so that tearDown does not stop the server a second time.
		server = null;
		open();
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		assertEquals("网络异常", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, logins());
	}

	File dir() {
		// Downloads for a user go under kuaipan/uid-<uid>; mkdirs lets tests write there first.
		File d = new File(MainActivity.getRecordDir() + "/kuaipan/uid-" + uid);
		d.mkdirs();
		return d;
	}

	String status() {
		WangPanFileList l = fragment.adapter.fileList;
		for (int i = 0; i < l.size(); i++) {
			if (l.getFileName(i).equals(NAME)) {
				return l.getDownloadStatus(i);
			}
		}
		// Empty when the file is not listed yet, so waitFor keeps polling.
		return "";
	}

	static long logins() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WebLoginDialog).count();
	}

	// the row shown for the file
	View row(String name) {
		// Idling lays out the list first; only rows that are on screen can be found.
		idle();
		for (int i = 0; i < fragment.listView.getChildCount(); i++) {
			TextView t = (TextView) fragment.listView.getChildAt(i).findViewById(R.id.text);
			if (t != null && t.getText().toString().equals(name)) {
				return fragment.listView.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	static void choose(View button, int item) {
		button.performClick();
		// The item index picks the entry in the list dialog that the button opens.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	static String source(MediaPlayer player) throws Exception {
		// DataSource keeps its string in a private field, so it is read by reflection.
		Field f = DataSource.class.getDeclaredField("dataSource");
		f.setAccessible(true);
		return (String) f.get(shadowOf(player).getDataSource());
	}

	void open() {
		Activity a = Robolectric.buildActivity(WangPanKuaiPanActivityLhg.class).setup().get();
		// The activity places the fragment in android.R.id.content.
		fragment = (WangPanKuaiPanFragmentLhg) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentById(android.R.id.content);
		idle();
	}

	// fetches the login page the dialog shows, logs in there and hands the success page to the dialog's WebViewClient
	void logIn() throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof WebLoginDialog);
		WebView web = (WebView) d.findViewById(R.id.webview_lhg);
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		String html = read(page.openConnection());
		Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
		Matcher token = Pattern.compile("name=\"oauth_token\" value=\"([^\"]+)\"").matcher(html);
		assertTrue(action.find() && token.find());
		// The form action is HTML-escaped and may be relative, so it is unescaped and resolved
		// against the page URL.
		HttpURLConnection c = (HttpURLConnection) new URL(page, action.group(1).replace("&amp;", "&")).openConnection();
		// The 302 is kept, not followed, so its Location can be handed to the dialog's
		// WebViewClient.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(("oauth_token=" + token.group(1) + "&username=" + USER + "&userpwd=" + PWD).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, c.getResponseCode());
		shadowOf(web).getWebViewClient().onPageFinished(web, c.getHeaderField("Location"));
		idle();
	}

	static String read(java.net.URLConnection c) throws Exception {
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void idle() {
		// Advancing 100 ms also runs posts that were delayed by less than that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// Polls for up to 400 × 20 ms ≈ 8 s of real time, idling each round because background
		// threads post their results to the main looper.
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(cond.getAsBoolean());
	}
}
