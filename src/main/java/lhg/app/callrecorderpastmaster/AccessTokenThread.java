package lhg.app.callrecorderpastmaster;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

//用已授权的临时 token 换取 access token
final class AccessTokenThread extends Thread {
    final KuaiPanClient client;

    AccessTokenThread(KuaiPanClient client) {
        super();
        this.client = client;
    }

    @Override
    public final void run() {
        // The token fields are assigned and the result is sent while tokenLock is held.
        synchronized (KuaiPanClient.tokenLock) {
            Map<String, Object> ret = KuaiPanClient.signedGet(KuaiPanClient.getOpenApiRoot() + "/open/accessToken",
                    new HashMap<String, String>(), KuaiPanClient.tempToken, true);
            int statusCode = ((Integer) ret.get("code")).intValue();
            try {
                if (statusCode == 200) {
                    JSONObject jsonObj = new JSONObject((String) ret.get("res"));
                    KuaiPanClient.accessToken = jsonObj.getString("oauth_token");
                    KuaiPanClient.tokenSecret = jsonObj.getString("oauth_token_secret");
                    KuaiPanClient.userId = jsonObj.getString("user_id");
                    // Success is reported as message 1. Failures use the status itself as the
                    // message code.
                    client.sendResult(1, statusCode, null);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 12345 marks a 200 reply that could not be parsed. Fields assigned before the
                // failure stay assigned.
                statusCode = 12345;
            }
            client.sendResult(statusCode, statusCode, null);
        }
    }
}
