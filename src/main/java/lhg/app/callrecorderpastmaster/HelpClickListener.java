/*
 * Opens the web help screen at once when Wi-Fi is the active network. Otherwise it first shows a
 * cancelable warning about mobile data. The positive button of that warning goes on to the help
 * screen, and the negative button does nothing.
 */
package lhg.app.callrecorderpastmaster;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

final class HelpClickListener
		implements View.OnClickListener
{
	final SettingFragment fragment;

	HelpClickListener(SettingFragment settingFragment)
	{
		this.fragment = settingFragment;
	}

	public final void onClick(View view)
	{
		// Having no active network also counts as not Wi-Fi, so the warning is shown.
		if (SettingFragment.isWifiConnected(this.fragment.getActivity()))
			this.fragment.getActivity().startActivity(new Intent(this.fragment.getActivity(), ShowHelperWebViewActivityLhg.class));
		else
			new AlertDialog.Builder(this.fragment.getActivity()).setTitle("注意").setMessage("帮助已改为网页版，检测到您正在使用流量，建议在WIFI下查看以节省流量。")
					.setPositiveButton("进入网页", new HelpPositiveListener(this))
					.setNegativeButton("暂时不看了", new HelpNegativeListener(this))
					.setCancelable(true).create().show();
	}
}
