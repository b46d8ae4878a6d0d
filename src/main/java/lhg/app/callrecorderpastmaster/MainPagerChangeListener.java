/*
 * Keeps the tab bar in step with swipes on the main pager: selecting a page selects the matching
 * tab, and scrolling slides the activity's bottom line under the tabs.
 */
package lhg.app.callrecorderpastmaster;

final class MainPagerChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	final MainActivity activity;
	
	MainPagerChangeListener(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Fires when a page becomes selected, whether by a swipe or by a tab click handler calling
		// setCurrentItem.
		activity.selectTab(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int offsetPixels)
	{
        // Four tabs: x = width*(position + fraction)/4, e.g. width 1080, position 1, 0.5 gives 405.
        activity.bottomLine.setX(MainActivity.screenWidth * position / 4 + MainActivity.screenWidth * positionOffset / 4.0F);

	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
}
