/*
 * Reports each finished page load's URL to the dialog's page listener, then runs the default
 * WebViewClient handling.
 */
package lhg.app.callrecorderpastmaster;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebLoginViewClient extends WebViewClient
{

	final WebLoginDialog dialog;
	
	WebLoginViewClient(WebLoginDialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	
    @Override
    public final void onPageFinished(WebView webView,
                               String url) {
        dialog.pageListener.onPageFinished(url);
        super.onPageFinished(webView, url);
    }

}
