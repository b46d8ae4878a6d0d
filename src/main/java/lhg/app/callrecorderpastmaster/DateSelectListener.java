/*
 * Receives the date string built by DateSureClickListener when the user confirms the date dialog.
 */
package lhg.app.callrecorderpastmaster;

public interface DateSelectListener {
	// 参数format为：2012年08月01日
	public abstract void onDateSelected( String date ) ;
}
