package lhg.app.callrecorderpastmaster;

import android.text.TextUtils;

import org.json.JSONObject;

final class TokenRequestThread extends Thread {
    final KuaiPanClient client;

    TokenRequestThread(KuaiPanClient client2) {
        super();
        this.client = client2;
    }

    @Override
    public final void run() {
        String jsonString = "";
        synchronized (KuaiPanClient.tokenLock) {
            try {
                KuaiPanClient.resetTokens();
                jsonString = KuaiPanClient.requestTempToken();
                KuaiPanClient.logTrace();
                if (TextUtils.isEmpty(jsonString)) {
                    KuaiPanClient.logTrace();
                    stop();
                }

                JSONObject jsonObj = new JSONObject(jsonString);
                KuaiPanClient.tokenSecretTemp = jsonObj.getString("oauth_token_secret");
                KuaiPanClient.tempToken = jsonObj.getString("oauth_token");
                jsonString = "get json: oauth_token_secret_temp=" + KuaiPanClient.tokenSecretTemp + " ,oauth_token=" + KuaiPanClient.tempToken;
                KuaiPanClient.logTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//end synchronized tokenLock
    }
}
