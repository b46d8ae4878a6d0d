package lhg.app.callrecorderpastmaster;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** 关于：显示应用名称和版本 **/
public class AboutActivityLhg extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity_lhg);
		// A failed version lookup is only logged, and the view keeps its layout text.
		try {
			((TextView) findViewById(R.id.about_version)).setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
