/*
 * Selection listener bound to the main activity; it declares nothing beyond that reference.
 */
package lhg.app.callrecorderpastmaster;

final class SoundListSelectionListener implements SelectionListener
{
	final MainActivity activity;
	
	SoundListSelectionListener(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

	
}
