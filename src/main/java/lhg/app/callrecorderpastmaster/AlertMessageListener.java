/*
 * Callback that receives one text message; WebLoginChromeClient passes it each JavaScript alert
 * text.
 */
package lhg.app.callrecorderpastmaster;

public interface AlertMessageListener
{
	void onMessage(String msg);
}
