/*
 * Listener for the ad view's click, failure, ready, show and switch events. Every callback body is
 * empty, so none of these events has any effect on the activity it holds.
 */
package lhg.app.callrecorderpastmaster;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

final class BaiduAdListener implements AdViewListener
{
	final MainActivity activity;
	
	BaiduAdListener(MainActivity mainActivity)
	{
		this.activity = mainActivity;
	}

	@Override
	public final void onAdClick(JSONObject info)
	{
	}

	@Override
	public final void onAdFailed(String reason)
	{
	}

	@Override
	public final void onAdReady(AdView adView)
	{
	}

	@Override
	public final void onAdShow(JSONObject info)
	{
	}

	@Override
	public final void onAdSwitch()
	{
	}
}
