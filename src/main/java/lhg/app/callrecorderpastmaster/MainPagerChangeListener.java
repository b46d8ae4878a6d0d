package lhg.app.callrecorderpastmaster;

/**
 * Keeps the tab state and the underline indicator in step with the pager.
 */
final class MainPagerChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	final MainActivity activity;
	
	MainPagerChangeListener(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	@Override
	public final void onPageSelected(int ix)
	{
		activity.selectTab(ix);
	}

	@Override
	public final void onPageScrolled(int ix, float bmpPercent, int offsetPixels)
	{
        // Four tabs: x = width*(ix + fraction)/4, e.g. width 1080, ix 1, 0.5 gives 405.
        activity.bottomLine.setX(MainActivity.screenWidth * ix / 4 + MainActivity.screenWidth * bmpPercent / 4.0F);

	}

	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
	}
}
