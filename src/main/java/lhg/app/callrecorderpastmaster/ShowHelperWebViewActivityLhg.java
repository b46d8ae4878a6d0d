package lhg.app.callrecorderpastmaster;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** 帮助页：网页地址由系统属性 lhg.help.url 指定，默认是应用的网站 **/
public class ShowHelperWebViewActivityLhg extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain help_webview. The page loads again each time the activity is
		// created, including after rotation.
		setContentView(R.layout.show_helper_webview_activity_lhg);
		((WebView) findViewById(R.id.help_webview)).loadUrl(System.getProperty("lhg.help.url", "http://www.recorder-download.example/help"));
	}
}
