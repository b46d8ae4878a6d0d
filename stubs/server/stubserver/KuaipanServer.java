/*
 * Stand-in for the Kuaipan cloud-disk server (a small working replacement written from the app's
 * client calls in KuaiPanClient, its request threads and FileDownloadThread; not the real service).
 * A JDK com.sun.net.httpserver program on 127.0.0.1: an HTTPS port for the open-API and login roots
 * (self-signed certificate made once per JVM with the JDK's keytool and trusted through
 * javax.net.ssl.trustStore) and an HTTP port for the content root. Each request's OAuth-1.0 style
 * signature is checked as KuaiPanClient.signRequest makes it (consumer secret + "&" + token secret).
 *   GET  /open/requestToken                      -> {"oauth_token","oauth_token_secret"}
 *   GET  /api.php?ac=open&op=authorise&oauth_token=T   login form; POST it with username/userpwd:
 *        success -> 302 to /api.php?ac=open&op=authorised&oauth_token=T, failure -> page with alert()
 *   GET  /open/accessToken (authorised temp token) -> {"oauth_token","oauth_token_secret","user_id"}
 *   GET  /1/account_info                          -> {"user_id","user_name",...}
 *   GET  /1/metadata/app_folder/?page&page_size&sort_by -> {"files":[{"name","file_id","type","size","modify_time"}]}
 *   GET  /1/fileops/delete?root=app_folder&path=/name  -> {"msg":"ok"} or 404
 *   GET  /1/fileops/download_file?root=app_folder&path=name -> 302 to /dfs/<key>, which answers
 *        "Range: bytes=N-" with 206 and the rest of the bytes
 *   POST /1/fileops/upload_file?root=app_folder&overwrite=True&path=/name  multipart/form-data, part "file"
 *        -> {"msg":"ok","file_id","size"}
 * A path names a file in the user's app folder, with at most one leading "/". Every call but
 * requestToken needs a valid token (401 otherwise).
 * Start in a test: new KuaipanServer().start() sets the system properties kuaipan.openapi,
 * kuaipan.www, kuaipan.content and javax.net.ssl.trustStore(+Password, Type); addUser, putFile,
 * getFile, listFiles reach its data; stop() ends it.
 * Run alone: java -cp <test-classes> stubserver.KuaipanServer [user] [password]; it prints the -D options.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class KuaipanServer {
	static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	// the parameters the client signs, in its order
	static final String[] SIGNED = {"cursor", "file_limit", "filter_ext", "from_copy_ref", "from_path", "height",
			"interval", "limit", "list", "oauth_callback", "oauth_consumer_key", "oauth_nonce", "oauth_signature",
			"oauth_signature_method", "oauth_timestamp", "oauth_token", "oauth_verifier", "oauth_version", "overwrite",
			"page", "page_size", "path", "pathes", "root", "sort_by", "thumbnailInfo", "to_path", "to_recycle", "type",
			"view", "width", "zip"};
	static final String PASS = "changeit";
	private static File keyStoreFile;

	static final class User {
		final String name, password, id;
		final Map<String, Object[]> files = new LinkedHashMap<>(); // name -> {bytes, file_id, modify_time}

		User(String name, String password, String id) {
			this.name = name;
			this.password = password;
			this.id = id;
		}
	}

	static final class Token {
		final String key = UUID.randomUUID().toString().replace("-", ""), secret = UUID.randomUUID().toString().replace("-", "");
		volatile User user;
		volatile Token access;
	}

	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final Map<String, Token> tempTokens = new ConcurrentHashMap<>(), accessTokens = new ConcurrentHashMap<>();
	private final Map<String, Object[]> dataKeys = new ConcurrentHashMap<>(); // key -> {bytes}
	private int nextId = 1000;
	private HttpsServer https;
	private HttpServer http;
	private ExecutorService pool;
	/** The Range header of the last data request (null if it had none). */
	public volatile String lastRange;
	private volatile long holdAt = -1;
	private final Semaphore released = new Semaphore(0);

	public KuaipanServer start() throws Exception {
		SSLContext ssl = sslContext();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "kuaipan-server");
			t.setDaemon(true);
			return t;
		});
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		for (HttpServer s : new HttpServer[]{https, http}) {
			s.createContext("/", this::handle);
			s.setExecutor(pool);
			s.start();
		}
		System.setProperty("kuaipan.openapi", httpsRoot());
		System.setProperty("kuaipan.www", httpsRoot());
		System.setProperty("kuaipan.content", httpRoot());
		return this;
	}

	public void stop() {
		released.release(100);
		https.stop(0);
		http.stop(0);
		pool.shutdownNow();
	}

	public String httpsRoot() {
		return "https://127.0.0.1:" + https.getAddress().getPort();
	}

	public String httpRoot() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Adds an account for the login page; returns its user id. */
	public synchronized String addUser(String name, String password) {
		String id = "" + (nextId++);
		users.put(name, new User(name, password, id));
		return id;
	}

	public void putFile(String user, String name, byte[] data) {
		store(users.get(user), name, data);
	}

	public byte[] getFile(String user, String name) {
		User u = users.get(user);
		synchronized (u) {
			Object[] f = u.files.get(name);
			return f == null ? null : (byte[]) f[0];
		}
	}

	public List<String> listFiles(String user) {
		User u = users.get(user);
		synchronized (u) {
			return new ArrayList<>(u.files.keySet());
		}
	}

	/** The next data response stops after byte offset n until release() (or 10 s). */
	public void holdAt(long n) {
		released.drainPermits();
		holdAt = n;
	}

	public void release() {
		released.release();
	}

	private synchronized void store(User u, String name, byte[] data) {
		String id = "" + (nextId++);
		String time = String.format("2015-04-01 10:%02d:%02d", (nextId / 60) % 60, nextId % 60);
		synchronized (u) {
			u.files.put(name, new Object[]{data, id, time});
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
			String path = ex.getRequestURI().getPath();
			String url = (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
					+ ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getRawPath();
			String method = ex.getRequestMethod();
			if (path.equals("/api.php")) {
				login(ex, q);
			} else if (path.startsWith("/dfs/")) {
				data(ex, path.substring(5));
			} else if (path.equals("/open/requestToken")) {
				if (!q.getOrDefault("oauth_signature", "").equals(sign(method, url, q, ""))) {
					send(ex, 401, "{\"msg\":\"bad signature\"}");
					return;
				}
				Token t = new Token();
				tempTokens.put(t.key, t);
				send(ex, 200, "{\"oauth_token\":\"" + t.key + "\",\"oauth_token_secret\":\"" + t.secret + "\"}");
			} else if (path.equals("/open/accessToken")) {
				Token t = auth(ex, q, method, url, tempTokens);
				if (t == null) {
					return;
				}
				synchronized (t) {
					if (t.access == null) {
						t.access = new Token();
						t.access.user = t.user;
						accessTokens.put(t.access.key, t.access);
					}
				}
				send(ex, 200, "{\"oauth_token\":\"" + t.access.key + "\",\"oauth_token_secret\":\"" + t.access.secret
						+ "\",\"user_id\":" + t.user.id + ",\"charged_dir\":\"\"}");
			} else {
				Token t = auth(ex, q, method, url, accessTokens);
				if (t == null) {
					return;
				}
				User u = t.user;
				if (path.equals("/1/account_info")) {
					send(ex, 200, "{\"user_id\":" + u.id + ",\"user_name\":\"" + u.name
							+ "\",\"max_file_size\":314572800,\"quota_total\":16106127360,\"quota_used\":0}");
				} else if (path.startsWith("/1/metadata/app_folder")) {
					list(ex, q, u);
				} else if (path.equals("/1/fileops/delete")) {
					boolean gone;
					synchronized (u) {
						gone = u.files.remove(name(q)) != null;
					}
					send(ex, gone ? 200 : 404, gone ? "{\"msg\":\"ok\"}" : "{\"msg\":\"file not exist\"}");
				} else if (path.equals("/1/fileops/download_file")) {
					byte[] b = getFile(u.name, name(q));
					if (b == null) {
						send(ex, 404, "{\"msg\":\"file not exist\"}");
						return;
					}
					String key = UUID.randomUUID().toString().replace("-", "");
					dataKeys.put(key, new Object[]{b});
					ex.getResponseHeaders().set("Location", httpRoot() + "/dfs/" + key);
					ex.getResponseHeaders().set("Set-Cookie", "dfs=" + key);
					ex.sendResponseHeaders(302, -1);
					ex.close();
				} else if (path.equals("/1/fileops/upload_file") && method.equals("POST")) {
					upload(ex, q, u);
				} else {
					send(ex, 404, "{\"msg\":\"no such call\"}");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "{\"msg\":\"" + e + "\"}");
		}
	}

	// the token named by oauth_token, when known and the signature holds; else answers 401
	private Token auth(HttpExchange ex, Map<String, String> q, String method, String url, Map<String, Token> store) throws Exception {
		Token t = store.get(q.getOrDefault("oauth_token", ""));
		if (t == null || t.user == null || !q.getOrDefault("oauth_signature", "").equals(sign(method, url, q, t.secret))) {
			send(ex, 401, "{\"msg\":\"unauthorized\"}");
			return null;
		}
		return t;
	}

	static String sign(String method, String url, Map<String, String> q, String tokenSecret) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String k : SIGNED) {
			String v = q.get(k);
			if (v == null || k.equals("oauth_signature")) {
				continue;
			}
			String e = URLEncoder.encode(v, "UTF-8");
			if (k.equals("path")) {
				// Only path gets the double encoding that OAuth 1.0 gives every value: /a b
				// becomes %2Fa%20b, then %252Fa%2520b. Other values are encoded once, and a space
				// stays +, which OAuth 1.0 writes as %2520.
				e = e.replace("+", "%20").replace("%", "%25");
			}
			sb.append(k).append("%3D").append(e).append("%26");
		}
		String params = sb.length() > 0 ? sb.substring(0, sb.length() - 3) : "";
		String base = method.toUpperCase() + "&" + URLEncoder.encode(url, "UTF-8") + "&" + params;
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((CONSUMER_SECRET + "&" + tokenSecret).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
	}

	private static String name(Map<String, String> q) {
		String p = q.getOrDefault("path", "");
		return p.startsWith("/") ? p.substring(1) : p;
	}

	private void login(HttpExchange ex, Map<String, String> q) throws IOException {
		if (ex.getRequestMethod().equals("POST")) {
			q.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
		}
		Token t = tempTokens.get(q.getOrDefault("oauth_token", ""));
		String op = q.getOrDefault("op", "");
		if (op.equals("authorised") && t != null && t.user != null) {
			page(ex, 200, "<p>授权成功</p>");
			return;
		}
		if (t == null || !op.equals("authorise")) {
			page(ex, 200, "<script>alert('授权已过期，请重新登录');</script>");
			return;
		}
		String alert = "";
		if (ex.getRequestMethod().equals("POST")) {
			User u = users.get(q.getOrDefault("username", ""));
			if (u != null && u.password.equals(q.get("userpwd"))) {
				t.user = u;
				ex.getResponseHeaders().set("Location", httpsRoot() + "/api.php?ac=open&op=authorised&oauth_token=" + t.key);
				ex.sendResponseHeaders(302, -1);
				ex.close();
				return;
			}
			alert = "<script>alert('用户名或密码错误');</script>";
		}
		page(ex, 200, alert + "<form method=\"post\" action=\"/api.php?ac=open&amp;op=authorise\">"
				+ "<input type=\"hidden\" name=\"oauth_token\" value=\"" + t.key + "\">"
				+ "用户名 <input type=\"text\" name=\"username\"> 密码 <input type=\"password\" name=\"userpwd\">"
				+ "<input type=\"submit\" value=\"授权\"></form>");
	}

	private void list(HttpExchange ex, Map<String, String> q, User u) throws IOException {
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		int size = Integer.parseInt(q.getOrDefault("page_size", "20"));
		String sort = q.getOrDefault("sort_by", "name");
		List<Map.Entry<String, Object[]>> files;
		synchronized (u) {
			files = new ArrayList<>(u.files.entrySet());
		}
		Comparator<Map.Entry<String, Object[]>> c = sort.endsWith("date") ? Comparator.comparing(e -> (String) e.getValue()[2])
				: sort.endsWith("size") ? Comparator.comparingInt(e -> ((byte[]) e.getValue()[0]).length)
				: Map.Entry.comparingByKey();
		files.sort(sort.startsWith("r") ? c.reversed() : c);
		StringBuilder sb = new StringBuilder("{\"path\":\"/\",\"root\":\"app_folder\",\"files\":[");
		for (int i = (page - 1) * size; i >= 0 && i < Math.min(files.size(), page * size); i++) {
			Object[] f = files.get(i).getValue();
			sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"name\":\"").append(files.get(i).getKey())
					.append("\",\"file_id\":\"").append(f[1]).append("\",\"type\":\"file\",\"size\":")
					.append(((byte[]) f[0]).length).append(",\"modify_time\":\"").append(f[2]).append("\",\"is_deleted\":false}");
		}
		send(ex, 200, sb.append("]}").toString());
	}

	private void upload(HttpExchange ex, Map<String, String> q, User u) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null ? "" : type.replaceFirst(".*boundary=", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int head = text.indexOf("--" + boundary + "\r\n");
		int start = text.indexOf("\r\n\r\n", head) + 4;
		int end = text.lastIndexOf("\r\n--" + boundary + "--");
		if (head != 0 || !text.substring(head, start).contains("name=\"file\"") || end < start) {
			send(ex, 400, "{\"msg\":\"bad multipart body\"}");
			return;
		}
		byte[] data = new byte[end - start];
		System.arraycopy(body, start, data, 0, data.length);
		store(u, name(q), data);
		Object[] f;
		synchronized (u) {
			f = u.files.get(name(q));
		}
		send(ex, 200, "{\"msg\":\"ok\",\"file_id\":\"" + f[1] + "\",\"size\":" + data.length + "}");
	}

	// the file's bytes; "Range: bytes=N-" gives 206 and the rest
	private void data(HttpExchange ex, String key) throws IOException {
		Object[] d = dataKeys.get(key);
		if (d == null) {
			send(ex, 404, "{\"msg\":\"no such data\"}");
			return;
		}
		byte[] b = (byte[]) d[0];
		String range = ex.getRequestHeaders().getFirst("Range");
		lastRange = range;
		// Only the start of a range is read. bytes=10-20 on a 100-byte file still sends 10..99
		// with Content-Range bytes 10-99/100, where HTTP would stop at byte 20. A suffix range
		// such as bytes=-5 fails to parse and ends in a 500, not a 206.
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
		}
		ex.sendResponseHeaders(range == null ? 200 : 206, b.length - from);
		long hold = holdAt;
		holdAt = -1;
		try (OutputStream os = ex.getResponseBody()) {
			// A test pause the real server lacks. After holdAt(100), a bytes=40- request writes
			// 40..99, then waits for release() or 10 s before sending the rest. A hold at or
			// before the start, or at or past the end, sends everything at once. Either way the
			// hold is used up by this response.
			int cut = hold > from && hold < b.length ? (int) hold : from;
			os.write(b, from, cut - from);
			os.flush();
			if (cut > from) {
				released.tryAcquire(10, TimeUnit.SECONDS);
			}
			os.write(b, cut, b.length - cut);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void page(HttpExchange ex, int code, String body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		byte[] b = ("<html><head><meta charset=\"utf-8\"><title>快盘</title></head><body>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static void send(HttpExchange ex, int code, String json) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		byte[] b = json.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	static Map<String, String> parse(String query) {
		Map<String, String> m = new HashMap<>();
		if (query != null) {
			for (String kv : query.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return m;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	// one self-signed certificate per JVM (127.0.0.1), trusted through javax.net.ssl.trustStore
	static synchronized SSLContext sslContext() throws Exception {
		if (keyStoreFile == null) {
			File dir = Files.createTempDirectory("kuaipan-ssl").toFile();
			File ks = new File(dir, "server.p12");
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "kuaipan",
					"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
					"-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", ks.getPath(),
					"-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
			readAll(p.getInputStream());
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(null, null);
			trust.setCertificateEntry("kuaipan", load(ks).getCertificate("kuaipan"));
			File ts = new File(dir, "trust.p12");
			try (FileOutputStream out = new FileOutputStream(ts)) {
				trust.store(out, PASS.toCharArray());
			}
			keyStoreFile = ks;
			System.setProperty("javax.net.ssl.trustStore", ts.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", PASS);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(load(keyStoreFile), PASS.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init((KeyStore) null);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		return ctx;
	}

	private static KeyStore load(File f) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(f)) {
			ks.load(in, PASS.toCharArray());
		}
		return ks;
	}

	public static void main(String[] args) throws Exception {
		KuaipanServer s = new KuaipanServer().start();
		String user = args.length > 0 ? args[0] : "lhg", pwd = args.length > 1 ? args[1] : "123456";
		s.addUser(user, pwd);
		System.out.println("Kuaipan stand-in running; user " + user + " / " + pwd + "; start the app with:");
		for (String k : new String[]{"kuaipan.openapi", "kuaipan.www", "kuaipan.content", "javax.net.ssl.trustStore",
				"javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
			System.out.println("  -D" + k + "=" + System.getProperty(k));
		}
		System.out.println("Press Enter to stop.");
		System.in.read();
		s.stop();
	}
}
