package lhg.app.callrecorderpastmaster;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/// 快盘界面
public class WangPanKuaiPanActivityLhg extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment itself. Adding it again would
		// stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WangPanKuaiPanFragmentLhg()).commit();
		}
	}
}
