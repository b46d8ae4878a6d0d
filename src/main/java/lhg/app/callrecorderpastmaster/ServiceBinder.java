/*
 * Binder that hands in-process clients the service instance it was created with.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
	final WangPanServiceLhg service;

	public ServiceBinder(WangPanServiceLhg service)
	{
		this.service = service;
	}

	public final WangPanServiceLhg getService()
	{
		return this.service;
	}
}
