/*
 * Downloads one remote file on a background thread, resuming from a byte offset. Each attempt
 * builds a signed OAuth 1.0 parameter set from the static access token in KuaiPanClient. It calls
 * HttpRequestHelper.downloadWithResume and passes the response stream to a FileWriteCallback,
 * which writes the temporary file and renames it when complete. The HTTP status then chooses
 * between another attempt and a message to the client's main handler, so the token fields must be
 * loaded, as KuaiPanClient.startDownload does, before start() is called.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class FileDownloadThread extends StoppableThread {
    final KuaiPanClient client;
    private final String folder;
    private final String remotePath;
    private final String fileName;
    private final String localPath;
    private final long startOffset;
    private final String targetPath;
    private final long totalSize;

    FileDownloadThread(KuaiPanClient client, String remotePath, long startOffset, String fileName, String localPath, String targetPath, long totalSize) {
        super();
        this.client = client;
        // The constructor never sets a folder, so every request falls back to the "app_folder"
        // root below.
        this.folder = null;
        this.remotePath = remotePath;
        this.startOffset = startOffset;
        this.fileName = fileName;
        this.localPath = localPath;
        this.targetPath = targetPath;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {

        // Counts failed responses; the loop body ends in break, so only the continue below starts
        // another attempt.
        int retries = 0;
        while (client.isRunning()) {

            // The client-wide pause flag and this thread's own stop flag both end the work before
            // a request goes out.
            if (!isRunning()) {
                break;
            }
            try {
                try {
                    // Short pause before each attempt; an interrupt is only logged, and the
                    // attempt still runs.
                    sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> paramMap = new HashMap<String, String>();
                paramMap.put(KuaiPanClient.paramNames[10], "YOUR_CONSUMER_KEY");
                paramMap.put(KuaiPanClient.paramNames[15], KuaiPanClient.accessToken);
                paramMap.put(KuaiPanClient.paramNames[13], "HMAC-SHA1");
                paramMap.put(KuaiPanClient.paramNames[14], KuaiPanClient.getTimestamp());
                paramMap.put(KuaiPanClient.paramNames[11], "" + KuaiPanClient.generateNonce());
                paramMap.put(KuaiPanClient.paramNames[17], "1.0");
                String root = folder;
                if (TextUtils.isEmpty(root)) {
                    root = "app_folder";
                }
                paramMap.put(KuaiPanClient.paramNames[23], "" + root);
                paramMap.put(KuaiPanClient.paramNames[21], "" + remotePath);

                // 2.
                String webUrl = KuaiPanClient.getContentRoot() + "/1/fileops/download_file";

                // 3.3
                KuaiPanClient.signRequest("GET", webUrl, paramMap, false);

                // 4. Do Request & download file
                ArrayList<Map<String, Object>> headers = new ArrayList<Map<String, Object>>();
                HttpRequestHelper.flattenMapToParams(paramMap, headers);
                // startOffset is sent so the server resumes at the byte where the partial file
                // ends, and the callback writes from that same offset.
                Map<String, Object> ret = HttpRequestHelper.downloadWithResume(webUrl, headers, startOffset, new FileWriteCallback(this, localPath, targetPath, totalSize, this.fileName));
                int statusCode = ((Integer) ret.get("code")).intValue();
                if (statusCode != 200 && statusCode != 206) {
                    retries++;
                    // Server errors, code 12346 and 403 are retried while retries is 3 or less.
                    // Failures one to three continue and the fourth is reported, so at most four
                    // requests go out.
                    if (((statusCode >= 500 && statusCode < 600) || statusCode == 12346 || statusCode == 403) && retries <= 3) {
                        continue;
                    }
                    if (client.messageHandler != null) {
                        Message msg = client.messageHandler.obtainMessage();
                        // arg1 stays 0, which differs from successCode, so handleMessage shows its
                        // alert for this status.
                        msg.what = statusCode;// "下载文件错误！文件名：" + fileName;
                        msg.obj = new String(fileName);
                        client.messageHandler.sendMessage(msg);
                    }
                } else if (statusCode == 200 || statusCode == 206) {
                    if (client.messageHandler != null) {
                        Message msg = client.messageHandler.obtainMessage();
                        msg.what = statusCode; // 下载文件成功
                        // successCode in arg1 tells handleMessage not to show an alert.
                        msg.arg1 = client.successCode;
                        msg.obj = new String(fileName);//文件名
                        client.messageHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e1) {
                // An exception is only logged and falls through to the break, so it is never
                // retried and nothing reaches the handler.
                e1.printStackTrace();
            }//end catch
            break;
        }//end while
    }

}
