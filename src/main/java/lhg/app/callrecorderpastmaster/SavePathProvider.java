/*
 * Supplies the local save directory, which the adapters query afresh on each use.
 */
package lhg.app.callrecorderpastmaster;

public abstract interface SavePathProvider
{
  public abstract String getSavePath();
}
