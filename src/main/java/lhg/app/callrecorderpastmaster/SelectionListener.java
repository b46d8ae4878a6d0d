/*
 * An empty interface; implementers take on no methods at all.
 */
package lhg.app.callrecorderpastmaster;

public interface SelectionListener
{
}
