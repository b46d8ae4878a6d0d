/*
 * Empty type used for ProgressBarDialog's owner field; it declares no methods.
 */
package lhg.app.callrecorderpastmaster;

public interface ProgressOwner
{
}
