/*
 * Tab click handler that moves the pager to page 1 and marks tab 1 selected, so the pager and the
 * tab bar stay in step.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class SecondTabClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	SecondTabClickListener(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view)
	{
        activity.viewPager.setCurrentItem(1);
        activity.selectTab(1);
	}
}
