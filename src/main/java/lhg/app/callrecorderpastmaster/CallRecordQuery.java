/*
 * Reuses the record database helper for the given context and also keeps a reference to the owning
 * CallRecorderService.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;

final class CallRecordQuery extends RecordListDbHelper
{
	final CallRecorderService service;
	
	CallRecordQuery(CallRecorderService callRecorderService , Context context)
	{
		super(context);
		this.service = callRecorderService;
	}
}
