/*
 * Stand-in for the app's update server (a small working replacement, not the real one): a JDK
 * com.sun.net.httpserver program on 127.0.0.1 and a free port. GET /update answers the version
 * text that VersionFetchThread and AppUpdater.parseVersionInfo read
 * ("..._lhginfo_up-<versionCode>__up-<apk address>_lhginfo_..."), GET /app.apk serves the APK bytes
 * with their Content-Length, GET /help a small help page. Tests may hold the APK body half-way
 * (gate) or cut it short (cutAt) to reach the download's cancel and error paths.
 * Run alone: java -cp <test-classes> stubserver.UpdateServer [versionCode] [apk file]
 * then start the app with -Dlhg.update.url=<printed /update address> -Dlhg.help.url=<.../help>.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

public final class UpdateServer {
	public volatile int versionCode;
	public volatile byte[] apk;
	public volatile CountDownLatch gate;
	public volatile int cutAt = -1;
	private final HttpServer server;

	public UpdateServer(int versionCode, byte[] apk) throws IOException {
		this.versionCode = versionCode;
		this.apk = apk;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/update", ex -> send(ex, "text/html; charset=utf-8", ("<html>版本信息_lhginfo_up-"
				+ this.versionCode + "__up-" + base() + "/app.apk_lhginfo_</html>").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/app.apk", this::sendApk);
		server.createContext("/help", ex -> send(ex, "text/html; charset=utf-8",
				"<html><body>帮助</body></html>".getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	private void sendApk(HttpExchange ex) throws IOException {
		byte[] body = apk;
		CountDownLatch g = gate;
		int half = cutAt >= 0 ? cutAt : g != null ? body.length / 2 : body.length;
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body, 0, half);
		os.flush();
		if (cutAt >= 0) {
			ex.close();
			return;
		}
		try {
			if (g != null)
				g.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		os.write(body, half, body.length - half);
		os.close();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String updateUrl() {
		return base() + "/update";
	}

	public String helpUrl() {
		return base() + "/help";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int vc = args.length > 0 ? Integer.parseInt(args[0]) : 2;
		byte[] apk = args.length > 1 ? Files.readAllBytes(Paths.get(args[1])) : new byte[4096];
		UpdateServer s = new UpdateServer(vc, apk);
		System.out.println("update server: -Dlhg.update.url=" + s.updateUrl() + " -Dlhg.help.url=" + s.helpUrl());
	}
}
