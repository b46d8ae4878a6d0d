package lhg.app.callrecorderpastmaster;

/**
 * Holds the activity reference only.
 */
final class MainActivityCallbackB implements RecordItem
{
	final MainActivity activity;
	
	MainActivityCallbackB(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

}
