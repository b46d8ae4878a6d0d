/*
 * A single-method callback, onRefresh, taking no arguments and returning nothing.
 */
package lhg.app.callrecorderpastmaster;

public abstract interface RefreshListener
{
  public abstract void onRefresh();
}
