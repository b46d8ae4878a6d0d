/*
 * Callback that the suffix dialog's click handlers call after storing a new suffix index.
 */
package lhg.app.callrecorderpastmaster;

public interface SuffixChangeListener
{
	void onSuffixChanged();
}
