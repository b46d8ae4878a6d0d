/*
 * Shows a splash screen: onCreate inflates the boot layout, writes "V" plus the package's version
 * name into the version text, then posts a LaunchMainRunnable holding this activity to run 2000 ms
 * later.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**以启动activity方式实现的启动画面 **/
public class BootActivityLhg extends FragmentActivity {
	View myView = null;
	TextView versionView = null;
	static boolean started = true;


	//获取版本号
	private static String getVersionName(Context context) {

		// 获取packagemanager的实例
		String version = "";
		
		// Any lookup failure, such as the package info not being found, is only logged, leaving an
		// empty version so the label reads just "V".
		try {
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是当前应用的包名，0表示不附加额外标志
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot_activity_lay_lhg);
		myView = findViewById(R.id.myview);
		versionView = (TextView) findViewById(R.id.myver);
		versionView.setText("V" + getVersionName(this));// 显示版本
		

		// The Handler is created on the thread running onCreate, so the runnable runs on that
		// thread's looper after the delay.
		Handler bootHandle = new Handler();
		bootHandle.postDelayed(new LaunchMainRunnable(this), 2000);// 启动延迟
	}
}
