/*
 * Callback given the URL of each page the login web view finishes loading.
 */
package lhg.app.callrecorderpastmaster;

public interface PageFinishedListener
{
	void onPageFinished(String url);
}
