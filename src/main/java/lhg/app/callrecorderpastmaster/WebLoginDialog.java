/*
 * Dialog that hosts a web view for a login page. onCreate inflates the layout, configures the
 * view, attaches WebLoginViewClient and WebLoginChromeClient, and loads the URL given to the
 * constructor. Those clients pass finished-page URLs and alert texts to the listeners set on this
 * dialog, calling them without a null check. Both listeners should therefore be set before the
 * dialog is shown.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebLoginDialog extends Dialog {

    private WebView webView = null;
    private Context context = null;
	private String url = "";
    
    static boolean initialized = true;

    public WebLoginDialog(Context context, String url) {
        super(context);
        this.url = url;
        this.context = context;
    }

    AlertMessageListener alertListener = null;
    PageFinishedListener pageListener = null;

    /**
     * A null argument is ignored, keeping any listener already set; setPageListener behaves the
     * same.
     */
    public final void setAlertListener(AlertMessageListener listener)
    {
        if (listener != null)
        {
            this.alertListener = listener;
        }
    }

    public final void setPageListener(PageFinishedListener listener)
    {
        if (listener != null)
        {
            this.pageListener = listener;
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a feature is
        // requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.lhg_webview_dialog);

        webView = (WebView) this.findViewById(R.id.webview_lhg);
        // With caching off, each load of the page goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The web view stores neither passwords nor form entries typed into the login page.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);

        // JavaScript is enabled, and window.alert reaches the alert listener through
        // WebLoginChromeClient.
        webView.getSettings().setJavaScriptEnabled(true);


        webView.setWebViewClient(new WebLoginViewClient(this));
        webView.setWebChromeClient(new WebLoginChromeClient(this));
        
        webView.loadUrl(this.url);
    }

}
