package lhg.app.callrecorderpastmaster;

import android.os.Message;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//上传单个文件：multipart 正文由 writeBody 流式写出
final class UploadFileTask extends StoppableThread implements UploadBodyWriter {
    final KuaiPanClient client;
    private final String remoteName;
    private final String root;
    private final String fileName;
    private final long length;
    private final String localDir;

    UploadFileTask(KuaiPanClient client, String remoteName, String root, String fileName, long length, String localDir) {
        this.client = client;
        this.remoteName = remoteName;
        this.root = root;
        this.fileName = fileName;
        this.length = length;
        this.localDir = localDir;
    }

    @Override
    public final void run() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        KuaiPanClient.putOauthParams(paramMap, KuaiPanClient.accessToken);
        paramMap.put(KuaiPanClient.paramNames[18], "True");
        // A null or empty root falls back to app_folder.
        paramMap.put(KuaiPanClient.paramNames[23], TextUtils.isEmpty(root) ? "app_folder" : root);
        paramMap.put(KuaiPanClient.paramNames[21], client.getRootPath() + "/" + remoteName);
        String webUrl = KuaiPanClient.getContentRoot() + "/1/fileops/upload_file";
        // Signing must come after every parameter is put. Anything added later would not be
        // covered by the signature.
        KuaiPanClient.signRequest("POST", webUrl, paramMap, false);

        ArrayList<Map<String, Object>> headers = new ArrayList<Map<String, Object>>();
        // The signed parameters, including the OAuth ones, travel as request headers.
        HttpRequestHelper.flattenMapToParams(paramMap, headers);
        Map<String, Object> ret = new HttpRequestHelper().uploadFile(webUrl, headers, this, fileName);
        // A stopped task sends neither the final progress nor the result message.
        if (!isRunning()) {
            return;//已取消，不再通知
        }
        // The helper's result map must hold an Integer under "code".
        int statusCode = ((Integer) ret.get("code")).intValue();
        if (statusCode == 200) {
            // Progress message with what 200 and 100 percent. UploadProgressListener treats
            // exactly this as success and may then delete the local file.
            sendProgress(200, 100);//上传成功
        }
        Message msg = client.messageHandler.obtainMessage();
        msg.what = statusCode;
        // what carries the raw HTTP status. arg1 is the client's success code only on 200 and 0
        // otherwise.
        msg.arg1 = statusCode == 200 ? client.successCode : 0;
        msg.obj = fileName;
        client.messageHandler.sendMessage(msg);
    }

    //写出文件内容，每块报告一次进度；停止后返回 false
    @Override
    public final boolean writeBody(OutputStream out) {
        try {
            // Reads the local copy at localDir/fileName. fileName is also the remote-side key in
            // every message.
            FileInputStream in = new FileInputStream(localDir + "/" + fileName);
            byte[] buffer = new byte[10240];
            long sent = 0;
            int n;
            // isRunning is checked before each read, so once stopped no further block is written.
            while (isRunning() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                // A progress message goes out after every block of up to 10240 bytes, against the
                // expected total length.
                sendProgress(0, KuaiPanClient.percent(sent, length));
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Returns false when stopped mid-file, even though reading ended without error. A
        // cancelled body is then never reported as complete.
        return isRunning();
    }

    private void sendProgress(int what, int percent) {
        Message msg = client.progressHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = percent;
        msg.obj = fileName;
        client.progressHandler.sendMessage(msg);
    }
}
