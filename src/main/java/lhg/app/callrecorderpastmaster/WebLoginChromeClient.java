/*
 * Routes JavaScript window.alert calls from the login web view to the dialog's alert listener
 * instead of showing a native alert box.
 */
package lhg.app.callrecorderpastmaster;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebLoginChromeClient extends WebChromeClient
{
	final WebLoginDialog dialog;
	
	WebLoginChromeClient(WebLoginDialog dialog)
	{
		this.dialog = dialog;
	}
    /**
     * window.alert方法弹出框的处理函数
     */
    @Override
    public final boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
    	dialog.alertListener.onMessage(message);
    	// Cancelling the result and returning true marks the alert as handled, so the script
    	// continues and no default dialog appears.
    	result.cancel();
        return true;
    }
}
