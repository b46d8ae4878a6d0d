/*
 * Closes the date dialog from its cancel button without calling the date listener.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class DateCancelClickListener implements View.OnClickListener {
	final DateSelectDialog dialog ;

	DateCancelClickListener( DateSelectDialog d ) {
		dialog = d ;
	}
	
	@Override
	public final void onClick( View v ) { 
		dialog.cancel() ;
	}
}
