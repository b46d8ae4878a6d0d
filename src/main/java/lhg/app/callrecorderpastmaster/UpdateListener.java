/*
 * A single-method callback, onUpdate, taking no arguments and returning nothing.
 */
package lhg.app.callrecorderpastmaster;

public abstract interface UpdateListener
{
  public abstract void onUpdate();
}
