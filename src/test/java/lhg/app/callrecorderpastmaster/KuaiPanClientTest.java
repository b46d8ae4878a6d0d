package lhg.app.callrecorderpastmaster;

import android.app.Application;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.*;

/** What the cloud-disk jobs rest on: request signing, the list parse, resume, the result codes. */
@RunWith(RobolectricTestRunner.class)
public class KuaiPanClientTest {

	@Test
	public void signsTheSortedParamsWithConsumerAndTokenSecret() throws Exception {
		// Both secrets are static; the last argument of signRequest chooses the temporary one.
		KuaiPanClient.tokenSecret = "ts";
		KuaiPanClient.tokenSecretTemp = "tmp";
		HashMap<String, String> p = new HashMap<>();
		p.put("path", "a b/c");
		p.put("page", "1");
		p.put("oauth_token", "t");
		p.put("oauth_signature", "old");
		p.put("unsigned", "x");
		// The method is upper-cased, the params are sorted by name, oauth_signature and unsigned
		// are left out, and the values are encoded twice (space → %2520, '/' → %252F).
		String base = "GET&https%3A%2F%2Fh%2F1%2Fx&oauth_token%3Dt%26page%3D1%26path%3Da%2520b%252Fc";
		// 0 means signed; a lower-case method is accepted.
		assertEquals(0, KuaiPanClient.signRequest("get", "https://h/1/x", p, false));
		// The key is the consumer secret and the token secret joined by '&'.
		assertEquals(hmac("YOUR_CONSUMER_SECRET&ts", base), p.get("oauth_signature"));
		assertEquals(0, KuaiPanClient.signRequest("GET", "https://h/1/x", p, true));
		assertEquals(hmac("YOUR_CONSUMER_SECRET&tmp", base), p.get("oauth_signature"));
	}

	static String hmac(String key, String text) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes()));
	}

	@Test
	public void parsesTheFilesOfAListPage() {
		List<Map<String, Object>> l = KuaiPanClient.parseFileList("{\"files\":["
				+ "{\"name\":\"\\u5f20a.amr\",\"file_id\":\"1\",\"type\":\"file\",\"size\":12,\"modify_time\":\"2015-04-01 10:00:00\"},"
				+ "{\"name\":\"dir\",\"file_id\":\"2\",\"type\":\"folder\",\"size\":0},"
				+ "{\"name\":\"b.amr\",\"file_id\":\"3\",\"type\":\"FILE\",\"size\":\"5\",\"is_deleted\":\"True\"}]}");
		// The folder is dropped; type is matched without case, a numeric size becomes a string, a
		// missing modify_time becomes "", and is_deleted is lower-cased.
		assertEquals(2, l.size());
		assertEquals("张a.amr", l.get(0).get("name"));
		assertEquals("12", l.get(0).get("size"));
		assertEquals("2015-04-01 10:00:00", l.get(0).get("modify_time"));
		assertEquals("false", l.get(0).get("is_deleted"));
		assertEquals("true", l.get(1).get("is_deleted"));
		assertEquals("", l.get(1).get("modify_time"));
		// A body that is not JSON gives an empty list, not an exception.
		assertTrue(KuaiPanClient.parseFileList("<html>error</html>").isEmpty());

		// a row without a name is kept and a named row is still replaced by name
		WangPanFileList rows = new WangPanFileList();
		rows.putFile(null, "0", "", "candownload", 0);
		rows.putFile("b.amr", "5", "", "candownload", 0);
		// The same name replaces its row in place, so the nameless row keeps index 0.
		rows.putFile("b.amr", "5", "", "downloading", 50);
		assertEquals(2, rows.size());
		assertEquals("downloading", rows.getDownloadStatus(1));
	}

	@Test
	public void resumesOnlyAPartOfTheSameRemoteVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String dir = Files.createTempDirectory("kuaipan").toString();
		Files.write(new File(dir, "a.amr.crpmtmp").toPath(), new byte[700]);
		// The remote modify time is stored in a side file next to the part.
		KuaiPanClient.saveModifyTime(app, dir, "a.amr", "2015-04-01 10:00:00");
		assertEquals(700, KuaiPanClient.getCachedFileLength(app, dir, "a.amr", "2015-04-01 10:00:00"));
		// 700 of 1000 bytes → 70.
		assertEquals(70, KuaiPanClient.percent(700, 1000));
		// the remote file changed: start again, the old info is dropped
		assertEquals(0, KuaiPanClient.getCachedFileLength(app, dir, "a.amr", "2015-04-02 10:00:00"));
		assertFalse(new File(dir, "a.amr.crpm_downinfo").exists());

		// a server that answers without a redirect is asked for the rest only
		List<String> ranges = new ArrayList<>();
		HttpServer direct = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		direct.createContext("/", ex -> {
			ranges.add(ex.getRequestHeaders().getFirst("Range"));
			// -1 sends the 206 with no body.
			ex.sendResponseHeaders(206, -1);
			ex.close();
		});
		direct.start();
		try {
			HttpRequestHelper.downloadWithResume("http://127.0.0.1:" + direct.getAddress().getPort() + "/f", null, 700, (in, pos) -> {});
		} finally {
			direct.stop(0);
		}
		assertEquals(Arrays.asList("bytes=700-"), ranges);
	}

	@Test
	public void resultCodesShowTheirMessages() {
		KuaiPanClient client = new KuaiPanClient(RuntimeEnvironment.getApplication());
		client.saveAccessToken("token");
		// A 206 carrying the success code shows no toast.
		client.handleMessage(message(206, client.successCode)); // a finished download
		assertEquals(0, ShadowToast.shownToastCount());
		client.handleMessage(message(404, 404));
		assertEquals("快盘端无此文件", ShadowToast.getTextOfLatestToast());
		client.handleMessage(message(12346, 0));
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
		client.handleMessage(message(401, 401));
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		// A 401 also clears the stored access token.
		assertFalse(KuaiPanClient.hasAccessToken(RuntimeEnvironment.getApplication()));
	}

	static Message message(int what, int arg1) {
		Message m = new Message();
		m.what = what;
		m.arg1 = arg1;
		return m;
	}
}
