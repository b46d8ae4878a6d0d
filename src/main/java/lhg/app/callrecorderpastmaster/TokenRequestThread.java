/*
 * Fetches a temporary request token on its own thread, holding tokenLock while it clears and
 * refills the static token fields. login joins this thread and then reads tempToken, so a failure
 * shows up as the fields left empty by the reset.
 */
package lhg.app.callrecorderpastmaster;

import android.text.TextUtils;

import org.json.JSONObject;

final class TokenRequestThread extends Thread {
    final KuaiPanClient client;

    TokenRequestThread(KuaiPanClient client) {
        super();
        this.client = client;
    }

    @Override
    public final void run() {
        String jsonString = "";
        synchronized (KuaiPanClient.tokenLock) {
            try {
                KuaiPanClient.resetTokens();
                jsonString = KuaiPanClient.requestTempToken();
                if (TextUtils.isEmpty(jsonString)) {
                    stop();
                }

                // Both fields are set only if the response is JSON with both keys; otherwise the
                // exception is logged.
                JSONObject jsonObj = new JSONObject(jsonString);
                KuaiPanClient.tokenSecretTemp = jsonObj.getString("oauth_token_secret");
                KuaiPanClient.tempToken = jsonObj.getString("oauth_token");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//end synchronized tokenLock
    }
}
