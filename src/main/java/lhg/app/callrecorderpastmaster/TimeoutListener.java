/*
 * Callback that ProgressBarDialog invokes on each timeout after setCallback.
 */
package lhg.app.callrecorderpastmaster;

public interface TimeoutListener
{
    void onTimeout();
}
