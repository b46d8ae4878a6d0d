/*
 * Tab click handler that moves the pager to page 3 and marks tab 3 selected, so the pager and the
 * tab bar stay in step.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class FourthTabClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	FourthTabClickListener(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view)
	{
        activity.viewPager.setCurrentItem(3);
        activity.selectTab(3);
	}
}
