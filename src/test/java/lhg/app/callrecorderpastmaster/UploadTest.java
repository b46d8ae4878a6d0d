package lhg.app.callrecorderpastmaster;

import static lhg.app.callrecorderpastmaster.MainScreenTest.ZHANG;
import static lhg.app.callrecorderpastmaster.MainScreenTest.makeRecordings;
import static lhg.app.callrecorderpastmaster.MainScreenTest.names;
import static lhg.app.callrecorderpastmaster.MainScreenTest.page;
import static lhg.app.callrecorderpastmaster.MainScreenTest.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.KuaipanServer;

/** Upload of a recording from the lists to the cloud disk, against the Kuaipan stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/**
	 * The account added to the server in setUp and sent by logIn's form.
	 */
	static final String USER = "lhg", PWD = "123456";
	KuaipanServer server;
	/**
	 * arrived falls once the relay has read the first request byte; go lets the relay pass the
	 * request on.
	 */
	final CountDownLatch arrived = new CountDownLatch(1), go = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		// The tokens live in static fields (see accessToken below) and would otherwise carry over
		// from an earlier test.
		KuaiPanClient.resetTokens();
		// a fresh LocalBroadcastManager: services of earlier tests would start uploads of their own
		Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
		lbm.setAccessible(true);
		lbm.set(null, null);
		server = new KuaipanServer().start();
		server.addUser(USER, PWD);
	}

	@After
	public void tearDown() {
		// Frees a relay still waiting on go when a test ends early; a second countDown at zero
		// does nothing.
		go.countDown();
		server.stop();
	}

	@Test
	public void uploadFromListSendsTheBytesAndDeletesWhenChecked() throws Exception {
		logIn();
		File dir = makeRecordings(ZHANG);
		byte[] data = new byte[30000];
		// A fixed seed gives the same non-uniform bytes every run, so the byte-by-byte comparison
		// below also checks their order.
		new Random(1).nextBytes(data);
		Files.write(new File(dir, ZHANG).toPath(), data);
		// Must come before the upload starts; the relay accepts a single connection, so each test
		// can hold only one upload.
		holdContentRoot();
		MainActivity a = startMain();
		ListView lv = page(a, 0).listView;
		assertEquals(Arrays.asList("张三"), names(lv));
		String name = shownName(a);
		ProgressBarDialog progress = chooseKuaipan(lv, true);
		assertTrue(progress.isShowing());
		assertEquals(name, progress.messageView.getText().toString());
		// the body is sent, the answer held: the dialog shows the service's progress
		idle(200);
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
		idle(600);
		// Progress reaches 100 once the body is written, while the dialog stays open until the
		// held answer returns.
		assertEquals(100, progress.progressBar.getProgress());
		assertTrue(progress.isShowing());
		go.countDown();
		// The answer arrives on other threads: real sleeps, at most 200 x 20 ms, let it come, and
		// idling delivers what they post.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(20);
			idle(100);
		}
		assertFalse(progress.isShowing());
		assertArrayEquals(data, server.getFile(USER, name));
		// Deleted only because chooseKuaipan ticked checkbox1.
		assertFalse(new File(dir, name).exists());
		assertEquals(Collections.emptyList(), names(lv));
		assertTrue(page(a, 0).adapter.service.uploadQueue.size() == 0 && page(a, 0).adapter.service.uploadTasks.isEmpty());
	}

	@Test
	public void withoutTokenSaysLogInAndUploadsNothing() throws Exception {
		File dir = makeRecordings(ZHANG);
		MainActivity a = startMain();
		ListView lv = page(a, 0).listView;
		names(lv);
		String name = shownName(a);
		lv.getChildAt(0).findViewById(R.id.favorite_lhg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		CloudSelectDialog select = (CloudSelectDialog) ShadowDialog.getLatestDialog();
		select.findViewById(R.id.kuaipan).performClick();
		assertFalse(select.isShowing());
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message.startsWith(a.getString(R.string.lhg_autolistview_login_error_uplaod)) && message.contains(name));
		idle(1000);
		assertTrue(server.listFiles(USER).isEmpty());
		assertTrue(new File(dir, name).exists());

		// the token goes between the tap and the service's start: no upload thread, the dialog still closes
		logIn();
		ProgressBarDialog progress = chooseKuaipan(lv, false);
		new KuaiPanClient(a).saveAccessToken("");
		idle(1000);
		assertFalse(progress.isShowing());
		assertEquals(0, page(a, 0).adapter.service.uploadQueue.size());
		assertTrue(server.listFiles(USER).isEmpty());
	}

	@Test
	public void cancelStopsTheUploadAndKeepsTheFile() throws Exception {
		logIn();
		File dir = makeRecordings(ZHANG);
		Files.write(new File(dir, ZHANG).toPath(), new byte[30000]);
		holdContentRoot();
		MainActivity a = startMain();
		ListView lv = page(a, 0).listView;
		names(lv);
		String name = shownName(a);
		ProgressBarDialog progress = chooseKuaipan(lv, true);
		idle(200);
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
		WangPanKuaiPanServiceLhg service = page(a, 0).adapter.service;
		// Taken before cancel, which empties uploadTasks; each entry is a map holding its thread
		// under "thread".
		StoppableThread task = (StoppableThread) service.uploadTasks.get(0).get("thread");
		progress.findViewById(R.id.cancel_btn).performClick();
		idle(200);
		assertFalse(progress.isShowing());
		assertFalse(task.isRunning());
		assertEquals(0, service.uploadQueue.size());
		assertTrue(service.uploadTasks.isEmpty());
		// Lets the held request through so the stopped thread can end within the join.
		go.countDown();
		task.join(10000);
		assertFalse(task.isAlive());
		idle(1000);
		// a stopped task reports nothing: no entry comes back, the file stays on disk and in the list
		assertEquals(0, service.uploadQueue.size());
		assertTrue(new File(dir, name).exists());
		assertEquals(Arrays.asList("张三"), names(lv));
	}

	@Test
	public void multipartBodyProgressCodesAndStop() throws Exception {
		List<String> got = new ArrayList<String>();
		// Port 0 picks a free port; each request adds four entries to got: method and path, query,
		// content type, body.
		HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		capture.createContext("/", ex -> {
			got.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
			got.add(ex.getRequestURI().getQuery());
			got.add(ex.getRequestHeaders().getFirst("Content-Type"));
			// ISO-8859-1 maps each byte to one char, so random binary data compares exactly as a
			// string.
			got.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
			byte[] b = "{\"msg\":\"ok\",\"file_id\":\"1\",\"size\":25000}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		capture.start();
		System.setProperty("kuaipan.content", "http://127.0.0.1:" + capture.getAddress().getPort());
		File dir = Files.createTempDirectory("up").toFile();
		byte[] data = new byte[25000];
		new Random(2).nextBytes(data);
		Files.write(new File(dir, "a b.amr").toPath(), data);
		Application app = RuntimeEnvironment.getApplication();
		KuaiPanClient client = new KuaiPanClient(app);
		List<String> messages = new ArrayList<String>();
		client.setMessageListener(m -> messages.add("progress " + m.what + " " + m.arg1 + " " + m.obj));
		client.setResultListener(m -> messages.add("end " + m.what + " " + m.arg1 + " " + m.obj));
		KuaiPanClient.accessToken = "tok";
		try {
			new UploadFileTask(client, "a b.amr", "", "a b.amr", data.length, dir.getPath()).run();
			idle(100);
			assertEquals("POST /1/fileops/upload_file", got.get(0));
			List<String> query = Arrays.asList(got.get(1).split("&"));
			assertTrue(query.toString(), query.containsAll(Arrays.asList("root=app_folder", "overwrite=True", "path=/a b.amr", "oauth_token=tok")));
			assertEquals("multipart/form-data; boundary=LhgBoundaryLhgBoundary", got.get(2));
			// The filename is form-encoded, space as "+"; the query above reads "/a b.amr" because
			// getQuery decodes.
			assertEquals("--LhgBoundaryLhgBoundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a+b.amr\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n" + new String(data, StandardCharsets.ISO_8859_1)
					+ "\r\n--LhgBoundaryLhgBoundary--\r\n", got.get(3));
			// Percentages are truncated: 10240 of 25000 bytes is 40.96, giving 40; 20480 gives 81;
			// all 25000 give 100. The last two lines carry the HTTP code 200.
			assertEquals(Arrays.asList("progress 0 40 a b.amr", "progress 0 81 a b.amr", "progress 0 100 a b.amr",
					"progress 200 100 a b.amr", "end 200 100 a b.amr"), messages);

			// stopped in the middle: the writer ends after that chunk; stopped before: no closing boundary, no report
			UploadFileTask task = new UploadFileTask(client, "a b.amr", "", "a b.amr", data.length, dir.getPath());
			ByteArrayOutputStream out = new ByteArrayOutputStream() {
				@Override
				public void write(byte[] b, int off, int len) {
					super.write(b, off, len);
					task.stopRunning();
				}
			};
			// false means the writer stopped before the end; the override stops the task after its
			// first write.
			assertFalse(task.writeBody(out));
			assertEquals(10240, out.size());
			messages.clear();
			task.run();
			idle(100);
			// Entries 4 to 7 come from the second request, so 7 is its body.
			assertFalse(got.get(7).endsWith("--LhgBoundaryLhgBoundary--\r\n"));
			assertEquals(Arrays.asList("progress 0 40 a b.amr"), messages.subList(0, 1));
			assertEquals(1, messages.size());
		} finally {
			capture.stop(0);
		}
	}

	// the token as the app gets it (temp token, the login form, the access token), stored through KuaiPanClient
	void logIn() throws Exception {
		// run() on the test thread fetches the temp token synchronously, before the form needs it.
		new TokenRequestThread(null).run();
		HttpURLConnection c = (HttpURLConnection) new URL(KuaiPanClient.getWwwRoot() + "/api.php?ac=open&op=authorise").openConnection();
		// The authorise form answers with a 302; following it would hide that code.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(("oauth_token=" + KuaiPanClient.tempToken + "&username=" + USER + "&userpwd=" + PWD).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, c.getResponseCode());
		JSONObject j = new JSONObject((String) KuaiPanClient.signedGet(KuaiPanClient.getOpenApiRoot() + "/open/accessToken",
				new HashMap<String, String>(), KuaiPanClient.tempToken, true).get("res"));
		KuaiPanClient client = new KuaiPanClient(RuntimeEnvironment.getApplication());
		client.saveAccessToken(j.getString("oauth_token"));
		client.saveAccountSecret(j.getString("oauth_token_secret"));
	}

	// the file name of row 0 (the list gives old files the current suffix)
	static String shownName(MainActivity a) {
		return (String) page(a, 0).adapter.items.get(0).get("fname");
	}

	// row 0's favourite button, item 1, the box as given, Kuaipan: returns the progress dialog
	static ProgressBarDialog chooseKuaipan(ListView lv, boolean deleteAfter) {
		lv.getChildAt(0).findViewById(R.id.favorite_lhg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		CloudSelectDialog select = (CloudSelectDialog) ShadowDialog.getLatestDialog();
		if (deleteAfter)
			select.findViewById(R.id.checkbox1).performClick();
		select.findViewById(R.id.kuaipan).performClick();
		assertFalse(select.isShowing());
		return (ProgressBarDialog) ShadowDialog.getLatestDialog();
	}

	// points the content root at a relay that holds the request, once fully sent, until go
	void holdContentRoot() throws Exception {
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = Integer.parseInt(server.httpRoot().replaceAll(".*:", ""));
		Thread t = new Thread(() -> {
			try (Socket in = ss.accept(); Socket out = new Socket("127.0.0.1", port)) {
				// The first byte is held back until go, then sent first, so the server sees the
				// stream in order.
				int first = in.getInputStream().read();
				arrived.countDown();
				go.await();
				out.getOutputStream().write(first);
				// Answers flow back on their own thread while the request is still being copied
				// forward.
				Thread back = new Thread(() -> pump(out, in));
				back.setDaemon(true);
				back.start();
				pump(in, out);
				back.join(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
		System.setProperty("kuaipan.content", "http://127.0.0.1:" + ss.getLocalPort());
	}

	/**
	 * Copies until end of stream, then half-closes so the other side sees the end; any error just
	 * ends the copy.
	 */
	static void pump(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1; )
				to.getOutputStream().write(b, 0, n);
			to.shutdownOutput();
		} catch (Exception e) {
		}
	}

	static void idle(int ms) {
		// Moves the main looper's clock forward by ms and runs every task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
