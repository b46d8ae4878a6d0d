/*
 * Tab click handler that moves the pager to page 0 and marks tab 0 selected, so the pager and the
 * tab bar stay in step.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class FirstTabClickListener implements android.view.View.OnClickListener
{
	final MainActivity activity;
	
	FirstTabClickListener(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view)
	{
        activity.viewPager.setCurrentItem(0);
        activity.selectTab(0);
	}
}
