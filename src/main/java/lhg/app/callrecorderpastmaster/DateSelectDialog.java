/*
 * Dialog holding a DatePicker with confirm and cancel buttons. DateSureClickListener reads the
 * picker and reports the formatted date to the listener set here; DateCancelClickListener only
 * closes the dialog.
 */
package lhg.app.callrecorderpastmaster;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;

public final class DateSelectDialog extends Dialog {
	private Button sureBtn = null ;
    private Button cancelBtn = null ;
    DatePicker datePicker = null ;
    DateSelectListener listener = null ;
    boolean confirmed = false ;
    
    public DateSelectDialog( Context context ) {
        super( context ) ;

        // Content must be set before findViewById, or the lookups below return null.
        setContentView( R.layout.time_to_time_sel_dialog_lhg ) ;

        datePicker = (DatePicker)findViewById( R.id.datePickerOne ) ;
        sureBtn = (Button)findViewById( R.id.sure_btn ) ;
        sureBtn.setOnClickListener( new DateSureClickListener( this ) ) ;
        cancelBtn = (Button)findViewById( R.id.cancel_btn ) ;
        cancelBtn.setOnClickListener( new DateCancelClickListener( this ) ) ;
    }
    
    public final void setOnDateSelectListener( DateSelectListener dateSelectListener ) {
    	// A null argument leaves any earlier listener in place.
    	if( dateSelectListener != null ) {
    		listener = dateSelectListener ;
    	}
    }
}
