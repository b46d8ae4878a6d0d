/*
 * Selection listener bound to the main activity; it declares nothing beyond that reference.
 */
package lhg.app.callrecorderpastmaster;

final class FavoriteSelectionListener implements SelectionListener
{
	final MainActivity activity;
	
	FavoriteSelectionListener(MainActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}

}
