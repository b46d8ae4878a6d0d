/*
 * Receives the payment choice picked in PayModeDialog, as 0 or 1.
 */
package lhg.app.callrecorderpastmaster;

public abstract interface PayModeListener {

    public abstract void select(int i);
}
