package lhg.app.callrecorderpastmaster;

import java.util.HashMap;
import java.util.Map;

//删除快盘上的文件
final class FileDeleteThread extends Thread {
    final KuaiPanClient client;
    private final String desDir;
    private final String fileName;

    FileDeleteThread(KuaiPanClient client, String desDir, String fileName) {
        super();
        this.client = client;
        this.desDir = desDir;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("root", "app_folder");
        // The path is built as dir/name. For example, rec and a.amr give rec/a.amr.
        paramMap.put("path", desDir + "/" + fileName);
        paramMap.put("to_recycle", "True");
        Map<String, Object> ret = KuaiPanClient.signedGet(KuaiPanClient.getOpenApiRoot() + "/1/fileops/delete",
                paramMap, KuaiPanClient.accessToken, false);
        int statusCode = ((Integer) ret.get("code")).intValue();
        // deleteCallback runs on this worker thread, only on 200, and before the result message.
        if (statusCode == 200 && client.deleteCallback != null) {
            client.deleteCallback.onDeleted();
        }
        // The status is both code and arg, with the file name as obj, whether or not the delete
        // succeeded.
        client.sendResult(statusCode, statusCode, fileName);
    }
}
