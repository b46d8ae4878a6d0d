/*
 * Tab click handler that moves the pager to page 2 and marks tab 2 selected, so the pager and the
 * tab bar stay in step.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class ThirdTabClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	ThirdTabClickListener(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view)
	{
        activity.viewPager.setCurrentItem(2);
        activity.selectTab(2);
	}
}
