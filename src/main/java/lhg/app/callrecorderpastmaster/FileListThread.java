package lhg.app.callrecorderpastmaster;

import java.util.HashMap;
import java.util.Map;

//读取应用文件夹的一页文件列表：消息 3，obj 为 parseFileList 的结果
final class FileListThread extends Thread {
    final KuaiPanClient client;
    private final int page;
    private final int pageSize;
    private final String sortBy;

    /**
     * page, pageSize and sortBy are not checked here.
     */
    FileListThread(KuaiPanClient client, int page, int pageSize, String sortBy) {
        super();
        this.client = client;
        this.page = page;
        this.pageSize = pageSize;
        this.sortBy = sortBy;
    }

    @Override
    public final void run() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("list", "true");
        // Numbers are sent as decimal text. For example, page 2 becomes the string 2.
        paramMap.put("page", "" + page);
        paramMap.put("page_size", "" + pageSize);
        paramMap.put("sort_by", sortBy);
        Map<String, Object> ret = KuaiPanClient.signedGet(KuaiPanClient.getOpenApiRoot() + "/1/metadata/app_folder/",
                paramMap, KuaiPanClient.accessToken, false);
        int statusCode = ((Integer) ret.get("code")).intValue();
        // Success is message 3. A failure uses the status as its code and null as obj, so handlers
        // must not read obj as a list.
        if (statusCode == 200) {
            client.sendResult(3, statusCode, KuaiPanClient.parseFileList((String) ret.get("res")));
        } else {
            client.sendResult(statusCode, statusCode, null);
        }
    }
}
