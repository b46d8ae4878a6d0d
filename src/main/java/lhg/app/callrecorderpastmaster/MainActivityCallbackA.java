package lhg.app.callrecorderpastmaster;

/**
 * Holds the activity reference only.
 */
final class MainActivityCallbackA implements RecordItem
{
	final MainActivity activity;
	
	MainActivityCallbackA(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	
}
