/*
 * Client for a cloud storage service's OAuth 1.0 API. It loads and persists the access token and
 * secret in SharedPreferences, signs requests with HMAC-SHA1, and starts worker threads for login,
 * listing, upload, download and delete. Tokens live in static fields, so every thread signs with
 * whatever login or the start methods last loaded, and tokenLock guards the request-token step.
 * Workers report back by posting Messages to messageHandler, which routes them to handleMessage on
 * the thread that built the client. Partial downloads are tracked by a sidecar info file holding
 * the remote modify time.
 */
package lhg.app.callrecorderpastmaster;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KuaiPanClient {
    /**
     * Held by the token-request thread while it resets and refills the static token fields.
     */
    static final Object tokenLock = new Object();

    /**
     * handleMessage shows no toast when a message's arg1 equals this value.
     */
    public final int successCode = 100;//主线程 handler 消息成功代码
    /**
     * Parameter names in the fixed, alphabetical order signRequest uses for the base string. Code
     * indexes into this array: 10 is oauth_consumer_key, 12 oauth_signature, 15 oauth_token, 21
     * path and 23 root, so inserting a name shifts every index.
     */
    static final String[] paramNames = new String[]
            {"cursor", "file_limit", "filter_ext", "from_copy_ref", "from_path", "height", "interval", "limit", "list", "oauth_callback", "oauth_consumer_key", "oauth_nonce", "oauth_signature", "oauth_signature_method", "oauth_timestamp", "oauth_token", "oauth_verifier", "oauth_version", "overwrite", "page", "page_size", "path", "pathes", "root", "sort_by", "thumbnailInfo", "to_path", "to_recycle", "type", "view", "width", "zip"};
    WebLoginDialog authDialog = null;
    ProgressDialog progressDialog = null;
    private final int bufferSize = 1024 * 10;
    private final int maxChunkSize = 1024 * 30;
    /**
     * Client-wide pause flag that worker threads read between chunks; volatile, so a pause set on
     * the UI thread is seen by them.
     */
    private volatile boolean running = true;//true:正常，false:暂停
    Context context = null;
    String userName = "";
    int retryCount = 0;
    long startTime = 0;
    long elapsedTime = 0;
    Handler messageHandler = null;
    /**
     * This field initializer runs during construction, so, like messageHandler, it binds to the
     * looper of the thread that creates the client.
     */
    SecondaryMessageHandler progressHandler = new SecondaryMessageHandler(this);
    ProgressListener messageListener = null;
    /**
     * SharedPreferences file and key for the Base64-encoded token secret; the access token uses a
     * separate file and key.
     */
    private final String accountPrefsName = "callrecareder2";

    ResultListener resultListener = null;//消息处理结果通知接口
    CancelCallback cancelCallback = null;

    KuaiPanClient(Context context) {
        this.context = context;
        // A Handler created this way is tied to the current thread's looper, so the client must be
        // built on a thread that has one, normally the UI thread.
        messageHandler = new MainMessageHandler(this);
        // Only when the static testMode flag is set, writes and then reads an info file for a
        // fixed path.
        if (testMode) {
            saveModifyTime(this.context, "/storage/sdcard0", "mytest20150222.txt", "2015-4-1 00:02:03");
            getCachedFileLength(this.context, "/storage/sdcard0", "mytest20150222.txt", "2015-4-1 00:02:03");
        }
    }

    /**
     * Integer percentage of part over whole, clamped to 0..100; zero or negative inputs give 0.
     * For example, 50 of 200 gives 25, and 300 of 200 gives 150, which is clamped to 100.
     */
    static int percent(long part, long whole) {
        if (whole <= 0 || part <= 0) {
            return 0;
        }
        int k = (int) (100 * part / whole);
        if (k > 100) {
            k = 100;
        }
        if (k < 0) {
            k = 0;
        }
        return k;
    }

    //通过检查“文件路径+指定文件名.crpm_downinfo”文件的“修改时间”,判断是否为该文件已经部份下载的文件
    //folderPath不带尾线。
    static long getCachedFileLength(Context context, String folderPath, String fileName, String modifyTime) {
        long cachedLength = 0;
        // The result is the temp file's size when the info file's modify time equals modifyTime,
        // otherwise 0. A missing info file gives a null map, whose NullPointerException is
        // swallowed, leaving 0.
        Map<String, String> map = readModifyTimeInfo(context, folderPath, fileName);
        try {
            if (map.get("modify_time").equals(modifyTime)) {//已经下载了部份文件，请求续传
                cachedLength = FileUtils.fileLength(folderPath + "/" + getTempFileName(fileName));
            }
        } catch (Exception ex) {
        }

        // A zero result also deletes the info file, so a mismatch or an empty temp file makes the
        // next download start fresh.
        if (cachedLength == 0) {
            String fullName = getInfoFilePath(folderPath, fileName);
            new FileUtils(context);
            FileUtils.deleteFile(fullName);
        }
        return cachedLength;
    }

    // 通过检查 “文件所在路径+指定文件名.crpm_downinfo” 文件，作为文件修改时间的简单实现。
    private static Map<String, String> readModifyTimeInfo(Context context, String folderPath, String fileName) {
        // Returns a map with the single key "modify_time", or null when the info file is empty,
        // unreadable or not valid JSON.
        String tmp = "";
        Map<String, String> map = null;
        try {
            String fullName = getInfoFilePath(folderPath, fileName);
            new FileUtils(context);
            tmp = FileUtils.readTextFile(fullName).trim();
            if (!TextUtils.isEmpty(tmp)) {
                try {
                    JSONObject jsonobj = new JSONObject(tmp);
                    // saveModifyTime stores the value URL-encoded, so it is decoded here before
                    // being compared with the raw remote time.
                    tmp = URLDecoder.decode(jsonobj.getString("modify_time"), "UTF-8");
                    map = new HashMap<String, String>();
                    map.put("modify_time", tmp);
                } catch (Exception e) {
                    e.printStackTrace();
                    map = null;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            map = null;
        }
        return map;
    }

    //侦测 context 所在软件是否保存了 AccessToken
    static boolean hasAccessToken(Context context) {
        // True when a non-empty access token has been persisted; the token secret is not checked.
        String token = loadAccessToken(context);
        return (!TextUtils.isEmpty(token));
    }

    static final Object stateLock = new Object();

    /**
     * Static token state shared by every client and worker thread; resetTokens clears all of it.
     */
    static String tokenSecretTemp = "";//使用临时 token 签名时要用到
    static String tempToken = "";//request token,通过网页显示用
    static String tokenSecret = "";//签名计算时要用到
    static String accessToken = "";//available after Authorization
    static String userId = "";//不用保存
    static String sessionId = "";//不用保存

    static int signRequest(String httpMethod, String webUrl, HashMap<String, String> paramMap, boolean useTempToken) {
        // Returns 0 on success and -1 when encoding or the HMAC setup fails; on success the Base64
        // signature is stored in paramMap under oauth_signature.
        int returnValue = 0;
        String oauthSignature = "";
        //1.
        String HTTP_METHOD = httpMethod.toUpperCase();
        //2.
        String stringParams = "";
        try {
            // Walking paramNames rather than the map gives a fixed parameter order. Map keys not
            // in the array are left out of the signature, and any old signature is skipped, so
            // re-signing a map gives the same input.
            for (int n = 0; n < paramNames.length; n++) {
                String sValue = paramMap.get(paramNames[n]);
                String sKey = paramNames[n];
                boolean addedField = ((sValue != null) && (!sKey.equals(paramNames[12])));
                if (addedField) {//signature parameter field 应该排除在外面才对
                    sValue = URLEncoder.encode(sValue, "UTF-8");
                    // Path values get a second round of escaping: "a b" becomes "a+b", then
                    // "a%20b", then "a%2520b".
                    if (sKey.equals("path")) {
                        sValue = sValue.replaceAll("\\+", "%20").replaceAll("\\%", "%25");
                    }
                    sKey = URLEncoder.encode(sKey, "UTF-8");
                    // The separators are written already percent-encoded (%3D for =, %26 for &),
                    // because the joined list forms the third part of the base string.
                    stringParams += sKey + "%3D" + sValue + "%26";
                }
            }

            if (!TextUtils.isEmpty(stringParams)) {
                try {
                    // Drops the trailing "%26", three characters, left by the last parameter.
                    stringParams = stringParams.substring(0, stringParams.length() - 3);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    returnValue = -1;
                    return returnValue;
                }
            }

            //3. squeeze all of them into 1 string
            String oauthBaseString = HTTP_METHOD.toUpperCase() + "&" + URLEncoder.encode(webUrl, "UTF-8") + "&" + stringParams;

            //4. masterString of webService
            String sOauthToken = "";
            // The key uses the temporary secret while a request token is being exchanged and the
            // access secret otherwise; both are static fields.
            if (useTempToken) {
                sOauthToken = tokenSecretTemp;//oauth_token get by requestTempToken()
            } else {
                sOauthToken = tokenSecret;
            }
            if (sOauthToken == null) {
                sOauthToken = "";
            }

            String webServiceSecret = "YOUR_CONSUMER_SECRET";
            // The HMAC key is the consumer secret and the token secret joined by "&"; with an
            // empty token secret it simply ends in "&".
            String authorizationBaseString = webServiceSecret + "&" + sOauthToken;

            //5. calculation oauth_signature
            String keyString = authorizationBaseString.trim();
            String text = oauthBaseString.trim();
            try {
                // getBytes uses the platform default charset for both key and text.
                byte[] keyBytes = keyString.getBytes();
                byte[] textBytes = text.getBytes();
                SecretKeySpec signKey = new SecretKeySpec(keyBytes, "HmacSHA1");
                Mac mac = Mac.getInstance(signKey.getAlgorithm());
                mac.init(signKey);
                oauthSignature = Base64.encodeToString(mac.doFinal(textBytes), Base64.NO_WRAP).trim();
                paramMap.put(paramNames[12], oauthSignature);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                returnValue = -1;
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
                returnValue = -1;
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            returnValue = -1;
        }
        return returnValue;
    }

    /**
     * Clears every static token field; callers do this before requesting a new token and after a
     * failed login.
     */
    static void resetTokens() {
        tokenSecretTemp = "";
        tempToken = "";
        tokenSecret = "";
        accessToken = "";
        userId = "";
        sessionId = "";
    }

    //头一个方法！获取 temp oauth token 及其 tokenSecretTemp
    public static String requestTempToken() {
        // Signs with useTempToken false and no oauth_token, so the key is the consumer secret plus
        // whatever tokenSecret holds, which is empty after resetTokens. Returns the raw response
        // body from the "res" entry.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(paramNames[10], "YOUR_CONSUMER_KEY");
        paramMap.put(paramNames[13], "HMAC-SHA1");
        paramMap.put(paramNames[17], "1.0");
        paramMap.put(paramNames[14], getTimestamp());
        paramMap.put(paramNames[11], "" + generateNonce());
        // 2.
        String webUrl = getOpenApiRoot() + "/open/requestToken";

        // 3.
        signRequest("GET", webUrl, paramMap, false);

        // 4. Do Request
        ArrayList<Map<String, Object>> headers = new ArrayList<Map<String, Object>>();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper();
        HttpRequestHelper.flattenMapToParams(paramMap, headers);
        Map<String, Object> ret = httpRequestHelper.httpsGet(webUrl, headers);
        return (String) ret.get("res");
    }

    static String getTempFileName(String origFileName) {
        // Name of the partial file kept while a download is in progress.
        return origFileName + ".crpmtmp";
    }

    public static String generateNonce() {
        // Builds a 16-character nonce, each character drawn by java.util.Random from these 62
        // letters and digits.
        String rSeed = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        int rLen = 16;
        Random r = new Random();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < rLen; i++) {
            buf.append(rSeed.charAt(r.nextInt(rSeed.length())));
        }
        return buf.toString();
    }

    public static String getTimestamp() {
        String sReturn = "" + System.currentTimeMillis();
        // Keeps the first ten digits of the millisecond clock, which equal whole seconds since the
        // epoch while the clock has thirteen digits.
        return sReturn.substring(0, 10);
    }

    public static String getUserId() {
        return userId;
    }

    static String loadAccessToken(Context context) {
        // The token is stored Base64-encoded in a private preferences file. An absent entry yields
        // "", and decoding uses the default charset.
        SharedPreferences prefs = context.getSharedPreferences("callrecareder1", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("callrecareder1", "");
        if (!TextUtils.isEmpty(accessToken)) {
            byte[] b = Base64.decode(accessToken, Base64.DEFAULT);
            accessToken = new String(b);
        }
        return accessToken;
    }

    private String loadAccountSecret() {
        SharedPreferences prefs = context.getSharedPreferences(this.accountPrefsName, Context.MODE_PRIVATE);
        String secret = prefs.getString(this.accountPrefsName, "");
        if (!TextUtils.isEmpty(secret)) {
            byte[] b = Base64.decode(secret, Base64.DEFAULT);
            secret = new String(b);
        }
        return secret;
    }

    //返回json格式字符串中的修改时间信息。
    private static String getModifyTime(Context context, String folderPath, String fileName) {
        // Returns "" rather than null when no info file exists, so callers can call equals on the
        // result.
        Map<String, String> map = readModifyTimeInfo(context, folderPath, fileName);
        String modifyTime = "";
        try {
            if (map != null) {
                modifyTime = map.get("modify_time");
            }
        } catch (Exception e) {
        }
        return modifyTime;
    }

    // 根据文件路径和文件名，得到相应的保存文件的修改时间的文件的路径及文件名
    private static String getInfoFilePath(String folderPath, String fileName) {
        // The info file sits beside the downloaded file: the folder, a slash, then the file name
        // plus ".crpm_downinfo".
        return FileUtils.trimTrailingSlash(folderPath) + "/" + getInfoFileName(fileName);
    }

    static String getInfoFileName(String origFileName) {
        return origFileName + ".crpm_downinfo";
    }

    static boolean saveModifyTime(Context context, String folderPath, String fileName, String modifyTime) {
        // Rewrites the info file only when modifyTime differs from the stored value or none is
        // stored; returns false only if writing fails.
        boolean result = true;
        String oldModifyTime = getModifyTime(context, folderPath, fileName);
        // 文件的修改时间与上次下载时的不同，覆盖原来文件
        if (!oldModifyTime.equals(modifyTime) || (TextUtils.isEmpty(oldModifyTime))) {
            try {
                JSONObject jsonObject = new JSONObject();
                // URL-encoding keeps the time string intact inside the JSON; readModifyTimeInfo
                // decodes it again.
                jsonObject.put("modify_time", URLEncoder.encode(modifyTime, "UTF-8"));
                String text = jsonObject.toString();
                new FileUtils(context);
                String fullName = getInfoFilePath(folderPath, fileName);
                // Deleting first makes the write a full replacement.
                FileUtils.deleteFile(fullName);
                FileUtils.overwriteTextFile(fullName, text);
            } catch (Exception ex) {
                result = false;
            }
        }
        return result;
    }

    static boolean testMode = false;

    static boolean enabled = true;

    /* 解析文件信息
     */
    public static List<Map<String, Object>> parseFileList(String jsonString){
        // Unicode escapes are decoded before parsing.
        jsonString = HttpRequestHelper.unescapeUnicode(jsonString);//转义解码
        List<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
        try {

            JSONObject jsonObj = new JSONObject(jsonString);
            // A missing or malformed "files" array yields the empty list instead of an exception.
            JSONArray jsonArray = jsonObj.getJSONArray("files");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject fileObj = jsonArray.getJSONObject(i);
                try {
                    // An entry lacking name, file_id, type or size throws here and only that entry
                    // is skipped; the rest of the list is still read.
                    String filename = fileObj.getString("name");
                    String file_id = fileObj.getString("file_id");
                    String fileType = fileObj.getString("type").toLowerCase();
                    String fileSize = fileObj.getString("size");
                    String is_deleted = "false";
					try{
						is_deleted = fileObj.getString("is_deleted").toLowerCase();
                    }catch (Exception ex){
						is_deleted = "false";
					}
                    String modify_time = "";
					try{
						modify_time = fileObj.getString("modify_time").toLowerCase();//混合大小写无所谓
                    }catch (Exception ex){
						modify_time = "";
					}
                    // Only entries of type "file" are kept, so folders never appear in the result;
                    // is_deleted and modify_time default to "false" and "" when absent.
                    if (fileType.equals("file")) {
                        Map<String, Object> fileMap = new HashMap<String, Object>();
                        fileMap.put("name", filename);
                        fileMap.put("file_id", file_id);
                        fileMap.put("type", fileType);
                        fileMap.put("size", fileSize);
                        fileMap.put("is_deleted", is_deleted);
                        fileMap.put("modify_time",modify_time);
                        fileList.add(fileMap);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return fileList;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return fileList;
        }
    }

    public final Thread startDelete(final String desDir, final String filename) {
        // Each start method reloads the persisted token and secret into the static fields before
        // its thread signs requests.
        accessToken = loadAccessToken(context);
        tokenSecret = loadAccountSecret();
        // With no token, the delete is reported as code 12345 carrying the file name and no thread
        // starts. handleMessage sends that code through its default branch.
        if (TextUtils.isEmpty(accessToken)) {
            if (messageHandler != null) {
                Message message = messageHandler.obtainMessage();
                message.what = 12345;
                message.obj = new String(filename);
                messageHandler.sendMessage(message);
            }
            return null;
        }
        Thread t = new FileDeleteThread(this, desDir, filename);
        t.start();
        return t;
    }

    //线程方式异步下载单个文件
    public final StoppableThread startDownload(String remotePath, String tempPath, long startOffset, String targetPath, long totalSize, String fileName) {
        // If the temp file already has totalSize bytes, it is renamed into place and no thread
        // starts. A null return also means no token, so callers cannot tell these two cases apart.
        if (FileUtils.renameIfSizeMatches(tempPath, targetPath, totalSize, getInfoFileName(targetPath))) {
            return null;
        }
        accessToken = loadAccessToken(context);
        tokenSecret = loadAccountSecret();
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        StoppableThread t = new FileDownloadThread(this, remotePath, startOffset, fileName, tempPath, targetPath, totalSize);
        t.start();
        return t;
    }

    //线程方式，异步上载单个文件
    public final StoppableThread startUpload(String root, String fileName, String localDir, String remoteName, long length) {
        accessToken = loadAccessToken(context);
        tokenSecret = loadAccountSecret();
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }

        StoppableThread upThread = new UploadFileTask(this, remoteName, root, fileName, length, localDir);
        upThread.start();//开始上传
        return upThread;
    }

    public final void resume() {
        // Lets worker loops continue; threads that already ended because of a pause are not
        // restarted.
        running = true;
    }

    public final void startFileListThread(int page, int pageSize, String sortBy) {
        FileListThread thread = new FileListThread(this, page, pageSize, sortBy);
        thread.start();
    }

    //收到异步消息，按具体情况分别处理。
    public final void handleMessage(Message message) {
        // Any message closes the progress dialog, whatever it reports.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        int sCode = message.arg1;

        // A toast is shown unless the sender put successCode in arg1.
        boolean alert = (sCode != successCode);
        switch (message.what) {
            case 2:
            case 3:
                break;
            case 401:
            case 12347:
                // An authorisation failure clears both stored credentials, so the next login runs
                // the full web flow.
                saveAccessToken("");
                saveAccountSecret("");
                if (alert) {
                    Toast.makeText(context, "账号或密码错误", Toast.LENGTH_LONG).show();
                }
                break;
            case 404: // 文件或目录不存在。
                if (alert) {
                    Toast.makeText(context, "快盘端无此文件", Toast.LENGTH_LONG).show();
                }
                break;
            case 406:
                if (alert) {
                    Toast.makeText(context, "快盘:服务器太多文件了，无法获取！", Toast.LENGTH_LONG).show();
                }
                break;
            case 413: // 文件尺寸太大。
                if (alert) {
                    Toast.makeText(context, "快盘:文件太大", Toast.LENGTH_LONG).show();
                }
                break;
            case 500://（服务器内部错误）
                if (alert) {
                    Toast.makeText(context, "快盘:服务器内部错误", Toast.LENGTH_LONG).show();
                }
                break;
            case 507:
            case 509:
                if (alert) {
                    Toast.makeText(context, "快盘:网络用户空间已满", Toast.LENGTH_LONG).show();
                }
                break;
            // Codes without their own case close the login dialog; this includes 12345 from
            // startDelete. The position of default among the cases does not change how Java's
            // switch matches.
            default:
                if (authDialog != null) {
                    authDialog.cancel();
                    authDialog = null;
                }
                if (alert) {
                    Toast.makeText(context, " ", Toast.LENGTH_LONG).show();
                }
                break;
            case 1:// 获取accessToken成功
                if (authDialog != null) {
                    authDialog.cancel();
                    authDialog = null;
                }
                // Persists the tokens the access-token thread left in the static fields, then
                // fetches account info under the progress dialog.
                saveAccessToken(accessToken);
                saveAccountSecret(tokenSecret);
                showProgressAndSync();
                if (alert) {
                    Toast.makeText(context, "登陆成功,用户ID:" + userId, Toast.LENGTH_LONG).show();
                }
                break;
            case 202://（操作未成功，过会重试）
                if (alert) {
                    Toast.makeText(context, "操作失败，请过一段时间重试", Toast.LENGTH_LONG).show();
                }
                break;
            case 12346: //获得验证Token失败:网络问题
                if (authDialog != null) {
                    authDialog.cancel();
                    authDialog = null;
                }
                if (alert) {
                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_LONG).show();
                }
                break;
        }//end switch
        // Every message is forwarded after the built-in handling, including those that raised a
        // toast.
        if (resultListener != null) {
            resultListener.onResult(message);
        }
    }

    public final void saveAccessToken(String accessToken) {
        // null leaves the stored value unchanged. An empty string overwrites it, which is how
        // handleMessage clears a rejected token.
        if (accessToken != null) {
            SharedPreferences prefs = context.getSharedPreferences("callrecareder1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String encoded = Base64.encodeToString(accessToken.getBytes(), Base64.DEFAULT);
            editor.putString("callrecareder1", encoded);
            editor.commit();
        }
    }

    public final void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    // 创建一个监听者
    public final void setMessageListener(ProgressListener listener) {

        messageListener = listener;
    }

    // 创建一个监听者
    public final void setCancelCallback(CancelCallback callback) {
        cancelCallback = callback;
    }

    // 暂停所有工作
    public final void pause() {
        // Workers check isRunning between chunks, so a download stops at its next read and keeps
        // its partial file.
        running = false;
    }

    public final void notifyMessageListener(Message message) {
        if (messageListener != null)
            messageListener.onProgress(message);
    }

    public final void saveAccountSecret(String tokenSecret) {
        if (tokenSecret != null) {
            SharedPreferences prefs = context.getSharedPreferences(this.accountPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            String encoded = Base64.encodeToString(tokenSecret.getBytes(), Base64.DEFAULT);
            editor.putString(this.accountPrefsName, encoded);
            editor.commit();
        }
    }

    public final boolean isRunning() {
        return running;
    }

    final void fetchTokenSync() {
        // Blocks the caller until the access-token thread finishes; it runs from the login page
        // callback.
        Thread t = new AccessTokenThread(this);
        t.start();
        try {
            t.join();// 加入当前线程中
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt discards the tokens and closes the login dialog.
            resetTokens();
            authDialog.cancel();
        }
    }

    //显示登陆页面
    public final void login() {
        accessToken = loadAccessToken(context);
        tokenSecret = loadAccountSecret();
        // If either credential is missing, the full web login runs; otherwise the saved pair goes
        // straight to account sync.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(tokenSecret)) {
            try {
                Thread t = new TokenRequestThread(this);
                t.start();
                // Waits for the request-token thread, which fills tempToken and tokenSecretTemp
                // while holding tokenLock.
                t.join();// 加入当前线程中
                String tkTmp = tempToken;
                // An empty temporary token means the request or its parsing failed. It is reported
                // as 12346, which handleMessage shows as a network error.
                if (TextUtils.isEmpty(tkTmp)) {
                    resetTokens();
                    if (messageHandler != null) {
                        Message message = messageHandler.obtainMessage();
                        message.what = 12346;
                        messageHandler.sendMessage(message);
                    }
                } else {
                    String dialogUrl = getWwwRoot() + "/api.php?ac=open&op=authorise&oauth_token=" + tkTmp;
                    // Any earlier login dialog is closed before the new one is built.
                    if (authDialog != null) {
                        authDialog.cancel();
                        authDialog = null;
                    }
                    authDialog = new WebLoginDialog(context, dialogUrl);
                    authDialog.setOnCancelListener(new DialogCancelListener(this));
                    authDialog.setPageListener(new AuthCheckListener(this));
                    authDialog.setAlertListener(new ErrorDialogListener(this));
                    authDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                resetTokens();
            }
        } else {
            showProgressAndSync();
        }
    }

    private void showProgressAndSync() {
        // The dialog is created once and reused; handleMessage dismisses it when the next message
        // arrives.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在连接服务器...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        Thread t = new AccountInfoThread(this);
        t.start();
    }

    public final String getUserName() {
        return userName;
    }

    public final String getDownloadUrl(String root, String remoteDir, String name) {
        // Returns "" when no token is stored or signing fails. Otherwise it returns the download
        // URL with every OAuth parameter, the signature included, in its query string.
        accessToken = loadAccessToken(context);
        tokenSecret = loadAccountSecret();
        if (TextUtils.isEmpty(accessToken)) {
            return "";
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(paramNames[10], "YOUR_CONSUMER_KEY");
        paramMap.put(paramNames[15], accessToken);
        paramMap.put(paramNames[13], "HMAC-SHA1");
        paramMap.put(paramNames[14], getTimestamp());
        paramMap.put(paramNames[11], "" + generateNonce());
        paramMap.put(paramNames[17], "1.0");
        if (TextUtils.isEmpty(root)) {
            root = "app_folder";
        }
        paramMap.put(paramNames[23], "" + root);
        // The directory and name are joined with a slash: "/rec" and "a.amr" give "/rec/a.amr".
        paramMap.put(paramNames[21], "" + remoteDir + "/" + name);

        // 2.
        String webUrl = getContentRoot() + "/1/fileops/download_file";

        // 3.3
        int signState = signRequest("GET", webUrl, paramMap, false);
        if (signState != 0) {
            return "";
        }

        // 4. 生成带签名参数的下载地址
        ArrayList<Map<String, Object>> headers = new ArrayList<Map<String, Object>>();
        HttpRequestHelper.flattenMapToParams(paramMap, headers);
        String query = HttpRequestHelper.buildQueryString(headers);
        webUrl = webUrl + "?" + query;
        return webUrl;
    }

    // 服务器地址：系统属性，缺省为快盘地址
    static String getOpenApiRoot() {
        // A system property of this name overrides the default host; the two roots below work the
        // same way.
        return System.getProperty("kuaipan.openapi", "https://openapi.kuaipan.cn");
    }

    static String getWwwRoot() {
        return System.getProperty("kuaipan.www", "https://www.kuaipan.cn");
    }

    static String getContentRoot() {
        return System.getProperty("kuaipan.content", "http://api-content.dfs.kuaipan.cn");
    }

    // 应用文件夹(app_folder)的根，路径为 getRootPath() + "/" + 文件名
    final String getRootPath() {
        // Always empty, so app-folder paths start with "/".
        return "";
    }

    DeleteCallback deleteCallback = null;

    public final void setDeleteCallback(DeleteCallback callback) {
        deleteCallback = callback;
    }

    // 加上 oauth 参数
    static void putOauthParams(HashMap<String, String> paramMap, String token) {
        paramMap.put(paramNames[10], "YOUR_CONSUMER_KEY");
        paramMap.put(paramNames[15], token);
        paramMap.put(paramNames[13], "HMAC-SHA1");
        paramMap.put(paramNames[14], getTimestamp());
        paramMap.put(paramNames[11], "" + generateNonce());
        paramMap.put(paramNames[17], "1.0");
    }

    // 加上 oauth 参数、签名并 GET
    static Map<String, Object> signedGet(String webUrl, HashMap<String, String> paramMap, String token, boolean useTempToken) {
        // Mutates the caller's map: the OAuth fields and the signature are added to it before it
        // is flattened and sent with httpGet.
        putOauthParams(paramMap, token);
        signRequest("GET", webUrl, paramMap, useTempToken);
        ArrayList<Map<String, Object>> headers = new ArrayList<Map<String, Object>>();
        HttpRequestHelper.flattenMapToParams(paramMap, headers);
        return HttpRequestHelper.httpGet(webUrl, headers);
    }

    // 向主线程报告结果：成功时 arg1 为 successCode
    final void sendResult(int what, int code, Object obj) {
        // Needs messageHandler, which the constructor sets. Status 200 becomes successCode so
        // handleMessage stays silent; any other code goes into arg1 and raises its alert.
        Message message = messageHandler.obtainMessage();
        message.what = what;
        message.arg1 = (code == 200) ? successCode : code;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    public interface DeleteCallback {
        void onDeleted();
    }

    public interface ResultListener {
        void onResult(Message message);
    }

    public interface ProgressListener {
        void onProgress(Message message);
    }

    public interface CancelCallback {
        void onCancel();
    }

    static final class MainMessageHandler extends Handler {
        final KuaiPanClient client;

        MainMessageHandler(KuaiPanClient client) {
            this.client = client;
        }

        @Override
        public void handleMessage(Message message) {
            // Runs on the looper thread that created the client, so handleMessage can work with
            // dialogs and toasts.
            client.handleMessage(message);
        }
    }

    static final class SecondaryMessageHandler extends Handler {
        final KuaiPanClient client;

        SecondaryMessageHandler(KuaiPanClient client) {
            this.client = client;
        }

        @Override
        public void handleMessage(Message message) {
            // Progress messages bypass handleMessage and go only to messageListener.
            client.notifyMessageListener(message);
        }
    }

    // 登录框被取消
    static final class DialogCancelListener implements DialogInterface.OnCancelListener {
        final KuaiPanClient client;

        DialogCancelListener(KuaiPanClient client) {
            this.client = client;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // The field is cleared only when the cancelled dialog is the current one, so
            // cancelling an older dialog does not drop a newer one.
            if (client.authDialog == dialog) {
                client.authDialog = null;
            }
            if (client.cancelCallback != null) {
                client.cancelCallback.onCancel();
            }
        }
    }

    // 登录页加载完成：授权成功页则换取 access token
    static final class AuthCheckListener implements PageFinishedListener {
        final KuaiPanClient client;

        AuthCheckListener(KuaiPanClient client) {
            this.client = client;
        }

        @Override
        public void onPageFinished(String url) {
            // A page URL containing "op=authorised" marks a finished authorisation. The
            // access-token exchange then runs and blocks until done.
            if (url.contains("op=authorised")) {
                client.fetchTokenSync();
            }
        }
    }

    // 登录页的 alert 文字
    static final class ErrorDialogListener implements AlertMessageListener {
        final KuaiPanClient client;

        ErrorDialogListener(KuaiPanClient client) {
            this.client = client;
        }

        @Override
        public void onMessage(String msg) {
            // Shows the login page's alert text as a toast.
            Toast.makeText(client.context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
