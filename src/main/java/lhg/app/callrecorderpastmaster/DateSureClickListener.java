/*
 * Turns the picker's year, month and day into the string handed to DateSelectListener, then closes
 * the dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.view.View;

final class DateSureClickListener implements View.OnClickListener {
	final DateSelectDialog dialog ;

	DateSureClickListener( DateSelectDialog d ) {
		dialog = d ;
	}
	
	@Override
	public final void onClick( View v ) { 
		String date = "" ;
		
        if( dialog.datePicker != null ) {
        	date += dialog.datePicker.getYear() + "年" ;
        	
        	// getMonth is zero-based, so 1 is added; months and days below 10 get a leading zero,
        	// e.g. getMonth() 2 becomes "03" and day 7 becomes "07".
        	if( dialog.datePicker.getMonth() + 1 < 10 ) {
        		date += "0" ;
        	}
        	
            date += ( dialog.datePicker.getMonth() + 1 ) + "月" ;
        	
        	if( dialog.datePicker.getDayOfMonth() < 10 ) {
        		date += "0" ;
        	}
        	
        	date += dialog.datePicker.getDayOfMonth() + "日" ;
        }
        
        // Nothing is reported without a picker, since date then stays empty; the dialog closes
        // either way.
        if( ( dialog.listener != null ) && !date.equals( "" ) ){
        	dialog.listener.onDateSelected( date ) ;
        }
        
		dialog.cancel() ;
	}
}
