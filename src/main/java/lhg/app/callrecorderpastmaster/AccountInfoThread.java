package lhg.app.callrecorderpastmaster;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

//读取账号信息：消息 2，obj 为用户名，失败时为 null
final class AccountInfoThread extends Thread {
    final KuaiPanClient client;

    AccountInfoThread(KuaiPanClient client) {
        super();
        this.client = client;
    }

    @Override
    public final void run() {
        Map<String, Object> ret = KuaiPanClient.signedGet(KuaiPanClient.getOpenApiRoot() + "/1/account_info",
                new HashMap<String, String>(), KuaiPanClient.accessToken, false);
        int statusCode = ((Integer) ret.get("code")).intValue();
        String name = null;
        try {
            if (statusCode == 200) {
                JSONObject jsonObj = new JSONObject((String) ret.get("res"));
                // userId is refreshed here too, outside tokenLock.
                KuaiPanClient.userId = jsonObj.getString("user_id");
                client.userName = jsonObj.getString("user_name");
                name = client.userName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Message 2 is always sent. name stays null on a non-200 reply, and also when a 200 reply
        // cannot be parsed.
        client.sendResult(2, statusCode, name);
    }
}
