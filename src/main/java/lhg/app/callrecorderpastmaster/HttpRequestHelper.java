/*
 * Sends HTTP requests through HttpURLConnection and returns each result as a map with "res" (the
 * body text) and "code" (the status code). Each request method appends a query string from
 * buildQueryString. It reads the body from the input stream on 200 and from the error stream
 * otherwise. On IOException it clears the body and lets mapErrorCode pick the code. httpsGet
 * installs a TLS context built from this instance's SystemTrustManager and SystemHostnameVerifier.
 * uploadFile sends one multipart file part whose bytes come from an UploadBodyWriter.
 * downloadWithResume requests a byte range and passes the stream to a DownloadConsumer.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public final class HttpRequestHelper
{

	private boolean multipartFlag = true;
	/**
	 * Multipart separator. It is written before the file part and, with a trailing "--", after it,
	 * and it is also sent in the Content-Type header.
	 */
	private String boundary = "LhgBoundaryLhgBoundary";

	/**
	 * Connect timeout in milliseconds for httpsGet and uploadFile; httpGet and downloadWithResume
	 * pass 3000 directly.
	 */
	private final int timeoutMillis = 3000;

	static boolean verbose = true;

	/**
	 * Both are set by the constructor and used by httpsGet; trustManager stays null if building it
	 * throws.
	 */
	SystemTrustManager trustManager = null;
	SystemHostnameVerifier hostnameVerifier = null;
	
	Context context = null;
	
	/**
	 * Concatenates every line of the stream with the line breaks dropped, so "a" and "b" on two
	 * lines give "ab". A null stream gives "", and an IOException partway through returns what was
	 * read so far.
	 */
	private static String readStreamToString(final InputStream inputStream)
	{
		String ret = "";
		if (inputStream == null)
			return "";
		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
		String line = null;
		try
		{
			while ((line = br.readLine()) != null)
			{
				ret += line;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Builds the verifier first. A failure while building the trust manager is only printed,
	 * leaving trustManager null instead of failing construction.
	 */
	public HttpRequestHelper()
	{
		hostnameVerifier = new SystemHostnameVerifier(this);
		try
		{
			trustManager = new SystemTrustManager(this);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Static GET with a 3000 ms connect timeout. The query is always appended after "?", so an
	 * empty parameter list gives a URL ending in "?".
	 */
	public static Map<String, Object> httpGet(String targetUrl,
			List<Map<String, Object>> params)
	{
		HttpURLConnection conn = null;
		Map<String, Object> ret = new HashMap<String, Object>();
		Integer resCode = 12345;
		String response = "";
		// The map is filled here and overwritten before the single return, so both keys are always
		// present in the result.
		ret.put("res", response);
		ret.put("code", resCode);

		try
		{
            String query = buildQueryString(params);
            
			targetUrl = targetUrl + "?" + query;

			URL url = new URL(targetUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(3000);
			conn.setDoInput(true);
			conn.connect();
			resCode = conn.getResponseCode();

			InputStream is = null;
			// A non-200 status still returns its body, read from the error stream, which
			// readStreamToString turns into "" when it is null.
			if (resCode == HttpURLConnection.HTTP_OK)
			{
				is = conn.getInputStream();
			} else
			{
				is = conn.getErrorStream();
			}

			response = readStreamToString(is);
			if (is != null)
			{
				is.close();
			}
			if (conn != null)
			{
				conn.disconnect();
			}
		} catch (IOException ex)
		{
			ex.printStackTrace();
			// A failure becomes 12346 or 12347 when the exception message matches; otherwise the
			// status read so far, or the initial 12345, is kept.
			resCode = mapErrorCode(ex, resCode);
			response = "";
		} finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		ret.put("res", response);
		ret.put("code", resCode);
		return ret;
	}


	/**
	 * GET over HTTPS. It builds a TLS SSLContext around trustManager and sets it, together with
	 * hostnameVerifier, both as the process-wide defaults and on this connection.
	 */
	public final Map<String, Object> httpsGet(String targetUrl,
			List<Map<String, Object>> params)
	{
		Map<String, Object> ret = new HashMap<String, Object>();
		Integer resCode = 12345;
		ret.put("res", "");
		ret.put("code", resCode);

		HttpsURLConnection conn = null;
		String response = "";
		SSLContext sc = null;

		try
		{
			try
			{
				sc = SSLContext.getInstance("TLS");
				sc.init(null, new X509TrustManager[] { trustManager },
						new SecureRandom());
			} catch (GeneralSecurityException gse)
			{
				gse.printStackTrace();
			}

			if (sc != null)
			{
				// Setting the defaults affects every HttpsURLConnection opened later in the
				// process, not only this request.
				HttpsURLConnection.setDefaultSSLSocketFactory(sc
						.getSocketFactory());
			}
			HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

            String query = buildQueryString(params);
			targetUrl = targetUrl + "?" + query;

			URL url = new URL(targetUrl);
			conn = (HttpsURLConnection) url.openConnection();
			conn.setSSLSocketFactory(sc.getSocketFactory());
			conn.setHostnameVerifier(hostnameVerifier);
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(timeoutMillis);
			conn.setDoInput(true);
			conn.connect();

			resCode = conn.getResponseCode();

			InputStream is = null;
			if (resCode == HttpURLConnection.HTTP_OK)
			{
				is = conn.getInputStream();
			} else
			{
				is = conn.getErrorStream();
			}

			response = readStreamToString(is);
			is.close();
			if (conn != null)
			{
				conn.disconnect();
			}
		}catch (IOException ex)
		{
			response = "";
			ex.printStackTrace();
			resCode = mapErrorCode(ex, resCode);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		ret.put("res", response);
		ret.put("code", resCode);
		return ret;
	}

	/**
	 * POSTs one multipart/form-data part named "file" with the URL-encoded fileName. The part's
	 * bytes come from bodyWriter, which writes straight into the open request stream.
	 */
	public final Map<String, Object> uploadFile(String targetUrl,
			List<Map<String, Object>> params,
			UploadBodyWriter bodyWriter, String fileName)
	{
		Map<String, Object> ret = new HashMap<String, Object>();
		Integer resCode = 12345;
		String response = "";
		ret.put("res", response);
		ret.put("code", resCode);


		boolean bodyWritten = true;
		HttpURLConnection conn = null;
        OutputStream os = null;


		try
		{
            
            String query = buildQueryString(params);
            
			targetUrl = targetUrl + "?" + query;

			URL url = new URL(targetUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(timeoutMillis);
			conn.setRequestProperty("User-Agent", "Android, UTF-8");

			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + boundary);

			 os = conn.getOutputStream();
			
			
			os.write(("--" + boundary + "\r\n").getBytes());
			// URLEncoder.encode without a charset uses the platform default encoding, and each
			// space in the name becomes "+".
			os.write(("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ URLEncoder.encode(fileName) + "\"\r\n").getBytes());
					
			os.write(("Content-Type: application/octet-stream"
					+ "\r\n").getBytes());
			os.write(("\r\n").getBytes());
			// When the writer returns false, the closing CRLF and the end boundary are not
			// written.
			bodyWritten = bodyWriter.writeBody(os);
			if (bodyWritten)
			{
				os.write(("\r\n").getBytes());
				os.write(("--" + boundary + "--\r\n").getBytes());
			}
			
			if (os != null)
			{
				// Closing the output stream ends the request body before getResponseCode waits for
				// the answer.
				os.close();
			}
			
			resCode = conn.getResponseCode();

			InputStream is = null;
			if (resCode == HttpURLConnection.HTTP_OK)
			{
				is = conn.getInputStream();
				response = readStreamToString(is);
				// A 200 after a failed body write is reported as code 12345 with the body "upload
				// IO error.".
				if (!bodyWritten)
				{
					resCode = 12345;
					response = "upload IO error.";
				}
			} else
			{
				is = conn.getErrorStream();
				response = readStreamToString(is);
			}

			if (is != null)
			{
				is.close();
			}
		}catch(IOException ex)
		{
			// Unlike the GET methods, this catch does not print the exception.
			resCode = mapErrorCode(ex, resCode);
			response = "";
		} finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		ret.put("res", response);
		ret.put("code", resCode);
		return ret;
	}

	/**
	 * Matches substrings of the exception message: "Unable to resolve host" gives 12346 and "No
	 * authentication" gives 12347. A null message or any other message returns resCode unchanged.
	 */
	private static int mapErrorCode(Exception ex, int resCode)
	{
		String msg = ex.getMessage();
		if (msg != null)
		{
			if (msg.contains("Unable to resolve host"))
			{
				resCode = 12346;
			} else if (msg.contains("No authentication"))
			{
				resCode = 12347;
			}
		}
		return resCode;
	}

	/**
	 * Joins each element's "key" and UTF-8 encoded "value" as key=value, with "&" between
	 * elements. For example, a="x y" and path="/a b" give a=x+y&path=%2Fa%20b. Null or empty input
	 * gives "". Each element must be a HashMap with a non-null String key and value, or the cast
	 * or the encoding throws.
	 */
	public static String buildQueryString(
			List<Map<String, Object>> params)
	{
        String ret = "";
        if (params == null || params.size() == 0)
        {
            return "";
        }
		for (int i = 0; i < params.size(); i++)
		{
			HashMap<String, Object> entry = (HashMap<String, Object>) params
					.get(i);
			String key = (String) entry.get("key");
			String value = (String) entry.get("value");
			try
			{
				value = URLEncoder.encode(value, "UTF-8");
				if (key.equals("path"))
				{
					// Spaces in the path are sent as %20 instead of +
					value = value.replaceAll("\\+", "%20");
				}
				ret += key + "=" + value;
				if (i != params.size() - 1)
				{
					ret += "&";
				}
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
        return ret;
    }
	
	/**
	 * Appends one {"key", "value"} map per entry, in the map's iteration order, which is the shape
	 * buildQueryString reads. params must be non-null and accept additions.
	 */
	public static void flattenMapToParams(HashMap<String, String> map, List<Map<String, Object>> params)
	{
		for(Map.Entry<String, String> entry : map.entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue();
			
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("key", key);
			param.put("value", value);
			params.add(param);
		}
	}

	/**
	 * Fetches from startOffset onward and hands the stream to consumer; follows one 302 by hand so
	 * the Cookie and Range headers can go with the second request.
	 */
	public static Map<String, Object> downloadWithResume(String targetUrl,
	                                                     List<Map<String, Object>> params, long startOffset, DownloadConsumer consumer)
	{
		//httpget vars
		InputStream is = null;
		HttpURLConnection conn = null;
		Map<String, Object> ret = new HashMap<String, Object>();
		Integer resCode = 12345;
		String response = "";
		ret.put("res", response);
		ret.put("code", resCode);

		try
		{
			String query = buildQueryString(params);

			targetUrl = targetUrl + "?" + query;

			URL url = new URL(targetUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Automatic redirects are off so that the first response's Set-Cookie and Location
			// headers can be read here.
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(3000);
			conn.setRequestProperty("User-Agent",
					"Android, UTF-8");
			conn.setRequestProperty("Accept-Charset", "utf-8");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("contentType", "utf-8");
			conn.setRequestProperty("element-charset", "utf-8");
			conn.setRequestProperty("content-charset", "utf-8");
			conn.setRequestProperty("Accept-Language",
					"UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// "bytes=N-" asks for everything from offset N: 1024 gives "bytes=1024-", and 0 asks
			// for the whole body.
			conn.setRequestProperty("Range", "bytes=" + startOffset + "-");
			conn.connect();
			resCode = conn.getResponseCode();
		  

			String cookieVal = conn.getHeaderField("Set-Cookie");
			String realUrl = conn.getHeaderField("Location");
			// Only a 302 is followed, and only once. A 301, 303 or 307, or a second 302, falls
			// through to the error branch, and its body is read from the error stream.
			if (resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				URL urlreal = new URL(realUrl);
				// 发送重定向请求
				conn.disconnect();
				conn = (HttpURLConnection) urlreal.openConnection();
				conn.setRequestMethod("GET");
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(3000);
				// Range goes with both requests, so a server that answers directly also starts at
				// startOffset.
				conn.setRequestProperty("Range", "bytes=" + startOffset + "-");
				conn.setRequestProperty("Accept-Charset", "utf-8");
				conn.setRequestProperty("contentType", "utf-8");
				conn.setRequestProperty("element-charset", "utf-8");
				conn.setRequestProperty("content-charset", "utf-8");
				conn.setRequestProperty("Accept-Language", "zh-CN, zh");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Cookie", cookieVal);
				resCode = conn.getResponseCode();
			}

			// Both 200 (the server ignored Range) and 206 reach the consumer with the same
			// startOffset, so the consumer learns the offset that was asked for, not whether the
			// server honoured it.
			if (resCode == HttpURLConnection.HTTP_OK || resCode == HttpURLConnection.HTTP_PARTIAL)
			{
				is = conn.getInputStream();

				consumer.consume(is, startOffset);
				response = "";

			}
			else
			{
				is = conn.getErrorStream();
				response = readStreamToString(is);
			}
			if (is != null)
			{
				is.close();
			}
			if (conn != null)
			{
				conn.disconnect();
			}
		} catch (IOException ex)
		{
			// Runtime exceptions, including any thrown by the consumer, are not caught here and
			// reach the caller.
			resCode = mapErrorCode(ex, resCode);
			response = "";
		} finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
		}
		ret.put("res", response);
		ret.put("code", resCode);
		return ret;

	}

	/**
	 * Turns backslash-u escapes with four hex digits into their char, and backslash t, r, n and f
	 * into control characters. A backslash before any other char just drops the backslash, so
	 * backslash-u 0041 followed by backslash q gives "Aq".
	 */
	public static String unescapeUnicode(String theString) {
		char aChar;
		int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len);
		for (int x = 0; x < len; ) {
			aChar = theString.charAt(x++);
			if (aChar == '\\') {
				aChar = theString.charAt(x++);
				if (aChar == 'u') {
					int value=0;
					for (int i=0; i<4; i++) {
						aChar = theString.charAt(x++);
						switch (aChar) {
							case '0': case '1': case '2': case '3': case '4':
							case '5': case '6': case '7': case '8': case '9':
								// Each hex digit shifts the value left by 4 bits: 0041 goes 0, 0,
								// 4, 65.
								value = (value << 4) + aChar - '0';
								break;
							case 'a': case 'b': case 'c':
							case 'd': case 'e': case 'f':
								value = (value << 4) + 10 + aChar - 'a';
								break;
							case 'A': case 'B': case 'C':
							case 'D': case 'E': case 'F':
								value = (value << 4) + 10 + aChar - 'A';
								break;
							default:
								// A non-hex digit throws here; a string that ends in the middle of
								// an escape throws StringIndexOutOfBoundsException from charAt.
								throw new IllegalArgumentException(
										"Malformed   \\uxxxx   encoding.");
						}
					}
					outBuffer.append((char) value);
				} else {
					// Any other escaped char is kept as it is, so a doubled backslash yields one
					// backslash.
					if (aChar == 't') {
						aChar = '\t';
					} else if (aChar == 'r') {
						aChar = '\r';
					} else if (aChar == 'n') {
						aChar = '\n';
					} else if (aChar == 'f') {
						aChar = '\f';
					}
					outBuffer.append(aChar);
				}
			} else {
				outBuffer.append(aChar);
			}
		}
		return outBuffer.toString();
	}
}
